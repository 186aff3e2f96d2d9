/*
 * Decides whether a mapping or an expression should be validated. Elements stored in a partition
 * whose name ends in ".task" are skipped, except mappings whose immediate composite is a
 * TextVariable. Expressions are also skipped when they are the offset of a timer. Such an offset
 * is found by looking up the expression's owner, requiring it to be an intermediate catch event
 * with a timer definition, and matching the expression text against two offset formats.
 */
package com.sap.glx.paradigmInterface.mappings.validation;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.glx.ide.model.galaxy.rule.Expression;
import com.sap.glx.ide.model.galaxy.workflow.IntermediateCatchEvent;
import com.sap.glx.ide.model.galaxy.workflow.TextVariable;
import com.sap.glx.ide.model.galaxy.workflow.TimerEventDefinition;
import com.sap.glx.paradigmInterface.mappings.TransformationArtifactFinder;
import com.sap.mapping.dtmodel.validation.IValidationAdviser;
import com.sap.tc.moin.repository.mmi.reflect.RefObject;

public class GlxValidationAdviser implements IValidationAdviser {

	private static final String TASK_EXTENSION = ".task";
	
	public boolean isApplicableForValidation(Expression expression) {
		if (expression == null) {
			throw new NullPointerException("expression should not be null");
		}
		return !isPartOfTaskEvent(expression) && !isTimerEventOffset(expression);
	}

	public boolean isApplicableForValidation(Mapping mapping) {
		if (mapping == null) {
			throw new NullPointerException("mapping should not be null");
		}
		// Example: a mapping in partition "x.task" whose composite is a TextVariable gives !true
		// || true = true, so it is still validated.
		return !isPartOfTaskEvent(mapping) || isPartOfTextVariable(mapping);
	}
	
	private boolean isPartOfTextVariable(Mapping mapping) {
		return mapping.refImmediateComposite() instanceof TextVariable;
	}
	
	private boolean isPartOfTaskEvent(RefObject object) {
		return object.get___Partition().getPri().getPartitionName().endsWith(TASK_EXTENSION);
	}

	private boolean isTimerEventOffset(final Expression expression) {
		// A new finder is built on every call, so both packages are fetched from the expression's
		// own connection each time.
		TransformationArtifactFinder artifactFinder = new TransformationArtifactFinder(expression.get___Connection());
		
		RefObject refObject = artifactFinder.find(expression);
		
		if ( refObject instanceof IntermediateCatchEvent ) {
			final IntermediateCatchEvent intermediateCatchEvent = (IntermediateCatchEvent) refObject;
			return intermediateCatchEvent.getEventDefinition() instanceof TimerEventDefinition && isOffsetExpression(expression);
		}
		
		return false;
	}
	
	private boolean isOffsetExpression(Expression expression) {
		final String stringExpression = expression.getStringExpression();
		
		// an offset is either prefixed by an OFFSET comment or written as three comma separated numbers
		return stringExpression != null && ( stringExpression.matches("/\\*\\(OFFSET,\\d+,\\d+\\)\\*/.*") || stringExpression.matches("\\d+,\\d+,\\d+") );
	
	}
	
}
