/*
 * Presents one record (a Row) as a node tree. The layout map turns each identifier into a slot
 * index, and each RowContainer is a view on one slot holding zero or one value. Row records
 * whether each slot is present separately from its value, so a present null differs from an empty
 * slot. Containers accept only position 0: insert fills an empty slot, remove empties it, and
 * replace or adjust overwrite a present value. RowContainer is an inner class that reaches the
 * enclosing m_row and m_mapLayout directly.
 */
package com.sap.mapping.lib.execution.implementation.data;

import com.sap.mapping.lib.execution.api.data.Node;
import com.sap.mapping.lib.execution.api.data.SourceContainer;
import com.sap.mapping.lib.execution.api.data.SourceNode;
import com.sap.mapping.lib.execution.api.data.TargetContainer;
import com.sap.mapping.lib.execution.api.data.TargetNode;
import com.sap.mapping.lib.util.api.Identifier;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

public final class RowNode implements SourceNode, TargetNode {
    private static final String VALUE_MESSAGE_LAYOUTMAP_NULL;
    private static final String VALUE_MESSAGE_ROW_NULL;

    static {
        VALUE_MESSAGE_LAYOUTMAP_NULL = "Layoutmap null";
        VALUE_MESSAGE_ROW_NULL = "Row null";
    }

    private final Row m_row;
    /**
     * Maps identifier to slot index in m_row; kept by reference, so later map changes affect
     * lookups and enumeration.
     */
    private final Map<Identifier, Integer> m_mapLayout;

    /**
     * The row is checked first, so null for both arguments reports "Row null".
     */
    public RowNode(Row row, Map<Identifier, Integer> mapLayout) {
        if (row != null) {
            if (mapLayout != null) {
                m_row = row;
                m_mapLayout = mapLayout;
            } else {
                throw new NullPointerException(VALUE_MESSAGE_LAYOUTMAP_NULL);
            }/* if-end */
        } else {
            throw new NullPointerException(VALUE_MESSAGE_ROW_NULL);
        }/* if-end */
        return;
    }

    public final Enumeration<Identifier> readContainerIdentifierEnumeration() {
        return new ContainerIdentifierEnumeration();
    }

    public final Node.Content readContent() {
        // The row node holds no value itself; values are reached through its containers.
        return null;
    }

    public boolean isBloat() {
        return false;
    }

    /**
     * Keeps two parallel arrays of equal length: the slot values and a presence flag per slot.
     */
    public static final class Row {
        private static final String VALUE_MESSAGE_PARAMETERARRAY_NULL;
        private static final String VALUE_MESSAGE_VALUE_ALREADY_AVAILABLE;
        private static final String VALUE_MESSAGE_VALUE_NOT_AVAILABLE;

        static {
            VALUE_MESSAGE_PARAMETERARRAY_NULL = "Parameter array cannot be null";
            VALUE_MESSAGE_VALUE_ALREADY_AVAILABLE = "Value at index {0} already available";
            VALUE_MESSAGE_VALUE_NOT_AVAILABLE = "Value at index {0} not available";
        }
        /**
         * A null here can mean an empty slot or a present null value; m_arrayAvailable tells them
         * apart.
         */
        private final Object[] m_arrayParameter;
        /**
         * Invariant kept by the methods below: an empty slot holds null, because the int
         * constructor starts all slots null and removeValue clears the value with the flag.
         */
        private final boolean[] m_arrayAvailable;

        public Row(int intCount) { // create empty Row with 'intCount' columns
            m_arrayParameter = createParameterArray(intCount);
            m_arrayAvailable = createAvailableArray(intCount, false);
            return;
        }

        /**
         * The given array is used as is and every slot is marked present, including slots that
         * hold null.
         */
        public Row(Object[] arrayParameter) {
            if (arrayParameter != null) {
                m_arrayParameter = arrayParameter;
                m_arrayAvailable = createAvailableArray(arrayParameter.length, true);
            } else
                throw new NullPointerException(VALUE_MESSAGE_PARAMETERARRAY_NULL);
            return;
        }

        /**
         * Only fills an empty slot; a second add on the same index throws IllegalStateException.
         * MessageFormat formats the index with locale grouping, so index 1234 appears as "1,234"
         * in the message under an English locale.
         */
        public final void addValue(int intIndex, Object object) {
            if (!isValueAvailable(intIndex)) {
                m_arrayParameter[intIndex] = object;
                m_arrayAvailable[intIndex] = true;
            } else
                throw new IllegalStateException(MessageFormat.format(VALUE_MESSAGE_VALUE_ALREADY_AVAILABLE, intIndex));
            return;
        }

        private final boolean[] createAvailableArray(int intCount, boolean valueAvailable) {
            boolean[] arrayAvailable;

            arrayAvailable = new boolean[intCount];
            Arrays.fill(arrayAvailable, valueAvailable);
            return arrayAvailable;
        }

        private final Object[] createParameterArray(int intCount) {
            Object[] arrayParameter;

            arrayParameter = new Object[intCount];
            Arrays.fill(arrayParameter, null);
            return arrayParameter;
        }

        /**
         * Returns the internal array; writes through it change values without touching the
         * presence flags.
         */
        public final Object[] getParameterArray() {
            return m_arrayParameter;
        }

        /**
         * A present slot holding null returns null; an empty slot throws IllegalStateException
         * instead.
         */
        public final Object getValue(int intIndex) {
            Object objectValue;

            if (isValueAvailable(intIndex))
                objectValue = m_arrayParameter[intIndex];
            else
                throw new IllegalStateException(MessageFormat.format(VALUE_MESSAGE_VALUE_NOT_AVAILABLE, intIndex));
            return objectValue;
        }

        /**
         * Every accessor calls this first, so it is the single range check. An out-of-range index
         * becomes IllegalArgumentException without the original exception as cause.
         */
        public final boolean isValueAvailable(int intIndex) {
            try {
                return m_arrayAvailable[intIndex];
            } catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
                throw new IllegalArgumentException(String.format(NodeConstants.VALUE_MESSAGE_INDEX_INVALID, intIndex));
            }/* catch-end */
        }

        /**
         * Clears both value and flag, keeping the empty-slot-holds-null invariant.
         */
        public final void removeValue(int intIndex) {
            if (isValueAvailable(intIndex)) {
                m_arrayParameter[intIndex] = null;
                m_arrayAvailable[intIndex] = false;
            } else
                throw new IllegalStateException(MessageFormat.format(VALUE_MESSAGE_VALUE_NOT_AVAILABLE, intIndex));
            return;
        }

        /**
         * Only overwrites a present slot; an empty slot must be filled with addValue first.
         */
        public final void setValue(int intIndex, Object object) {
            if (isValueAvailable(intIndex))
                m_arrayParameter[intIndex] = object;
            else
                throw new IllegalStateException(MessageFormat.format(VALUE_MESSAGE_VALUE_NOT_AVAILABLE, intIndex));
            return;
        }
    }

    private final class ContainerIdentifierEnumeration implements Enumeration<Identifier> {
        final Iterator<Identifier> m_iteratorIdentifier;

        public ContainerIdentifierEnumeration() {
            m_iteratorIdentifier = m_mapLayout.keySet().iterator();
            return;
        }

        public final boolean hasMoreElements() {
            return m_iteratorIdentifier.hasNext();
        }

        public final Identifier nextElement() {
            return m_iteratorIdentifier.next();
        }
    }

    private final class RowContainer implements SourceContainer, TargetContainer {
        /**
         * Yields at most one element, the slot's value, and only once per enumeration.
         */
        private final class PrimitiveNodeEnumeration implements Enumeration<PrimitiveNode> {
            private boolean m_read;

            public PrimitiveNodeEnumeration() {
                m_read = false;
                return;
            }

            public final boolean hasMoreElements() {
                // Before the read, this reflects the slot's presence at call time, so a slot
                // emptied after creation yields nothing.
                return (m_read == false ? m_row.isValueAvailable(m_index) : false);
            }

            public final PrimitiveNode nextElement() {
                if (hasMoreElements()) {
                    // Marked read before getValue; if getValue throws, the enumeration still
                    // reports no more elements afterwards.
                    m_read = true;
                    return new PrimitiveNode(exportValue(m_row.getValue(m_index)));
                } else
                    throw new NoSuchElementException();
            }
        }

        /**
         * Slot index in the row. The container's own positions are only 0, because a slot holds a
         * single value.
         */
        private final int m_index;

        public RowContainer(int intIndex) {
            m_index = intIndex;
            return;
        }

        /**
         * Same as replaceTargetNode: position 0 only, and the slot must already be present or the
         * row raises IllegalStateException.
         */
        public final TargetNode adjustTargetNode(int intIndex, Node.Content content) {
            if (intIndex == 0)
                m_row.setValue(m_index, importValue(content));
            else
                throw new IllegalArgumentException(String.format(NodeConstants.VALUE_MESSAGE_INDEX_INVALID, intIndex));
            return new PrimitiveNode(content);
        }

        private final Node.Content exportValue(Object object) {
            Node.Content content;

            content = new Node.Content(object);
            return content;
        }

        private final Object importValue(Node.Content content) {
            Object objectValue;

            objectValue = content != null ? content.getValue() : null;
            return objectValue;
        }

        public final TargetNode insertTargetNode(int intIndex, Node.Content content) {
            // Position 0 on an occupied slot fails in addValue with IllegalStateException.
            // insertTargetNode(1, c) reports the multiple-values message, and insertTargetNode(-1,
            // c) reports an invalid index.
            if (intIndex == 0)
                m_row.addValue(m_index, importValue(content));
            else
                if (intIndex > 0)
                    throw new IllegalArgumentException(NodeConstants.VALUE_MESSAGE_MULTI_TO_SINGLE);
                else
                    throw new IllegalArgumentException(String.format(NodeConstants.VALUE_MESSAGE_INDEX_INVALID, intIndex));
            return new PrimitiveNode(content);
        }

        private final PrimitiveNode readPrimitiveNode(int intIndex) {
            // Position 0 on an empty slot throws IllegalStateException from getValue rather than
            // returning null.
            if (intIndex == 0)
                return new PrimitiveNode(exportValue(m_row.getValue(m_index)));
            else
                throw new IllegalArgumentException(String.format(NodeConstants.VALUE_MESSAGE_INDEX_INVALID, intIndex));
        }

        private final Enumeration<PrimitiveNode> readPrimitiveNodeEnumeration() {
            return new PrimitiveNodeEnumeration();
        }

        public final SourceNode readSourceNode(int intIndex) {
            return readPrimitiveNode(intIndex);
        }

        public final Enumeration<? extends SourceNode> readSourceNodeEnumeration() {
            return readPrimitiveNodeEnumeration();
        }

        public final TargetNode readTargetNode(int intIndex) {
            return readPrimitiveNode(intIndex);
        }

        public final Enumeration<? extends TargetNode> readTargetNodeEnumeration() {
            return readPrimitiveNodeEnumeration();
        }

        public final void removeTargetNode(int intIndex) {
            // Empties the slot; removing from an already empty slot throws IllegalStateException.
            if (intIndex == 0)
                m_row.removeValue(m_index);
            else
                throw new IllegalArgumentException(String.format(NodeConstants.VALUE_MESSAGE_INDEX_INVALID, intIndex));
            return;
        }

        public final TargetNode replaceTargetNode(int intIndex, Node.Content content) {
            if (intIndex == 0)
                m_row.setValue(m_index, importValue(content));
            else
                throw new IllegalArgumentException(String.format(NodeConstants.VALUE_MESSAGE_INDEX_INVALID, intIndex));
            return new PrimitiveNode(content);
        }

        public final int size() {
            // Always 0 or 1, matching the single-slot view.
            return (m_row.isValueAvailable(m_index) ? 1 : 0);
        }
    }

    private final RowContainer readRowContainer(Identifier identifier) {
        RowContainer rowContainer;

        if (identifier != null) {
            Integer intKey;

            // An unknown identifier yields null. A mapped index outside the row is not checked
            // here and surfaces as IllegalArgumentException on the container's first access to the
            // row.
            rowContainer = (intKey = m_mapLayout.get(identifier)) != null ? new RowContainer(intKey) : null;
        } else
            throw new NullPointerException(NodeConstants.VALUE_MESSAGE_IDENTIFIER_NULL);
        return rowContainer;
    }

    public final SourceContainer readSourceContainer(Identifier identifier) {
        return readRowContainer(identifier);
    }

    public final SourceNode readSourceNode() {
        return this;
    }

    public final TargetContainer readTargetContainer(Identifier identifier) {
        return readRowContainer(identifier);
    }
}
