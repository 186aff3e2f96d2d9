/*
 * Runs WSDL2 model lookups on a MOIN connection: fetching the WSDL2 package, finding operations
 * and messages by scanning their collections, and listing or querying service interfaces through
 * the shared IMoinUtils. A "hidden in tree" flag is stored on an interface as an unknown
 * extensibility element named after IXsdUtils.QNAME_HIDDEN_IN_TREE. makeHiddenInTree writes that
 * element, isHiddenInTree looks for it, and getWsdl2Interfaces uses the check to leave marked
 * interfaces out of its result.
 */
package com.sap.mapping.base.tools;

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
	 * Repository helper used for type queries and name or namespace queries on interfaces.
	 */
	private IMoinUtils moinUtils;

	protected WsdlUtils(IMoinUtils moinUtils) {
		this.moinUtils = moinUtils;
	}

	//
	// IWsdlUtils implementation
	//
	
	public XsdElementDeclaration[] getElementDeclarations(XsdSchemaDocument schemaDocument) throws IllegalArgumentException {
		if (schemaDocument == null) {
			throw new IllegalArgumentException("Could not retrieve XSD Element declarations. Provided XSD Schema Document is null");
		} else {
			// Passing a zero-length typed array makes toArray return a new XsdElementDeclaration
			// array sized to the collection.
			return (XsdElementDeclaration[]) schemaDocument.getElementDeclarations().toArray(new XsdElementDeclaration[0]);
		}
	}

	public Wsdl2Package getServiceInterfacePackage(Connection conn) {
		// Looks the package up by a fixed container name and package path and casts the result to
		// Wsdl2Package.
		return (Wsdl2Package)conn.getPackage("sap.com/tc/esmp/model/wsdl2", new String[] { "WSDL2" });
	}
	
	/**
	 * Linear scan returning the first operation whose name equals operationName; with no match, or
	 * a null operationName, the result is null.
	 */
	public Operation getOperation(Interface interf, String operationName) {
		Collection<Operation> operations = interf.getOperations();
		for (Iterator<Operation> iterator = operations.iterator(); iterator.hasNext();) {
			Operation operation = iterator.next();
			String opName = operation.getName();
			if (opName.equals(operationName)) {
				return operation;
			}
		}
		return null;
	}

	public MessageReference getMessage(Operation operation, DirectionEnum direction) {
		Collection<MessageReference> messages = operation.getMessages();
		for (Iterator<MessageReference> iterator = messages.iterator(); iterator.hasNext();) {
			MessageReference messageReference = iterator.next();
			// The stored direction is the receiver of equals, so a null direction argument matches
			// nothing and the method returns null.
			if (messageReference.getDirection().equals(direction)) return messageReference;
		}
		return null;
	}
	
	public Interface[] getWsdl2Interfaces(Connection connection) {
		// Passing true includes instances of Interface subtypes in the result.
		Collection<Interface> interfaces = 
			moinUtils.queryByType(connection, Interface.class, Interface.CLASS_DESCRIPTOR.getQualifiedName(), true);
		List<Interface> visibleInterface = new ArrayList<Interface>();
		for (Interface interf : interfaces) {
			if (!isHiddenInTree(interf)) {
				visibleInterface.add(interf);
			}
		}
		// Only interfaces without the hidden marker reach the returned array, which keeps the
		// query's iteration order.
		return visibleInterface.toArray(new Interface[0]);
	}
	
	public Interface findServiceInterface(Connection connection, Class<Interface> refClass, QName qName) {
		String className = refClass.getSimpleName();
		if (className == null || className.length() == 0) {
			className = "Interface";
		}

		// Name condition on the QName's local part, applied to the query's "results" alias.
		WhereString whereClauseName = new WhereString("name", com.sap.tc.moin.repository.mql.Operation.EQUAL, qName.getLocalPart());
		WhereEntry whereEntryName = new LocalWhereEntry("results", whereClauseName);
		WhereEntry[] whereEntries;
		String namespace = qName.getNamespaceURI();
		// With an empty namespace only the name condition is used, so an interface of that local
		// name in any namespace can match. For example, QName("Order") yields one where entry,
		// while QName("urn:x", "Order") yields two.
		if (namespace != null && !"".equals(namespace)) {
			WhereString whereClauseNS = new WhereString("namespace", com.sap.tc.moin.repository.mql.Operation.EQUAL, namespace);
			WhereEntry whereEntryNS = new LocalWhereEntry("results", whereClauseNS);
			whereEntries = new WhereEntry[] { whereEntryName, whereEntryNS };
		} else {
			whereEntries = new WhereEntry[] { whereEntryName };
		}

		// Queries Interface and its subtypes with no from entries; when several interfaces match,
		// only the first in the collection's iteration order is returned.
		Collection<Interface> result = moinUtils.query(connection, Interface.CLASS_DESCRIPTOR, true, whereEntries, null);
		if (result != null && !result.isEmpty()) {
			Iterator<Interface> iter = result.iterator();
			if (iter.hasNext()) {
				return iter.next();
			}
		}
		return null;	
	}

	public void makeHiddenInTree(Wsdl2Package wsdl2Pckg, Interface serviceInterface) {
		// The element is created through the connection reached from the package's class proxy, so
		// it belongs to that connection's repository.
		UnknownExtensibilityElement unknownExtElement = (UnknownExtensibilityElement) (wsdl2Pckg.getUnknownExtensibilityElement().get___Connection().createElement(UnknownExtensibilityElement.class));
		unknownExtElement.setName(IXsdUtils.QNAME_HIDDEN_IN_TREE.getLocalPart());
		unknownExtElement.setNamespace(IXsdUtils.QNAME_HIDDEN_IN_TREE.getNamespaceURI());
		// Appends without checking for an existing marker, so repeated calls add duplicates;
		// isHiddenInTree needs only one.
		serviceInterface.getExtensibilityEntities().add(unknownExtElement);			
	}

	public boolean isHiddenInTree(Interface serviceInterface) {
		List<UnknownExtensibilityEntity> unknownExtEntities = serviceInterface.getExtensibilityEntities();
		for (UnknownExtensibilityEntity entity : unknownExtEntities) {
			// Each extensibility entity is cast to QnamedEntity, so an entity that does not
			// implement it makes this method throw ClassCastException.
			QnamedEntity qnamedEntity = (QnamedEntity) entity;
			String name = IXsdUtils.QNAME_HIDDEN_IN_TREE.getLocalPart();
			String namespace = IXsdUtils.QNAME_HIDDEN_IN_TREE.getNamespaceURI();
			// Both the local name and the namespace must match the hidden-in-tree QName for the
			// interface to count as hidden.
			if (name.equals(qnamedEntity.getName()) && namespace.equals(qnamedEntity.getNamespace())) {
				return true;
			}
		}
		return false;
	}

}
