/*
 * Builds the mapping-tool context objects for an expression: the variables it may read and the
 * type its result must have. A TransformationArtifactFinder finds the model object that owns the
 * expression. createContext then picks one of five nested providers by that object's type. Each
 * provider takes scope, request, global or parameter context from ContextFactory and wraps it
 * under one root context object. getExpectedReturnObject uses the same finder to choose the
 * required result type. The providers keep no per-call state and are built once in the
 * constructor.
 */
package com.sap.glx.paradigmInterface.mappings;

import com.sap.glx.ide.model.galaxy.rule.Expression;
import com.sap.glx.ide.model.galaxy.rule.ExpressionFunction;
import com.sap.glx.ide.model.galaxy.rule.FunctionInterface;
import com.sap.glx.ide.model.galaxy.task.Task;
import com.sap.glx.ide.model.galaxy.workflow.ConditionalSequenceConnector;
import com.sap.glx.ide.model.galaxy.workflow.EmbeddedScope;
import com.sap.glx.ide.model.galaxy.workflow.IntermediateCatchEvent;
import com.sap.glx.ide.model.galaxy.workflow.MappableObject;
import com.sap.glx.ide.model.galaxy.workflow.MultiInstanceLoopCharacteristics;
import com.sap.glx.ide.model.galaxy.workflow.Scope;
import com.sap.glx.ide.model.galaxy.workflow.ScopeObject;
import com.sap.glx.ide.model.galaxy.workflow.StartEvent;
import com.sap.glx.ide.model.galaxy.workflow.TimerEventDefinition;
import com.sap.glx.ide.model.galaxy.workflow.WorkflowPackage;
import com.sap.glx.paradigmInterface.util.ContextFactory;
import com.sap.glx.paradigmInterface.util.ToolUtils;
import com.sap.glx.paradigmInterface.util.exceptions.ContextEvaluationException;
import com.sap.mapping.dtmodel.expression.ExpressionContext;
import com.sap.mapping.dtmodel.mapping.ContextObjectFactory;
import com.sap.mapping.dtmodel.mapping.CtxObjTypeXsd;
import com.sap.mapping.dtmodel.mapping.IContextObject;
import com.sap.mapping.dtmodel.util.ExpressionUtil;
import com.sap.mapping.dtmodel.util.FunctionUtil;
import com.sap.tc.esmp.mm.xsd1.XsdComplexTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.XsdFeature;
import com.sap.tc.moin.repository.Connection;
import com.sap.tc.moin.repository.mmi.reflect.RefObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.namespace.QName;

public class ExpressionContextProvider {
	/**
	 * Used only by getExpressionContext; the constructor rejects null, so it is always set.
	 */
	private final String						defaultNamespace;

	private final ScopeObjectContextProvider	scopeObjectContentProvider;
	private final IntermediateCatchEventContextProvider	catchEventContextProvider;
	private final MappableObjectContextProvider	mappableObjectContextProvider;
	private final ExpressionFunctionContextProvider	expressionFunctionContextProvider;
	private final MultiInstanceLoopCharacteristicsProvider	multiInstanceLoopCharacteristicsProvider;

	public ExpressionContextProvider(String defaultNamespace) {
		if (defaultNamespace == null) {
			throw new NullPointerException("default namespace should not be null");
		}
		this.defaultNamespace = defaultNamespace;
		scopeObjectContentProvider = new ScopeObjectContextProvider();
		catchEventContextProvider = new IntermediateCatchEventContextProvider();
		mappableObjectContextProvider = new MappableObjectContextProvider();
		expressionFunctionContextProvider = new ExpressionFunctionContextProvider();
		multiInstanceLoopCharacteristicsProvider = new MultiInstanceLoopCharacteristicsProvider();
	}

	/**
	 * Unlike the other public methods, this does not look up an owner; it only combines the
	 * namespace with the connection's mappings context factory.
	 */
	public ExpressionContext getExpressionContext(Connection connection) {
		return ExpressionUtil.getExpressionContext(defaultNamespace,
				ContextFactory.getInstance(connection).mappingsContextFactory());
	}

	/**
	 * The finder call cannot throw ContextEvaluationException, so the catch covers only the
	 * provider chosen by createContext. On that failure an empty root context object is returned
	 * instead. An owner type that createContext does not handle gives null, not an empty root.
	 */
	public IContextObject getSourceContextObject(Expression expression) {
		// for BoundaryEvent and timer expressions, the available context differ
		// from the case for sequence expressions
		try {
			return createContext(createFinder(expression).find(expression));
		} catch (ContextEvaluationException e) {
			return ContextObjectFactory.getInstance().createRootContextObject();
		}
	}

	/**
	 * Independent instanceof tests, so the first match wins. A conditional connector is passed as
	 * a ScopeObject, and only a StartEvent among mappable objects gets the request context here.
	 * Any other type, including null, yields null.
	 */
	private IContextObject createContext(RefObject object) throws ContextEvaluationException {
		if (object instanceof IntermediateCatchEvent) {
			return catchEventContextProvider.getContext((IntermediateCatchEvent)object);
		}
		
		if (object instanceof ConditionalSequenceConnector) {
			return scopeObjectContentProvider.getContext((ScopeObject)object);
		}
		
		if (object instanceof MultiInstanceLoopCharacteristics) {
			return multiInstanceLoopCharacteristicsProvider.getContext((MultiInstanceLoopCharacteristics)object);
		}
		
		if (object instanceof StartEvent) {
			return mappableObjectContextProvider.getContext((MappableObject)object);
		}
		
		if(object instanceof ExpressionFunction) {
			return expressionFunctionContextProvider.getContext((ExpressionFunction)object);
		}
		
		return null;
	}
	
	/**
	 * Null is rejected before any connection access. An expression function gives its interface's
	 * return element, a conditional connector gives an object named "result" of XSD boolean type,
	 * and any other owner gives null.
	 */
	public IContextObject getExpectedReturnObject(Expression expression) {
		if (expression == null) {
			throw new NullPointerException(("expression should not be null"));
		}
		
		// Taken from the expression's own connection, the same one the finder is created with.
		ContextFactory ctxFactory = createCtxFactory(expression);
		RefObject object = createFinder(expression).find(expression);
		if(object instanceof ExpressionFunction) {
			ExpressionFunction expressionFunction = (ExpressionFunction)object;
			FunctionInterface functionInterface = expressionFunction.getFunctionInterface();
			return getFunctionInterfaceReturnType(functionInterface, ctxFactory);	
		}
		else if(object instanceof ConditionalSequenceConnector) {
			return ContextObjectFactory.getInstance().createContextObject(
				new QName("result"), 
				ctxFactory.mappingsContextFactory().getType(CtxObjTypeXsd.TYPE_BOOLEAN.getQName()));
		}
		return null;
	}
	
	/**
	 * Turns the function interface's return element declaration into one context object.
	 */
	private  IContextObject getFunctionInterfaceReturnType(FunctionInterface functionInterface,
		ContextFactory contextFactory) {
		XsdFeature returnFeature = FunctionUtil.getReturnElementDeclaration(functionInterface);
		return contextFactory.mappingsContextFactory().createContextObject(returnFeature);
	}
	private TransformationArtifactFinder createFinder(RefObject refObject) {
		return new TransformationArtifactFinder(refObject.get___Connection());
	}

	/**
	 * Static so that the static nested providers can call it too.
	 */
	private static ContextFactory createCtxFactory(RefObject refObject) {
		return ContextFactory.getInstance(refObject.get___Connection());
	}

	/**
	 * Template for the nested providers. getContext gets a factory from the object's connection,
	 * asks the subclass for an array of context objects, and wraps that array under a single root
	 * object. A ContextEvaluationException from the subclass propagates to the caller.
	 */
	private static abstract class BaseContextProvider<T extends RefObject> {

		public IContextObject getContext(T refObj) throws ContextEvaluationException {
			ContextFactory contextFactory = createCtxFactory(refObj);
			return ContextObjectFactory.getInstance().createRootContextObject(createContext(contextFactory, refObj));
		}

		/**
		 * Helper overload that subclasses use to turn XSD features, such as a scope context, into
		 * context objects.
		 */
		protected IContextObject[] createContext(ContextFactory contextFactory, XsdFeature[] xsdFeatures) {
			return contextFactory.mappingsContextFactory().createContextObjects(xsdFeatures);
		}

		protected abstract IContextObject[] createContext(ContextFactory contextFactory, T refObj)
				throws ContextEvaluationException;
	}
	
	/**
	 * An expression function may read its parameters. Each content feature of the formal
	 * parameter's complex type becomes one context object.
	 */
	private static class ExpressionFunctionContextProvider extends BaseContextProvider<ExpressionFunction>{
		@Override
		protected IContextObject[] createContext(ContextFactory contextFactory, ExpressionFunction expressionFunction)
				throws ContextEvaluationException {
			FunctionInterface functionInterface = expressionFunction.getFunctionInterface();
			return getFunctionInterfaceParamters(functionInterface, contextFactory);
		}

		private  IContextObject[] getFunctionInterfaceParamters(FunctionInterface functionInterface,
				ContextFactory contextFactory) {
			// The formal parameter's type definition must be an XsdComplexTypeDefinition; any
			// other type makes the cast throw ClassCastException.
			XsdFeature[] sourceFeatures = ToolUtils.getInstance().getContent(
					(XsdComplexTypeDefinition) ToolUtils.getInstance().getTypeDefinition(
							functionInterface.getFormalParameter()));
			return createContext(contextFactory, sourceFeatures);
		}
		
	}

	private static class IntermediateCatchEventContextProvider extends BaseContextProvider<IntermediateCatchEvent> {

		public IContextObject[] createContext(ContextFactory contextFactory, IntermediateCatchEvent refObj)
				throws ContextEvaluationException {
			// A catch event whose scope is a Task sees that task's scope context; all other catch
			// events take the path below.
			if (refObj.getScope() instanceof Task) {
				return createContext(contextFactory, ContextFactory.getScopeContext(refObj.getScope()));
			}

			return getContextForIntermediateCatchEvent(contextFactory, refObj);
		}

		private IContextObject[] getContextForIntermediateCatchEvent(ContextFactory contextFactory,
				IntermediateCatchEvent object) throws ContextEvaluationException {
			// A timer event sees the scope context of the event itself. Any other catch event sees
			// its request context followed by the global context. For example, 2 request objects
			// and 5 global ones give an array of 7, with the request objects first.
			if (isTimerEvent(object)) {
				return contextFactory.mappingsContextFactory().createContextObjects(
						ContextFactory.getScopeContext(object));
			} else {
				IContextObject[] localContext = contextFactory.createRequestContextForMappableObject(object);
				IContextObject[] globalContext = contextFactory.createGlobalContextForMappableObject(object);
				// Sized to the exact total, so the list never grows while both arrays are added.
				List<IContextObject> context = new ArrayList<IContextObject>(localContext.length + globalContext.length);
				Collections.addAll(context, localContext);
				Collections.addAll(context, globalContext);
				return context.toArray(new IContextObject[context.size()]);
			}
		}

		/**
		 * A timer event is recognised only by its event definition type.
		 */
		private boolean isTimerEvent(IntermediateCatchEvent event) {
			return event.getEventDefinition() instanceof TimerEventDefinition;
		}
	}

	/**
	 * Returns the object's request context alone; global context is not added.
	 */
	private static class MappableObjectContextProvider extends BaseContextProvider<MappableObject> {

		@Override
		protected IContextObject[] createContext(ContextFactory contextFactory, MappableObject mappableObject)
				throws ContextEvaluationException {
			return contextFactory.createRequestContextForMappableObject(mappableObject);
		}
	}

	private static class ScopeObjectContextProvider extends BaseContextProvider<ScopeObject> {

		@Override
		protected IContextObject[] createContext(ContextFactory contextFactory, ScopeObject scopeObject)
				throws ContextEvaluationException {
			// Uses the scope context of the connector or scope object itself.
			return createContext(contextFactory, ContextFactory.getScopeContext(scopeObject));
		}
	}

	/**
	 * The loop characteristics are not a scope object. The lookup climbs from the characteristics
	 * to the embedded scope that holds them, then to the scope that holds that embedded scope, and
	 * uses that scope's context.
	 */
	private static class MultiInstanceLoopCharacteristicsProvider extends BaseContextProvider<MultiInstanceLoopCharacteristics> {

		@Override
		protected IContextObject[] createContext(ContextFactory contextFactory, MultiInstanceLoopCharacteristics characteristics)
				throws ContextEvaluationException {
			// The workflow package comes from the characteristics' own connection, so both
			// association lookups run against that repository.
			WorkflowPackage workflowPackage = (WorkflowPackage) characteristics.get___Connection().getPackage(WorkflowPackage.PACKAGE_DESCRIPTOR);
			EmbeddedScope embeddedScope = workflowPackage.getEmbeddedScopeContainsLoopCharcateristics().getEmbeddedScope(characteristics);
			Scope scope = workflowPackage.getScopeContainsScopeObjects().getScope(embeddedScope);
			return createContext(contextFactory, ContextFactory.getScopeContext(scope));
		}
	}
}
