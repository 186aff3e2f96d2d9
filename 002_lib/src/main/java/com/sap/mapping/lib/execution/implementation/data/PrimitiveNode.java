/*
 * Leaf node that wraps one Node.Content and has no child containers. Its identifier enumeration is
 * always empty, and every container lookup with a non-null identifier returns null. GridNode and
 * RowNode containers create one of these for each value they read or write.
 */
package com.sap.mapping.lib.execution.implementation.data;

import com.sap.mapping.lib.execution.api.data.Node;
import com.sap.mapping.lib.execution.api.data.SourceContainer;
import com.sap.mapping.lib.execution.api.data.SourceNode;
import com.sap.mapping.lib.execution.api.data.TargetContainer;
import com.sap.mapping.lib.execution.api.data.TargetNode;
import com.sap.mapping.lib.util.api.Identifier;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public final class PrimitiveNode implements SourceNode, TargetNode {
    /**
     * Combines both container roles so one helper can serve both read methods; nothing implements
     * it, since the helper only returns null.
     */
    private interface PrimitiveContainer extends SourceContainer, TargetContainer {
    }

    private static final class ContainerIdentifierEnumeration implements Enumeration<Identifier> {
        public final boolean hasMoreElements() {
            return false;
        }

        public final Identifier nextElement() {
            throw new NoSuchElementException();
        }
    }

    /**
     * One stateless empty enumeration is shared by all instances, since it keeps no position to
     * reset.
     */
    private static final Enumeration<Identifier> ENUMERATION_IDENTIFIER;
    private static final String VALUE_MESSAGE_IDENTIFIER_NULL;
    private static final String VALUE_SUMMARY_BODY_POSTFIX;

    private static final String VALUE_SUMMARY_BODY_PREFIX;

    static {
        ENUMERATION_IDENTIFIER = new ContainerIdentifierEnumeration();
        VALUE_MESSAGE_IDENTIFIER_NULL = "Identifier null";
        VALUE_SUMMARY_BODY_POSTFIX = ")";
        VALUE_SUMMARY_BODY_PREFIX = "(";
    }

    /**
     * May be null, e.g. when a container inserts or replaces with null content.
     */
    private final Node.Content m_content;

    public PrimitiveNode(Node.Content content) {
        m_content = content;
        return;
    }

    public final Enumeration<Identifier> readContainerIdentifierEnumeration() {
        return ENUMERATION_IDENTIFIER;
    }

    public final Node.Content readContent() {
        return m_content;
    }

    /**
     * A null identifier raises IllegalArgumentException here, while GridNode and RowNode raise
     * NullPointerException for the same input.
     */
    private final PrimitiveContainer readPrimitiveContainer(Identifier identifier) {
        if (identifier != null)
            return null;
        else
            throw new IllegalArgumentException(VALUE_MESSAGE_IDENTIFIER_NULL);
    }

    public final SourceContainer readSourceContainer(Identifier identifier) {
        return readPrimitiveContainer(identifier);
    }

    public final SourceNode readSourceNode() {
        return this;
    }

    public final TargetContainer readTargetContainer(Identifier identifier) {
        return readPrimitiveContainer(identifier);
    }

    public final String toString() {
        // Content new Content(5) yields "PrimitiveNode(" plus the content's toString plus ")";
        // null content gives "PrimitiveNode(null)".
        return new StringBuilder().append(PrimitiveNode.class.getSimpleName()).append(VALUE_SUMMARY_BODY_PREFIX).append(m_content).append(VALUE_SUMMARY_BODY_POSTFIX).toString();
    }

    public boolean isBloat() {
        return false;
    }
}
