/*
 * Carries the common flow of a mapping part. partake evaluates the source expression against the
 * incoming source position, then resolves the target container named by the target identifier
 * under the incoming target position. The assignment pairs the two into integrations, which are
 * then handed to the subclass through processChildren. The expression, assignment and identifier
 * are set through setters after construction, and the expression and assignment are called without
 * null checks. Each stage turns runtime failures into a TExecutionException and appends a trace
 * element naming the stage and the target identifier, so an error from a deeply nested part
 * carries one element per part it passed through.
 */
package com.sap.mapping.lib.execution.implementation.rule.part;

import com.sap.mapping.lib.execution.api.assignment.Assignment;
import com.sap.mapping.lib.execution.api.assignment.Integrator;
import com.sap.mapping.lib.execution.api.data.TargetContainer;
import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.execution.api.path.SourcePosition;
import com.sap.mapping.lib.execution.api.path.TargetPosition;
import com.sap.mapping.lib.execution.api.path.TargetTransition;
import com.sap.mapping.lib.execution.api.rule.Expression;
import com.sap.mapping.lib.execution.api.rule.Part;
import com.sap.mapping.lib.execution.api.rule.TraceElement;
import com.sap.mapping.lib.util.Recorder;
import com.sap.mapping.lib.util.api.Identifier;

import java.util.List;

public abstract class AbstractPart implements Part
  {
    private static final String DETAIL_MESSAGE_CHILDREN = "Cannot process children";

    private static final String DETAIL_MESSAGE_TARGET = "Cannot process target";

    private static final String DETAIL_MESSAGE_EXPRESSION = "Cannot process expression";

    private static final String DETAIL_MESSAGE_ASSIGNMENT = "Cannot process assignment";

    private static final String TEXT_CHILD = "child";

    private static final String TEXT_TARGET_IDENTIFIER = "target_identifier";

    private static final String TEXT_ASSIGNMENT = "assignment";

    private static final String TEXT_EXPRESSION = "expression";

    private static final String VALUE_MESSAGE_CONTAINER_UNAVAILABLE = "Container '%1$s' unavailable";

    private Expression m_expressionSource;

    private Assignment m_assignment;

    private Identifier m_identifierTarget;

    public AbstractPart()
      {
      }

    /**
     * Receives the integrations produced by the assignment, and each subclass decides how many
     * child parts run for each one. Anything thrown here gets a "child" trace element from
     * partake.
     */
    protected abstract void processChildren(List<Integrator.Integration> listIntegration) throws TExecutionException;

    public final Identifier getTargetIdentifier()
      {
        return m_identifierTarget;
      }

    public final Expression getSourceExpression()
      {
        return m_expressionSource;
      }

    public final Assignment getAssignment()
      {
        return m_assignment;
      }

    public final void setTargetIdentifier(Identifier identifier)
      {
        m_identifierTarget = identifier;
      }

    public final void setSourceExpression(Expression expression)
      {
        m_expressionSource = expression;
      }

    public final void setAssignment(Assignment assignment)
      {
        m_assignment = assignment;
      }

    @Override
    public final void partake(TargetPosition target, SourcePosition source) throws TExecutionException
      {
        // The expression is evaluated before the target is resolved, so a failing expression is
        // reported before any target container is looked up.
        List<? extends SourcePosition> sourcePositions = this.processExpression(source);

        TargetTransition targetTransition = this.processTargetIdentifier(target);

        List<Integrator.Integration> l_listIntegration = this.processAssignment(targetTransition, sourcePositions);

        try
          {
            this.processChildren(l_listIntegration);
          }
        catch (RuntimeException rte)
          {
            TExecutionException tee = new TExecutionException(AbstractPart.DETAIL_MESSAGE_CHILDREN, rte);
            tee.addTraceElement(this.createTraceElement(AbstractPart.TEXT_CHILD, new Recorder.WrappedIdentifier(m_identifierTarget)));

            throw tee;
          }
        catch (TExecutionException tee)
          {
            // This branch keeps the original message and cause and only appends this part's
            // element, building the trace outward from the innermost failing part.
            tee.addTraceElement(this.createTraceElement(AbstractPart.TEXT_CHILD, new Recorder.WrappedIdentifier(m_identifierTarget)));

            throw tee;
          }
      }

    private final TargetTransition processTargetIdentifier(TargetPosition target) throws TExecutionException
      {
        try
          {
            TargetContainer l_container = target.getNode().readTargetContainer(m_identifierTarget);
            // A missing container becomes an IllegalStateException whose message names the
            // identifier, so it falls into the same catch and is reported as a target failure.
            if (l_container == null)
              {
                throw new IllegalStateException(String.format(AbstractPart.VALUE_MESSAGE_CONTAINER_UNAVAILABLE, m_identifierTarget));
              }

            return target.createTransition(m_identifierTarget, l_container);
          }
        catch (RuntimeException rte)
          {
            TExecutionException tee = new TExecutionException(AbstractPart.DETAIL_MESSAGE_TARGET, rte);
            tee.addTraceElement(this.createTraceElement(AbstractPart.TEXT_TARGET_IDENTIFIER, new Recorder.WrappedIdentifier(m_identifierTarget)));

            throw tee;
          }
      }

    private final List<? extends SourcePosition> processExpression(SourcePosition source) throws TExecutionException
      {
        try
          {
            return m_expressionSource.express(source);
          }
        catch (RuntimeException rte)
          {
            TExecutionException tee = new TExecutionException(AbstractPart.DETAIL_MESSAGE_EXPRESSION, rte);
            tee.addTraceElement(this.createTraceElement(AbstractPart.TEXT_EXPRESSION, new Recorder.WrappedIdentifier(m_identifierTarget)));

            throw tee;
          }
        catch (TExecutionException tee)
          {
            tee.addTraceElement(this.createTraceElement(AbstractPart.TEXT_EXPRESSION, new Recorder.WrappedIdentifier(m_identifierTarget)));

            throw tee;
          }
      }

    private final List<Integrator.Integration> processAssignment(TargetTransition target, List<? extends SourcePosition> listSource) throws TExecutionException
      {
        try
          {
            return m_assignment.assign(target, listSource);
          }
        catch (RuntimeException rte)
          {
            TExecutionException tee = new TExecutionException(AbstractPart.DETAIL_MESSAGE_ASSIGNMENT, rte);
            // Assignment failures get two trace elements: one carries the assignment itself and
            // one carries the target identifier.
            tee.addTraceElement(this.createTraceElement(AbstractPart.TEXT_ASSIGNMENT, m_assignment));
            tee.addTraceElement(this.createTraceElement(AbstractPart.TEXT_ASSIGNMENT, new Recorder.WrappedIdentifier(m_identifierTarget)));

            throw tee;
          }
      }

    /**
     * Every trace element records this part as its owner, together with the stage label and the
     * data that was being processed.
     */
    private TraceElement createTraceElement(String details, Object data)
      {
        return new TraceElement(this, details, data);
      }

    @Override
    public void record(Recorder recorder)
      {
        // Records the expression, assignment and target identifier in that order, then the
        // subclass's children, so the recorded form lists a part's own settings before its nested
        // parts.
        recorder.record(m_expressionSource);
        recorder.record(m_assignment);
        recorder.recordIdentifier(m_identifierTarget);

        this.recordChildren(recorder);
      }

    protected abstract void recordChildren(Recorder recorder);

    @Override
    public String toString()
      {
        return "target=" + m_identifierTarget + ", assignment=" + m_assignment + ", expression=" + m_expressionSource;
      }
  }
