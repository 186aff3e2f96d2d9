/*
 * Reference step naming one child by its identifier, which is fixed once the object is built.
 */
package com.sap.mapping.lib.definition.implementation.rule;

import com.sap.mapping.lib.definition.api.rule.Child;
import com.sap.mapping.lib.util.api.Identifier;

public final class StandardChild extends StandardReference implements Child
  {
    // [type]
    private Identifier m_identifierChild;

    // [thrown message]
    private static final String VALUE_MESSAGE_IDENTIFIER_NULL = "Identifier null";

    // [constructor]
    public StandardChild(Identifier identifier)
      {
        // Null is refused with IllegalArgumentException, and there is no setter, so getIdentifier
        // never returns null.
        if (identifier == null) throw new IllegalArgumentException(VALUE_MESSAGE_IDENTIFIER_NULL);
        m_identifierChild = identifier;
      }

    // [interface: Child]
    @Override
    public final Identifier getIdentifier()
      {
        return m_identifierChild;
      }
  }
