/*
 * One unit of a mapping: a source expression, an assignment and a target child, plus nested
 * sub-parts, so parts form a tree under StandardMapping. The sub-part list is created empty and
 * handed out directly. The other three fields start null, are filled by their setters and may stay
 * null.
 */
package com.sap.mapping.lib.definition.implementation.rule;

import com.sap.mapping.lib.definition.api.rule.Part;
import com.sap.mapping.lib.definition.implementation.assignment.StandardAssignment;

import java.util.ArrayList;
import java.util.List;

public final class StandardPart implements Part
  {
    // [type]
    private final List<StandardPart> m_listPart;
    private StandardExpression m_expressionSource;
    private StandardAssignment m_assignment;
    private StandardChild m_childTarget;

    // [constructor]
    public StandardPart()
      {
        m_listPart = new ArrayList<>();
        m_expressionSource = null;
        m_assignment = null;
        m_childTarget = null;
      }

    // [interface: Part]
    @Override
    public final StandardAssignment getAssignment()
      {
        return m_assignment;
      }

    @Override
    public final List<StandardPart> getPartList()
      {
        return m_listPart;
      }

    @Override
    public final StandardExpression getSourceExpression()
      {
        return m_expressionSource;
      }

    @Override
    public final StandardChild getTargetChild()
      {
        return m_childTarget;
      }

    public final void setAssignment(StandardAssignment assignment)
      {
        m_assignment = assignment;
      }

    public final void setSourceExpression(StandardExpression expression)
      {
        m_expressionSource = expression;
      }

    public final void setTargetChild(StandardChild child)
      {
        m_childTarget = child;
      }
  }
