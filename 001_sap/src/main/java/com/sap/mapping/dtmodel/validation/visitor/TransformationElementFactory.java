/*
 * Wraps mappings and expressions in visitable elements; the compile-time type of the argument
 * selects the overload and so the wrapper class returned.
 */
package com.sap.mapping.dtmodel.validation.visitor;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.glx.ide.model.galaxy.rule.Expression;
import com.sap.mapping.dtmodel.validation.visitor.impl.VisitableExpression;
import com.sap.mapping.dtmodel.validation.visitor.impl.VisitableMapping;

public class TransformationElementFactory {

  public ITransformationElement<Mapping> create(Mapping mapping) {
    return new VisitableMapping(mapping);
  }

  public ITransformationElement<Expression> create(Expression exp) {
    return new VisitableExpression(exp);
  }
}
