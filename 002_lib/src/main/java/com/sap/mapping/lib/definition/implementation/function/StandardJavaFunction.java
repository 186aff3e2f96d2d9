/*
 * Function variant that names a class by string, stored next to the inherited binder. The name
 * starts null and setClassName stores any value, null included.
 */
package com.sap.mapping.lib.definition.implementation.function;

import com.sap.mapping.lib.definition.api.function.JavaFunction;

public final class StandardJavaFunction extends StandardFunction implements JavaFunction
  {
    // [type]
    private String m_nameClass;

    // [constructor]
    public StandardJavaFunction()
      {
        m_nameClass = null;
      }

    // [interface: JavaFunction]
    @Override
    public String getClassName()
      {
        return m_nameClass;
      }

    public final void setClassName(String name)
      {
        m_nameClass = name;
      }
  }
