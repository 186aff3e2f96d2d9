package com.sap.sdo.api.util;

/**
 * Stand-in for the SDO extension API's URINamePair: the URI and name of an SDO type or property.
 * The constants name the SDO and XML metadata that the mapping runtime uses; those that the
 * Tuscany SDO implementation lacks (MixedText, simpleContent, uri, xmlName) are defined by
 * com.sap.sdo.api.impl.SapHelperProvider in each helper context it creates.
 */
public final class URINamePair {

	public static final URINamePair PROPERTY = new URINamePair("commonj.sdo", "Property");
	public static final URINamePair OBJECT = new URINamePair("commonj.sdo", "Object");
	public static final URINamePair STRING = new URINamePair("commonj.sdo", "String");
	public static final URINamePair MIXEDTEXT_TYPE = new URINamePair("commonj.sdo/xml", "MixedText");
	public static final URINamePair PROP_XML_XML_ELEMENT = new URINamePair("commonj.sdo/xml", "xmlElement");
	public static final URINamePair PROP_XML_NAME = new URINamePair("commonj.sdo/xml", "name");
	public static final URINamePair PROP_XML_ALIAS_NAME = new URINamePair("commonj.sdo/xml", "aliasName");
	public static final URINamePair PROP_XML_SIMPLE_CONTENT = new URINamePair("commonj.sdo/xml", "simpleContent");
	public static final URINamePair PROP_XML_URI = new URINamePair("commonj.sdo/xml", "uri");
	public static final URINamePair PROP_XML_XML_NAME = new URINamePair("commonj.sdo/xml", "xmlName");
	public static final URINamePair SCHEMA_BASE64BINARY = new URINamePair("http://www.w3.org/2001/XMLSchema", "base64Binary");

	private final String uri;
	private final String name;

	public URINamePair(String uri, String name) {
		this.uri = uri;
		this.name = name;
	}

	/**
	 * Reads the standard SDO form "uri#name"; text without '#' is a name without URI.
	 */
	public static URINamePair fromStandardSdoFormat(String text) {
		int index = text.lastIndexOf('#');
		return index < 0 ? new URINamePair(null, text) : new URINamePair(text.substring(0, index), text.substring(index + 1));
	}

	public String getURI() {
		return uri;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof URINamePair)) {
			return false;
		}
		URINamePair pair = (URINamePair) object;
		return java.util.Objects.equals(uri, pair.uri) && java.util.Objects.equals(name, pair.name);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(uri, name);
	}

	@Override
	public String toString() {
		return uri == null ? name : uri + '#' + name;
	}
}
