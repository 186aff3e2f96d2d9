/*
 * Callbacks for the two transformation element kinds, mappings and expressions, selected by
 * overload.
 */
package com.sap.mapping.dtmodel.validation.visitor;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.glx.ide.model.galaxy.rule.Expression;

public interface IVisitor {

  void visit(Mapping mapping);

  void visit(Expression expression);
}
