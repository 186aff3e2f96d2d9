/*
 * Context object whose children are built from its type's XSD data on the first getProperties
 * call, not at construction. The base receives an empty child array and a null default. The
 * default is kept here and later passed to a generated text() child. On first access, a complex
 * type definition yields one child per content feature plus a text node for simple content, all
 * made by the ContextFactory; any other data leaves no children.
 */
package com.sap.mapping.dtmodel.mapping.impl;

import com.sap.mapping.base.tools.ToolUtils;
import com.sap.mapping.dtmodel.mapping.IContextObject;
import com.sap.mapping.dtmodel.persistency.context.ContextFactory;
import com.sap.tc.esmp.mm.xsd1.XsdComplexTypeContent;
import com.sap.tc.esmp.mm.xsd1.XsdComplexTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.XsdFeature;
import com.sap.tc.esmp.mm.xsd1.XsdSimpleTypeDefinition;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * A {@link ContextObject} which is initialized (built) lazy when the properties are called
 */
public class LazyContextObject extends ContextObject {

	private boolean isInitialized = false;
	private final ContextFactory contextFactory;
	/**
	 * The base default is null, so getDefaultValue returns null; this value reaches only the
	 * text() child.
	 */
	private final String defaultValue;

	public LazyContextObject(final ContextFactory contextFactory, final QName qName, final KIND kind, final TYPE type,
			final int minOccurs, final int maxOccurs, final String defaultValue) {
		super(qName, kind, type, EMPTY_CTX_ARRAY, minOccurs, maxOccurs, null);
		this.contextFactory = contextFactory;
		this.defaultValue = defaultValue;

	}

	public IContextObject[] getProperties() {
		// The flag is set only after init returns, so an exception inside init leaves it false and
		// the next call tries again.
		if (!isInitialized) {
			init();
			isInitialized = true;
		}
		return properties;
	}

	private void init() {
		Object data = getType().getData();

		if (data != null && data instanceof XsdComplexTypeDefinition) {
			XsdComplexTypeDefinition ctd = (XsdComplexTypeDefinition) data;
			XsdFeature[] contents = ToolUtils.getInstance().getContent(ctd);
			List<IContextObject> children = new ArrayList<IContextObject>();
			if (contents != null) {
				for (XsdFeature xsdFeature : contents) {
					children.add(contextFactory.createContextObject(xsdFeature));
				}
			}
			XsdComplexTypeContent tc = ctd.getContent();
			if (tc instanceof XsdSimpleTypeDefinition) {
				XsdSimpleTypeDefinition std = ((XsdSimpleTypeDefinition) tc).getRootTypeDefinition();
				// The text() child uses this object's namespace, occurs exactly once and carries
				// the stored default.
				IContextObject textNode = contextFactory.createContextObject(std, new QName(getQName().getNamespaceURI(), "text()"), KIND.TEXT_NODE, 1, 1, defaultValue, null);
				children.add(textNode);
			}

			// Going through setProperties makes this object the parent of each new child, and
			// equals relies on those links.
			setProperties(children.toArray(EMPTY_CTX_ARRAY));
		} else {
			// Assigned directly because an empty array has no children to link.
			properties = EMPTY_CTX_ARRAY;
		}
	}

	public int hashCode() {
		return super.hashCode();
	}

	public boolean equals(Object obj) {
		return super.equals(obj);
	}
}
