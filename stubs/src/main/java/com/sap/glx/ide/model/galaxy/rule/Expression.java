/* Stand-in for the modelling host's process metamodel (see README). */
package com.sap.glx.ide.model.galaxy.rule;

import com.sap.tc.moin.repository.core.Meta;
import com.sap.tc.moin.repository.mmi.descriptors.ClassDescriptor;
import com.sap.tc.moin.repository.mmi.reflect.RefClass;
import com.sap.tc.moin.repository.mmi.reflect.RefObject;

import java.util.List;

@Meta(composite = "steps")
public interface Expression extends RefObject {
    ClassDescriptor<RefClass, Expression> CLASS_DESCRIPTOR =
        new ClassDescriptor<RefClass, Expression>(Expression.class);

    List<Step> getSteps();

    String getStringExpression();

    void setStringExpression(String stringExpression);
}
