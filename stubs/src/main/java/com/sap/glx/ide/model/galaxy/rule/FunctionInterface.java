/* Stand-in for the modelling host's process metamodel (see README). */
package com.sap.glx.ide.model.galaxy.rule;

import com.sap.tc.esmp.mm.xsd1.XsdFeature;
import com.sap.tc.moin.repository.core.Meta;
import com.sap.tc.moin.repository.mmi.descriptors.ClassDescriptor;
import com.sap.tc.moin.repository.mmi.reflect.RefClass;
import com.sap.tc.moin.repository.mmi.reflect.RefObject;
import com.sap.tc.moin.textverticalization.TranslatableTextFragment;

import java.util.Collection;

@Meta(composite = {"name", "documentation", "functions"}, opposite = "functions=functionInterface")
public interface FunctionInterface extends RefObject {
    ClassDescriptor<RefClass, FunctionInterface> CLASS_DESCRIPTOR =
        new ClassDescriptor<RefClass, FunctionInterface>(FunctionInterface.class);

    String getNamespace();

    String getOriginalName();

    String getSymbol();

    TranslatableTextFragment getName();

    TranslatableTextFragment getDocumentation();

    XsdFeature getFormalParameter();

    XsdFeature getResultType();

    Collection<Function> getFunctions();
}
