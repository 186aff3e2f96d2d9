/*
 * Implements Expander with an expand that ignores both positions and always returns an empty list,
 * so a caller iterating the expansions does nothing.
 */
package com.sap.mapping.lib.execution.implementation.assignment.expander;

import com.sap.mapping.lib.execution.api.assignment.Expander;
import com.sap.mapping.lib.execution.api.path.SourcePosition;
import com.sap.mapping.lib.execution.api.path.TargetPosition;

import java.util.Collection;
import java.util.Collections;

/**
 * This is a minimalistic implementation for expander interface.
 */
public final class VoidExpander implements Expander {
  @Override
  public final Collection<Expansion> expand( TargetPosition target, SourcePosition source ) {
    return Collections.<Expander.Expansion>emptyList();
  }

  @Override
  public final String toString() {
    // Reports only the bare class name, so every instance prints the same text.
    return VoidExpander.class.getSimpleName();
  }
}
