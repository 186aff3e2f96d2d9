/*
 * Function variant that adds a lookup name next to the inherited binder. The name starts null and
 * setLookupName stores whatever it is given, null included.
 */
package com.sap.mapping.lib.definition.implementation.function;

import com.sap.mapping.lib.definition.api.function.BeanFunction;

public final class StandardBeanFunction extends StandardFunction implements BeanFunction
  {
    // [type]
    private String m_nameLookup;

    // [constructor]
    public StandardBeanFunction()
      {
        m_nameLookup = null;
      }

    // [interface: BeanFunction]
    @Override
    public final String getLookupName()
      {
        return m_nameLookup;
      }

    public final void setLookupName(String name)
      {
        m_nameLookup = name;
      }
  }
