package com.sap.mapping.lib.execution.api.rule;

import java.io.Serializable;

/**
 * Class that represents a trace element, made up of a rule, an information text and some data.
 * </p>
 *
 */
public class TraceElement implements Serializable
{
	private static final long serialVersionUID = 3540374551311647998L;

	/**
	 * Creates a new Trace element which represents the given information.
	 * </p>
	 *
	 * @param rule the rule associated with this element
	 * @param info the information to be shown
	 * @param data the data in question
	 */
	public TraceElement(final IRule rule, final String info, final Object data)
	{
		this.rule = rule;
		this.info = info;
		this.data = data;
	}

	/**
	 * Returns the rule information that is associated with this element, if any.
	 * </p>
	 *
	 * @return a rule information or null
	 */
	public IRule getRule()
	{
		return this.rule;
	}

	/**
	 * Returns the information of this element.
	 * </p>
	 *
	 * @return the information of this element
	 */
	public String getInfo()
	{
		return this.info;
	}

	/**
	 * Returns the data which is associated with this element, if any.
	 * </p>
	 *
	 * @return some data or null
	 */
	public Object getData()
	{
		return this.data;
	}

	public String toString()
	{
		// Returns info unchanged, so this is null when info was null.
		return this.info;
	}

	/**
	 * Transient, so the rule is dropped on serialization and getRule returns null after
	 * deserialization.
	 */
	private final transient IRule rule;
	private final String info;
	/**
	 * Not transient, so a non-serializable data object makes serialization of this element fail.
	 */
	private final Object data;
}
