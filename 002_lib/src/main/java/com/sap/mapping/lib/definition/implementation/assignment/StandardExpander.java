package com.sap.mapping.lib.definition.implementation.assignment;

import com.sap.mapping.lib.definition.api.assignment.Expander;
import com.sap.mapping.lib.util.api.Identifier;

/**
 * A standard implementation for SAP mapping related operations.
 * 
 */
public final class StandardExpander implements Expander {
	/**
	 * Singleton implementation for conjunction construction.
	 */
	public static final StandardExpander INSTANCE_CONJUNCTION = new StandardExpander(Identifier.createIdentifier(null, "conjunction"));
	/**
	 * Singleton implementation for disjunction construction.
	 */
	public static final StandardExpander INSTANCE_DISJUNCTION = new StandardExpander(Identifier.createIdentifier(null, "disjunction"));
	
	/**
	 * Singleton implementation for source construction.
	 */
	public static final StandardExpander INSTANCE_SOURCE = new StandardExpander(Identifier.createIdentifier(null, "source"));
	
	/**
	 * Singleton implementation for target construction.
	 */
	public static final StandardExpander INSTANCE_TARGET = new StandardExpander(Identifier.createIdentifier(null, "target"));
	
	/**
	 * equals is not overridden here, so two expanders built from equal identifiers are still
	 * different objects. A reference comparison matches only these exact constants.
	 */
	public static final StandardExpander INSTANCE_VOID = new StandardExpander(Identifier.createIdentifier(null, "void"));
	
	/**
	 * Error message for not existing value of Identifier.
	 */
	private static final String VALUE_MESSAGE_IDENTIFIER_NULL = "Identifier null";
	
	/**
	 * the identifier of the constructor
	 */
	private final Identifier m_identifier;
	
	/**
	 * Constructor.
	 * @param identifier An identifier.
	 */
	public StandardExpander(Identifier identifier)
	{
		// A null identifier fails here, so getIdentifier never returns null for any expander.
		if(null == identifier) {
			throw new NullPointerException(VALUE_MESSAGE_IDENTIFIER_NULL);
		}
		this.m_identifier = identifier;
	}
	
	/* (non-Javadoc)
	 * @see com.sap.mapping.lib.definition.api.assignment.Constructor#getIdentifier()
	 */
	public final Identifier getIdentifier() {
		return this.m_identifier;
	}

}
