package com.sap.mapping.lib.definition.implementation.assignment;

import com.sap.mapping.lib.definition.api.assignment.Integrator;
import com.sap.mapping.lib.util.api.Identifier;

/**
 * An integrator is used to specify how to resolve collisions.
 * 
 */
public final class StandardIntegrator implements Integrator {
	/**
	 * Singleton implementation for append integrations.
	 */
	public static final StandardIntegrator INSTANCE_APPEND = new StandardIntegrator(Identifier.createIdentifier(null, "append"));
	/**
	 * Singleton implementation for initialize integrations.
	 */
	public static final StandardIntegrator INSTANCE_INITIALIZE = new StandardIntegrator(Identifier.createIdentifier(null, "initialize"));
	/**
	 * Singleton implementation for overlay integrations.
	 */
	public static final StandardIntegrator INSTANCE_OVERLAY = new StandardIntegrator(Identifier.createIdentifier(null, "overlay"));
	/**
	 * Singleton implementation for prepend integrations.
	 */
	public static final StandardIntegrator INSTANCE_PREPEND = new StandardIntegrator(Identifier.createIdentifier(null, "prepend"));
	/**
	 * Singleton implementation for set integrations.
	 */
	public static final StandardIntegrator INSTANCE_SET = new StandardIntegrator(Identifier.createIdentifier(null, "set"));
	/**
	 * Singleton implementation for submerge integrations.
	 */
	public static final StandardIntegrator INSTANCE_SUBMERGE = new StandardIntegrator(Identifier.createIdentifier(null, "submerge"));
	/**
	 * Singleton implementation for supermerge integrations.
	 */
	public static final StandardIntegrator INSTANCE_SUPERMERGE = new StandardIntegrator(Identifier.createIdentifier(null, "supermerge"));
	/**
	 * Singleton implementation for trim integrations.
	 */
	public static final StandardIntegrator INSTANCE_TRIM = new StandardIntegrator(Identifier.createIdentifier(null, "trim"));
	/**
	 * Singleton implementation for underlay integrations.
	 */
	public static final StandardIntegrator INSTANCE_UNDERLAY = new StandardIntegrator(Identifier.createIdentifier(null, "underlay"));
	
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
	public StandardIntegrator(final Identifier identifier) {
		// Every integrator, including the nine shared constants, must have an identifier. Null
		// fails with NullPointerException before the field is set.
		if (identifier == null)
			throw new NullPointerException(VALUE_MESSAGE_IDENTIFIER_NULL);
		m_identifier = identifier;
	}
	
	/**
	 * Returns the identifier. The identifier is used to call the corresponding mapping method.
	 * @return The identifier.
	 */
	public final Identifier getIdentifier() {
		// The field is final, so this is always the object given to the constructor. equals is not
		// overridden here, so two integrators made from equal identifiers are different objects,
		// and a reference comparison matches only the constants themselves.
		return m_identifier;
	}
}
