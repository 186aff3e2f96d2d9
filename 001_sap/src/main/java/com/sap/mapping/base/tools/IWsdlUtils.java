package com.sap.mapping.base.tools;

import com.sap.tc.esmp.mm.wsdl2.DirectionEnum;
import com.sap.tc.esmp.mm.wsdl2.Interface;
import com.sap.tc.esmp.mm.wsdl2.MessageReference;
import com.sap.tc.esmp.mm.wsdl2.Operation;
import com.sap.tc.esmp.mm.wsdl2.Wsdl2Package;
import com.sap.tc.esmp.mm.xsd1.XsdElementDeclaration;
import com.sap.tc.esmp.mm.xsd1.XsdSchemaDocument;
import com.sap.tc.moin.repository.Connection;

import javax.xml.namespace.QName;

/**
 * WSDL2 lookups and hide flags for service interfaces on a MOIN connection.
 */
public interface IWsdlUtils
{
	Wsdl2Package getServiceInterfacePackage(Connection connection);
	
	/**
	 * IllegalArgumentException is unchecked, so this clause documents the failure without forcing
	 * callers to catch it.
	 */
	XsdElementDeclaration[] getElementDeclarations(XsdSchemaDocument document) throws IllegalArgumentException;
	
	/**
	 * returns the operation with the given {@code operationName} or {@code null} it
	 * operation is not part of the {@code serviceInterface}
	 * 
	 * @param serviceInterface
	 * @param operationName
	 * @return the operation with the given name
	 */
	Operation getOperation(Interface serviceInterface, String operationName);
	
	/**
	 * returns the first {@code MessageReference} found for the
	 * given {@code operation} with given {@code direction} or {@code null}, if 
	 * no {@code MessageReference} is found
	 * 
	 * @param operation
	 * @param direction
	 * @return found {@code MessageReference} or {@code null}
	 */
	MessageReference getMessage(Operation operation, DirectionEnum direction);
	
	/**
	 * returns the wsdl2 interfaces found in {@code wsdl2interfaces} package or an 
	 * empty array if nothing is found
	 * 
	 * @param conn
	 * @return found wsdl2 interfaces
	 */
	Interface[] getWsdl2Interfaces(Connection conn);
	
	/**
	 * The parameter type admits only Interface.class as interfaceClass.
	 */
	Interface findServiceInterface(Connection connection, Class<Interface> interfaceClass, QName qName);
	
	//hiding wsdl2 objects
	void makeHiddenInTree(Wsdl2Package wsdl2Package, Interface serviceInterface);
	
	/**
	 * Reads the flag that makeHiddenInTree sets on a service interface.
	 */
	boolean isHiddenInTree(Interface serviceInterface);
}
