package com.sap.glx.sdo.api;

import javax.xml.namespace.QName;

/**
 * Names of the SDO properties that stand for XSD elements, by the rule of the build-time
 * exporter: "$" + [namespace + ":"] + local name, so the element "order" in "urn:a" gives
 * "$urn:a:order" and an unqualified one gives "$order".
 */
public final class SdoRenamingHelper {

	private static final String ELEMENT_PREFIX = "$";

	private static final String NAMESPACE_SEPARATOR = ":";

	private SdoRenamingHelper() {
	}

	/**
	 * @param element name of the element.
	 * @param qualified whether the element's namespace is part of its name, as for a global
	 * element or a local one of qualified form.
	 * @return name of the SDO property.
	 */
	public static String renameXsdElementToSdoProperty(final QName element, final boolean qualified) {
		final String l_namespace = element.getNamespaceURI();
		return ELEMENT_PREFIX + (qualified && (l_namespace.length() > 0) ? l_namespace + NAMESPACE_SEPARATOR : "") + element.getLocalPart();
	}
}
