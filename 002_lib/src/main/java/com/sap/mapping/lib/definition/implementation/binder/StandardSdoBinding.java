/*
 * Records a scope name plus identifiers for an input type and an output type, all exposed
 * read-only through SdoBinding. Values are filled in by the setters after construction.
 */
package com.sap.mapping.lib.definition.implementation.binder;

import com.sap.mapping.lib.definition.api.binder.SdoBinding;
import com.sap.mapping.lib.util.api.Identifier;

public final class StandardSdoBinding implements SdoBinding
  {
    // [type]
    private String m_nameScope;
    private Identifier m_identifierInputType;
    private Identifier m_identifierOutputType;

    // [constructor]
    public StandardSdoBinding()
      {
        // Nothing is required up front and every setter accepts null, so a binding stays
        // incomplete, and its getters return null, until the setters have run.
        m_nameScope = null;
        m_identifierInputType = null;
        m_identifierOutputType = null;
      }

    // [interface: SdoBinding]
    @Override
    public final Identifier getInputTypeIdentifier()
      {
        return m_identifierInputType;
      }

    @Override
    public final Identifier getOutputTypeIdentifier()
      {
        return m_identifierOutputType;
      }

    @Override
    public final String getScopeName()
      {
        return m_nameScope;
      }

    public final void setInputTypeIdentifier(Identifier identifier)
      {
        m_identifierInputType = identifier;
      }

    public final void setOutputTypeIdentifier(Identifier identifier)
      {
        m_identifierOutputType = identifier;
      }

    public final void setScopeName(String name)
      {
        m_nameScope = name;
      }
  }
