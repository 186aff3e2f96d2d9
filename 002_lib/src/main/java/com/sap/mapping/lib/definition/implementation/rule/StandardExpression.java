/*
 * An expression is an ordered list of steps, such as literals, references, conditions and
 * invocations. The list is created empty, never replaced and returned directly, so callers build
 * the expression by adding to it.
 */
package com.sap.mapping.lib.definition.implementation.rule;

import com.sap.mapping.lib.definition.api.rule.Expression;

import java.util.ArrayList;
import java.util.List;

public final class StandardExpression implements Expression
  {
    // [type]
    private final List<StandardStep> m_listStep;

    // [constructor]
    public StandardExpression()
      {
        m_listStep = new ArrayList<>();
      }

    // [interface: Expression]
    @Override
    public final List<StandardStep> getStepList()
      {
        return m_listStep;
      }
  }
