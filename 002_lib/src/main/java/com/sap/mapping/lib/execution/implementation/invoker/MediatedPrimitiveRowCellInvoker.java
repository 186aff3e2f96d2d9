/*
 * Adapts a PrimitiveRowCellInvoker to the NativeInvoker contract by translating between mapping
 * nodes and plain Java values. The nested Mediator is built once from a StructureBinding. It turns
 * the input parameter list into an identifier-to-position map and the output parameter list into
 * an identifier set, and only reads them after that. Each invocation has the mediator build an
 * Object array from the input, lets the wrapped invoker compute one result object from it, and
 * then wraps that result in a CellNode tagged with the output identifiers.
 */
package com.sap.mapping.lib.execution.implementation.invoker;

import com.sap.mapping.lib.definition.api.binder.StructureBinding;
import com.sap.mapping.lib.execution.api.data.SourceNode;
import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.execution.api.invoker.NativeInvoker;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.data.CellNode;
import com.sap.mapping.lib.execution.implementation.data.RowNode;
import com.sap.mapping.lib.util.Recorder;
import com.sap.mapping.lib.util.api.Identifier;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MediatedPrimitiveRowCellInvoker
	implements NativeInvoker
{
	/**
	 * Holds the layout derived from one StructureBinding so that many invocations can reuse it; it
	 * keeps no reference to the binding itself.
	 */
	public static final class Mediator
	{
// CONSTANTS
// -----------------------------------------------------------------------------------------------------------------

		private static final String VALUE_MESSAGE_STRUCTURE_NULL = "Structure binding null";

// -----------------------------------------------------------------------------------------------------------------


// ATTRIBUTES & VARIABLES
// -----------------------------------------------------------------------------------------------------------------

		private final Map<Identifier, Integer> m_mapInputLayout;
		private final Set<Identifier>          m_setOutputIdentifier;

// -----------------------------------------------------------------------------------------------------------------


// CONSTRUCTION
// -----------------------------------------------------------------------------------------------------------------

		public Mediator(StructureBinding structure)
		{
			super();

			// The binding is rejected before either parameter list is read, so a null binding
			// fails here with a clear message.
			if (structure == null)
			{
				throw new NullPointerException(VALUE_MESSAGE_STRUCTURE_NULL);
			}

			// Input positions follow the order of getInputParameterList; output identifiers need
			// no order, so a set is enough for them.
			m_mapInputLayout      = createLayoutMap(structure.getInputParameterList());
			m_setOutputIdentifier = createLayoutSet(structure.getOutputParameterList());

			return;
		}

// -----------------------------------------------------------------------------------------------------------------


// FUNCTIONS
// -----------------------------------------------------------------------------------------------------------------

		public final Object[] createInputParameterArray(Input input)
			throws TExecutionException
		{
			RowNode.Row row;

			// The row gets one slot per distinct input identifier; for parameters a, b, c it has
			// three slots, at positions 0, 1 and 2.
			row = new RowNode.Row(m_mapInputLayout.size());
			// The input reaches the row only through a RowNode that carries the
			// identifier-to-position map, and the parameter array is read from this same row after
			// receive returns, so these steps must stay in this order.
			input.receive(new RowNode(row, m_mapInputLayout));

			return row.getParameterArray();
		}

		private final Map<Identifier, Integer> createLayoutMap(List<? extends StructureBinding.Parameter> listParameter)
		{
			Map<Identifier, Integer> mapLayout;
			int                      index;

			mapLayout = new Hashtable<Identifier, Integer>();
			index     = 0;

			// Positions are assigned in list order starting at 0, so [a, b, c] gives a→0, b→1,
			// c→2. A repeated identifier keeps the index of its last occurrence, so the map can
			// hold fewer entries than the list. Hashtable throws NullPointerException for a null
			// identifier.
			for (StructureBinding.Parameter parameter : listParameter)
			{
				mapLayout.put(parameter.getIdentifier(), index++);
			}

			return mapLayout;
		}

		private final Set<Identifier> createLayoutSet(List<? extends StructureBinding.Parameter> listParameter)
		{
			Set<Identifier> setIdentifier;

			setIdentifier = new HashSet<Identifier>(listParameter.size());

			// Duplicate identifiers collapse into one entry, and the list order is not kept.
			for (StructureBinding.Parameter parameter : listParameter)
			{
				setIdentifier.add(parameter.getIdentifier());
			}

			return setIdentifier;
		}

		public final SourceNode createOutputNode(Object object)
		{
			// Each call wraps the invoker's result in a new Cell; the same identifier set instance
			// is passed to every node this mediator creates.
			return new CellNode(new CellNode.Cell(object) , m_setOutputIdentifier);
		}

// -----------------------------------------------------------------------------------------------------------------
	}

// -----------------------------------------------------------------------------------------------------------------


// CONSTANTS
// -----------------------------------------------------------------------------------------------------------------

	private static final String VALUE_MESSAGE_INVOKER_NULL  = "Invoker null";
	private static final String VALUE_MESSAGE_MEDIATOR_NULL = "Mediator null";

// -----------------------------------------------------------------------------------------------------------------


// ATTRIBUTES & VARIABLES
// -----------------------------------------------------------------------------------------------------------------

	private final PrimitiveRowCellInvoker m_invoker;
	private final Mediator                m_mediator;

// -----------------------------------------------------------------------------------------------------------------


// CONSTRUCTION
// -----------------------------------------------------------------------------------------------------------------

	public MediatedPrimitiveRowCellInvoker(PrimitiveRowCellInvoker invoker, Mediator mediator)
	{
		super();

		// Both collaborators are required, so invokeNative and toString can use them without
		// further checks.
		if (invoker == null)
		{
			throw new NullPointerException(VALUE_MESSAGE_INVOKER_NULL);
		}
		if (mediator == null)
		{
			throw new NullPointerException(VALUE_MESSAGE_MEDIATOR_NULL);
		}

		m_invoker  = invoker;
		m_mediator = mediator;

		return;
	}

// -----------------------------------------------------------------------------------------------------------------


// FUNCTIONS
// -----------------------------------------------------------------------------------------------------------------

	@Override
	public final SourceNode invokeNative(Input input)
		throws TExecutionException
	{
		// The steps run from the inside out. The input array is built first, so a
		// TExecutionException from the input stops the call before the wrapped invoker runs. The
		// invoker's single return value then becomes the output node.
		return m_mediator.createOutputNode(m_invoker.invokePrimitiveRowCell(m_mediator.createInputParameterArray(input)));
	}

// -----------------------------------------------------------------------------------------------------------------


// OBJECT
// -----------------------------------------------------------------------------------------------------------------

	@Override
    public String toString()
    {
        String name;

        // The name comes from the wrapped invoker's runtime class, not from this wrapper. A
        // trailing "Function" is cut off, so ConcatFunction yields Concat, and any other name is
        // returned unchanged.
        name = m_invoker.getClass().getSimpleName();

        if (name.endsWith("Function"))
        {
        	name = name.substring(0, name.length() - "Function".length());
        }

        return name;
    }

// -----------------------------------------------------------------------------------------------------------------


// -----------------------------------------------------------------------------------------------------------------
	@Override
	public void record(Recorder recorder)
	{
		// The recorded text is the same shortened invoker name that toString returns.
		recorder.recordString(toString());

		return;
	}
// -----------------------------------------------------------------------------------------------------------------

}
