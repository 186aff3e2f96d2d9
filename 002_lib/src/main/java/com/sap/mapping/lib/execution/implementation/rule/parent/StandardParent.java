/*
 * Moves a source position one step up to its parent and hands that parent back as a single-element
 * enumeration; this is the selector that prints as "..". The nested enumeration yields its
 * position once and then reports that it is exhausted, and step builds a new one on each call. Any
 * runtime failure while stepping, including a null source, is wrapped in a TExecutionException
 * that records this rule before it is rethrown.
 */
package com.sap.mapping.lib.execution.implementation.rule.parent;

import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.execution.api.path.SourcePosition;
import com.sap.mapping.lib.execution.api.rule.Parent;
import com.sap.mapping.lib.util.Recorder;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public final class StandardParent implements Parent
  {
    private static final String VALUE_MESSAGE_PARENT_UNAVAILABLE = "Parent unavailable";

    private static final class SourcePositionEnumeration implements Enumeration<SourcePosition>
      {
        private final SourcePosition m_position;

        /**
         * Flips to true on the first nextElement, so a second call throws NoSuchElementException
         * instead of returning the same position again.
         */
        private boolean m_read;

        public SourcePositionEnumeration(SourcePosition position)
          {
            m_position = position;
            m_read = false;
          }

        @Override
        public final boolean hasMoreElements()
          {
            return !m_read;
          }

        @Override
        public final SourcePosition nextElement()
          {
            if (!hasMoreElements())
              {
                throw new NoSuchElementException();
              }

            m_read = true;

            return m_position;
          }
      }

    public StandardParent()
      {
      }

    @Override
    public final Enumeration<? extends SourcePosition> step(SourcePosition source) throws TExecutionException
      {
        try
          {
            SourcePosition l_source = source.getParentPosition();
            // A null parent means the source is already at the top; the IllegalStateException
            // raised here is caught below and converted like any other runtime failure.
            if (l_source == null)
              {
                throw new IllegalStateException(String.format(StandardParent.VALUE_MESSAGE_PARENT_UNAVAILABLE));
              }

            return new StandardParent.SourcePositionEnumeration(l_source);
          }
        catch (RuntimeException rte)
          {
            TExecutionException tee = new TExecutionException(rte);
            tee.traceRule(this);
            throw tee;
          }
      }

    @Override
    public String toString()
      {
        return "..";
      }

    @Override
    public void record(Recorder recorder)
      {
        recorder.recordParentSelector();
      }
  }
