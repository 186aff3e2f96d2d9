/*
 * Describes a structure as two ordered lists of parameters, one for inputs and one for outputs.
 * Each parameter carries an identifier and may nest further parameters, so each side forms a tree.
 * There are no setters: the lists are created empty and the getters hand them out directly, so
 * callers build the structure by adding to them.
 */
package com.sap.mapping.lib.definition.implementation.binder;

import com.sap.mapping.lib.definition.api.binder.StructureBinding;
import com.sap.mapping.lib.util.api.Identifier;

import java.util.ArrayList;
import java.util.List;

public final class StandardStructureBinding implements StructureBinding
  {
    // [ordered: types]
    public static final class StandardParameter implements Parameter
      {
        // [type]
        private final Identifier m_identifier;
        /**
         * Child parameters in insertion order. The list is final and never replaced, so nesting is
         * built by adding to what getParameterList returns.
         */
        private final List<StandardParameter> m_listParameter;

        // [thrown message]
        private static final String VALUE_MESSAGE_IDENTIFIER_NULL = "Identifier null";

        // [constructor]
        public StandardParameter(Identifier identifier)
          {
            // Null is rejected with NullPointerException before any field is set, so every
            // parameter has a non-null identifier.
            if (identifier == null) throw new NullPointerException(VALUE_MESSAGE_IDENTIFIER_NULL);
            m_identifier = identifier;
            m_listParameter = new ArrayList<>();
          }

        // [interface: Parameter]
        @Override
        public final Identifier getIdentifier()
          {
            return m_identifier;
          }

        @Override
        public final List<StandardParameter> getParameterList()
          {
            return m_listParameter;
          }
      }

    // [type]
    private final List<StandardParameter> m_listInputParameter;
    private final List<StandardParameter> m_listOutputParameter;

    // [constructor]
    public StandardStructureBinding()
      {
        // Both lists exist from construction on, so the getters never return null and an empty
        // structure is two empty lists.
        m_listInputParameter = new ArrayList<>();
        m_listOutputParameter = new ArrayList<>();
      }

    // [interface: StructureBinding]
    @Override
    public final List<StandardParameter> getInputParameterList()
      {
        return m_listInputParameter;
      }

    @Override
    public final List<StandardParameter> getOutputParameterList()
      {
        return m_listOutputParameter;
      }
  }
