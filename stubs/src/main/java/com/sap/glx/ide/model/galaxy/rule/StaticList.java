/* Stand-in for the modelling host's process metamodel (see README). */
package com.sap.glx.ide.model.galaxy.rule;

import com.sap.tc.moin.repository.core.Meta;

import java.util.List;

@Meta(composite = "elements")
public interface StaticList extends TypedStep {
    List<Expression> getElements();
}
