package com.sap.sdo.api.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.tuscany.sdo.SDOExtendedMetaData;
import org.apache.tuscany.sdo.helper.DataHelperImpl;
import org.apache.tuscany.sdo.helper.HelperContextImpl;
import org.apache.tuscany.sdo.helper.HelperProviderImpl;
import org.apache.tuscany.sdo.helper.SDOHelperImpl;
import org.apache.tuscany.sdo.helper.TypeHelperImpl;
import org.apache.tuscany.sdo.helper.XSDHelperImpl;
import org.eclipse.emf.ecore.EModelElement;
import org.eclipse.emf.ecore.EPackage;

import com.sap.sdo.api.helper.SapDataHelper;
import com.sap.sdo.api.helper.SapXsdHelper;
import com.sap.sdo.api.util.URINamePair;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.Type;
import commonj.sdo.helper.HelperContext;
import commonj.sdo.helper.TypeHelper;

/**
 * Stand-in for the SDO extension's helper provider: hands all SDO work on to the Tuscany SDO
 * implementation and adds what the mapping runtime needs of the extension. It is the SDO helper
 * provider of the JVM (META-INF/services/commonj.sdo.impl.HelperProvider), so DataHelper.INSTANCE
 * is a SapDataHelper. Each helper context of getNewContext has a SapXsdHelper, which keeps the nil
 * flag of data objects itself, and defines the MixedText type and the simpleContent, uri and
 * xmlName properties that Tuscany lacks. The default context stays Tuscany's own.
 */
public class SapHelperProvider extends HelperProviderImpl {

	private static final Map<DataObject, Boolean> NIL = Collections.synchronizedMap(new WeakHashMap<DataObject, Boolean>());

	private static final Map<HelperContext, Boolean> CONTEXTS = Collections.synchronizedMap(new WeakHashMap<HelperContext, Boolean>());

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
	}

	private static final class DataHelper extends DataHelperImpl implements SapDataHelper {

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
		CONTEXTS.put(context, Boolean.TRUE);
	}

	private static void defineProperty(HelperContext context, URINamePair pair, String typeName) {
		DataObject property = context.getDataFactory().create("commonj.sdo", "Property");
		property.setString("name", pair.getName());
		property.set("type", context.getTypeHelper().getType("commonj.sdo", typeName));
		context.getTypeHelper().defineOpenContentProperty(pair.getURI(), property);
	}
}
