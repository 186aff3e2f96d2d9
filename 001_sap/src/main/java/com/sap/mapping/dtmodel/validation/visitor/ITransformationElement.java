/*
 * Model element wrapper that passes itself to a visitor for dispatch.
 */
package com.sap.mapping.dtmodel.validation.visitor;

import com.sap.tc.moin.repository.mmi.reflect.RefObject;

public interface ITransformationElement<T extends RefObject> {

  void accept(IVisitor visitor);
}
