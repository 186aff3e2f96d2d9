/*
 * Listens to the XSD-to-SDO export and attaches a computed name to each exported data object.
 * exported gets the name from calculateSdoName: a kind prefix ($ for elements, % for attributes, #
 * for types), an optional namespace followed by a colon, and the local name. When the system
 * property com.sap.glx.noaliasannotation is true, the name is written to the XML name open-content
 * property; otherwise it is appended to the alias-name list. calculateSdoName is static so that
 * SDOHelper can rebuild the same names when it looks up types in a temporary scope.
 */
package com.sap.glx.paradigmInterface.bpmn.compiler.helpers;

import com.sap.sdo.api.types.schema.Schema;
import com.sap.sdo.api.util.URINamePair;
import com.sap.tc.esmp.mm.xsd1.XsdAttributeDeclaration;
import com.sap.tc.esmp.mm.xsd1.XsdComplexTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.XsdConcreteComponent;
import com.sap.tc.esmp.mm.xsd1.XsdElementDeclaration;
import com.sap.tc.esmp.mm.xsd1.XsdFormEnum;
import com.sap.tc.esmp.mm.xsd1.XsdSimpleTypeDefinition;
import com.sap.tc.esmp.tools.xsdexport.ExportListener;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.Type;
import commonj.sdo.helper.HelperContext;
import commonj.sdo.impl.HelperProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Export listener with functionality to map the name property to the
 * <c>alias name</c> property in SDOs.
 */
public class RenamingExportListener implements ExportListener {
   
    // xml base namespace declared by the generated SDO
    private static final String SDO_NAMESPACE = "commonj.sdo";
    
    // xml namespace used by SDO when it was derived directly from xml
    private static final String SDO_NAMESPACE_FOR_XML = SDO_NAMESPACE + "/xml";
    
    private static final String XSD_NAMESPACE = "http://www.w3.org/2001/XMLSchema";
    
    public static final String ATTRIBUTE_PREFIX = "%";
    
    public static final String ELEMENT_PREFIX = "$";
    
    public static final String TYPE_PREFIX = "#";
    
    public static final String ALIAS_PREFIX = "~";
    
    public static final String NAMESPACE_SEPARATOR = ":";
    
    //key attribute of aliasName
    private static final String KEY_PROPERTY = "Property";
    
    //key attribute of aliasName and name
    private static final String KEY_NAME = "name";
    
    //key attribute of aliasName
    private static final String KEY_STRING = "string";
    
    //key attribute of aliasName
    private static final String KEY_TYPE = "type";
    
    //key attribute of aliasName
    private static final String KEY_MANY = "many";
    
    //key attribute of aliasName
    private static final String KEY_XML_ELEMENT = "xmlElement";
    
    enum ModelType {
        name,
        aliasName
    };
    
    @Override
    public void exported(XsdConcreteComponent component, DataObject dataObject) {
        // A Schema data object may arrive without a component and is skipped silently. A null
        // component for any other data object is rejected just below.
        if (dataObject instanceof Schema && component == null) {
          return;
        }
        if (component == null) {
          throw new NullPointerException("component must not be null.");
        }
        if (dataObject == null) {
          throw new NullPointerException("dataObject must not be null.");
        }
        // A null name, returned for component kinds other than element, attribute, complex type
        // and simple type, leaves the data object unchanged.
        String sdoName = calculateSdoName(component);
        if (sdoName != null) {
            // Boolean.getBoolean reads a JVM system property and is true only when it equals
            // "true", ignoring case. In that mode the computed name replaces the XML name instead
            // of being added as an alias.
            if(Boolean.getBoolean("com.sap.glx.noaliasannotation")) {
                Property xmlNameProp =
                        HelperProvider.getDefaultContext().getTypeHelper().getOpenContentProperty(
                        URINamePair.PROP_XML_NAME.getURI(), URINamePair.PROP_XML_NAME.getName());
                dataObject.setString(xmlNameProp, sdoName);
            } else {
                /*
                 * generate aliasName property
                 */
                Property aliasNameProperty = HelperProvider.getDefaultContext().getTypeHelper().getOpenContentProperty(
                        URINamePair.PROP_XML_ALIAS_NAME.getURI(), URINamePair.PROP_XML_ALIAS_NAME.getName());

                // The existing aliases are copied into a new list so that earlier names are kept.
                // Duplicates are not filtered, so exporting the same object twice repeats the
                // name; for example, ["$a"] plus "$b" gives ["$a", "$b"].
                List<String> aliasesList = new ArrayList<String>(dataObject.getList(aliasNameProperty));
                aliasesList.add(sdoName);
                dataObject.setList(aliasNameProperty, aliasesList);
            }
        }
    }
    
    /**
     * Calculate an unique SDO name.
     *
     * @param component XsdConcreteComponent
     * @return unique sdo name or null without exporting component or partial component export
     */
    public static String calculateSdoName(XsdConcreteComponent component) {
        String name = null;
        String ns = null;
        if (component instanceof XsdElementDeclaration) {
            XsdElementDeclaration element = (XsdElementDeclaration) component;
            // A reference is followed so that a ref element is named after the declaration it
            // points to, not after the referring particle.
            if(element.getReferencedElementDeclaration() != null) {
                element = element.getReferencedElementDeclaration();
            }
            name = element.getName();
            // A global declaration (no container) always uses its namespace, and a local one only
            // when its form is qualified. A null or empty namespace drops the separator: a local
            // unqualified "order" gives "$order", while a qualified one in "urn:x" gives
            // "$urn:x:order".
            ns = element.getContainer() == null ?
                element.getNamespace() :
                (XsdFormEnum.QUALIFIED.equals(element.getForm()) ? element.getNamespace() : null);
            return ELEMENT_PREFIX + (ns != null && ns.length() > 0 ? ns + NAMESPACE_SEPARATOR : "") + name;
        } else if (component instanceof XsdAttributeDeclaration) {
            XsdAttributeDeclaration attribute = (XsdAttributeDeclaration) component;
            if(attribute.getReferencedAttributeDeclaration() != null) {
                attribute = attribute.getReferencedAttributeDeclaration();
            }
            name = attribute.getName();
            ns = attribute.getContainer() == null ?
                attribute.getNamespace() :
                (XsdFormEnum.QUALIFIED.equals(attribute.getForm()) ? attribute.getNamespace() : null);
            return ATTRIBUTE_PREFIX + (ns != null && ns.length() > 0 ? ns + NAMESPACE_SEPARATOR : "") + name;
        } else if (component instanceof XsdComplexTypeDefinition) {
            name = ((XsdComplexTypeDefinition) component).getName();
            if (name == null) {
                // An anonymous type has no name, so its MOF id is returned with no prefix.
                return component.refMofId();
            }
            // Complex type names never carry a namespace, so types with equal names in different
            // namespaces get the same result.
            return TYPE_PREFIX + name;
        } else if (component instanceof XsdSimpleTypeDefinition) {
            name = ((XsdSimpleTypeDefinition) component).getName();
            if (name == null) {
                return component.refMofId();
            }
            ns = ((XsdSimpleTypeDefinition) component).getNamespace();
            // Built-in XSD simple types keep their bare name (for example "string"), while any
            // other named simple type gets the type prefix, as in "#Amount".
            if (XSD_NAMESPACE.equals(ns)) {
                return name;
            } else {
                return TYPE_PREFIX + name;
            }
        }
        return null;
    }
    
    /**
     * Returns the SDO property definition for metadata of "model" property.<BR>
     * This metadata is prepared for supporting secondary type and aliases defined in older version<BR>
     *
     * @return - Property
     */
    private Property getNameProperty() {
        
        HelperContext hlpCtx = HelperProvider.getDefaultContext();
        // The property is looked up first and defined only when it is missing, so repeated calls
        // reuse one registered property.
        Property retval = hlpCtx.getTypeHelper().getOpenContentProperty(SDO_NAMESPACE_FOR_XML, ModelType.name.toString());

        if (retval == null) {
            retval = createSDOMetadataProperty(ModelType.name);
        }

        return retval;
    }
    
    /**
     * Creates a {@link Property} instance for describing model metadata.
     *
     * @param prop model type of property to construct
     * @return - Property the SDO property created
     */
    private Property createSDOMetadataProperty(ModelType prop) {
        
        HelperContext hlpCtx = HelperProvider.getDefaultContext();
        DataObject dobj =
            hlpCtx.getDataFactory().create(URINamePair.PROPERTY.getURI(), URINamePair.PROPERTY.getName());
        // index 1: property name
        dobj.setString(1, prop.toString());

        Type typ =
            hlpCtx.getTypeHelper().getType(URINamePair.STRING.getURI(), URINamePair.STRING.getName());

        // index 6: property type
        dobj.set(6, typ);

        // Only aliasName is defined as many-valued, because it can hold several names; name stays
        // single-valued.
        if (prop == ModelType.aliasName) {
            dobj.setBoolean(KEY_MANY, true);
        }

        Property property =
            hlpCtx.getTypeHelper()
                .getOpenContentProperty(
                    URINamePair.PROP_XML_XML_ELEMENT.getURI(), URINamePair.PROP_XML_XML_ELEMENT.getName());

        // The open-content xmlElement flag on the new property description is set to false before
        // the property is registered.
        dobj.setBoolean(property, false);

        // Registering the property in the commonj.sdo/xml namespace is what lets the lookup in
        // getNameProperty find it on later calls.
        property = hlpCtx.getTypeHelper().defineOpenContentProperty(SDO_NAMESPACE_FOR_XML, dobj);

        return property;
    }
}
