/*
 * Describes a callable function: its QName, a kind from the TYPE enum, an optional symbol, a
 * return type, an argument list, a description, opaque data and a deprecated flag. The main
 * constructor checks the required fields and builds the display string once, and both toString and
 * getDisplayString return it. Equality and hashing look only at the argument list and the QName,
 * and require the exact same runtime class.
 */
package com.sap.mapping.dtmodel.mapping.impl;

import com.sap.mapping.dtmodel.mapping.ContextObjectUtils;
import com.sap.mapping.dtmodel.mapping.IContextObject;
import com.sap.mapping.dtmodel.mapping.IContextToken;

import java.util.Arrays;

import javax.xml.namespace.QName;

public class FunctionDescription implements IContextToken {

	public static final String KEY_RESULT_LIKE_ARGUMENT = "result.type.arg";
	public static final String KEY_FORCE_RESULT_CARDINALITY = "force.result.cardinality";
	public enum TYPE {
		java, ejb, expression, mapping, ruleset, flowruleset, unknown
	}

	/**
	 * Shared zero-length array for callers that need an empty result.
	 */
	public static final FunctionDescription[] EMPTY_ARRAY = new FunctionDescription[0];
	
	private final String id;
	private final QName qname;
	private final TYPE type;
	private final String symbol;
	private final IContextObject returnType;
	private final IContextObject[] argumentTypeList;
	private final String toString;
	private final String description;
	private final Object data;
	private final boolean isDepricated;

	public FunctionDescription(final String id, final QName qname, final TYPE type, final String symbol,
			final IContextObject returnType, final IContextObject[] argumentTypeList, final String description, final Object data) {
		this(id, qname, type, symbol, returnType, argumentTypeList, description, false, data);
	}
	
	public FunctionDescription(final String id, final QName qname, final TYPE type, final String symbol,
			final IContextObject returnType, final IContextObject[] argumentTypeList, final String description, boolean isDepricated,final Object data) {
		// The id, symbol, argument list, description and data may be null; qname, type and
		// returnType must not be.
		if (qname == null) {
			throw new NullPointerException("qname cannot be null");
		}
		if (type == null) {
			throw new NullPointerException("type cannot be null");
		}
		if (returnType == null) {
			throw new NullPointerException("return type cannot be null");
		}
		this.id = id;
		this.qname = qname;
		this.type = type;
		this.symbol = symbol;
		this.returnType = returnType;
		this.argumentTypeList = argumentTypeList;
		this.isDepricated = isDepricated;
		// For a function f with a single-valued string argument and an int argument bounded 0 to
		// -1, the result is "f( string <name>, int[0..*] <name> )", where each name comes from
		// getContextObjectQNameToString. With no arguments the result is "f()".
		StringBuilder builderToString = new StringBuilder(256);
		builderToString.append(this.qname.getLocalPart()).append("(");
		if (argumentTypeList != null && argumentTypeList.length > 0) {
			builderToString.append(" ");
			for (int i = 0; i < argumentTypeList.length; i++) {
				if (i > 0) {
					builderToString.append(", ");
				}
				// Each argument and its type must be non-null, or a NullPointerException is thrown
				// here.
				QName argTypeQName = argumentTypeList[i].getType().getQName();
				builderToString.append(argTypeQName.getLocalPart());
				// add cardinality suffix
				if (ContextObjectUtils.hasCardinalityGreaterThanOne(argumentTypeList[i])) {
					int maxOccurs = argumentTypeList[i].getMaxOccurs();
					// The range suffix appears only when ContextObjectUtils reports cardinality
					// above one, and -1 prints as "*".
					builderToString.append("[").append(argumentTypeList[i].getMinOccurs()).append("..")
							.append((maxOccurs == -1) ? "*" : String.valueOf(maxOccurs)).append("]");
				}
				// add argument name
				builderToString.append(" ").append(ContextObjectUtils.getContextObjectQNameToString(argumentTypeList[i], null));
			}
			builderToString.append(" ");
		}

		builderToString.append(")");
		this.toString = builderToString.toString();
		this.description = description;
		this.data = data;
	}
	
	public FunctionDescription(final QName qname, final TYPE type, final String symbol,
			final IContextObject returnType, final IContextObject[] argumentTypeList, final String description, final Object data) {
		this(null, qname, type, symbol,
				returnType, argumentTypeList, description, data);
	}
	

	public String getId(){
		return id;
	}
	
	public QName getQName() {
		return qname;
	}

	public TYPE getType() {
		return type;
	}

	public IContextObject getReturnType() {
		return returnType;
	}

	public IContextObject[] getArgumentTypeList() {
		return argumentTypeList;
	}

	public String toString() {
		return toString;
	}

	public String getDisplayString() {
		return toString;
	}

	public String getDescription() {
		return description;
	}

	public Object getData() {
		return data;
	}

	public String getSymbol() {
		return symbol;
	}

	/**
	 * Matches enum names exactly and is case-sensitive; an unknown string or null returns null
	 * rather than throwing.
	 */
	public static TYPE parseType(final String typeAsString) {
		for (TYPE nextType : TYPE.values()) {
			if (nextType.name().equals(typeAsString)) {
				return nextType;
			}
		}
		return null;
	}

	/**
	 * A function counts as builtin exactly when it has a symbol.
	 */
	public boolean isBuiltin() {
		return getSymbol() != null;
	}

	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Arrays.hashCode uses each argument's own hashCode, which for ContextObject ignores the
		// parent.
		result = prime * result + Arrays.hashCode(argumentTypeList);
		result = prime * result + ((qname == null) ? 0 : qname.hashCode());
		return result;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Because of the getClass comparison, a subclass instance never equals a plain
		// FunctionDescription with the same QName and arguments.
		if (getClass() != obj.getClass())
			return false;
		FunctionDescription other = (FunctionDescription) obj;
		// Arguments are compared with their own equals, which for ContextObject includes the
		// parent chain.
		if (!Arrays.equals(argumentTypeList, other.argumentTypeList))
			return false;
		if (!qname.equals(other.qname))
			return false;
		return true;
	}

	public boolean isDepricated() {
		return isDepricated;
	}

	
}
