/*
 * Holds the two bindings a function can carry: one of the SDO kind and one of the structure kind.
 * Each is set on its own and read back through the Binder interface. Both start null and nothing
 * checks them, so either, both or neither may be present, and the getters then return null rather
 * than an empty binding.
 */
package com.sap.mapping.lib.definition.implementation.binder;

import com.sap.mapping.lib.definition.api.binder.Binder;
import com.sap.mapping.lib.definition.api.binder.SdoBinding;
import com.sap.mapping.lib.definition.api.binder.StructureBinding;

public final class StandardBinder implements Binder
  {
    // [type]
    private StandardSdoBinding m_bindingSdo;
    private StandardStructureBinding m_bindingStructure;

    // [constructor]
    public StandardBinder()
      {
        m_bindingSdo = null;
        m_bindingStructure = null;
      }

    // [interface: Binder]
    @Override
    public final SdoBinding getSdoBinding()
      {
        return m_bindingSdo;
      }
    @Override
    public final StructureBinding getStructureBinding()
      {
        return m_bindingStructure;
      }
    public final void setSdoBinding(StandardSdoBinding binding)
      {
        m_bindingSdo = binding;
      }
    public final void setStructureBinding(StandardStructureBinding binding)
      {
        m_bindingStructure = binding;
      }
  }
