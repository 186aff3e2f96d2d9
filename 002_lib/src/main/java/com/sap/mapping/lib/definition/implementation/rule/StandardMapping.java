/*
 * A mapping is an ordered list of top-level parts. The list is created empty and returned
 * directly, so callers add parts to it, and each StandardPart can nest further parts.
 */
package com.sap.mapping.lib.definition.implementation.rule;

import com.sap.mapping.lib.definition.api.rule.Mapping;

import java.util.ArrayList;
import java.util.List;

public final class StandardMapping implements Mapping
  {
    // [type]
    private final List<StandardPart> m_listPart;

    // [constructor]
    public StandardMapping()
      {
        m_listPart = new ArrayList<>();
      }

    // [interface: Mapping]
    @Override
    public final List<StandardPart> getPartList()
      {
        return m_listPart;
      }
  }
