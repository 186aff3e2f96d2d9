package com.sap.mapping.dtmodel.mapping;

import com.sap.mapping.dtmodel.expression.ExpressionContext;

/**
 * Configuration of mapping tool behaviour
 *
 *
 */
public interface IMappingConfiguration extends IMappingAnalyzer {

    /**
     * Completing or adaption of mapping data. Is called before new mapping
     * object is inserted or changed (like expression).
     *
     * @param target object which is inserted or changed (like expression).
     * @param mappingEntries  source entries for inserted mapping
     */
    void prepareMappingObject(IMappingObject target, IMappingEntry[] mappingEntries);

    /**
     * Validate change of mapping expression.
     */
    void validateExpression(IMappingObject target);

    /**
     * Expression context of this configuration. This interface also extends IMappingAnalyzer, so
     * the same object answers canAddMapping.
     */
    ExpressionContext getExpressionContext();

    /**
     * Enforcing default assighnment expression. 
     *
     * @param target
     */
    void setDefaultAssighnment(IMappingObject target);
}
