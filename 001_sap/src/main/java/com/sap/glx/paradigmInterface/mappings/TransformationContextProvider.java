/*
 * Supplies validation code with mapping and expression contexts by delegating to a
 * MappingContextProvider and an ExpressionContextProvider. The mapping provider exists from
 * construction. The expression provider exists only after a project namespace is set, either
 * through the String constructor or through setProjectNamespace. Until then every
 * expression-related call throws IllegalStateException.
 */
package com.sap.glx.paradigmInterface.mappings;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.glx.ide.model.galaxy.rule.Expression;
import com.sap.mapping.dtmodel.expression.ExpressionContext;
import com.sap.mapping.dtmodel.mapping.IContextObject;
import com.sap.mapping.dtmodel.mapping.MappingContext;
import com.sap.mapping.dtmodel.validation.ITransformationContextProvider;
import com.sap.tc.moin.repository.Connection;

public class TransformationContextProvider implements ITransformationContextProvider {

	private final MappingContextProvider mappingContextProvider;
	/**
	 * Not final: null until a namespace is set, and replaced by a new provider on each
	 * setProjectNamespace call.
	 */
	private ExpressionContextProvider expressionContextProvider;

	public TransformationContextProvider() {
		mappingContextProvider = new MappingContextProvider();
	}
	
	public TransformationContextProvider(final String projectNamespace) {
		this();
		setProjectNamespace(projectNamespace);
	}
	
	public ExpressionContext getExpressionContext(Connection connection) {
		return getExpressionContextProvider().getExpressionContext(connection);
	}

	public MappingContext getMappingContext(Mapping mapping) {
		return mappingContextProvider.getMappingContext(mapping);
	}

	public IContextObject getSourceContextObject(Expression expression) {
		return getExpressionContextProvider().getSourceContextObject(expression);
	}

	public IContextObject getExpectedReturnObject(Expression expression) {
		return getExpressionContextProvider().getExpectedReturnObject(expression);
	}

	public void setProjectNamespace(String projectNamespace) {
		expressionContextProvider = new ExpressionContextProvider(projectNamespace);
	}

	/**
	 * Guard shared by the three expression methods, so using them before a namespace is set fails
	 * at this point instead of with a NullPointerException.
	 */
	private ExpressionContextProvider getExpressionContextProvider() {
		if (expressionContextProvider == null) {
			throw new IllegalStateException("default namespace not yet set");
		}
		return expressionContextProvider;
	}
	
	
}
