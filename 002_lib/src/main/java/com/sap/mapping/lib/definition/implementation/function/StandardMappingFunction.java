/*
 * Function variant whose body is a StandardMapping, so a mapping can stand where a function is
 * expected. The mapping starts null and setMapping replaces it, accepting null, so getMapping may
 * return null.
 */
package com.sap.mapping.lib.definition.implementation.function;

import com.sap.mapping.lib.definition.api.function.MappingFunction;
import com.sap.mapping.lib.definition.implementation.rule.StandardMapping;

public final class StandardMappingFunction extends StandardFunction implements MappingFunction
  {
    // [type]
    private StandardMapping m_mapping;

    // [constructor]
    public StandardMappingFunction()
      {
        m_mapping = null;
      }

    // [interface: MappingFunction]
    @Override
    public final StandardMapping getMapping()
      {
        return m_mapping;
      }

    public final void setMapping(StandardMapping mapping)
      {
        m_mapping = mapping;
      }
  }
