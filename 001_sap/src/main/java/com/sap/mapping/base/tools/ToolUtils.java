/*
 * Gives a single entry point to MOIN repository, XSD and WSDL helper operations by forwarding
 * almost every call to one of three delegates. The MOIN delegate is created first and handed to
 * the XSD and WSDL helpers, so all three work through the same repository helper. A few methods
 * add their own logic: typed lookups for simple and complex type definitions go through the
 * class-descriptor overload of findTypeDefinition, and the "hidden in tree" marker for type
 * definitions is written and tested here on top of the XSD attribute accessors.
 */
package com.sap.mapping.base.tools;

import com.sap.tc.esmp.mm.wsdl2.DirectionEnum;
import com.sap.tc.esmp.mm.wsdl2.Interface;
import com.sap.tc.esmp.mm.wsdl2.MessageReference;
import com.sap.tc.esmp.mm.wsdl2.Operation;
import com.sap.tc.esmp.mm.wsdl2.Wsdl2Package;
import com.sap.tc.esmp.mm.xsd1.Xsd1Package;
import com.sap.tc.esmp.mm.xsd1.XsdComplexTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.XsdElementDeclaration;
import com.sap.tc.esmp.mm.xsd1.XsdFeature;
import com.sap.tc.esmp.mm.xsd1.XsdParticle;
import com.sap.tc.esmp.mm.xsd1.XsdParticleContent;
import com.sap.tc.esmp.mm.xsd1.XsdSchemaDocument;
import com.sap.tc.esmp.mm.xsd1.XsdSimpleTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.XsdTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.dom.DomAttribute;
import com.sap.tc.esmp.mm.xsd1.dom.DomElement;
import com.sap.tc.moin.repository.Connection;
import com.sap.tc.moin.repository.ModelPartition;
import com.sap.tc.moin.repository.PRI;
import com.sap.tc.moin.repository.PartitionCreatingNotPossibleException;
import com.sap.tc.moin.repository.Partitionable;
import com.sap.tc.moin.repository.mmi.descriptors.ClassDescriptor;
import com.sap.tc.moin.repository.mmi.reflect.RefBaseObject;
import com.sap.tc.moin.repository.mmi.reflect.RefClass;
import com.sap.tc.moin.repository.mmi.reflect.RefObject;
import com.sap.tc.moin.repository.mql.FromEntry;
import com.sap.tc.moin.repository.mql.WhereEntry;
import com.sap.tc.moin.textverticalization.TranslatableTextFragment;

import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.xml.namespace.QName;

public class ToolUtils implements IMoinUtils, IXsdUtils, IWsdlUtils {
	// Singleton instance
	private static final ToolUtils theInstance = new ToolUtils(new MoinUtils());
	/**
	 * Repository helper that queries and partition calls are forwarded to; the XSD and WSDL
	 * helpers hold this same object.
	 */
	private IMoinUtils moinUtils;
	private IXsdUtils xsdUtils;
	private IWsdlUtils wsdlUtils;

	/**
	 * Builds the XSD and WSDL helpers from the given MOIN helper so that all delegates query the
	 * repository the same way; being protected, it lets a subclass supply a different IMoinUtils.
	 */
	protected ToolUtils(IMoinUtils moinUtils) {
		this.moinUtils = moinUtils;
		this.xsdUtils = new XsdUtils(moinUtils);
		this.wsdlUtils = new WsdlUtils(moinUtils);
	}
	
	/**
	 * Always returns the instance built at class initialisation; no other instance is made here.
	 */
	public static ToolUtils getInstance() {
		return theInstance;
	}
	
	public ModelPartition getModelPartition(RefObject refObj) {
		return moinUtils.getModelPartition(refObj);
	}

	/**
	 * Class-based query whose where and from entries and varargs partitions are passed on
	 * unchanged to the MOIN helper.
	 */
	public <T> Collection<T> query(Connection conn, Class<T> clazz, String[] qualifiedName, boolean includeSubTypes, WhereEntry[] whereEntries, FromEntry[] fromEntries, Object ... partitions) {
		return moinUtils.query(conn, clazz, qualifiedName, includeSubTypes, whereEntries, fromEntries, partitions);
	}

	/**
	 * Query given as a query string, returning the elements bound to aliasOfReturnElement, as
	 * resolved by the MOIN helper.
	 */
	public Collection<? extends RefBaseObject> query(Connection conn, String queryString, String aliasOfReturnElement, Object ... partitionables) {
		return moinUtils.query(conn, queryString, aliasOfReturnElement, partitionables);
	}

	public <T> Collection<T> queryByType(Connection conn, Class<T> clazz, String[] qualifiedName, boolean includeSubTypes, Object ... partitions) {
		return moinUtils.queryByType(conn, clazz, qualifiedName, includeSubTypes, partitions);
	}

	/**
	 * Query restricted to objects linked to joinObject through roleName; the join itself is built
	 * by the MOIN helper.
	 */
	public <T> Collection<T> queryByTypeAndJoinCondition(Connection conn, Class<T> clazz, String[] qualifiedName, boolean includeSubTypes, RefObject joinObject, String roleName, Object ... partitions) {
		return moinUtils.queryByTypeAndJoinCondition(conn, clazz, qualifiedName, includeSubTypes, joinObject, roleName, partitions);
	}
	
	public void assignPartitionable2Partition(ModelPartition modelPartition, Partitionable... partitionables) {
		moinUtils.assignPartitionable2Partition(modelPartition, partitionables);
	}

	public Connection getConnection(RefObject refObject) {
		return moinUtils.getConnection(refObject);
	}

	public boolean removeRefObjectsFromList(Collection<? extends RefObject> collection) {
		return moinUtils.removeRefObjectsFromList(collection);
	}

	/**
	 * Any PartitionCreatingNotPossibleException raised by the helper reaches the caller unchanged,
	 * so callers passing createIfNeeded must handle it.
	 */
	public ModelPartition getModelPartition(Connection connection, PRI pri, boolean createIfNeeded) throws PartitionCreatingNotPossibleException {
		return moinUtils.getModelPartition(connection, pri, createIfNeeded);
	}

	public String getTextId(TranslatableTextFragment text) {
		return moinUtils.getTextId(text);
	}

	public DomAttribute createDomAttribute(Xsd1Package xsd1Pckg, QName qname, String value) {
		return xsdUtils.createDomAttribute(xsd1Pckg, qname, value);
	}

	/**
	 * Occurrence bounds are passed through as plain ints; how they are stored on the particle is
	 * decided by the XSD helper.
	 */
	public XsdParticle createXsdParticle(RefClass xsdParticleClass, XsdParticleContent xsdParticleContent, int minOccursValue, int maxOccursValue) {
		return xsdUtils.createXsdParticle(xsdParticleClass, xsdParticleContent, minOccursValue, maxOccursValue);
	}

	public List<XsdParticle> getElementsContent(XsdComplexTypeDefinition complexTypeDefinition) {
		return xsdUtils.getElementsContent(complexTypeDefinition);
	}

	public boolean deleteComplexTypeField(XsdComplexTypeDefinition complexType, XsdElementDeclaration field) {
		return xsdUtils.deleteComplexTypeField(complexType, field);
	}

	public XsdElementDeclaration createElementDeclaration(RefClass xsdElementDeclarationClass, String name, String namespace, XsdTypeDefinition xsdTypeDefinition) {
		return xsdUtils.createElementDeclaration(xsdElementDeclarationClass, name, namespace, xsdTypeDefinition);
	}

	public XsdElementDeclaration createElementDeclaration(Connection connection, String name, String namespace, XsdTypeDefinition xsdTypeDefinition) {
		return xsdUtils.createElementDeclaration(connection, name, namespace, xsdTypeDefinition);
	}

	public XsdFeature getFeatureByName(XsdFeature xsdFeature, String name) {
		return xsdUtils.getFeatureByName(xsdFeature, name);
	}

	public <T extends XsdFeature> T getReferencedFeature(T xsdFeature) {
		return xsdUtils.getReferencedFeature(xsdFeature);
	}

	public XsdTypeDefinition getTypeDefinition(XsdFeature xsdFeature) {
		return xsdUtils.getTypeDefinition(xsdFeature);
	}

	public XsdFeature[] getContent(XsdComplexTypeDefinition complexTypeDefinition) {
		return xsdUtils.getContent(complexTypeDefinition);
	}

	public com.sap.tc.esmp.mm.xsd1.Xsd1Package getXsd1Package(com.sap.tc.moin.repository.Connection conn) {
		return xsdUtils.getXsd1Package(conn);
	}

	public String getFeatureName(XsdFeature feature) {
		return xsdUtils.getFeatureName(feature);
	}

	public QName getTypeDefinitionQName(XsdTypeDefinition typeDefinition) {
		return xsdUtils.getTypeDefinitionQName(typeDefinition);
	}

	public XsdTypeDefinition setTypeDefinition(XsdFeature xsdFeature, XsdTypeDefinition typeDefinition) {
		return xsdUtils.setTypeDefinition(xsdFeature, typeDefinition);
	}

	/**
	 * Served by the WSDL helper even though it reads an XSD schema; a null schemaDocument there
	 * throws IllegalArgumentException rather than returning an empty array.
	 */
	public XsdElementDeclaration[] getElementDeclarations(XsdSchemaDocument schemaDocument) throws IllegalArgumentException {
		return wsdlUtils.getElementDeclarations(schemaDocument);
	}

	public Wsdl2Package getServiceInterfacePackage(Connection conn) {
		return wsdlUtils.getServiceInterfacePackage(conn);
	}

	/**
	 * Returns the first operation of the interface with the given name, or null when none matches.
	 */
	public Operation getOperation(Interface interf, String operationName) {
		return wsdlUtils.getOperation(interf, operationName);
	}

	/**
	 * Returns the first message reference with the given direction, or null.
	 */
	public MessageReference getMessage(Operation operation, DirectionEnum direction) {
		return wsdlUtils.getMessage(operation, direction);
	}

	/**
	 * Lists only interfaces not carrying the hidden-in-tree marker.
	 */
	public Interface[] getWsdl2Interfaces(Connection connection) {
		return wsdlUtils.getWsdl2Interfaces(connection);
	}

	/**
	 * Returns the first interface found by name and namespace, or null.
	 */
	public Interface findServiceInterface(Connection connection, Class<Interface> refClass, QName qName) {
		return wsdlUtils.findServiceInterface(connection, refClass, qName);
	}

	/**
	 * Resolves through the class-descriptor overload of findTypeDefinition, so the query is
	 * answered by the XSD helper with the simple-type descriptor.
	 */
	public XsdSimpleTypeDefinition findSimpleTypeDefinition(Connection connection, QName qName) {
		return findTypeDefinition(connection, XsdSimpleTypeDefinition.CLASS_DESCRIPTOR, qName);
	}

	/**
	 * Same route as the simple-type lookup, using the complex-type descriptor.
	 */
	public XsdComplexTypeDefinition findComplexTypeDefinition(Connection connection, QName qName) {
		return findTypeDefinition(connection, XsdComplexTypeDefinition.CLASS_DESCRIPTOR, qName);
	}

	public List<XsdTypeDefinition> getTypeDefinitions(Connection connection) {
		return xsdUtils.getTypeDefinitions(connection);
	}

	/**
	 * Marks a type definition as hidden by setting the hidden-in-tree attribute; isHiddenInTree
	 * below checks only that the attribute exists, so the stored value plays no part.
	 */
	public void makeHiddenInTree(Xsd1Package xsd1Pckg, XsdTypeDefinition typeDefinition) {
		xsdUtils.setAttributeValue(xsd1Pckg, typeDefinition, QNAME_HIDDEN_IN_TREE, "");
	}

	/**
	 * True whenever the attribute is present at all, whatever its value.
	 */
	public boolean isHiddenInTree(XsdTypeDefinition typeDefinition) {
		return xsdUtils.getAttributeValue(typeDefinition, IXsdUtils.QNAME_HIDDEN_IN_TREE) != null;
	}

	/**
	 * Service interfaces use a separate marker, an extensibility element rather than an attribute,
	 * which the WSDL helper checks.
	 */
	public boolean isHiddenInTree(Interface serviceInterface) {
		return wsdlUtils.isHiddenInTree(serviceInterface);
	}

	public XsdComplexTypeDefinition createComplexTypeDefinition(Xsd1Package xsd1Pckg) {
		return xsdUtils.createComplexTypeDefinition(xsd1Pckg);
	}

	public XsdComplexTypeDefinition createComplexTypeDefinition(Xsd1Package xsd1Pckg, QName qname) {
		return xsdUtils.createComplexTypeDefinition(xsd1Pckg, qname);
	}

	public XsdElementDeclaration findXsdElementDeclaration(Connection connection, QName qName) {
		return xsdUtils.findXsdElementDeclaration(connection, qName);
	}

	public Collection<XsdElementDeclaration> findXsdElementDeclarations(Connection connection, QName qName) {
		return xsdUtils.findXsdElementDeclarations(connection, qName);
	}

	/**
	 * Chooses a class descriptor from a Class object by exact identity:
	 * XsdSimpleTypeDefinition.class or XsdComplexTypeDefinition.class go to their typed lookups,
	 * and any other class, including subclasses of those two, falls back to the general
	 * XsdTypeDefinition descriptor. For example, passing XsdComplexTypeDefinition.class runs
	 * findComplexTypeDefinition, which calls the descriptor overload with the complex-type
	 * descriptor. The results are cast to T unchecked, which is why the warning is suppressed.
	 */
	@SuppressWarnings("unchecked")
	public <T extends XsdTypeDefinition> T findTypeDefinition(Connection connection, Class<T> refClass, QName qName) {
		if (XsdSimpleTypeDefinition.class == refClass) {
			return (T) findSimpleTypeDefinition(connection, qName);
		} else if (XsdComplexTypeDefinition.class == refClass) {
			return (T) findComplexTypeDefinition(connection, qName);
		} else {
			// The general descriptor can return any type definition, so the cast to T is only as
			// good as the refClass passed in.
			return (T) findTypeDefinition(connection, XsdTypeDefinition.CLASS_DESCRIPTOR, qName);
		}
	}

	public Vector<XsdTypeDefinition> getPrimitiveTypeDefinitions(Connection connection) {
		return xsdUtils.getPrimitiveTypeDefinitions(connection);
	}

	/**
	 * Forwarded to the XSD helper; makeHiddenInTree uses this same path for its marker.
	 */
	public void setAttributeValue(Xsd1Package xsd1Pckg, XsdTypeDefinition typeDefinition, QName attrQName, String value) {
		xsdUtils.setAttributeValue(xsd1Pckg, typeDefinition, attrQName, value);		
	}

	public String getAttributeValue(XsdTypeDefinition typeDefinition, QName attrQName) {
		return xsdUtils.getAttributeValue(typeDefinition, attrQName);
	}

	/**
	 * Adds the interface form of the hidden marker through the WSDL helper, which appends a new
	 * extensibility element on each call.
	 */
	public void makeHiddenInTree(Wsdl2Package wsdl2Pckg, Interface serviceInterface) {
		wsdlUtils.makeHiddenInTree(wsdl2Pckg, serviceInterface);
	}

	/**
	 * Descriptor-based query returning a List, used by the WSDL helper for name and namespace
	 * lookups.
	 */
	public <T extends RefObject> List<T> query(Connection conn, ClassDescriptor<?, T> classDescriptor, boolean includeSubTypes, WhereEntry[] whereEntries, FromEntry[] fromEntries, Object ... partitionables) {
		return moinUtils.query(conn, classDescriptor, includeSubTypes, whereEntries, fromEntries, partitionables);
	}

	/**
	 * Target of the typed find methods above; the descriptor fixes both the queried model class
	 * and the result type T.
	 */
	public <T extends XsdTypeDefinition> T findTypeDefinition(Connection connection, ClassDescriptor<?, T> classDescriptor, QName qName) {
		return xsdUtils.findTypeDefinition(connection, classDescriptor, qName);
	}

	/**
	 * The filter and the isExclusionFilter flag are passed unchanged; whether matching items are
	 * kept or dropped is decided by the XSD helper.
	 */
	public <T extends XsdTypeDefinition> List<T> getTypeDefinitions(Connection connection, ClassDescriptor<?, T> classDescriptor, IFilter<T> filter, boolean isExclusionFilter) {
		return xsdUtils.getTypeDefinitions(connection, classDescriptor, filter, isExclusionFilter);
	}
	
	public String getChildElementsText(Collection<DomElement> domElements) {
		return xsdUtils.getChildElementsText(domElements);
	}
	
	/**
	 * Exposes the shared MOIN delegate; calls made on it directly skip this facade.
	 */
	public IMoinUtils getMoinUtils() {
		return moinUtils;
	}

	/**
	 * Exposes the XSD delegate that the facade forwards to.
	 */
	public IXsdUtils getXsdUtils() {
		return xsdUtils;
	}

}
