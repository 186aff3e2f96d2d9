/*
 * Decides which model objects are validated on their own: an expression only when no mapping part
 * contains it, and a mapping only when it is not the parameter mapping of a function invocation.
 * Both answers come from following a repository association on the object's own connection.
 */
package com.sap.mapping.dtmodel.validation.impl;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.glx.ide.model.galaxy.mapping.MappingPackage;
import com.sap.glx.ide.model.galaxy.mapping.MappingPartContainsExpression;
import com.sap.glx.ide.model.galaxy.rule.Expression;
import com.sap.glx.ide.model.galaxy.rule.FunctionInvocationHasParameterMapping;
import com.sap.glx.ide.model.galaxy.rule.RulePackage;
import com.sap.mapping.dtmodel.util.ContractChecker;
import com.sap.mapping.dtmodel.validation.IValidationAdviser;

public class TransformationValidationAdviser implements IValidationAdviser {

  public boolean isApplicableForValidation(Expression expression) {
    ContractChecker.nullCheckParam(expression, "expression");
    return !isPartOfMapping(expression);
  }

  public boolean isApplicableForValidation(Mapping mapping) {
    ContractChecker.nullCheckParam(mapping, "mapping");
    return !isParameterMapping(mapping);
  }

  private boolean isParameterMapping(Mapping mapping) {
    // The rule package is looked up from the mapping's connection; a non-null function invocation
    // at the association's other end marks a parameter mapping.
    FunctionInvocationHasParameterMapping association = ((RulePackage) mapping.get___Connection().getPackage(RulePackage.PACKAGE_DESCRIPTOR)).getFunctionInvocationHasParameterMapping();
    return association.getFunctionInvocation(mapping) != null;
  }

  private boolean isPartOfMapping(Expression expression) {
    MappingPartContainsExpression association = ((MappingPackage) expression.get___Connection().getPackage(MappingPackage.PACKAGE_DESCRIPTOR)).getMappingPartContainsExpression();
    return association.getMappingPartOfExpression(expression) != null;
  }

}
