/*
 * Step carrying a literal as a string payload plus a Type value. Both start null and have separate
 * setters, so the payload and its type can be out of step until both setters have run.
 */
package com.sap.mapping.lib.definition.implementation.rule;

import com.sap.mapping.lib.definition.api.rule.Literal;

public final class StandardLiteral extends StandardStep implements Literal
  {
    // [type]
    private String m_payload;
    private Type m_type;

    // [constructor]
    public StandardLiteral()
      {
        m_type = null;
        m_payload = null;
      }

    // [interface: Literal]
    @Override
    public final String getPayload()
      {
        return m_payload;
      }
    @Override
    public final Type getType()
      {
        return m_type;
      }
    public final void setPayload(String payload)
      {
        m_payload = payload;
      }
    public final void setType(Type type)
      {
        m_type = type;
      }
  }
