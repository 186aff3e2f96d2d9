/*
 * Names SDO open-content properties. It writes a prefixed key into property index 1 and stores the
 * plain local name in the XML-name open-content property, which the constructor looks up once. For
 * example, an element with uri "urn:x" and name "a" gets "$urn:x:a", and an attribute with an
 * empty uri gets "%a".
 */
package com.sap.mapping.lib.util.api.sdo;

import com.sap.sdo.api.helper.NamingHandler;
import com.sap.sdo.api.util.URINamePair;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.helper.TypeHelper;

public class DefaultNamingHandler
implements	NamingHandler {

	private static final String	ELEMENT_PREFIX = "$";
	private static final String	ATTRIBUTE_PREFIX = "%";
	
	private static final String	NAMESPACE_SEPARATOR = ":";
	
	private final Property	m_propertyXmlName;
	
	public DefaultNamingHandler(final TypeHelper p_typeHelper) {
		
		m_propertyXmlName = p_typeHelper.getOpenContentProperty(
			URINamePair.PROP_XML_XML_NAME.getURI(),
			URINamePair.PROP_XML_XML_NAME.getName()
		);
	}

	public final void nameOpenContentProperty(
		final DataObject p_dataProperty,
		final String p_uri,
		final String p_name,
		final boolean p_isElement,
		final DataObject p_dataParent
	) {
		// Property name: element or attribute prefix, optional namespace, then the local name.
		p_dataProperty.setString(
			1,
			(
				(p_isElement ? ELEMENT_PREFIX : ATTRIBUTE_PREFIX)
				+ ((p_uri != null && p_uri.length() >  0) ? (p_uri + NAMESPACE_SEPARATOR) : "")
				+ p_name
			)
		);
		// The XML name keeps only the local part, without prefix or namespace.
		p_dataProperty.setString(m_propertyXmlName, p_name);
	}

}
