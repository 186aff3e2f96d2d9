/*
 * Maps each filter symbol to a string test that answers true when a node should be dropped, which
 * is the negation of the symbol's meaning with the constant on the left. Declaration order matters
 * because FilterFactory takes the first symbol the criteria contains. Two-character symbols come
 * before their one-character prefixes, so "<=" is never read as "<" or "=".
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.generic;

enum ComparisonOperator {

	DIFFERENT_1("<>") {

		@Override
		public boolean compare(String value1, String value2) {
			return value1.compareTo(value2) == 0;
		}

	},

	DIFFERENT_2("!=") {

		@Override
		public boolean compare(String value1, String value2) {
			return DIFFERENT_1.compare(value1, value2);
		}

	},

	LESS_OR_EQUAL("<=") {

		@Override
		public boolean compare(String value1, String value2) {
			return value1.compareTo(value2) < 0;
		}

	},

	LESS("<") {

		@Override
		public boolean compare(String value1, String value2) {
			// LESS keeps only content strictly above... strictly below the constant: constant "5"
			// with content "5" gives 0, which is <= 0, so that node is dropped.
			return value1.compareTo(value2) <= 0;
		}

	},

	GREATER_OR_EQUAL(">=") {

		@Override
		public boolean compare(String value1, String value2) {
			return value1.compareTo(value2) > 0;
		}

	},

	GREATER(">") {

		@Override
		public boolean compare(String value1, String value2) {
			return value1.compareTo(value2) >= 0;
		}

	},

	EQUAL("=") {

		@Override
		public boolean compare(String value1, String value2) {
			return value1.compareTo(value2) != 0;
		}

	};

	private String operator = null;

	ComparisonOperator(String operator) {
		this.operator = operator;
	}

	public String getOperatorSymbol() {
		return operator;
	}

	public abstract boolean compare(String value1, String value2);

}
