/*
 * Builds SDO qualified names for XSD features and types, and turns an XSD element declaration into
 * an SDO type. The naming methods delegate to RenamingExportListener.calculateSdoName, so they
 * match the names the exporter attaches. constructSDOType exports the element's schema with that
 * listener and feeds the schema texts to the SDO XSD helper through an in-memory resolver. It then
 * defines them in a fresh context and looks up the element's type under the generated name.
 * extractMOFId and extractXsdName take generated local parts apart again.
 */
package com.sap.mapping.base.compiler.helpers;

import com.sap.sdo.api.helper.SapXsdHelper;
import com.sap.sdo.api.helper.SchemaResolver;
import com.sap.sdo.api.impl.SapHelperProvider;
import com.sap.tc.esmp.mm.xsd1.XsdElementDeclaration;
import com.sap.tc.esmp.mm.xsd1.XsdFeature;
import com.sap.tc.esmp.mm.xsd1.XsdTypeDefinition;
import com.sap.tc.esmp.tools.xsdexport.ExportException;
import com.sap.tc.esmp.tools.xsdexport.ExportListener;
import com.sap.tc.esmp.tools.xsdexport.Exporter;
import com.sap.tc.esmp.tools.xsdexport.Factory;
import com.sap.tc.esmp.tools.xsdexport.Schema;
import com.sap.tc.esmp.tools.xsdexport.SchemaDocument;

import commonj.sdo.Type;
import commonj.sdo.helper.HelperContext;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

public class SDOHelper
{

  public static QName generateSDOName(XsdFeature feature)
  {
    return new QName(feature.getNamespace(), RenamingExportListener.calculateSdoName(feature));
  }

  /**
   * Anonymous types have no name, so the target namespace is used, and the local part is the MOF
   * id returned by calculateSdoName.
   */
  public static QName generateSDOName(XsdTypeDefinition type)
  {
    String namespace = type.getName() == null 
      ? type.getTargetNamespace()
      : type.getNamespace();
      return new QName(namespace, RenamingExportListener.calculateSdoName(type));
  }
  
  /**
   * Returns everything after the first underscore (a_b_c gives b_c), or null when there is none.
   */
  public static String extractMOFId(QName sdo_name)
  {
    int underscore= sdo_name.getLocalPart().indexOf('_');
    
    try
    {
      if (underscore < 0)
        return null;
    
      return sdo_name.getLocalPart().substring(sdo_name.getLocalPart().indexOf("_") + 1);
    }
    catch (IndexOutOfBoundsException ioob)
    {
      return null;
    }
  }
  
  /**
   * Keeps the text after the last colon: $urn:a:order gives order, while $order has no colon and
   * is returned unchanged, prefix included.
   */
  public static QName extractXsdName(QName sdo_name)
  {
    return new QName(sdo_name.getNamespaceURI(), 
      sdo_name.getLocalPart().substring(sdo_name.getLocalPart().lastIndexOf(':')+1));
  }
  
  public static Type constructSDOType(XsdElementDeclaration element) throws IllegalArgumentException
  {
    // The renaming listener attaches the generated SDO names to the exported schema, the same
    // names used for the lookup at the end.
    Exporter franz_von_esm= Factory.getExporter(Arrays.asList((ExportListener) new RenamingExportListener()));
    
    try
    {
      Schema exported_schemas= franz_von_esm.exportToTextSchema(element);
      
      // Serves the exported documents from memory. Includes are answered by location alone, and
      // imports by namespace plus location. Adding a schema whose location is already present
      // replaces the earlier text in the location map.
      class SchemaSet implements SchemaResolver
      {
        private String	root_xsd;
        
        private Map<String, String> location2xsd= new HashMap<String, String>();
        private Map<Pair<String,String>, String> tns_location2xsd= new HashMap<Pair<String,String>, String>();
        
        public void addRootSchema(String targetNamespace, String schemaLocation, String xsd)
        {
          root_xsd= xsd;
          addSchema(targetNamespace, schemaLocation, xsd);
        }
        
        public void addSchema(String targetNamespace, String schemaLocation, String xsd)
        {
          location2xsd.put(schemaLocation, xsd);
          tns_location2xsd.put(new Pair<String, String>(targetNamespace, schemaLocation), xsd);
        }
        
        public String getRootXSD()
        {
          return root_xsd;
        }
                
        public String getXSD(String schemaLocation)
        {
          return location2xsd.get(schemaLocation);
        }
        
        public String getXSD(String targetNamespace, String schemaLocation)
        {
          return tns_location2xsd.get(new Pair<String, String>(targetNamespace, schemaLocation));
        }
        
        /**
         * Locations are returned unchanged so they match the keys stored from the export.
         */
        public String getAbsoluteSchemaLocation(String relativeSchemaLocation, String currentAbsoluteLocation)
        {
          return relativeSchemaLocation;
        }
        
        public InputStream resolveImport(String targetNamespace, String schemaLocation) throws IOException,
          URISyntaxException
        {
          // A pair that was never added yields null, and getBytes then throws
          // NullPointerException. Texts are encoded as UTF-8.
          return new ByteArrayInputStream(getXSD(targetNamespace, schemaLocation).getBytes("UTF-8"));
        }

        public InputStream resolveInclude(String schemaLocation) throws IOException,
          URISyntaxException
        {
          return new ByteArrayInputStream(getXSD(schemaLocation).getBytes("UTF-8"));
        }
      }

      SchemaSet imported_schemas= new SchemaSet();
     
      // The root document is stored separately because only it is passed to define below. Its
      // imports and includes are resolved from the child documents.
      imported_schemas.addRootSchema(exported_schemas.getRootSchemaDocument().getTargetNamespace(), 
        exported_schemas.getRootSchemaDocument().getSchemaLocation(),
        exported_schemas.getRootSchemaDocument().get().toString());
      for (SchemaDocument child_schema : exported_schemas.getSchemaDocuments())
      {
        imported_schemas.addSchema(child_schema.getTargetNamespace(), child_schema.getSchemaLocation(),
          child_schema.get().toString());
      }
      
      // A new context keeps the defined types apart from the default context.
      HelperContext temporary_scope= SapHelperProvider.getNewContext();
      SapXsdHelper xsd_helper= (SapXsdHelper) temporary_scope.getXSDHelper();
      Map options= new HashMap();
      options.put(SchemaResolver.class.getName(), imported_schemas);
      xsd_helper.define(imported_schemas.getRootXSD(), options);
      
      // The name is generated from the element's type, with a ref element followed to its target.
      QName sdo_type_name= generateSDOName(WSDLHelper.getElementType(element));
      return temporary_scope.getTypeHelper().getType(sdo_type_name.getNamespaceURI(), 
        sdo_type_name.getLocalPart());
    }
    catch (ExportException e)
    {
      // Export failures surface as IllegalArgumentException naming the element as namespace:name.
      throw new IllegalArgumentException(String.format("Error exporting the type of element %s:%s.", //$NON-NLS-1$
        element.getNamespace(), element.getName()), e);
    }    
  }
}
