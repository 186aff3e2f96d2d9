/*
 * Wraps a mapping so that a visitor sees the mapping first and then the invoked function bodies in
 * each mapping part's expression.
 */
package com.sap.mapping.dtmodel.validation.visitor.impl;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.glx.ide.model.galaxy.mapping.MappingPart;
import com.sap.mapping.dtmodel.util.iterators.MappingPartsIterator;
import com.sap.mapping.dtmodel.validation.visitor.IVisitor;

import java.util.Iterator;

public class VisitableMapping extends AbstractVisitable<com.sap.glx.ide.model.galaxy.mapping.Mapping> {

	private final Mapping mapping;

	public VisitableMapping(com.sap.glx.ide.model.galaxy.mapping.Mapping mapping) {
		this.mapping = mapping;
	}

	@Override
	public void accept(IVisitor visitor) {
		visitor.visit(mapping);
		for (Iterator<MappingPart> mpIterator = new MappingPartsIterator().create(mapping); mpIterator.hasNext();) {
			// Each part's expression goes to the base class, which visits only the functions it
			// invokes, not the expression node itself.
			acceptFunctionInvocationSteps(mpIterator.next().getExpression(), visitor);
		}
	}

}
