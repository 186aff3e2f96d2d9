/*
 * Turns a criteria string into a node filter. It first tries a comparison of the form selector,
 * operator, value, then a boolean literal, and throws IllegalArgumentException when neither fits.
 * Because comparison is tried first, a string that contains any operator symbol is never read as a
 * boolean.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.generic;

import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

public class FilterFactory {

	public static INodeFilter createFilter(String criteriaArgument) {
		INodeFilter comparisonFilter = parseComparisonFilter(criteriaArgument);
		if (comparisonFilter != null) {
			return comparisonFilter;
		}
		INodeFilter booleanFilter = parseBooleanFilter(criteriaArgument);
		if (booleanFilter != null) {
			return booleanFilter;
		}
		throw new IllegalArgumentException("Filter criteria could not be parsed: " + criteriaArgument);
	}

	private static INodeFilter parseBooleanFilter(String criteriaArgument) {
		// Blank criteria yield a filter that empties the list instead of an error.
		if (criteriaArgument.trim().equals("")) {
			return new BooleanFilter(false);
		} else {
			try {
				Boolean bool = Converter.BooleanProvider.INSTANCE.createBoolean(criteriaArgument);
				if (bool == null) {
					return null;
				} else {
					return new BooleanFilter(bool);
				}
			} catch (IllegalArgumentException iae) {
				return null;
			}
		}
	}

	private static INodeFilter parseComparisonFilter(String criteriaArgument) {
		ComparisonOperator op = extractOperatorFromSearchCriteria(criteriaArgument);
		if (op == null) {
			return null;
		}
		// The split happens at the first occurrence of the symbol and nothing is trimmed:
		// "price<=100" gives "price" and "100", while "price <= 100" keeps the spaces.
		String rightHandValue = criteriaArgument.substring(criteriaArgument.indexOf(op.getOperatorSymbol())
				+ op.getOperatorSymbol().length());
		String leftHandValue = criteriaArgument.substring(0, criteriaArgument.indexOf(op.getOperatorSymbol()));
		return new ComparisonFilter(leftHandValue, op, rightHandValue);
	}

	private static ComparisonOperator extractOperatorFromSearchCriteria(String searchCriteria) {
		for (ComparisonOperator operator : ComparisonOperator.values()) {
			if (searchCriteria.contains(operator.getOperatorSymbol())) {
				return operator;
			}
		}
		return null;
	}

}
