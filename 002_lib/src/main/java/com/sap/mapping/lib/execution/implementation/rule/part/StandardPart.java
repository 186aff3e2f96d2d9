/*
 * A broad part whose child list starts with room for ten parts.
 */
package com.sap.mapping.lib.execution.implementation.rule.part;

@Deprecated
public final class StandardPart extends BroadPart
  {
    public StandardPart()
      {
        super(10);
      }
  }
