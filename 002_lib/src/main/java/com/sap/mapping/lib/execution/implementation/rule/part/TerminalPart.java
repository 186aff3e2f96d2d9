/*
 * A leaf part: partake still evaluates the expression, resolves the target and runs the
 * assignment, but there are no children to process or record.
 */
package com.sap.mapping.lib.execution.implementation.rule.part;

import com.sap.mapping.lib.execution.api.assignment.Integrator;
import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.util.Recorder;

import java.util.List;

public final class TerminalPart extends AbstractPart
  {
    public TerminalPart()
      {
      }

    @Override
    protected void processChildren(List<Integrator.Integration> l_listIntegration) throws TExecutionException
      {
      }

    @Override
    protected void recordChildren(Recorder recorder)
      {
      }
  }
