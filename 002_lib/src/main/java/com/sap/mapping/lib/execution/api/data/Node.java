package com.sap.mapping.lib.execution.api.data;

import com.sap.mapping.lib.util.api.Identifier;

import java.util.Enumeration;

/**
 * A node belongs to a container and thereby can be child of a parent container.
 * Each node belonging to a source container as well to a target container
 * can contribute
 * to a transformation of complete source containers. Each node
 * can provide detailed information about a particular certain value used for transformation.
 */
public interface Node {
	/**
	 * This value describes the content of an atomic data unit.
	 * The content value can be a primitive value or a markup of a container.
	 * The internal data type is not provided because the technical
	 * access is not affected by the internal type.
	 */
	public final class Content {
		private static final String VALUE_SUMMARY_BODY_PREFIX ="(";
		private static final String VALUE_SUMMARY_BODY_POSTFIX =")";

		/**
		 * Any object, including null, is accepted. The listed value types are kept by callers;
		 * nothing here checks them.
		 */
		private final Object m_value;

		/**
		 * This constructor creates a content instance for the given value.
		 * @param value The value. This value stores a primitive value or a container markup.
		 * This value can be instance of one of the following classes or
		 * instances of subclasses: {@link String}, {@link java.math.BigDecimal},
		 * {@link java.math.BigInteger}, {@link java.lang.Double},
		 * {@link java.lang.Float}, {@link java.lang.Long},
		 * {@link java.lang.Integer}, {@link java.lang.Boolean},
		 * {@code null} or any object representing a markup of a container.
		 */
		public Content(Object value) {
			// No type check or copy is made. A mutable markup object stays shared with the caller.
			m_value = value;
		}

		/**
		 * This method returns the value of a primitive type or a container markup.
		 * @return The value. This value can be instance of one of the
		 * following classes or instances of their subclasses:
		 * {@link String}, {@link java.math.BigDecimal},
		 * {@link java.math.BigInteger}, {@link java.lang.Double},
		 * {@link java.lang.Float}, {@link java.lang.Long},
		 * {@link java.lang.Integer}, {@link java.lang.Boolean},
		 * {@code null} or any object representing a markup of a container.
		 */
		public final Object getValue() {
			// May return null, because the constructor accepts a null value.
			return m_value;
		}

		@Override
		public final String toString() {
			// String concatenation renders null as "null". For example, a value of Integer 2
			// prints "Content(2)" and a null value prints "Content(null)".
			return Content.class.getSimpleName() + VALUE_SUMMARY_BODY_PREFIX + m_value + VALUE_SUMMARY_BODY_POSTFIX;
		}
	}

	/**
	 * This method returns the names of the children containers.
	 * @return The container identifier of the children containers.
	 * This value shall return the not empty strings enumeration. This method shall not return null.
	 */
	Enumeration<Identifier> readContainerIdentifierEnumeration();

	/**
	 * This method returns the particularly captured value of the node or container content.
	 * This value can be instance of one of the following classes or instances of subclasses:
	 * {@link String}, {@link java.math.BigDecimal},
	 * {@link java.math.BigInteger}, {@link java.lang.Double}, {@link java.lang.Float},
	 * {@link java.lang.Long}, {@link java.lang.Integer},
	 * {@link java.lang.Boolean} , {@code null}.
	 * @return The particularly captured value or content of the node.
	 */
	Content readContent();

	/**
	 * This method signals if the node represents
	 * an ascendant container seen as significant but not providing
	 * a particular content. In particular, container nodes for attributes and child-elements
	 * are represented as bloat nodes. To the XML-document
	 * {@code <transportation passengers="2"><car type="sedan"/></transportation>}
	 * the hierarchy of nodes is described by
	 * <pre>
	 * parent: {@code <root>}
	 *   parent: transportation, note: value inherent bloat
	 *     parent: passengers, note: value inherent bloat
	 *       value: 2
	 *     parent: car, note: value inherent bloat
	 *       parent car, note: type, value: sedan, note: not inherent bloat
	 * </pre>
	 * @return Indication that the node is not significant.
	 * <pre>{@code
	 * true ==> bloat
	 * false ==> not bloat
	 * }</pre>
	 */
	boolean isBloat();
}
