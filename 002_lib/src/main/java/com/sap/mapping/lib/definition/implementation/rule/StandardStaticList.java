/*
 * Step listing a fixed sequence of element expressions. The list is created empty, typed with the
 * Expression interface and returned directly, so callers append elements in order.
 */
package com.sap.mapping.lib.definition.implementation.rule;

import com.sap.mapping.lib.definition.api.rule.Expression;
import com.sap.mapping.lib.definition.api.rule.StaticList;

import java.util.ArrayList;
import java.util.List;

public class StandardStaticList extends StandardStep implements StaticList
  {
    // [type]
    private final List<Expression> expressionElements;

    // [constructor]
    public StandardStaticList()
      {
        expressionElements = new ArrayList<>();
      }

    // [interface: StaticList]
    @Override
    public List<Expression> getExpressions()
      {
        return expressionElements;
      }
  }
