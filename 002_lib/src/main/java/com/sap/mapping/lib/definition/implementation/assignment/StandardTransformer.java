package com.sap.mapping.lib.definition.implementation.assignment;

import com.sap.mapping.lib.definition.api.assignment.Transformer;
import com.sap.mapping.lib.util.api.Identifier;

/**
 * A transformer is used to specify the decision how to handle empty results.
 * 
 */
public final class StandardTransformer implements Transformer {
	/**
	 * Singleton implementation for block transformations.
	 */
	public static final StandardTransformer INSTANCE_BLOCK = 
		new StandardTransformer(Identifier.createIdentifier(null, "block"));
	/**
	 * Singleton implementation for relay transformations.
	 */
	public static final StandardTransformer INSTANCE_RELAY = 
		new StandardTransformer(Identifier.createIdentifier(null, "relay"));
	
	/**
	 * Error message for not existing value of Identifier.
	 */
	private static final String VALUE_MESSAGE_IDENTIFIER_NULL = "Identifier null";
	
	/**
	 * The identifier is used to identify one of the kind provided by the standard implementation.
	 * The identifier is also used as a link to the implementation methods.
	 */
	private final Identifier m_identifier;
	
	/**
	 * Constructor.
	 * @param identifier An identifier.
	 */
	public StandardTransformer(final Identifier identifier) {
		// Null is rejected with NullPointerException, so getIdentifier always returns a value, for
		// the block and relay constants and for any new instance.
		if (identifier == null)
			throw new NullPointerException(VALUE_MESSAGE_IDENTIFIER_NULL);
		m_identifier = identifier;
	}	
	
	/**
	 * Returns the identifier. The identifier is used to call the corresponding mapping method.
	 * @return The identifier.
	 */
	public final Identifier getIdentifier() {
		// The field is final, so the identifier set at construction is always the one returned.
		return m_identifier;
	}
}
