package com.sap.mapping.lib.execution.api.assignment;

import com.sap.mapping.lib.execution.api.path.SourcePosition;
import com.sap.mapping.lib.execution.api.path.TargetPosition;
import com.sap.mapping.lib.execution.api.path.TargetTransition;

import java.util.Enumeration;
import java.util.List;

/**
 * The integrator maps a collection of source nodes to the given target transition and thereby to structure
 * about to be built. Nodes of structure still remain in a yet incomplete state.
 * Target transition initially belongs to the structure not yet connected to entities inherit an acyclic graph.
 */
public interface Integrator {
	/**
	 * This value associates source and target.
	 */
	public final class Integration {
		private static final String VALUE_MESSAGE_TARGET_NULL = "Target null";
		private static final String VALUE_MESSAGE_SOURCE_NULL = "Source null";

		/**
		 * Both fields are final and checked for null, so an Integration never changes and its
		 * getters never return null.
		 */
		private final TargetPosition m_target;
		private final SourcePosition m_source;

		/**
		 * This constructor creates an integration.
		 * @param target The target container position in the target container. This parameter shall not be null.
		 * @param source The source node position in the source directory. This parameter shall not be null.
		 */
		public Integration(TargetPosition target, SourcePosition source) {
			// The target is checked first, so when both arguments are null the message reads
			// "Target null".
			if ( target == null ) {
				throw new IllegalArgumentException(VALUE_MESSAGE_TARGET_NULL);
			}
			if ( source == null ) {
				throw new IllegalArgumentException(VALUE_MESSAGE_SOURCE_NULL);
			}

			// The positions are stored as given. Identity and equality of positions therefore
			// decide whether a returned list holds duplicate targets.
			m_target = target;
			m_source = source;
		}

		/**
		 * This method returns the source node position in the source directory
		 * @return The source node position. This method shall not return null.
		 */
		public final SourcePosition getSourcePosition() {
			return m_source;
		}

		/**
		 * This method returns the target container position.
		 * @return The target container position. This method shall not return null.
		 */
		public final TargetPosition getTargetPosition() {
			return m_target;
		}
	}
	
	/**
	 * This method maps the given collection of source nodes to the given target transition.
	 * @param targetTransition The target transition belonging to an target element position having not yet transformed the given source node collection.
	 * This parameter shall not be null.
	 * @param listSourcePosition The collection of source nodes to be converted to the given target transition. This parameter shall not be null but potentially empty.
	 * @param transformer The object that convertes a source node content to be assigned to the given target position. This parameter shall not be null.
	 * @return The integrations.
	 * A returned list shall contain target node positions not yet contained in the target.
	 * A returned list shall not contain duplicate target node positions. This list cannot be null.
	 */
	List<Integration> integrate(TargetTransition targetTransition, Enumeration<? extends SourcePosition> listSourcePosition, Transformer transformer);
}
