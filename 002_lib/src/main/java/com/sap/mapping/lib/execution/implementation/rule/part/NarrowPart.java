/*
 * A part with a single child, set through setPart, that is run once for each integration the
 * assignment produced.
 */
package com.sap.mapping.lib.execution.implementation.rule.part;

import com.sap.mapping.lib.execution.api.assignment.Integrator;
import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.execution.api.path.SourcePosition;
import com.sap.mapping.lib.execution.api.path.TargetPosition;
import com.sap.mapping.lib.execution.api.rule.Part;
import com.sap.mapping.lib.util.Recorder;

import java.util.List;

public final class NarrowPart extends AbstractPart
  {
    private Part m_part = null;

    public final Part getPart()
      {
        return m_part;
      }

    public final void setPart(Part part)
      {
        m_part = part;
      }

    @Override
    protected void processChildren(List<Integrator.Integration> l_listIntegration) throws TExecutionException
      {
        if (l_listIntegration.size() > 0)
          {
            for (Integrator.Integration l_integration : l_listIntegration)
              {
                TargetPosition l_target = l_integration.getTargetPosition();
                SourcePosition l_source = l_integration.getSourcePosition();

                // m_part is used without a null check whenever there are integrations. If setPart
                // was never called, the NullPointerException reaches partake and is wrapped there
                // with a "child" trace element.
                m_part.partake(l_target, l_source);
              }
          }
      }

    @Override
    protected void recordChildren(Recorder recorder)
      {
        // An unset child is skipped, so a part can be recorded before its child is set.
        if (m_part != null)
          {
            recorder.record(m_part);
          }
      }
  }
