/*
 * For a mapping function, the source is the function's parameters: one context object per content
 * feature of the formal parameter's complex type. The target is a single object for the function
 * interface's return element. Both are read from the function interface, and a failure in either
 * lookup is not caught here.
 */
package com.sap.glx.paradigmInterface.mappings;

import com.sap.glx.ide.model.galaxy.rule.FunctionInterface;
import com.sap.glx.ide.model.galaxy.rule.MappingFunction;
import com.sap.glx.paradigmInterface.util.ContextFactory;
import com.sap.glx.paradigmInterface.util.ToolUtils;
import com.sap.glx.paradigmInterface.util.exceptions.ContextEvaluationException;
import com.sap.mapping.dtmodel.mapping.IContextObject;
import com.sap.mapping.dtmodel.mapping.MappingContext;
import com.sap.mapping.dtmodel.util.FunctionUtil;
import com.sap.tc.esmp.mm.xsd1.XsdComplexTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.XsdFeature;

public class MappingFunctionContextProvider {

	protected MappingContext createMappingContext(ContextFactory contextFactory, MappingFunction mappingFunction)
			throws ContextEvaluationException {
		FunctionInterface functionInterface = mappingFunction.getFunctionInterface();
		IContextObject[] sourceContext = getFunctionInterfaceParamters(functionInterface, contextFactory);
		// The target always holds exactly one element, the return value.
		IContextObject[] targetContext = new IContextObject[] { getFunctionInterfaceReturnType(functionInterface, contextFactory) };
		return new MappingContext(sourceContext, targetContext);
	}

	private  IContextObject[] getFunctionInterfaceParamters(FunctionInterface functionInterface,
			ContextFactory contextFactory) {
		// The formal parameter's type definition must be an XsdComplexTypeDefinition, otherwise
		// the cast throws ClassCastException.
		XsdFeature[] sourceFeatures = ToolUtils.getInstance().getContent(
				(XsdComplexTypeDefinition) ToolUtils.getInstance().getTypeDefinition(
						functionInterface.getFormalParameter()));
		return contextFactory.mappingsContextFactory().createContextObjects(sourceFeatures);
	}

	private  IContextObject getFunctionInterfaceReturnType(FunctionInterface functionInterface,
			ContextFactory contextFactory) {
		XsdFeature returnFeature = FunctionUtil.getReturnElementDeclaration(functionInterface);
		return contextFactory.mappingsContextFactory().createContextObject(returnFeature);
	}
}
