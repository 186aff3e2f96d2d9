/*
 * Reference to the parent, kept as the single shared INSTANCE. The private constructor blocks
 * other instances, so identity comparison suffices.
 */
package com.sap.mapping.lib.definition.implementation.rule;

import com.sap.mapping.lib.definition.api.rule.Parent;

public final class StandardParent extends StandardReference implements Parent
  {
    // [constant]
    public static final StandardParent INSTANCE = new StandardParent();

    // [constructor]
    private StandardParent()
      {
      }
  }
