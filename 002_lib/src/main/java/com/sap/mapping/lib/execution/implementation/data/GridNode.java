/*
 * Presents a grid of value lists, one list per column, as a node tree. The layout map turns each
 * identifier into a column index. readSourceContainer and readTargetContainer wrap that column's
 * list in a GridContainer view. The container reads and edits values directly in the shared list
 * and wraps each value in a PrimitiveNode with a fresh Node.Content. Edits made through one
 * container are therefore seen through the Grid and through any other container for the same
 * column. The grid node holds no content of its own; its children are the containers named in the
 * layout map.
 */
package com.sap.mapping.lib.execution.implementation.data;

import com.sap.mapping.lib.execution.api.data.Node;
import com.sap.mapping.lib.execution.api.data.SourceContainer;
import com.sap.mapping.lib.execution.api.data.SourceNode;
import com.sap.mapping.lib.execution.api.data.TargetContainer;
import com.sap.mapping.lib.execution.api.data.TargetNode;
import com.sap.mapping.lib.util.api.Identifier;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A single object serves as both the source and the target view of the grid, which is why
 * readSourceNode returns this.
 */
public final class GridNode implements SourceNode, TargetNode {
    private static final String VALUE_MESSAGE_GRID_NULL;
    private static final String VALUE_MESSAGE_IDENTIFIER_NULL;

    private static final String VALUE_MESSAGE_INDEX_INVALID;
    private static final String VALUE_MESSAGE_LAYOUTMAP_NULL;

    static {
        VALUE_MESSAGE_GRID_NULL = "Grid null";
        VALUE_MESSAGE_IDENTIFIER_NULL = "Identifier null";
        // The %1$d placeholder is filled with the rejected index by String.format in
        // GridContainer, e.g. "Index 5 invalid".
        VALUE_MESSAGE_INDEX_INVALID = "Index %1$d invalid";
        VALUE_MESSAGE_LAYOUTMAP_NULL = "Layoutmap null";
    }

    private final Grid m_grid;
    /**
     * Maps identifier to column index in m_grid; the reference is kept as given, so later changes
     * to the map affect lookups and identifier enumeration.
     */
    private final Map<Identifier, Integer> m_mapLayout;

    public final static class Grid {
        /**
         * Shadows the outer constant only inside Grid; GridContainer, nested in GridNode rather
         * than in Grid, uses the outer text without quotes.
         */
        private static final String VALUE_MESSAGE_INDEX_INVALID = "Index '%1$d' invalid";

        /**
         * One value list per column; containers hand out views on these same lists, so the lists
         * are shared rather than copied.
         */
        private final List<Object>[] m_arrayParameter;

        /**
         * Grid(3) yields three empty ArrayList columns; a negative count fails with
         * NegativeArraySizeException at array creation.
         */
        public Grid(int intCount) {
            m_arrayParameter = createParameterArray(intCount);
            return;
        }

        /**
         * The array is stored as given and not checked; a null array makes getParameter fail with
         * NullPointerException instead of the translated IllegalArgumentException.
         */
        public Grid(List<Object>[] arrayParameter) {
            m_arrayParameter = arrayParameter;
            return;
        }

        private List<Object>[] createParameterArray(int intCount) {
            // Java cannot create an array of a generic type, so a raw List array is created and
            // used unchecked.
            List<Object>[] arrayParameter = new List[intCount];
            for (int intIndex = 0; intIndex < intCount; intIndex++)
                arrayParameter[intIndex] = new ArrayList<Object>();
            return arrayParameter;
        }

        /**
         * Returns the internal array itself, so writes through it change the grid seen by every
         * container.
         */
        public List<Object>[] getParameterArray() {
            return m_arrayParameter;
        }

        /**
         * An out-of-range index such as -1 or the column count becomes an IllegalArgumentException
         * carrying the original exception as cause.
         */
        public List<Object> getParameter(int intIndex) {
            try {
                return m_arrayParameter[intIndex];
            } catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
                throw new IllegalArgumentException(String.format(VALUE_MESSAGE_INDEX_INVALID, intIndex), arrayIndexOutOfBoundsException);
            }/* catch-end */
        }
    }

    /**
     * Inner class so it can read the enclosing m_mapLayout; keys come in the map's own iteration
     * order.
     */
    private final class ContainerIdentifierEnumeration implements Enumeration<Identifier> {
        private final Iterator<Identifier> m_iteratorIdentifier;

        public ContainerIdentifierEnumeration() {
            // The iterator is taken here, so each call to readContainerIdentifierEnumeration
            // starts from the first key.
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

    /**
     * Static nested class: it keeps only the column list and no link back to the GridNode that
     * created it.
     */
    private static final class GridContainer implements SourceContainer, TargetContainer {
        private final class PrimitiveNodeEnumeration implements Enumeration<PrimitiveNode> {
            private final Iterator<Object> m_iterator;

            public PrimitiveNodeEnumeration() {
                // Iterates the live list; for an ArrayList, such as those built by Grid(int), an
                // insert or remove before the enumeration ends makes next throw
                // ConcurrentModificationException.
                m_iterator = m_listValue.iterator();
                return;
            }

            public final boolean hasMoreElements() {
                return m_iterator.hasNext();
            }

            public final PrimitiveNode nextElement() {
                // Each element gets a new Content and PrimitiveNode on every call, so a returned
                // node keeps the value read at that moment and is not updated by later set calls.
                return new PrimitiveNode(exportValue(m_iterator.next()));
            }
        }

        private final List<Object> m_listValue;

        public GridContainer(List<Object> arrayValue) {
            m_listValue = arrayValue;
            return;
        }

        /**
         * Behaves exactly like replaceTargetNode: the index must already exist (0 to size-1), and
         * the returned node wraps the caller's content rather than a re-read of the stored value.
         */
        public final TargetNode adjustTargetNode(int intIndex, Node.Content content) {
            try {
                m_listValue.set(intIndex, importValue(content));
            } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
                throw new IllegalArgumentException(String.format(VALUE_MESSAGE_INDEX_INVALID, intIndex), indexOutOfBoundsException);
            }/* catch-end */
            return new PrimitiveNode(content);
        }

        private final Node.Content exportValue(Object object) {
            Node.Content content;

            content = new Node.Content(object);
            return content;
        }

        private final Object importValue(Node.Content content) {
            Object objectValue;

            // A null content is stored as a null list element.
            objectValue = content != null ? content.getValue() : null;
            return objectValue;
        }

        /**
         * Index may equal size, which appends. With two values, index 2 appends, index 3 fails,
         * and index 0 shifts both existing values one place right.
         */
        public final TargetNode insertTargetNode(int intIndex, Node.Content content) {
            try {
                m_listValue.add(intIndex, importValue(content));
            } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
                throw new IllegalArgumentException(String.format(VALUE_MESSAGE_INDEX_INVALID, intIndex), indexOutOfBoundsException);
            }/* catch-end */
            return new PrimitiveNode(content);
        }

        private final PrimitiveNode readPrimitiveNode(int intIndex) {
            try {
                return new PrimitiveNode(exportValue(m_listValue.get(intIndex)));
            } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
                throw new IllegalArgumentException(String.format(VALUE_MESSAGE_INDEX_INVALID, intIndex), indexOutOfBoundsException);
            }/* catch-end */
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

        /**
         * Later values shift one place left, so indexes a caller kept for them are off by one
         * afterwards.
         */
        public final void removeTargetNode(int intIndex) {
            try {
                m_listValue.remove(intIndex);
            } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
                throw new IllegalArgumentException(String.format(VALUE_MESSAGE_INDEX_INVALID, intIndex), indexOutOfBoundsException);
            }/* catch-end */
            return;
        }

        public final TargetNode replaceTargetNode(int intIndex, Node.Content content) {
            try {
                m_listValue.set(intIndex, importValue(content));
            } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
                throw new IllegalArgumentException(String.format(VALUE_MESSAGE_INDEX_INVALID, intIndex), indexOutOfBoundsException);
            }/* catch-end */
            return new PrimitiveNode(content);
        }

        public final int size() {
            int intCount;

            intCount = m_listValue.size();
            return intCount;
        }
    }

    /**
     * The grid is checked first, so passing null for both arguments reports "Grid null".
     */
    public GridNode(Grid grid, Map<Identifier, Integer> mapLayout) {
        if (grid != null) {
            if (mapLayout != null) {
                m_grid = grid;
                m_mapLayout = mapLayout;
            } else {
                throw new NullPointerException(VALUE_MESSAGE_LAYOUTMAP_NULL);
            }/* if-end */
        } else {
            throw new NullPointerException(VALUE_MESSAGE_GRID_NULL);
        }/* if-end */
        return;
    }

    public Enumeration<Identifier> readContainerIdentifierEnumeration() {
        return new ContainerIdentifierEnumeration();
    }

    public final Node.Content readContent() {
        // The grid node has no value of its own; all data is reached through its containers.
        return null;
    }

    private final GridContainer readGridContainer(Identifier identifier) {
        GridContainer gridContainer;

        if (identifier != null) {
            Integer intKey;

            // An identifier missing from the layout yields a null container instead of an
            // exception. A mapped index outside the grid raises IllegalArgumentException from
            // getParameter. Each call builds a new wrapper over the same list.
            gridContainer = ((intKey = m_mapLayout.get(identifier)) != null) ? new GridContainer(m_grid.getParameter(intKey)) : null;
        } else {
            throw new NullPointerException(VALUE_MESSAGE_IDENTIFIER_NULL);
        }/* if-end */
        return gridContainer;
    }

    public final SourceContainer readSourceContainer(Identifier identifier) {
        return readGridContainer(identifier);
    }

    public final SourceNode readSourceNode() {
        return this;
    }

    public final TargetContainer readTargetContainer(Identifier identifier) {
        return readGridContainer(identifier);
    }

    public boolean isBloat() {
        return false;
    }
}
