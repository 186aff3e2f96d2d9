/*
 * Abstract step base extended by the parent, root and child references. It adds no state of its
 * own.
 */
package com.sap.mapping.lib.definition.implementation.rule;

import com.sap.mapping.lib.definition.api.rule.Reference;

public abstract class StandardReference extends StandardStep implements Reference
  {
    // [constructor]
    public StandardReference()
      {
      }
  }
