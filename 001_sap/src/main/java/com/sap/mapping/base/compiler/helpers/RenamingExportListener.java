/*
 * Computes prefixed SDO names for exported XSD components and records them on the exported SDO
 * data objects. The schema exporter calls exported for each component it emits. That method asks
 * calculateSdoName for the name and stores it either as an extra alias or as the XML name,
 * depending on a system property. calculateSdoName is public and static, so SDOHelper builds the
 * same names outside an export.
 */
package com.sap.mapping.base.compiler.helpers;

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
import commonj.sdo.impl.HelperProvider;

import java.util.ArrayList;
import java.util.List;

public class RenamingExportListener implements ExportListener
{
  private static final String XSD_NAMESPACE = "http://www.w3.org/2001/XMLSchema"; //$NON-NLS-1$

  public static final String ATTRIBUTE_PREFIX = "%"; //$NON-NLS-1$

  public static final String ELEMENT_PREFIX = "$"; //$NON-NLS-1$

  public static final String TYPE_PREFIX = "#"; //$NON-NLS-1$

  public static final String ALIAS_PREFIX = "~";

  public static final String NAMESPACE_SEPARATOR = ":"; //$NON-NLS-1$

  enum ModelType {
    name, aliasName
  };

  public void exported(XsdConcreteComponent component, DataObject dataObject)
  {
    // Only a schema data object reported without a component is skipped. Every other call needs
    // both arguments, and a null dataObject with a null component fails on the component check
    // first.
    if (! (dataObject instanceof Schema) || component != null)
    {
      if (component == null)
      {
        throw new NullPointerException("component must not be null."); //$NON-NLS-1$
      }
      if (dataObject == null)
      {
        throw new NullPointerException("dataObject must not be null."); //$NON-NLS-1$
      }

      String sdoName = calculateSdoName(component);
      // Components other than elements, attributes and type definitions get no name and leave the
      // data object unchanged.
      if (sdoName != null)
      {
    	boolean noAA = Boolean.getBoolean("com.sap.glx.noaliasannotation");
    	if (!noAA)
    	{
    		// By default the existing aliases are copied into a new list, the name is appended and
    		// the whole list is written back, so earlier aliases are kept.
    		Property aliasNameProperty = HelperProvider.getDefaultContext().getTypeHelper().getOpenContentProperty(URINamePair.PROP_XML_ALIAS_NAME.getURI(), URINamePair.PROP_XML_ALIAS_NAME.getName());
    		@SuppressWarnings("unchecked")
    		List<String> aliasNames = new ArrayList(dataObject.getList(aliasNameProperty));
    		aliasNames.add(sdoName);
    		dataObject.setList(aliasNameProperty, aliasNames);
    	}
    	else
    	{
    		// With the boolean system property set to true, the name is stored as the XML name
    		// instead of being added as an alias.
    		dataObject.setString(HelperProvider.getDefaultContext().getTypeHelper().getOpenContentProperty(URINamePair.PROP_XML_NAME.getURI(),URINamePair.PROP_XML_NAME.getName()), sdoName);
    	}
      }
    }
  }

  public static String calculateSdoName(XsdConcreteComponent component)
  {
    String name = null;
    String ns = null;
    if (component instanceof XsdElementDeclaration)
    {
      XsdElementDeclaration element = (XsdElementDeclaration) component;
      if (element.getReferencedElementDeclaration() != null)
      {
        element = element.getReferencedElementDeclaration();
      }
      name = element.getName();
      // A global declaration (no container) always takes its namespace, and a local one takes it
      // only when its form is qualified. A reference is first replaced by its target. Example: a
      // global element order in urn:a gives $urn:a:order, and an unqualified local one gives
      // $order.
      ns = element.getContainer() == null ? element.getNamespace()
        : XsdFormEnum.QUALIFIED.equals(element.getForm()) ? element.getNamespace() : null;
        return ELEMENT_PREFIX + (ns != null && ns.length() > 0 ? ns + NAMESPACE_SEPARATOR : "") + name;
    }
    else if (component instanceof XsdAttributeDeclaration)
    {
      XsdAttributeDeclaration attribute = (XsdAttributeDeclaration) component;
      if (attribute.getReferencedAttributeDeclaration() != null)
      {
        attribute = attribute.getReferencedAttributeDeclaration();
      }
      name = attribute.getName();
      // Same rule with the attribute prefix: a qualified attribute id in urn:a yields %urn:a:id.
      ns = attribute.getContainer() == null ? attribute.getNamespace()
        : XsdFormEnum.QUALIFIED.equals(attribute.getForm()) ? attribute.getNamespace() : null;
        return ATTRIBUTE_PREFIX + (ns != null && ns.length() > 0 ? ns + NAMESPACE_SEPARATOR : "") + name; //$NON-NLS-1$
    }
    else if (component instanceof XsdComplexTypeDefinition)
    {
      name = ((XsdComplexTypeDefinition) component).getName();
      // Anonymous types have no name, so their MOF id is returned without prefix.
      if(name == null)
    	  return component.refMofId();
      else
        return TYPE_PREFIX + name;
    }
    else if (component instanceof XsdSimpleTypeDefinition)
    {
      name = ((XsdSimpleTypeDefinition) component).getName();
   	  if(name == null)
    	  return component.refMofId();
      ns = ((XsdSimpleTypeDefinition) component).getNamespace();
      // Built-in XML Schema types keep their bare name, such as string, while other simple types
      // become #name. Type names never include the namespace.
      if (XSD_NAMESPACE.equals(ns))
      {
        return name;
      }
      return TYPE_PREFIX + name;
    }
    
    return null;
  }
}
