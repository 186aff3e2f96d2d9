/*
 * Declares XML Schema model helpers and the constants they share. The helpers create and look up
 * element declarations, simple and complex type definitions, and particles. They walk the features
 * of a complex type and read or write extension attributes on type definitions. These attributes
 * include the hidden-in-tree flag. The TYPE enum maps built-in XML Schema types to qualified names
 * in the XML Schema namespace.
 */
package com.sap.glx.paradigmInterface.util;

import com.sap.tc.esmp.mm.xsd1.Xsd1Package;
import com.sap.tc.esmp.mm.xsd1.XsdComplexTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.XsdElementDeclaration;
import com.sap.tc.esmp.mm.xsd1.XsdFeature;
import com.sap.tc.esmp.mm.xsd1.XsdParticle;
import com.sap.tc.esmp.mm.xsd1.XsdParticleContent;
import com.sap.tc.esmp.mm.xsd1.XsdSimpleTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.XsdTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.dom.DomAttribute;
import com.sap.tc.moin.repository.Connection;
import com.sap.tc.moin.repository.mmi.descriptors.ClassDescriptor;
import com.sap.tc.moin.repository.mmi.reflect.RefClass;

import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

public interface IXsdUtils {

	public String SELECTOR_ATTRIBUTE = "@";

	public String XSD1_PACKAGE_NAME = "XSD1";
	String XSD1_CONTAINER_NAME = "sap.com/tc/esmp/model/xsd1";
	public String XSD_ELEMENT_DECLARATION_PACKAGE = "XsdElementDeclaration";
	public String XSD_TYPE_DEFINTION_PACKAGE = "XsdTypeDefinition";

	public String QNAME_NAME = "name";
	public String QNAME_NS = "namespace";
	String XSD_NS = "http://www.w3.org/2001/XMLSchema";

	/**
	 * The one-argument QName constructor takes its argument as the local part, so this name has
	 * neither a namespace nor a real local part.
	 */
	QName QNAME_NULL = new QName(XMLConstants.NULL_NS_URI);

	QName QNAME_HIDDEN_IN_DATA_CHOOSER = new QName("sap.com/glx/system", "hiddenInDataChooser");
	/**
	 * Its namespace is written as a literal that equals IMoinUtils.ESM_EXT_NS; change both
	 * together.
	 */
	QName QNAME_HIDDEN_IN_TREE = new QName("http://sap.com/esm/ui/ext", "hiddenInTree");

	/**
	 * Shared zero-length result; it can't be changed, so it is safe to return to any caller.
	 */
	XsdFeature EMPTY_XSD_FEATURE_ARRAY[] = new XsdFeature[0];

	/**
	 * Each constant holds a QName in XSD_NS, built once when the enum is initialised; for example
	 * INT maps to the name "int" in that namespace, and ANY to "anyType".
	 */
	static public enum TYPE {
		ANY( "anyType"),
		BOOLEAN( "boolean"),
		DECIMAL( "decimal"),
		LONG( "long"),
		INT( "int"),
		INTEGER( "integer"),
		FLOAT( "float"),
		DATE( "date"),
		TIME( "time"),
		DATETIME( "dateTime"),
		STRING( "string"),
		ANYURI( "anyURI");

		/**
		 * Runs once per constant; qname has no initializer of its own, so the value set here is
		 * kept.
		 */
		private TYPE(String typename) {
			qname = new QName(IXsdUtils.XSD_NS, typename);
		}
		private QName qname;
		public QName getQName() { return qname; }
	}

	DomAttribute createDomAttribute(Xsd1Package xsdPkg, QName qName, String value);
	void setAttributeValue(Xsd1Package xsdPkg, XsdTypeDefinition typeDef, QName qName, String value);
	String getAttributeValue(XsdTypeDefinition typeDef, QName qName);

	// XsdParticle
	XsdParticle createXsdParticle(RefClass element, XsdParticleContent xsdParticleContent, int minOccurs, int maxOccurs);
	List<XsdParticle> getContentAsList(XsdComplexTypeDefinition xsdComplexTypeDef);

	boolean deleteComplexTypeField( XsdComplexTypeDefinition xsdComplexType, XsdElementDeclaration xsdTypeField);
	XsdElementDeclaration createElementDeclaration( RefClass element, String ns, String name, XsdTypeDefinition xsdTypeDefinition);

	XsdElementDeclaration createElementDeclaration(Connection conn, String ns, String name, XsdTypeDefinition xsdTypeDefinition);

	XsdFeature getFeatureByName(XsdFeature parent, String name);
	<T extends XsdFeature> T getReferencedFeature(T feature);

	XsdTypeDefinition getTypeDefinition(XsdFeature feature);

	Xsd1Package getXsd1Package(Connection conn);

	XsdFeature[] getContent(XsdComplexTypeDefinition complexType);

	/**
	 * Returns the qualified name of a type definition, the same kind of key that the find methods
	 * take.
	 */
	QName getTypeDefinitionQName(XsdTypeDefinition typedef);

	String getFeatureName(XsdFeature feature);

	void setTypeDefinition(XsdFeature feature, XsdTypeDefinition type);

	XsdSimpleTypeDefinition findSimpleTypeDefinition(Connection conn, QName qName);
	XsdComplexTypeDefinition findComplexTypeDefinition(Connection conn, QName qName);

	List<XsdTypeDefinition> getTypeDefinitions(Connection conn) ;

	public void makeHiddenInTree(Xsd1Package xsdPkg, XsdTypeDefinition complexTypeDef);
	public boolean isHiddenInTree(XsdTypeDefinition complexTypeDef);

	// create an XsdComplexTypeDefinition in the given XSD1 package
	XsdComplexTypeDefinition createComplexTypeDefinition(Xsd1Package pkg);

	/**
	 * The overload taking a QName gives the new complex type a name; the other one takes none.
	 */
	XsdComplexTypeDefinition createComplexTypeDefinition(Xsd1Package pkg, QName qName);

	public XsdElementDeclaration findXsdElementDeclaration(final Connection conn,final QName qName);
	public Collection<XsdElementDeclaration> findXsdElementDeclarations(final Connection conn,final QName qName);
	/**
	 * Two lookups by name: one picks the model class through a descriptor, the other through a
	 * Java class, and each returns that type.
	 */
	public <T extends XsdTypeDefinition> T findTypeDefinition(Connection conn, ClassDescriptor<?, T> classDescriptor, final QName qName);

	public <T extends XsdTypeDefinition> T findTypeDefinition(Connection conn, java.lang.Class<T> clazz, final QName qName);

	public Vector<XsdTypeDefinition> getPrimitiveTypeDefinitions(Connection conn);

	/**
	 * Applies the given filter to each candidate; noSubclasses limits results to the exact class
	 * the descriptor names.
	 */
	public <T extends XsdTypeDefinition> List<T> getTypeDefinitions(Connection conn, ClassDescriptor<?,T> classDescriptor, IFilter<T> typeDefinitionFilter, boolean noSubclasses);
}
