package com.sap.mapping.lib.execution.api.assignment;

import com.sap.mapping.lib.execution.api.path.SourcePosition;
import com.sap.mapping.lib.execution.api.path.TargetPosition;
import com.sap.mapping.lib.execution.api.path.TargetTransition;

import java.util.Collection;
import java.util.Enumeration;

/**
 * The expander expands the given source and target parent node position
 * in the given source directory to the source node positions and the target chain of transitions.
 */
public interface Expander {
	/**
	 * This value describes a transition expansion to children source nodes.
	 */
	public final class Expansion {
		/**
		 * Message used when the transition argument is null.
		 */
		private static final String VALUE_MESSAGE_TARGET_CONTAINER_NULL = "Target container null";
		private static final String VALUE_MESSAGE_SOURCE_NODE_ENUMERATION_NULL = "Source node enumeration null";

		private final TargetTransition m_target;
		private final Enumeration<? extends SourcePosition> m_enumerationSource;

		/**
		 * This constructor creates a value.
		 * @param transition The transition of a parent source node position, thereby to be expanded source node positions are children.
		 * This parameter shall not be null.
		 * @param enumerationSource The enumeration for the child source node positions. This parameter shall not be null.
		 */
		public Expansion(TargetTransition transition, Enumeration<? extends SourcePosition> enumerationSource) {
			// Both checks run before any field is set, so a rejected call never yields a partly
			// built Expansion. If both arguments are null, only the transition message is
			// reported.
			if ( transition == null ) {
				throw new IllegalArgumentException(VALUE_MESSAGE_TARGET_CONTAINER_NULL);
			}
			if ( enumerationSource == null ) {
				throw new IllegalArgumentException(VALUE_MESSAGE_SOURCE_NODE_ENUMERATION_NULL);
			}

			// The enumeration itself is stored, not a snapshot of its elements, so its cursor is
			// shared with whoever passed it in.
			m_target = transition;
			m_enumerationSource = enumerationSource;
		}

		/**
		 * This method returns the child source node positions.
		 * @return The child source node positions. This method shall not return null.
		 * This enumeration shall not contain intermediate or completed children transformations.
		 * This enumeration shall not contain duplicates.
		 */
		public final Enumeration<? extends SourcePosition> getSourcePositionEnumeration() {
			// Every call returns the same enumeration object. An enumeration can be walked only
			// once, so a second reader sees only the elements the first one left.
			return m_enumerationSource;
		}

		/**
		 * This method returns the transition of a parent source node position, thereby to be expanded source node positions are children.
		 * @return The transition of a parent source node position, thereby to be expanded source node positions are children.
		 * This method shall not return null.
		 */
		public final TargetTransition getTargetTransition() {
			// Never null, because the constructor rejects a null transition.
			return m_target;
		}
	}

	/**
	 * This method expands the given source and target parent node position
	 * in the given source directory to the source node positions and the target chain of transitions.
	 * @param parentTargetPosition The parent target node position. This parameter shall not be null.
	 * @param parentSourcePosition The parent source node position. This parameter shall not be null.
	 * @return The expansions of children source node positions of the given target node position
	 * and the given directory to the source node positions. In case the source node does not contain children,
	 * then this enumeration shall be empty. In case the source node contains children,
	 * then this enumeration shall return copies of the child node positions
	 * not yet referenced by the given target container nor intermediate object.
	 */
	Collection<Expansion> expand(TargetPosition parentTargetPosition, SourcePosition parentSourcePosition);
}
