/*
 * Function variant whose body is a StandardExpression, stored next to the inherited binder. The
 * expression starts null and setExpression replaces it whole, accepting null. getExpression may
 * therefore return null until a caller sets one.
 */
package com.sap.mapping.lib.definition.implementation.function;

import com.sap.mapping.lib.definition.api.function.ExpressionFunction;
import com.sap.mapping.lib.definition.implementation.rule.StandardExpression;

public final class StandardExpressionFunction extends StandardFunction implements ExpressionFunction
  {
    // [type]
    private StandardExpression m_expression;

    // [constructor]
    public StandardExpressionFunction()
      {
        m_expression = null;
      }

    // [interface: ExpressionFunction]
    @Override
    public final StandardExpression getExpression()
      {
        return m_expression;
      }

    public final void setExpression(StandardExpression expression)
      {
        m_expression = expression;
      }
  }
