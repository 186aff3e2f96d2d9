/*
 * Collects the expressions and mappings that should be validated for a set of resource
 * identifiers. The injected inspector finds the candidates on a connection, and the injected
 * adviser drops those it does not accept, so the two strategies can be swapped independently.
 * Results keep the inspector's order.
 */
package com.sap.mapping.dtmodel.validation.impl;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.glx.ide.model.galaxy.rule.Expression;
import com.sap.mapping.dtmodel.util.ContractChecker;
import com.sap.mapping.dtmodel.validation.IValidatablesFinder;
import com.sap.mapping.dtmodel.validation.IValidationAdviser;
import com.sap.tc.moin.repository.Connection;
import com.sap.tc.moin.repository.PRI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ValidatablesFinder implements IValidatablesFinder {

  private final IValidationAdviser adviser;
  private final IModelInspector modelInspector;

  /**
   * Source of candidate objects for a connection and a set of identifiers; the finder filters
   * whatever it returns.
   */
  public static interface IModelInspector {
    Collection<Expression> findExpressions(Connection connection, Collection<PRI> pris);

    Collection<Mapping> findMappings(Connection connection, Collection<PRI> pris);
  }

  public ValidatablesFinder(IValidationAdviser adviser, IModelInspector modelInspector) {
    this.adviser = adviser;
    this.modelInspector = modelInspector;
  }

  public Collection<Expression> findValidatableExpressions(Connection connection, Collection<PRI> pris) {
    // Both arguments are contract-checked before the inspector is queried; an empty candidate
    // collection yields an empty list.
    ContractChecker.nullCheckParam(connection, "connection");
    ContractChecker.nullCheckParam(pris, "pris");
    Collection<Expression> result = modelInspector.findExpressions(connection, pris);
    List<Expression> expressions = new ArrayList<Expression>();
    for (Expression expression : result) {
      if (adviser.isApplicableForValidation(expression)) {
        expressions.add(expression);
      }
    }
    return expressions;
  }

  public Collection<Mapping> findValidatableMappings(Connection connection, Collection<PRI> pris) {
    ContractChecker.nullCheckParam(connection, "connection");
    ContractChecker.nullCheckParam(pris, "pris");
    Collection<Mapping> result = modelInspector.findMappings(connection, pris);
    // Same filtering as for expressions, using the adviser's mapping overload.
    List<Mapping> mappings = new ArrayList<Mapping>();
    for (Mapping mapping : result) {
      if (adviser.isApplicableForValidation(mapping)) {
        mappings.add(mapping);
      }
    }
    return mappings;
  }
}
