/*
 * Step storing three expressions: a test, a then branch and an else branch. Each is set separately
 * after construction. All three start null and the setters accept null, so a condition may lack
 * any of them, an else branch for example. The class only holds the parts and evaluates nothing.
 */
package com.sap.mapping.lib.definition.implementation.rule;

import com.sap.mapping.lib.definition.api.rule.Condition;
import com.sap.mapping.lib.definition.api.rule.Expression;

public final class StandardCondition extends StandardStep implements Condition
  {
    // [type]
    private StandardExpression m_elseExpression;
    private StandardExpression m_testExpression;
    private StandardExpression m_thenExpression;

    // [constructor]
    public StandardCondition()
      {
        m_testExpression = null;
        m_thenExpression = null;
        m_elseExpression = null;
      }

    // [interface: Condition]
    @Override
    public Expression getTestExpression()
      {
        return m_testExpression;
      }

    @Override
    public StandardExpression getThenExpression()
      {
        return m_thenExpression;
      }

    @Override
    public StandardExpression getElseExpression()
      {
        return m_elseExpression;
      }

    public final void setTestExpression(StandardExpression expression)
      {
        m_testExpression = expression;
      }

    public final void setThenExpression(StandardExpression expression)
      {
        m_thenExpression = expression;
      }

    public final void setElseExpression(StandardExpression expression)
      {
        m_elseExpression = expression;
      }
  }
