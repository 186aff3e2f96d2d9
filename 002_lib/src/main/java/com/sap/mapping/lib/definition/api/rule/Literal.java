package com.sap.mapping.lib.definition.api.rule;

import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

/** A step giving a constant value: a payload text of a given type. */
public interface Literal extends Step {

	/** The type of a payload; the names are part of the packed format. */
	enum Type {
		BOOLEAN, BYTE, DECIMAL, DOUBLE, EMPTY, FLOAT, INT, INTEGER, LONG, SHORT, STRING;

		/** The Java value of the payload; not used for EMPTY, which has no value. */
		public Object createValue(final String payload) {
			final Converter l_converter = Converter.INSTANCE;
			switch (this) {
				case BOOLEAN: return l_converter.createBoolean(payload);
				case BYTE: return l_converter.createByte(payload);
				case DECIMAL: return l_converter.createBigDecimal(payload);
				case DOUBLE: return l_converter.createDouble(payload);
				case FLOAT: return l_converter.createFloat(payload);
				case INT: return l_converter.createInteger(payload);
				case INTEGER: return l_converter.createBigInteger(payload);
				case LONG: return l_converter.createLong(payload);
				case SHORT: return l_converter.createShort(payload);
				case STRING: return l_converter.createString(payload);
				default: throw new IllegalStateException("Type " + name() + " has no value");
			}
		}
	}

	String getPayload();
	Type getType();
}
