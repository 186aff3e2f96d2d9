package com.sap.sdo.api.impl;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.tuscany.sdo.SDOExtendedMetaData;
import org.apache.tuscany.sdo.helper.DataHelperImpl;
import org.apache.tuscany.sdo.helper.HelperContextImpl;
import org.apache.tuscany.sdo.helper.HelperProviderImpl;
import org.apache.tuscany.sdo.helper.SDOHelperImpl;
import org.apache.tuscany.sdo.helper.TypeHelperImpl;
import org.apache.tuscany.sdo.helper.XMLHelperImpl;
import org.apache.tuscany.sdo.helper.XSDHelperImpl;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EModelElement;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.ExtendedMetaData;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import com.sap.sdo.api.helper.NamingHandler;
import com.sap.sdo.api.helper.SapDataHelper;
import com.sap.sdo.api.helper.SapXsdHelper;
import com.sap.sdo.api.util.URINamePair;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.Type;
import commonj.sdo.helper.HelperContext;
import commonj.sdo.helper.TypeHelper;
import commonj.sdo.helper.XMLDocument;

/**
 * Stand-in for the SDO extension's helper provider: hands all SDO work on to the Tuscany SDO
 * implementation and adds what the mapping runtime needs of the extension. It is the SDO helper
 * provider of the JVM (META-INF/services/commonj.sdo.impl.HelperProvider), so DataHelper.INSTANCE
 * is a SapDataHelper. Each helper context of getNewContext has a SapXsdHelper, which keeps the nil
 * flag of data objects itself, flags the value property of a type with simple content that it
 * defines as simpleContent, and defines the MixedText type and the simpleContent, uri and xmlName
 * properties that Tuscany lacks; the default context is such a context too. Its XML helper
 * reads the NamingHandler load option, which Tuscany ignores.
 */
public class SapHelperProvider extends HelperProviderImpl {

	private static final Map<DataObject, Boolean> NIL = Collections.synchronizedMap(new WeakHashMap<DataObject, Boolean>());

	private static final class XsdHelper extends XSDHelperImpl implements SapXsdHelper {

		XsdHelper(HelperContext context) {
			super(context, null, false);
		}

		public boolean isNil(DataObject dataObject) {
			return NIL.containsKey(dataObject);
		}

		public void setNil(DataObject dataObject, boolean nil) {
			if (nil) {
				NIL.put(dataObject, Boolean.TRUE);
			} else {
				NIL.remove(dataObject);
			}
		}

		/**
		 * Flags the value property of each type with simple content as simpleContent, as the
		 * extension does; Tuscany's Property.get reads the flag from this annotation.
		 */
		@Override
		protected List define(InputSource inputSource, String schemaLocation) {
			List types = super.define(inputSource, schemaLocation);
			for (Object type : types) {
				if (type instanceof EClass && ExtendedMetaData.INSTANCE.getContentKind((EClass) type) == ExtendedMetaData.SIMPLE_CONTENT) {
					EcoreUtil.setAnnotation(ExtendedMetaData.INSTANCE.getSimpleFeature((EClass) type),
						URINamePair.PROP_XML_SIMPLE_CONTENT.getURI(), URINamePair.PROP_XML_SIMPLE_CONTENT.getName(), "true");
				}
			}
			return types;
		}
	}

	private static final class DataHelper extends DataHelperImpl implements SapDataHelper {

		// Here rather than in the provider, whose static fields are not yet set when the SDO API
		// makes the provider and its default context.
		private static final Map<HelperContext, Boolean> CONTEXTS = Collections.synchronizedMap(new WeakHashMap<HelperContext, Boolean>());

		/**
		 * The context made by this provider that defines the data object's type, else the default
		 * context.
		 */
		public HelperContext getHelperContext(DataObject dataObject) {
			Type type = dataObject.getType();
			synchronized (CONTEXTS) {
				for (HelperContext context : CONTEXTS.keySet()) {
					if (context.getTypeHelper().getType(type.getURI(), type.getName()) == type) {
						return context;
					}
				}
			}
			return getDefaultContext();
		}
	}

	/**
	 * With a NamingHandler load option the document is read into data objects of the open MixedText
	 * type, whose open-content properties the handler names; without one Tuscany loads it.
	 */
	private static final class XmlHelper extends XMLHelperImpl {

		XmlHelper(HelperContext context) {
			super(context);
		}

		@Override
		public XMLDocument load(InputStream inputStream, String locationURI, Object options) throws IOException {
			Object handler = (options instanceof Map) ? ((Map<?, ?>) options).get(NamingHandler.class.getName()) : null;
			if (handler == null) {
				return super.load(inputStream, locationURI, options);
			}
			Element root;
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setNamespaceAware(true);
				root = factory.newDocumentBuilder().parse(inputStream).getDocumentElement();
			} catch (ParserConfigurationException | SAXException exception) {
				throw new IOException(exception);
			}
			return createDocument(load(root, (NamingHandler) handler), root.getNamespaceURI(), root.getLocalName());
		}

		private DataObject load(Element element, NamingHandler handler) {
			DataObject object = helperContext.getDataFactory().create(URINamePair.MIXEDTEXT_TYPE.getURI(), URINamePair.MIXEDTEXT_TYPE.getName());
			NamedNodeMap attributes = element.getAttributes();
			for (int index = 0; index < attributes.getLength(); index++) {
				Node attribute = attributes.item(index);
				if (!XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(attribute.getNamespaceURI())) {
					object.set(defineProperty(attribute, false, object, handler), attribute.getNodeValue());
				}
			}
			for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node instanceof Element) {
					object.getSequence().add(defineProperty(node, true, object, handler), load((Element) node, handler));
				} else if (node instanceof Text) {
					object.getSequence().addText(node.getNodeValue());
				}
			}
			return object;
		}

		private Property defineProperty(Node node, boolean element, DataObject parent, NamingHandler handler) {
			TypeHelper typeHelper = helperContext.getTypeHelper();
			DataObject property = helperContext.getDataFactory().create("commonj.sdo", "Property");
			property.set("type", element ? typeHelper.getType(URINamePair.MIXEDTEXT_TYPE.getURI(), URINamePair.MIXEDTEXT_TYPE.getName())
				: typeHelper.getType("commonj.sdo", "String"));
			property.setBoolean("many", element);
			property.setBoolean("containment", element);
			handler.nameOpenContentProperty(property, node.getNamespaceURI(), node.getLocalName(), element, parent);
			return typeHelper.defineOpenContentProperty(null, property);
		}
	}

	/**
	 * Finds a type by one of its alias names (sdo:aliasName in the schema) too; Tuscany's own
	 * looks up names only.
	 */
	private static final class AliasTypeHelper extends TypeHelperImpl {

		AliasTypeHelper(HelperContext context) {
			super(context);
		}

		@Override
		public Type getType(String uri, String typeName) {
			Type type = super.getType(uri, typeName);
			EPackage ePackage = type == null ? getExtendedMetaData().getPackage(uri) : null;
			if (ePackage != null) {
				for (Object classifier : ePackage.getEClassifiers()) {
					if (classifier instanceof Type && ((Type) classifier).getAliasNames().contains(typeName)) {
						return (Type) classifier;
					}
				}
			}
			return type;
		}
	}

	private static final class Context extends HelperContextImpl {

		Context() {
			super(false);
			typeHelper = new AliasTypeHelper(this);
			xsdHelper = new XsdHelper(this);
			xmlHelper = new XmlHelper(this);
			register(this);
		}
	}

	/**
	 * Tuscany's own refuses alias names, which TypeHelper.defineOpenContentProperty adds.
	 */
	private static final class SdoHelper extends SDOHelperImpl {

		@Override
		public void addAliasName(Property property, String aliasName) {
			List<?> known = SDOExtendedMetaData.INSTANCE.getAliasNames((EModelElement) property);
			List<Object> aliasNames = (known == null) ? new ArrayList<Object>() : new ArrayList<Object>(known);
			aliasNames.add(aliasName);
			SDOExtendedMetaData.INSTANCE.setAliasNames((EModelElement) property, aliasNames);
		}
	}

	public SapHelperProvider() {
		dataHelper = new DataHelper();
		sdoHelper = new SdoHelper();
		// The default context is one of this provider's own; making it needs INSTANCE, which is set
		// only once this constructor returns.
		INSTANCE = this;
		defaultContext = new Context();
	}

	public static HelperContext getNewContext() {
		return new Context();
	}

	private static void register(HelperContext context) {
		TypeHelper typeHelper = context.getTypeHelper();
		DataObject type = context.getDataFactory().create("commonj.sdo", "Type");
		type.setString("uri", URINamePair.MIXEDTEXT_TYPE.getURI());
		type.setString("name", URINamePair.MIXEDTEXT_TYPE.getName());
		type.setBoolean("open", true);
		type.setBoolean("sequenced", true);
		typeHelper.define(type);
		defineProperty(context, URINamePair.PROP_XML_SIMPLE_CONTENT, "Boolean");
		defineProperty(context, URINamePair.PROP_XML_URI, "String");
		defineProperty(context, URINamePair.PROP_XML_XML_NAME, "String");
		DataHelper.CONTEXTS.put(context, Boolean.TRUE);
	}

	private static void defineProperty(HelperContext context, URINamePair pair, String typeName) {
		DataObject property = context.getDataFactory().create("commonj.sdo", "Property");
		property.setString("name", pair.getName());
		property.set("type", context.getTypeHelper().getType("commonj.sdo", typeName));
		context.getTypeHelper().defineOpenContentProperty(pair.getURI(), property);
	}
}
