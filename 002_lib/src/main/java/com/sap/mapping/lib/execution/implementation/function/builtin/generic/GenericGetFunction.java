/*
 * Takes the element at a zero-based index from a list argument and returns it under "result", with
 * two entry points. The native path receives all arguments into a GenericNode and adds the chosen
 * node to a new result container. The simplified path evaluates only the list and index
 * expressions against the current source position. It then wraps the chosen node in
 * InvocationResultNode, a minimal read-only node with exactly one "result" container holding that
 * one node. Both paths convert the index value with Converter.INSTANCE.createInteger before using
 * it as a list index.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.generic;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.glx.sdo.api.SdoRenamingHelper;
import com.sap.mapping.lib.execution.api.data.Node;
import com.sap.mapping.lib.execution.api.data.SourceContainer;
import com.sap.mapping.lib.execution.api.data.SourceNode;
import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.execution.api.invoker.NativeInvoker;
import com.sap.mapping.lib.execution.api.invoker.SimplifiedInvoker;
import com.sap.mapping.lib.execution.api.path.SourcePosition;
import com.sap.mapping.lib.execution.api.rule.Expression;
import com.sap.mapping.lib.execution.implementation.data.GenericContainer;
import com.sap.mapping.lib.execution.implementation.data.GenericNode;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;
import com.sap.mapping.lib.util.Recorder;
import com.sap.mapping.lib.util.api.Identifier;

import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.xml.namespace.QName;

public class GenericGetFunction implements Function, SimplifiedInvoker {

	private static final Identifier IDENTIFIER_CONTAINER_LIST = new Identifier(null, SdoRenamingHelper
			.renameXsdElementToSdoProperty(new QName(null, "list"), false));
	private static final Identifier IDENTIFIER_CONTAINER_INDEX = new Identifier(null, SdoRenamingHelper
			.renameXsdElementToSdoProperty(new QName(null, "index"), false));
	private static final Identifier IDENTIFIER_CONTAINER_RESULT = new Identifier(null, SdoRenamingHelper
			.renameXsdElementToSdoProperty(new QName(null, "result"), false));

	/**
	 * Read-only SourceNode with no content of its own that answers only for the result identifier.
	 * Any other identifier gets null.
	 */
	private static class InvocationResultNode implements SourceNode {

		/**
		 * Single-slot container: its size is fixed at 1, and index 0 is the only valid position.
		 */
		private static class ResultContainer implements SourceContainer {

			private SourceNode valueNode;

			public ResultContainer(SourceNode valueNode) {
				this.valueNode = valueNode;
			}

			public SourceNode readSourceNode(int index) {
				if (index != 0) {
					// Any index other than 0, negative ones included, throws
					// NoSuchElementException instead of returning a node.
					throw new NoSuchElementException();
				} else {
					return valueNode;
				}
			}

			public Enumeration<? extends SourceNode> readSourceNodeEnumeration() {
				// Each call returns a fresh enumeration that yields valueNode once and then
				// reports no more elements, so callers can enumerate again from the start.
				return new Enumeration<SourceNode>() {

					private boolean hasMoreElements = true;

					public boolean hasMoreElements() {
						return hasMoreElements;
					}

					public SourceNode nextElement() {
						if (!hasMoreElements()) {
							throw new NoSuchElementException();
						}
						hasMoreElements = false;
						return valueNode;
					}
				};
			}

			public int size() {
				return 1;
			}

		}

		private ResultContainer resultContainer;

		public InvocationResultNode(SourceNode valueNode) {
			this.resultContainer = new ResultContainer(valueNode);
		}

		public SourceContainer readSourceContainer(Identifier identifier) {
			// Uses equals, so a caller must pass an identifier equal to the renamed "result" key
			// to get the container.
			if (!GenericGetFunction.IDENTIFIER_CONTAINER_RESULT.equals(identifier)) {
				return null;
			} else {
				return resultContainer;
			}
		}

		public Enumeration<Identifier> readContainerIdentifierEnumeration() {
			// Enumerates exactly one identifier, the same single key that readSourceContainer
			// serves.
			return new Enumeration<Identifier>() {

				private boolean hasMoreElements = true;

				public boolean hasMoreElements() {
					return hasMoreElements;
				}

				public Identifier nextElement() {
					if (!hasMoreElements) {
						throw new NoSuchElementException();
					}
					hasMoreElements = false;
					return GenericGetFunction.IDENTIFIER_CONTAINER_RESULT;
				}
			};
		}

		public Node.Content readContent() {
			// A pure wrapper: its value lives in the contained node, so the wrapper itself has no
			// content.
			return null;
		}

		public boolean isBloat() {
			return false;
		}

	}

	public SourceNode invokeNative(NativeInvoker.Input input) throws TExecutionException {
		GenericNode l_nodeInput = new GenericNode();
		input.receive(l_nodeInput);
		Map<Identifier, GenericContainer> l_mapContainer = l_nodeInput.getGenericContainerMap();

		GenericContainer l_containerData = l_mapContainer.get(IDENTIFIER_CONTAINER_LIST);
		Object l_valueIndex = l_mapContainer.get(IDENTIFIER_CONTAINER_INDEX).getGenericNodeList().get(0)
				.readContent().getValue();

		// List.get later throws IndexOutOfBoundsException for an index outside the list, for
		// example index 3 on a list of three nodes.
		int l_index = Converter.INSTANCE.createInteger(l_valueIndex);

		List<GenericNode> l_input = l_containerData.getGenericNodeList();

		GenericNode l_nodeOutput = new GenericNode();
		GenericContainer l_resultContainer = new GenericContainer();
		// The selected node is added by reference to the new container, and the input list is left
		// as it was.
		l_resultContainer.getGenericNodeList().add(l_input.get(l_index));
		l_nodeOutput.getGenericContainerMap().put(IDENTIFIER_CONTAINER_RESULT, l_resultContainer);

		return l_nodeOutput;
	}

	public SourceNode invokeSimplified(SourcePosition source, Map<Identifier, Expression> parameters)
			throws TExecutionException {

		Expression listExpression = parameters.get(IDENTIFIER_CONTAINER_LIST);
		List<? extends SourcePosition> listPositions = listExpression.express(source);

		Expression indexExpression = parameters.get(IDENTIFIER_CONTAINER_INDEX);
		// Only the first position the index expression produces is used; any further positions are
		// ignored.
		Object indexObject = indexExpression.express(source).get(0).getNode().readContent()
				.getValue();

		int index = Converter.INSTANCE.createInteger(indexObject);

		// Same zero-based rule as invokeNative: 0 picks the first position, and an index equal to
		// the list size throws from List.get.
		SourcePosition desiredPosition = listPositions.get(index);
		SourceNode desiredNode = desiredPosition.getNode();

		return new InvocationResultNode(desiredNode);
	}

	@Override
	public String toString() {
		return "GenericGet";
	}

	public void record(Recorder recorder) {
		recorder.recordString(toString());
	}
}
