/* Stand-in for the modelling host's XSD/WSDL metamodel (see README). */
package com.sap.tc.esmp.mm.xsd1;

import com.sap.tc.esmp.mm.xsd1.dom.DomPackage;
import com.sap.tc.moin.repository.mmi.reflect.RefClass;
import com.sap.tc.moin.repository.mmi.reflect.RefPackage;

public interface Xsd1Package extends RefPackage {
    DomPackage getDom();

    RefClass getXsdComplexTypeDefinition();

    RefClass getXsdElementDeclaration();

    RefClass getXsdModelGroup();

    RefClass getXsdParticle();
}
