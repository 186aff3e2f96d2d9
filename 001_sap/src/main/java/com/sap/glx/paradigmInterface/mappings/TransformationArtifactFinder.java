/*
 * Looks up which model element owns a given Mapping or Expression in a MOIN repository. The
 * constructor builds two sets of small finder objects. Each finder holds the workflow and rule
 * packages taken from the connection and asks one composite association for the owner of the
 * element it is given. The two public find methods ask the finders of their kind in turn and
 * return the first non-null owner, or null when none reports one. Because the finders are kept in
 * HashSets, the order in which they are asked is not defined.
 */
package com.sap.glx.paradigmInterface.mappings;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.glx.ide.model.galaxy.rule.Expression;
import com.sap.glx.ide.model.galaxy.rule.ExpressionFunction;
import com.sap.glx.ide.model.galaxy.rule.MappingFunction;
import com.sap.glx.ide.model.galaxy.rule.RulePackage;
import com.sap.glx.ide.model.galaxy.workflow.CatchEvent;
import com.sap.glx.ide.model.galaxy.workflow.ConditionalSequenceConnector;
import com.sap.glx.ide.model.galaxy.workflow.MappableObject;
import com.sap.glx.ide.model.galaxy.workflow.MultiInstanceLoopCharacteristics;
import com.sap.glx.ide.model.galaxy.workflow.Scope;
import com.sap.glx.ide.model.galaxy.workflow.View;
import com.sap.glx.ide.model.galaxy.workflow.WorkflowPackage;
import com.sap.tc.moin.repository.Connection;
import com.sap.tc.moin.repository.mmi.reflect.RefObject;

import java.util.HashSet;
import java.util.Set;

/**
 * this class finds the artifacts owning a mapping or an expression in the moin repository
 * 
 */
public class TransformationArtifactFinder implements ITransformationArtifactFinder {

	/**
	 * Finders consulted by find(Mapping); the constructor adds three entries and nothing else adds
	 * to the set.
	 */
	private final Set<AbstractMappingArtifactFinder<? extends RefObject>> mappingFinders = new HashSet<AbstractMappingArtifactFinder<? extends RefObject>>();

	/**
	 * Finders consulted by find(Expression); the constructor adds four entries.
	 */
	private final Set<AbstractExpressionArtifactFinder<? extends RefObject>> expressionFinders = new HashSet<AbstractExpressionArtifactFinder<? extends RefObject>>();

	/**
	 * Both sets are filled here, so each finder reads its packages from this connection once and
	 * keeps them for the life of this object.
	 */
	public TransformationArtifactFinder(Connection connection) {
		initMappingFinders(connection);
		initExpressionFinders(connection);
	}

	private void initMappingFinders(Connection connection) {
		mappingFinders.add(new MappableObjectFinder(connection));
		mappingFinders.add(new ScopeFinder(connection));
		mappingFinders.add(new MappingFunctionFinder(connection));
	}
	
	private void initExpressionFinders(Connection connection) {
		expressionFinders.add(new ConditionalSequenceConnectorFinder(connection));
		expressionFinders.add(new MultiInstanceLoopCharacteristicsFinder(connection));
		expressionFinders.add(new CatchEventFinder(connection));
		expressionFinders.add(new ExpressionFunctionFinder(connection));
		
	}

	/**
	 * Returns the first non-null owner a mapping finder reports, or null if none does. The owner
	 * can be an input or output MappableObject, the Scope of a View that contains the mapping, or
	 * a MappingFunction. If more than one finder answered, the one returned would depend on the
	 * set's iteration order.
	 */
	public RefObject find(Mapping mapping) {
		RefObject result;
		for (AbstractMappingArtifactFinder<? extends RefObject> finder : mappingFinders) {
			result = finder.find(mapping);
			if (result != null) {
				return result;
			}
		}
		return null;
	}

	/**
	 * The same first-hit search over the expression finders, which cover conditional sequence
	 * connectors, multi-instance loop characteristics, catch events and expression functions;
	 * returns null when none reports an owner.
	 */
	public RefObject find(Expression expression) {
		RefObject result;
		for (AbstractExpressionArtifactFinder<? extends RefObject> finder : expressionFinders) {
			result = finder.find(expression);
			if (result != null) {
				return result;
			}
		}
		return null;
	}

	private static interface IMoinArtifactFinder<TReferencingType extends RefObject, TReferencedType extends RefObject> {

		public TReferencingType find(TReferencedType object);
	}

	/**
	 * Shared base that resolves the workflow and rule packages in its constructor, so each
	 * concrete finder only has to navigate one association from them.
	 */
	private static abstract class AbstractMoinArtifactFinder<TReferencingType extends RefObject,
			TReferencedType extends RefObject> implements IMoinArtifactFinder<TReferencingType, TReferencedType> {

		protected final WorkflowPackage workflowPackage;
		protected final RulePackage rulePackage;

		public AbstractMoinArtifactFinder(Connection connection) {
			this.workflowPackage = (WorkflowPackage)connection.getPackage(WorkflowPackage.PACKAGE_DESCRIPTOR);
			this.rulePackage = (RulePackage)connection.getPackage(RulePackage.PACKAGE_DESCRIPTOR);
		}
	}

	private static abstract class AbstractMappingArtifactFinder<TReferencingType extends RefObject>
			extends AbstractMoinArtifactFinder<TReferencingType, Mapping> {

		public AbstractMappingArtifactFinder(Connection connection) {
			super(connection);
		}
	}
	
	private static abstract class AbstractExpressionArtifactFinder<TReferencingType extends RefObject>
			extends AbstractMoinArtifactFinder<TReferencingType, Expression> {

		public AbstractExpressionArtifactFinder(Connection connection) {
			super(connection);
		}
	}
	

	private static class ConditionalSequenceConnectorFinder extends AbstractExpressionArtifactFinder<ConditionalSequenceConnector> {

		public ConditionalSequenceConnectorFinder(Connection connection) {
			super(connection);
		}

		public ConditionalSequenceConnector find(Expression object) {
			return workflowPackage.getConditionalSequenceConnectorContainsExpression().getConditionSequenceConnector(object);
		}

	}

	private static class CatchEventFinder extends AbstractExpressionArtifactFinder<CatchEvent> {

		public CatchEventFinder(Connection connection) {
			super(connection);
		}

		public CatchEvent find(Expression object) {
			return workflowPackage.getCatchEventContainsExpression().getCatchEvent(object);
		}

	}

	private static class MappableObjectFinder extends AbstractMappingArtifactFinder<MappableObject> {

		public MappableObjectFinder(Connection connection) {
			super(connection);
		}

		/**
		 * Checks the input-mapping association first and falls back to the output-mapping
		 * association, so a mapping found through both reports its input owner.
		 */
		public MappableObject find(Mapping object) {
			MappableObject result = workflowPackage.getInputMappingOfMappableObject().getMappableObjectOfInputMapping(object);
			if (null != result) {
				return result;
			}
			result = workflowPackage.getOutputMappingOfMappableObject().getMappableObjectOfOutputMapping(object);
			return result;
		}
	}

	private static class ScopeFinder extends AbstractMappingArtifactFinder<Scope> {

		public ScopeFinder(Connection connection) {
			super(connection);
		}

		/**
		 * A mapping held by a View resolves to that view's Scope rather than to the view itself;
		 * when no view holds the mapping the result stays null.
		 */
		public Scope find(Mapping object) {
			Scope result = null;
			View view =  workflowPackage.getViewContainsMapping().getView(object);
			if (view != null) {
				result = view.getScope();
			}
			return result;
		}
	}

	private static class MappingFunctionFinder extends AbstractMappingArtifactFinder<MappingFunction> {

		public MappingFunctionFinder(Connection connection) {
			super(connection);
		}

		public MappingFunction find(Mapping object) {
			return rulePackage.getMappingFunctionHasMapping().getMappingFunction(object);
		}
	}
	
	private static class ExpressionFunctionFinder extends AbstractExpressionArtifactFinder<ExpressionFunction> {

		public ExpressionFunctionFinder(Connection connection) {
			super(connection);
		}

		public ExpressionFunction find(Expression object) {
			return rulePackage.getExpressionFunctionHasExpression().getExpressionFunction(object);
		}
	}
	
	private static class MultiInstanceLoopCharacteristicsFinder extends AbstractExpressionArtifactFinder<MultiInstanceLoopCharacteristics> {

		public MultiInstanceLoopCharacteristicsFinder(Connection connection) {
			super(connection);
		}

		public MultiInstanceLoopCharacteristics find(Expression object) {
			return workflowPackage.getMiloopCharacteristicsContainsExpression().getMiLoopCharacteristics(object);
		}

	}
}
