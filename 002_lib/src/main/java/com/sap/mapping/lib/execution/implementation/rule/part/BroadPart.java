/*
 * A part that runs every child part in its list for every integration the assignment produced, so
 * n integrations and m children give n×m partake calls.
 */
package com.sap.mapping.lib.execution.implementation.rule.part;

import com.sap.mapping.lib.execution.api.assignment.Integrator;
import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.execution.api.path.SourcePosition;
import com.sap.mapping.lib.execution.api.path.TargetPosition;
import com.sap.mapping.lib.execution.api.rule.Part;
import com.sap.mapping.lib.util.Recorder;

import java.util.ArrayList;
import java.util.List;

public class BroadPart extends AbstractPart
  {
    private final List<Part> m_listPart;

    public BroadPart(int childrenPartCount)
      {
        // The count only sizes the list's initial capacity; children are added through the list
        // returned by getPartList, which is this backing list itself.
        m_listPart = new ArrayList<Part>(childrenPartCount);
      }

    public final List<Part> getPartList()
      {
        return m_listPart;
      }

    @Override
    protected void processChildren(List<Integrator.Integration> l_listIntegration) throws TExecutionException
      {
        // Iteration is integration-major: all children run for one integration before any of them
        // runs for the next. For example, integrations A and B with children X and Y give X(A),
        // Y(A), X(B), Y(B).
        if (l_listIntegration.size() > 0)
          {
            for (Integrator.Integration l_integration : l_listIntegration)
              {
                TargetPosition l_target = l_integration.getTargetPosition();
                SourcePosition l_source = l_integration.getSourcePosition();

                for (Part l_part : m_listPart)
                  {
                    l_part.partake(l_target, l_source);
                  }
              }
          }
      }

    @Override
    protected void recordChildren(Recorder recorder)
      {
        if (m_listPart != null && !m_listPart.isEmpty())
          {
            for (Part part : m_listPart)
              {
                recorder.record(part);
              }
          }
      }
  }
