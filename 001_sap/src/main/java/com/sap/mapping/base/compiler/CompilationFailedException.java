/*
 * Checked exception that carries the validation items from a failed compile, which callers read
 * back through getErrors().
 */
package com.sap.mapping.base.compiler;

import com.sap.mapping.dtmodel.mapping.IValidationItem;
import com.sap.tc.moin.repository.mmi.reflect.RefObject;

import java.util.Collection;

public class CompilationFailedException extends Exception {
  private static final long serialVersionUID = -6555066321177421112L;
  private final Collection<IValidationItem<RefObject>> errors;

  /**
   * No message goes to Exception, so getMessage() returns null; the given collection is stored
   * unchecked, even if null or empty.
   */
  public CompilationFailedException(Collection<IValidationItem<RefObject>> errors) {
    this.errors = errors;
  }

  public Collection<IValidationItem<RefObject>> getErrors() {
    return this.errors;
  }
}
