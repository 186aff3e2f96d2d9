package com.sap.mapping.lib.execution.api.assignment;

import com.sap.mapping.lib.execution.api.path.SourcePosition;
import com.sap.mapping.lib.execution.api.path.TargetTransition;
import com.sap.mapping.lib.util.IRecordable;

import java.util.List;

/**
 * The assignment manages the assignment of data to the target.
 */
public interface Assignment extends IRecordable {
	/**
	 * This method assigns the given source node positions to the target transition and stores the data.
	 * The integrations describe the assigned positions that are stored below the target transition.
	 * The integrations shall be ordered according to the sequence of created assigned target positions
	 * before the assigned source positions are transformed and stored.
	 * @param targetTransition The target transition. This parameter shall not be null.
	 * @param listIdSourcePosition The source node positions. This parameter shall not be null.
	 * @return The integrations. This integrations belong to the given target transition, the given source node positions
	 * contained in the returned integrations. This method shall not return null.
	 * A returned list shall contain target node positions not yet contained in the target.
	 * A returned list shall not contain duplicate target node positions. This list cannot be null.
	 */
	List<Integrator.Integration> assign(TargetTransition targetTransition, List<? extends SourcePosition> listIdSourcePosition);
}
