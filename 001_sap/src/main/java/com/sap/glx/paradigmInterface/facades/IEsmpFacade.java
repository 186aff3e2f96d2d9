package com.sap.glx.paradigmInterface.facades;

import com.sap.tc.esmp.mm.wsdl2.Operation;
import com.sap.tc.esmp.mm.xsd1.XsdElementDeclaration;

import java.util.Collection;

public interface IEsmpFacade {

    /**
     * The DC comes back as Object; getAllElementsOfDC expects the same kind of value.
     */
    Object getDCOf(XsdElementDeclaration element);
    
    Object getDCOf(Operation op);
    
    /**
     * return a collection of all {@link XsdElementDeclaration} elements of a development component
     * 
     * @param dc
     * @return
     */
    Collection<XsdElementDeclaration> getAllElementsOfDC(Object dc);
}
