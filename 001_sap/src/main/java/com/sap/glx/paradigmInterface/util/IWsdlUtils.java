/*
 * Declares the WSDL 2 model helpers. They find the interface package and all interfaces for a
 * connection, and look up an interface by qualified name. From an interface they go to an
 * operation by name, and on to its message for a given direction. They also list a schema
 * document's element declarations and mark interfaces hidden in a tree, or check whether they are.
 */
package com.sap.glx.paradigmInterface.util;

import com.sap.tc.esmp.mm.wsdl2.DirectionEnum;
import com.sap.tc.esmp.mm.wsdl2.Interface;
import com.sap.tc.esmp.mm.wsdl2.MessageReference;
import com.sap.tc.esmp.mm.wsdl2.Operation;
import com.sap.tc.esmp.mm.wsdl2.Wsdl2Package;
import com.sap.tc.esmp.mm.xsd1.XsdElementDeclaration;
import com.sap.tc.esmp.mm.xsd1.XsdSchemaDocument;
import com.sap.tc.moin.repository.Connection;

import javax.xml.namespace.QName;

public interface IWsdlUtils {

	public Wsdl2Package getServiceInterfacePackage(Connection conn);

	/**
	 * Declared to throw IllegalArgumentException for a schema document it cannot process.
	 */
	public XsdElementDeclaration[] getElementDeclarations(XsdSchemaDocument xsdSchmaDoc) throws IllegalArgumentException;

	public Operation getOperation(Interface itf, String operationName) ;

	public MessageReference getMessage(Operation operation, DirectionEnum direction);

	public Interface[] getWsdl2Interfaces(Connection conn) ;

	public Interface findServiceInterface(Connection conn, Class<Interface> interfaceClass, QName qName);

	public void makeHiddenInTree(Wsdl2Package interfacePackage, Interface serviceInterface);

	public boolean isHiddenInTree(Interface serviceInterface);

}
