/*
 * Step holding a StandardFunction and a StandardMapping. Both start null and are set
 * independently. Nothing here requires exactly one of them to be filled, so readers must check
 * each for null.
 */
package com.sap.mapping.lib.definition.implementation.rule;

import com.sap.mapping.lib.definition.api.rule.Invocation;
import com.sap.mapping.lib.definition.implementation.function.StandardFunction;

public final class StandardInvocation extends StandardStep implements Invocation
  {
    // [type]
    private StandardFunction m_function;
    private StandardMapping m_mapping;

    // [constructor]
    public StandardInvocation()
      {
        m_function = null;
        m_mapping = null;
      }

    // [interface: Invocation]
    @Override
    public final StandardFunction getFunction()
      {
        return m_function;
      }

    @Override
    public final StandardMapping getMapping()
      {
        return m_mapping;
      }

    public final void setFunction(StandardFunction function)
      {
        m_function = function;
      }

    public final void setMapping(StandardMapping mapping)
      {
        m_mapping = mapping;
      }
  }
