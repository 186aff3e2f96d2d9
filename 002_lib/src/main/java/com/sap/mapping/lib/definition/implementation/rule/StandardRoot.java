/*
 * Reference to the root, kept as the single shared INSTANCE. The private constructor blocks other
 * instances, so identity comparison suffices.
 */
package com.sap.mapping.lib.definition.implementation.rule;

import com.sap.mapping.lib.definition.api.rule.Root;

public final class StandardRoot extends StandardReference implements Root
  {
    // [constant]
    public static final StandardRoot INSTANCE = new StandardRoot();

    // [constructor]
    private StandardRoot()
      {
      }
  }
