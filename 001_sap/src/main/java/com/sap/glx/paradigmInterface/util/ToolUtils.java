/*
 * Gives one object through which callers reach MOIN repository, XSD and WSDL helper operations. A
 * single shared instance is built at class initialization around a MoinUtils, and the constructor
 * hands that same IMoinUtils to new XsdUtils and WsdlUtils helpers, so all three work against one
 * repository helper. Nearly every method forwards its arguments unchanged to one of the three
 * helpers and returns that helper's result. The exceptions are the hidden-in-tree check and
 * marking for type definitions, built here on the attribute accessors, and the type-definition
 * lookups, which choose a class descriptor before delegating to the XSD helper.
 */
package com.sap.glx.paradigmInterface.util;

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

/**
 * wrapper class to get access to the functions of all Utils classes from one class
 * 
 * @see IMoinUtils
 * @see IWsdlUtils
 * @see IXsdUtils
 */
public class ToolUtils implements IMoinUtils, IXsdUtils, IWsdlUtils {
	
	/**
	 * Created eagerly when the class is loaded, so getInstance needs no locking, and every caller
	 * shares this object and its helpers.
	 */
	private static final ToolUtils theInstance = new ToolUtils(new MoinUtils());
	
	/**
	 * Repository helper; the same object is passed to the XSD and WSDL helpers, so all three share
	 * it.
	 */
	private IMoinUtils moinUtils;
	private IXsdUtils xsdUtils;
	private IWsdlUtils wsdlUtils;
	
	/**
	 * Protected, so a subclass can supply a different IMoinUtils; the XSD and WSDL helpers are
	 * always created here from it and cannot be replaced on their own.
	 */
	protected ToolUtils(IMoinUtils moinUtils) {
		this.moinUtils = moinUtils;
		this.xsdUtils = new XsdUtils(moinUtils);
		this.wsdlUtils = new WsdlUtils(moinUtils);
	}

	/**
	 * returns the instance of the Tool Utils. 
	 * @return The Tool Utils instance to be used
	 */
	public static ToolUtils getInstance() {
		return theInstance;
	}
	
	/**
	 * Repository operations from here through getTextId forward straight to moinUtils with the
	 * same arguments, and its results, nulls and exceptions come back unchanged.
	 */
	public ModelPartition getModelPartition(RefObject refObj) {
		return moinUtils.getModelPartition(refObj);
	}

	/**
	 * Passing the varargs array on as is keeps the caller's partitions as separate entries instead
	 * of wrapping the whole array as one element.
	 */
	public <T> Collection<T> query(Connection conn, Class<T> clazz, String[] qualifiedName, boolean includeSubTypes, WhereEntry[] whereEntries, FromEntry[] fromEntries, Object... partitions) {
		return moinUtils.query(conn, clazz, qualifiedName, includeSubTypes, whereEntries, fromEntries, partitions);
	}

	public Collection<? extends RefBaseObject> query(Connection conn, String queryString, String aliasOfReturnElement, Object... partitionables) {
		return moinUtils.query(conn, queryString, aliasOfReturnElement, partitionables);
	}

	public <T> Collection<T> queryByType(Connection conn, Class<T> clazz, String[] qualifiedName, boolean includeSubTypes, Object... partitions) {
		return moinUtils.queryByType(conn, clazz, qualifiedName, includeSubTypes, partitions);
	}

	public <T> Collection<T> queryByTypeAndJoinCondition(Connection conn, Class<T> clazz, String[] qualifiedName, boolean includeSubTypes, RefObject joinObject, String roleName, Object... partitions) {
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

	public ModelPartition getModelPartition(Connection connection, PRI pri, boolean createIfNeeded) throws PartitionCreatingNotPossibleException {
		return moinUtils.getModelPartition(connection, pri, createIfNeeded);
	}

	public String getTextId(TranslatableTextFragment text) {
		return moinUtils.getTextId(text);
	}

	/**
	 * XSD operations from here forward to xsdUtils, which was built around the same moinUtils.
	 */
	public DomAttribute createDomAttribute(Xsd1Package xsd1Pckg, QName qname, String value) {
		return xsdUtils.createDomAttribute(xsd1Pckg, qname, value);
	}

	public XsdParticle createXsdParticle(RefClass xsdParticleClass, XsdParticleContent xsdParticleContent, int minOccursValue, int maxOccursValue) {
		return xsdUtils.createXsdParticle(xsdParticleClass, xsdParticleContent, minOccursValue, maxOccursValue);
	}

	public List<XsdParticle> getContentAsList(XsdComplexTypeDefinition complexTypeDefinition) {
		return xsdUtils.getContentAsList(complexTypeDefinition);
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

	public Xsd1Package getXsd1Package(Connection conn) {
		return xsdUtils.getXsd1Package(conn);
	}

	public String getFeatureName(XsdFeature feature) {
		return xsdUtils.getFeatureName(feature);
	}

	public QName getTypeDefinitionQName(XsdTypeDefinition typeDefinition) {
		return xsdUtils.getTypeDefinitionQName(typeDefinition);
	}

	public void setTypeDefinition(XsdFeature xsdFeature, XsdTypeDefinition typeDefinition) {
		xsdUtils.setTypeDefinition(xsdFeature, typeDefinition);
	}
	/**
	 * The declared IllegalArgumentException is unchecked and passes straight through from the WSDL
	 * helper.
	 */
	public XsdElementDeclaration[] getElementDeclarations(XsdSchemaDocument schemaDocument) throws IllegalArgumentException {
		return wsdlUtils.getElementDeclarations(schemaDocument);
	}

	public Wsdl2Package getServiceInterfacePackage(Connection conn) {
		return wsdlUtils.getServiceInterfacePackage(conn);
	}

	public Operation getOperation(Interface interf, String operationName) {
		return wsdlUtils.getOperation(interf, operationName);
	}

	public MessageReference getMessage(Operation operation, DirectionEnum direction) {
		return wsdlUtils.getMessage(operation, direction);
	}
	
	public Interface[] getWsdl2Interfaces(Connection connection) {
		return wsdlUtils.getWsdl2Interfaces(connection);
	}

	public Interface findServiceInterface(Connection connection, Class<Interface> refClass, QName qName) {
		return wsdlUtils.findServiceInterface(connection, refClass, qName);
	}

	/**
	 * CLASS_DESCRIPTOR is a ClassDescriptor, so this call resolves to the descriptor overload of
	 * findTypeDefinition further down, which goes to xsdUtils. It does not reach the Class-based
	 * overload, so there is no loop between these methods.
	 */
	public XsdSimpleTypeDefinition findSimpleTypeDefinition(Connection connection, QName qName) {
		return findTypeDefinition(connection, XsdSimpleTypeDefinition.CLASS_DESCRIPTOR, qName);
	}

	public XsdComplexTypeDefinition findComplexTypeDefinition(Connection connection, QName qName) {
		return findTypeDefinition(connection, XsdComplexTypeDefinition.CLASS_DESCRIPTOR, qName);
	}
	public List<XsdTypeDefinition> getTypeDefinitions(Connection connection) {
		return xsdUtils.getTypeDefinitions(connection);
	}    
	
	
	/**
	 * Marks the type by storing the QNAME_HIDDEN_IN_TREE attribute; isHiddenInTree tests only
	 * whether that attribute exists, so the stored value is never read.
	 */
	public void makeHiddenInTree(Xsd1Package xsd1Pckg, XsdTypeDefinition typeDefinition) {
		xsdUtils.setAttributeValue(xsd1Pckg, typeDefinition, QNAME_HIDDEN_IN_TREE, "");
	}

	/**
	 * True whenever the hidden-in-tree attribute has any non-null value, whether makeHiddenInTree
	 * or setAttributeValue stored it.
	 */
	public boolean isHiddenInTree(XsdTypeDefinition typeDefinition) {
		return xsdUtils.getAttributeValue(typeDefinition, QNAME_HIDDEN_IN_TREE) != null;
	}

	/**
	 * Interfaces are checked by the WSDL helper rather than through attributes here, and are
	 * marked through the Wsdl2Package overload of makeHiddenInTree.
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
	 * Chooses a descriptor by exact Class identity, not by subtype. Example:
	 * XsdComplexTypeDefinition.class goes to findComplexTypeDefinition and then to the descriptor
	 * overload with XsdComplexTypeDefinition.CLASS_DESCRIPTOR. Any other class, including
	 * XsdTypeDefinition.class, searches with the general XsdTypeDefinition descriptor, and the
	 * result is cast to T unchecked.
	 */
	@SuppressWarnings("unchecked")
    public <T extends XsdTypeDefinition> T findTypeDefinition(Connection connection, Class<T> refClass, QName qName) {
		if (XsdSimpleTypeDefinition.class == refClass) {
			return (T)findSimpleTypeDefinition(connection, qName);
		} else if (XsdComplexTypeDefinition.class == refClass) {
			return (T)findComplexTypeDefinition(connection, qName);
		}
		return (T)findTypeDefinition(connection, XsdTypeDefinition.CLASS_DESCRIPTOR, qName);
	}

	public Vector<XsdTypeDefinition> getPrimitiveTypeDefinitions(Connection connection) {
		return xsdUtils.getPrimitiveTypeDefinitions(connection);
	}

	public void setAttributeValue(Xsd1Package xsd1Pckg, XsdTypeDefinition typeDefinition, QName attrQName, String value) {
		xsdUtils.setAttributeValue(xsd1Pckg, typeDefinition, attrQName, value);
	}

	public String getAttributeValue(XsdTypeDefinition typeDefinition, QName attrQName) {
		return xsdUtils.getAttributeValue(typeDefinition, attrQName);
	}

	public void makeHiddenInTree(Wsdl2Package wsdl2Pckg, Interface serviceInterface) {
		wsdlUtils.makeHiddenInTree(wsdl2Pckg, serviceInterface);		
	}

	/**
	 * Takes the element type from the class descriptor instead of a Class and qualified-name pair,
	 * and returns a List rather than a Collection.
	 */
	public <T extends RefObject> List<T> query(Connection conn, ClassDescriptor<?,T> classDescriptor, boolean includeSubTypes, WhereEntry[] whereEntries, FromEntry[] fromEntries, Object... partitionables) {
		return moinUtils.query(conn, classDescriptor, includeSubTypes, whereEntries, fromEntries, partitionables);
	}

	/**
	 * Target of the simple and complex lookups above; the descriptor and qName reach xsdUtils
	 * unchanged.
	 */
	public <T extends XsdTypeDefinition> T findTypeDefinition(Connection connection, ClassDescriptor<?,T> classDescriptor, QName qName) {
		return xsdUtils.findTypeDefinition(connection, classDescriptor, qName);
	}

	/**
	 * The filter and the isExclusionFilter flag are passed to xsdUtils unchanged, so their effect
	 * on the returned list is decided there.
	 */
	public <T extends XsdTypeDefinition> List<T> getTypeDefinitions(Connection connection, ClassDescriptor<?,T> classDescriptor, IFilter<T> filter, boolean isExclusionFilter) {
		return xsdUtils.getTypeDefinitions(connection, classDescriptor, filter, isExclusionFilter);
	}
}
