/* Stand-in for the modelling host's process metamodel (see README). */
package com.sap.glx.ide.model.galaxy.mapping;

import com.sap.glx.ide.model.galaxy.rule.Expression;
import com.sap.tc.esmp.mm.xsd1.XsdFeature;
import com.sap.tc.esmp.mm.xsd1.key.Qname;
import com.sap.tc.moin.repository.core.Meta;
import com.sap.tc.moin.repository.mmi.descriptors.ClassDescriptor;
import com.sap.tc.moin.repository.mmi.reflect.RefClass;
import com.sap.tc.moin.repository.mmi.reflect.RefObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@Meta(composite = {"children", "expression", "configuration", "targetQname"},
    opposite = {"children=parent", "parent=children"})
public interface MappingPart extends RefObject {
    ClassDescriptor<RefClass, MappingPart> CLASS_DESCRIPTOR =
        new ClassDescriptor<RefClass, MappingPart>(MappingPart.class);

    XsdFeature getTarget();

    void setTarget(XsdFeature target);

    Qname getTargetQname();

    void setTargetQname(Qname targetQname);

    Expression getExpression();

    void setExpression(Expression expression);

    MappingCategory getCategory();

    void setCategory(MappingCategory category);

    MappingExpander getExpander();

    void setExpander(MappingExpander expander);

    MappingTransformer getTransformer();

    void setTransformer(MappingTransformer transformer);

    boolean isEnabled();

    void setEnabled(boolean enabled);

    List<MappingPart> getChildren();

    MappingPart getParent();

    void setReferencedMappingPart(MappingPart referencedMappingPart);

    MappingPartConfiguration getConfiguration();

    void setConfiguration(MappingPartConfiguration configuration);

    /** The enabled children. */
    default Collection<MappingPart> getActiveChildren() {
        List<MappingPart> result = new ArrayList<MappingPart>();
        for (MappingPart part : getChildren()) {
            if (part.isEnabled()) {
                result.add(part);
            }
        }
        return result;
    }

    /** The part this one stands for: its referenced part, if it has one. */
    default MappingPart resolve() {
        MappingPart referenced = (MappingPart) refGetValue("referencedMappingPart");
        return referenced == null ? this : referenced;
    }
}
