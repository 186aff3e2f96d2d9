/*
 * Answers ESMP model queries on a MOIN connection, treating a development component as its CRI.
 * Each getDCOf variant walks element to MRI to PRI to CRI. getAllElementsOfDC expects a CRI as the
 * dc argument.
 */
package com.sap.glx.paradigmInterface.facades.impl;

import com.sap.glx.paradigmInterface.facades.IEsmpFacade;
import com.sap.glx.paradigmInterface.util.ToolUtils;
import com.sap.tc.esmp.mm.wsdl2.Operation;
import com.sap.tc.esmp.mm.xsd1.XsdElementDeclaration;
import com.sap.tc.moin.repository.CRI;
import com.sap.tc.moin.repository.Connection;
import com.sap.tc.moin.repository.Partitionable;

import java.util.Collection;

public class EsmpFacadeImpl implements IEsmpFacade {

    private Connection connection;

    public EsmpFacadeImpl (Connection connection) {
        this.connection = connection;
    }
    
    @Override
    public Collection<XsdElementDeclaration> getAllElementsOfDC(Object dc) {
        // Any dc that is not a CRI fails here with a ClassCastException.
        CRI cri = (CRI) dc;
        return ToolUtils.getInstance().queryByType(connection, XsdElementDeclaration.class, XsdElementDeclaration.CLASS_DESCRIPTOR.getQualifiedName(), true, cri);
    }

    @Override
    public Object getDCOf(XsdElementDeclaration element) {
        Partitionable partitionable = (Partitionable)element;
        // The DC of an element is the container of the partition that stores it.
        return partitionable.get___Mri().getPri().getCri();
    }

    @Override
    public Object getDCOf(Operation op) {
        Partitionable partitionable = (Partitionable)op;
        return partitionable.get___Mri().getPri().getCri();
    }

}
