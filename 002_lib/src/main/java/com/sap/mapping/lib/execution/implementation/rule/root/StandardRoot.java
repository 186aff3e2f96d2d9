/*
 * Moves a source position to its topmost ancestor by following parent links and returns it as a
 * single-element enumeration; this is the selector printed as "/". The nested enumeration yields
 * its position once and then reports that it is exhausted. Runtime failures, such as a null
 * source, are wrapped in a TExecutionException that traces this rule.
 */
package com.sap.mapping.lib.execution.implementation.rule.root;

import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.execution.api.path.SourcePosition;
import com.sap.mapping.lib.execution.api.rule.Root;
import com.sap.mapping.lib.util.Recorder;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public final class StandardRoot implements Root
  {
    private static final class SourcePositionEnumeration implements Enumeration<SourcePosition>
      {
        private final SourcePosition m_position;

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

    public StandardRoot()
      {
      }

    @Override
    public final Enumeration<? extends SourcePosition> step(SourcePosition source) throws TExecutionException
      {
        try
          {
            SourcePosition l_sourceCurrent = source;
            SourcePosition l_sourceParent = l_sourceCurrent.getParentPosition();

            // Walks parent links until one is null. For a chain c → b → a where a has no parent,
            // the loop ends with a as the current position. A position with no parent is returned
            // as is, so unlike the parent selector this step never fails for lack of a parent.
            while (l_sourceParent != null)
              {
                l_sourceCurrent = l_sourceParent;
                l_sourceParent = l_sourceParent.getParentPosition();
              }

            return new SourcePositionEnumeration(l_sourceCurrent);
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
        return "/";
      }

    @Override
    public void record(Recorder recorder)
      {
        recorder.recordRootSelector();
      }
  }
