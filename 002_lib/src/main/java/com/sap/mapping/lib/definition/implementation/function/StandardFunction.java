/*
 * Common base for the function kinds, storing the binder they all share. It starts null, and
 * getBinder and setBinder are final, so subclasses cannot change how it is stored.
 */
package com.sap.mapping.lib.definition.implementation.function;

import com.sap.mapping.lib.definition.api.function.Function;
import com.sap.mapping.lib.definition.implementation.binder.StandardBinder;

public abstract class StandardFunction implements Function
  {
    // [type]
    private StandardBinder m_binder;

    // [constructor]
    protected StandardFunction()
      {
        m_binder = null;
      }

    // [interface: Function]
    @Override
    public final StandardBinder getBinder()
      {
        return m_binder;
      }

    public final void setBinder(StandardBinder binder)
      {
        m_binder = binder;
      }
  }
