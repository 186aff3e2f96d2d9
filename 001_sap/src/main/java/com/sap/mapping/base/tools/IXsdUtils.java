/*
 * Declares operations for creating, finding and reading XSD metamodel objects such as type
 * definitions, element declarations, particles and DOM attributes. Lookups go through a repository
 * Connection, while creation goes through an Xsd1Package or a RefClass that the caller supplies.
 * The nested TYPE enum and the QName constants give fixed names for built-in schema types and for
 * the attributes used as UI flags. Operations that take a QName pair it with either a
 * namespace-qualified type or element name, or an attribute name.
 */
package com.sap.mapping.base.tools;

import com.sap.tc.esmp.mm.xsd1.Xsd1Package;
import com.sap.tc.esmp.mm.xsd1.XsdComplexTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.XsdElementDeclaration;
import com.sap.tc.esmp.mm.xsd1.XsdFeature;
import com.sap.tc.esmp.mm.xsd1.XsdParticle;
import com.sap.tc.esmp.mm.xsd1.XsdParticleContent;
import com.sap.tc.esmp.mm.xsd1.XsdSimpleTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.XsdTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.dom.DomAttribute;
import com.sap.tc.esmp.mm.xsd1.dom.DomElement;
import com.sap.tc.moin.repository.Connection;
import com.sap.tc.moin.repository.mmi.descriptors.ClassDescriptor;
import com.sap.tc.moin.repository.mmi.reflect.RefClass;

import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.xml.namespace.QName;

public interface IXsdUtils
{
	/**
	 * Built-in XML Schema types. Each constant stores its local name as a QName in the XSD_NS
	 * namespace, so, for example, INT.getQName() has local part "int".
	 */
	enum TYPE
	{
		 ANY("anyType"),
		 //SIMPLE TYPES
		 BOOLEAN("boolean"),
		 DECIMAL("decimal"),
		 LONG("long"),
		 INT("int"),
		 INTEGER("integer"),
		 FLOAT("float"),
		 DATE("date"),
		 TIME("time"),
		 DATETIME("dateTime"),
		 STRING("string"),
		 ANYURI("anyURI");
		
		private QName qname;

		/**
		 * Reading IXsdUtils.XSD_NS here works during enum initialization because it is a
		 * compile-time String constant and is inlined.
		 */
		TYPE(String typeName)
		{
			this.qname = new QName(IXsdUtils.XSD_NS, typeName);
		}
		
		/**
		 * Returns the QName built once in the constructor; every call gives the same instance.
		 */
		public QName getQName()
		{
			return this.qname;
		}
		
	}
	
	/**
	 * Prefix string for attribute selectors.
	 */
	final static String SELECTOR_ATTRIBUTE = "@";
	/**
	 * Package and container names that identify the XSD1 metamodel in the repository.
	 */
	final static String XSD1_PACKAGE_NAME = "XSD1";
	final static String XSD1_CONTAINER_NAME = "sap.com/tc/esmp/model/xsd1";
	final static String XSD_ELEMENT_DECLARATION_PACKAGE = "XsdElementDeclaration";
	final static String XSD_TYPE_DEFINTION_PACKAGE = "XsdTypeDefinition";
	/**
	 * Names of the name and namespace parts of a qualified name.
	 */
	final static String QNAME_NAME = "name";
	final static String QNAME_NS = "namespace";
	final static String XSD_NS = "http://www.w3.org/2001/XMLSchema";
	final static QName QNAME_NULL = new QName("");
	/**
	 * Attribute QNames for UI visibility flags. QNAME_HIDDEN_IN_TREE uses the same namespace
	 * string as IMoinUtils.ESM_EXT_NS.
	 */
	final static QName QNAME_HIDDEN_IN_DATA_CHOOSER = new QName("sap.com/glx/system", "hiddenInDataChooser");
	final static QName QNAME_HIDDEN_IN_TREE = new QName("http://sap.com/esm/ui/ext", "hiddenInTree");
	
	/**
	 * Shared zero-length array, so callers can return "no features" without allocating.
	 */
	final static XsdFeature[] EMPTY_XSD_FEATURE_ARRAY = new XsdFeature[0];
	
	/**
	 * Attribute helpers keyed by QName; the setter needs an Xsd1Package to create the attribute
	 * objects it stores.
	 */
	DomAttribute createDomAttribute(Xsd1Package xsd1Package, QName qname, String value);
	
	void setAttributeValue(Xsd1Package xsd1Package, XsdTypeDefinition xsdTypeDefinition, QName qname, String value);
	
	String getAttributeValue(XsdTypeDefinition xsdTypeDefinition, QName qname);
	
	/**
	 * Creates a particle wrapping the given content with its occurrence bounds.
	 */
	XsdParticle createXsdParticle(RefClass cls, XsdParticleContent particleContent, int minOccurs, int maxOccurs);
	
	List<XsdParticle> getElementsContent(XsdComplexTypeDefinition xsdType);
	
	/**
	 * Returns a boolean result for whether the field was removed.
	 */
	boolean deleteComplexTypeField(XsdComplexTypeDefinition complexType, XsdElementDeclaration typeToDelete);
	
	/**
	 * The two overloads differ only in where the new declaration is created: a given RefClass or
	 * one reached through the connection.
	 */
	XsdElementDeclaration createElementDeclaration(RefClass cls, String targetNamespace, String name, XsdTypeDefinition typeDefinition);
	
	XsdElementDeclaration createElementDeclaration(Connection connection, String targetNamespace, String name, XsdTypeDefinition typeDefinition);
	
	public XsdFeature getFeatureByName(XsdFeature complexTypeDefinition, String featureName);
	
	<T extends XsdFeature> T getReferencedFeature(T feature);
	
	XsdTypeDefinition getTypeDefinition(XsdFeature feature);
	
	/**
	 * Package accessors take a Connection, so results are bound to that connection's session.
	 */
	Xsd1Package getXsd1Package(Connection connection);
	
	XsdFeature[] getContent(XsdComplexTypeDefinition type);
	
	String getFeatureName(XsdFeature xsdElement); 
	
	QName getTypeDefinitionQName(XsdTypeDefinition typeDefinition);
	
	/**
	 * Returns an XsdTypeDefinition alongside assigning the new one.
	 */
	XsdTypeDefinition setTypeDefinition(XsdFeature feature, XsdTypeDefinition typeDefinition);
	
	/**
	 * Finders resolve a qualified type name within the connection's repository view.
	 */
	XsdSimpleTypeDefinition findSimpleTypeDefinition(Connection connection, QName qname);
	
	XsdComplexTypeDefinition findComplexTypeDefinition(Connection connection, QName qname);
	
	/**
	 * Lists type definitions visible through the connection.
	 */
	List<XsdTypeDefinition> getTypeDefinitions(Connection conn);
	
	//hiding xsd objects
	/**
	 * makes the object hidden in tree
	 * 
	 * @param xsd1Package the package which contains the object to hide flags
	 * @param xsdTypeDefinition the object for which hidden flags should be set
	 */
	void makeHiddenInTree(Xsd1Package xsd1Package, XsdTypeDefinition xsdTypeDefinition);
	
	/**
	 * Reads back the flag that makeHiddenInTree sets.
	 */
	boolean isHiddenInTree(XsdTypeDefinition xsdTypeDefinition);
	
	XsdComplexTypeDefinition createComplexTypeDefinition(Xsd1Package xsd1Package);
	
	/**
	 * The QName variant also gives the new complex type its qualified name.
	 */
	XsdComplexTypeDefinition createComplexTypeDefinition(Xsd1Package xsd1Package, QName xsdType);
	
	/**
	 * Single and collection variants exist because more than one declaration can share a QName.
	 */
	XsdElementDeclaration findXsdElementDeclaration(Connection connection, QName qname);
	
	Collection<XsdElementDeclaration> findXsdElementDeclarations(Connection connection, QName qname);
	
	<T extends XsdTypeDefinition> T findTypeDefinition(Connection conn, ClassDescriptor<?, T> classDescriptor, QName namespace);
	
	<T extends XsdTypeDefinition> T findTypeDefinition(Connection conn, Class<T> classz, QName namespace);
	 
	/**
	 * Returns a Vector rather than a List, unlike the other listing methods.
	 */
	Vector<XsdTypeDefinition> getPrimitiveTypeDefinitions(Connection conn);
	
	<T extends XsdTypeDefinition> List<T> getTypeDefinitions(Connection connection, ClassDescriptor<?, T> classDescriptor, IFilter<T> filter, boolean concreteMetamodelTypes);
	
	/**
	 * Produces one string from a collection of DOM elements.
	 */
	String getChildElementsText(Collection<DomElement> elements);
}
