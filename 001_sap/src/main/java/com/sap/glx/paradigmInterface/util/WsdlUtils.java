/*
 * Navigates a WSDL 2 model held in a MOIN repository: it lists schema element declarations, finds
 * interfaces, operations and message references, and marks interfaces as hidden in a tree or
 * checks whether they are. Repository queries go through the injected IMoinUtils, while the other
 * lookups walk the model objects directly. The hidden flag is an unknown extensibility element
 * named by IXsdUtils.QNAME_HIDDEN_IN_TREE. makeHiddenInTree attaches it, and isHiddenInTree and
 * getWsdl2Interfaces look for it. The single-object lookups return null when nothing matches.
 */
package com.sap.glx.paradigmInterface.util;

import com.sap.tc.esmp.mm.wsdl2.DirectionEnum;
import com.sap.tc.esmp.mm.wsdl2.Interface;
import com.sap.tc.esmp.mm.wsdl2.MessageReference;
import com.sap.tc.esmp.mm.wsdl2.Operation;
import com.sap.tc.esmp.mm.wsdl2.UnknownExtensibilityElement;
import com.sap.tc.esmp.mm.wsdl2.UnknownExtensibilityEntity;
import com.sap.tc.esmp.mm.wsdl2.Wsdl2Package;
import com.sap.tc.esmp.mm.xsd1.XsdElementDeclaration;
import com.sap.tc.esmp.mm.xsd1.XsdSchemaDocument;
import com.sap.tc.esmp.mm.xsd1.key.QnamedEntity;
import com.sap.tc.moin.repository.Connection;
import com.sap.tc.moin.repository.mql.LocalWhereEntry;
import com.sap.tc.moin.repository.mql.WhereEntry;
import com.sap.tc.moin.repository.mql.WhereString;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

public class WsdlUtils implements IWsdlUtils {

	/**
	 * Query helper used by getWsdl2Interfaces and findServiceInterface to search the repository.
	 */
	private IMoinUtils moinUtils;

	
	protected WsdlUtils(IMoinUtils moinUtils) {
		this.moinUtils = moinUtils;
	}

	public XsdElementDeclaration[] getElementDeclarations(
			XsdSchemaDocument schemaDocument) throws IllegalArgumentException {
		if (schemaDocument == null) {
			throw new IllegalArgumentException("Could not retrieve XSD Element " +
					"declarations. Provided XSD Schema Document is null");
		}
		// Copies the declarations into a typed array, so a schema with no element declarations
		// yields a zero-length array, not null.
		return (XsdElementDeclaration[]) schemaDocument.getElementDeclarations().toArray(
				new XsdElementDeclaration[0]);
	}
	
	public Wsdl2Package getServiceInterfacePackage(Connection conn) {
		// Resolves the WSDL 2 metamodel package by its fixed container name and the single path
		// element WSDL2.
		return (Wsdl2Package) conn.getPackage("sap.com/tc/esmp/model/wsdl2", 
		new String[] { "WSDL2" });
	}
	
	public Operation getOperation(Interface interf, String operationName) {
		Collection<Operation> operations = interf.getOperations();	
		Iterator<Operation> iter = operations.iterator();		
			// Linear scan that returns the first operation whose name equals operationName
			// exactly, with case counting, or null when none does.
			while (iter.hasNext()) {				
				Operation operation = iter.next();
				String opName = operation.getName();				
				if (opName.equals(operationName)) {
					return operation;
				}	
			}
		return null;
	}
	
	public MessageReference getMessage(Operation operation, DirectionEnum direction) {
		Collection<MessageReference> messages = operation.getMessages();
		Iterator<MessageReference> iter = messages.iterator();		
			// Only the first message reference with the requested direction is returned, so later
			// ones of the same direction are never reached; null when none matches.
			while (iter.hasNext()) {
				MessageReference messageReference = iter.next();
				if (messageReference.getDirection().equals(direction)) {
					return messageReference;
				}
			}
		return null;
	}

	public Interface[] getWsdl2Interfaces(Connection connection) {
		Collection<Interface> interfaces = 
			moinUtils.queryByType(connection, Interface.class, 
		            Interface.CLASS_DESCRIPTOR.getQualifiedName(),true);
		List<Interface> visibleInterface = new ArrayList<Interface>();
		// Keeps the query's order, and the returned array is empty rather than null when every
		// interface is hidden or none exist.
		for (Interface interf : interfaces) {
			// Don't consider hidden interfaces.
			if (!isHiddenInTree(interf)) {
				visibleInterface.add(interf);
			}
		}
		Interface[] result = visibleInterface.toArray(new Interface[0]);
		return result;
	}

	public Interface findServiceInterface(Connection connection,
			Class<Interface> refClass, QName qName) {
		String className = refClass.getSimpleName();
		if ((className == null) || (className.length() == 0)) {
			className = Interface.class.getSimpleName();
		}
		WhereString whereClauseName = null;
		WhereEntry whereEntryName = null;
		whereClauseName = new WhereString("name", com.sap.tc.moin.repository.mql.Operation.EQUAL, qName.getLocalPart());
		whereEntryName = new LocalWhereEntry("results", whereClauseName);
		String namespace = qName.getNamespaceURI();
		WhereString whereClauseNS = null;
		WhereEntry whereEntryNS = null;
		WhereEntry[] whereEntries;
		// The namespace filter is added only for a non-empty namespace: QName("urn:a", "Order")
		// gives two filters, while QName("Order") gives only the name filter and so matches an
		// interface named Order in any namespace.
		if ((namespace != null) && !("".equals(namespace))) {
			whereClauseNS = new WhereString("namespace", com.sap.tc.moin.repository.mql.Operation.EQUAL, namespace);
			whereEntryNS = new LocalWhereEntry("results", whereClauseNS);
			whereEntries = new WhereEntry[]{whereEntryName, whereEntryNS};
		} else {
			whereEntries = new WhereEntry[]{whereEntryName};
		}
		Collection<Interface> result = 
			moinUtils.query(connection, Interface.CLASS_DESCRIPTOR, 
		            true, whereEntries, null);
		if (result == null || result.isEmpty()) return null;
		Interface serviceInterface = null;
		Iterator<Interface> iter = result.iterator();
		// When several interfaces match, only the first one the query returns is used.
		if (iter.hasNext()) {
			serviceInterface = iter.next();
		}
		return serviceInterface;
	}
	
	public void makeHiddenInTree(Wsdl2Package wsdl2Pckg, Interface serviceInterface) {
		// Each call adds a further marker element; it is created through the connection that owns
		// the package's element proxy, then attached to the interface, where isHiddenInTree finds
		// it.
		UnknownExtensibilityElement unknownExtElement = 
			((UnknownExtensibilityElement) wsdl2Pckg.getUnknownExtensibilityElement().
				get___Connection().createElement(UnknownExtensibilityElement.class));
		unknownExtElement.setName(IXsdUtils.QNAME_HIDDEN_IN_TREE.getLocalPart());
		unknownExtElement.setNamespace(IXsdUtils.QNAME_HIDDEN_IN_TREE.getNamespaceURI());
		serviceInterface.getExtensibilityEntities().add(unknownExtElement);
	}
	
	public boolean isHiddenInTree(Interface serviceInterface) {
		List<UnknownExtensibilityEntity> unknownExtEntities = serviceInterface.
			getExtensibilityEntities();
		for (UnknownExtensibilityEntity entity : unknownExtEntities) {
			// Every extensibility entity is cast to QnamedEntity, and a match needs both the local
			// name and the namespace of QNAME_HIDDEN_IN_TREE.
			QnamedEntity qnamedEntity = ((QnamedEntity) entity);
			String name = IXsdUtils.QNAME_HIDDEN_IN_TREE.getLocalPart();
			String namespace = IXsdUtils.QNAME_HIDDEN_IN_TREE.getNamespaceURI();
			if ((name.equals(qnamedEntity.getName())) &&
					(namespace.equals(qnamedEntity.getNamespace()))) {
					return true;
				}
		}
		return false;
	}
}
