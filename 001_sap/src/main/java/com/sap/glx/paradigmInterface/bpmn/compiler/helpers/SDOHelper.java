package com.sap.glx.paradigmInterface.bpmn.compiler.helpers;

import com.sap.mapping.base.compiler.helpers.Pair;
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

/**
 * Utility class for handling SDOs (naming and type resolution).
 *
 */
public class SDOHelper {
    
    /**
     * Generates an SDO name for an XSD feature.
     *
     * @param element XsdFeature
     * @return SDO name (namespace is always the namespace of the given feature)
     */
    public static QName generateSDOName(XsdFeature element) {
        // The namespace comes from the feature itself, even for unqualified local declarations
        // whose computed local part has no namespace.
        return new QName(element.getNamespace(), RenamingExportListener.calculateSdoName(element));
    }
    
    /**
     * Generates an SDO name for any XSD type definition.
     *
     * @param type XsdTypeDefinition
     * @return SDO name (namespace of the given type, or its target namespace for anonymous types)
     */
    public static QName generateSDOName(XsdTypeDefinition type) {
        // Anonymous types have no namespace of their own, so their target namespace is used
        // instead.
        String ns = type.getName() == null ? type.getTargetNamespace() : type.getNamespace();
        return new QName(ns, RenamingExportListener.calculateSdoName(type));
    }
    
    /**
     * Returns the MOF id for a given SDO name.
     *
     * @param sdoName QName
     * @return MOF id
     */
    public static String extractMOFId(QName sdoName) {
        // The MOF id is everything after the first underscore, for example "abc_12_3" gives
        // "12_3". A name without an underscore gives null.
        int pos = sdoName.getLocalPart().indexOf('_');
        try {
            if (pos < 0) {
                return null;
            }
            return sdoName.getLocalPart().substring(sdoName.getLocalPart().indexOf("_") + 1);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }
    
    /**
     * Returns the name in XSD for a given SDO name.
     *
     * @param sdoName QName
     * @return QName with local name in XSD but with given namespace (not target namespace!)
     */
    public static QName extractXsdName(QName sdoName) {
        // Only the text after the last colon is kept, for example "$urn:a:Order" gives "Order". A
        // name without a colon is returned whole, prefix included.
        return new QName(
            sdoName.getNamespaceURI(), sdoName.getLocalPart().substring(sdoName.getLocalPart().lastIndexOf(':') + 1));
    }
    /**
     * Creates a temporary SDO schema for the given element. A temporary scope is used.
     *
     * @param xsdType Element declaration to use for schema.
     * @return SDO type of the element's type in a temporary scope.
     */
    public static Type constructSDOType(XsdElementDeclaration xsdType) throws IllegalArgumentException {

        // Serves the exported schema texts to the SDO parser so that imports and includes are
        // resolved from memory.
        final class SchemaSet implements SchemaResolver {

            private String rootXsd;
            private Map<String,String> locationToXsd = new HashMap<String,String>();
            /**
             * Imports are looked up by namespace and location together, and includes by location
             * alone. A later document with the same key replaces an earlier one.
             */
            private Map<Pair<String,String>,String> tnsLocationToXsd = new HashMap<Pair<String,String>,String>();

            public void addRootSchema(String targetNamespace, String schemaLocation, String xsd) {
                this.rootXsd = xsd;
                // The root schema is also registered like any other document, so other documents
                // can import or include it.
                addSchema(targetNamespace, schemaLocation, xsd);
            }

            public void addSchema(String targetNamespace, String schemaLocation, String xsd) {
                locationToXsd.put(schemaLocation, xsd);
                tnsLocationToXsd.put(new Pair<String,String>(targetNamespace, schemaLocation), xsd);
            }

            public String getRootXSD() {
                return rootXsd;
            }

            public String getXSD(String schemaLocation) {
                return locationToXsd.get(schemaLocation);
            }

            public String getXSD(String targetNamespace, String schemaLocation) {
                return tnsLocationToXsd.get(new Pair<String,String>(targetNamespace, schemaLocation));
            }

            public String getAbsoluteSchemaLocation(String relativeSchemaLocation, String currentAbsoluteLocation) {
                // Locations are returned unchanged, so lookups use exactly the keys stored by
                // addSchema.
                return relativeSchemaLocation;
            }

            public InputStream resolveImport(String targetNamespace, String schemaLocation) throws IOException, URISyntaxException {
                // The stored texts are handed to the parser as UTF-8 bytes.
                return new ByteArrayInputStream(getXSD(targetNamespace, schemaLocation).getBytes("UTF-8"));
            }
            
            public InputStream resolveInclude(String schemaLocation) throws IOException, URISyntaxException {
                return new ByteArrayInputStream(getXSD(schemaLocation).getBytes("UTF-8"));
            }
        }

        // use export listener
        Exporter export = Factory.getExporter(Arrays.asList(new ExportListener[] { new RenamingExportListener() }));
        try {
            // export
            Schema xsds = export.exportToTextSchema(xsdType);
            // pass as schema resolver to sdo model
            SchemaSet ss = new SchemaSet();
            ss.addRootSchema(xsds.getRootSchemaDocument().getTargetNamespace(), xsds.getRootSchemaDocument().getSchemaLocation(), // location may be null in embedded mode!
                             xsds.getRootSchemaDocument().get().toString());
            for (SchemaDocument sd : xsds.getSchemaDocuments()) {
                ss.addSchema(sd.getTargetNamespace(), sd.getSchemaLocation(), // location may be null in embedded mode!
                             sd.get().toString());
            }
            // use new temporary scope to define SDOs
            HelperContext hc = SapHelperProvider.getNewContext();
            SapXsdHelper xh = ((SapXsdHelper) hc.getXSDHelper());
            // parse model with preview helper and interlinked SDOs 
            Map<String, Object> options = new HashMap<String, Object>();
            // The parser finds the resolver under the class name of SchemaResolver.
            options.put(SchemaResolver.class.getName(), ss);
            xh.define(ss.getRootXSD(), options);
            // tns must be available
            QName xsdtn = generateSDOName(WSDLHelper.getElementType(xsdType));
            // resolve type in temporary scope (lazy resolution)
            return hc.getTypeHelper().getType(xsdtn.getNamespaceURI(), xsdtn.getLocalPart());
        } catch (ExportException e) {
            // Export failures are reported as IllegalArgumentException with the element given as
            // namespace:name.
            throw new IllegalArgumentException(
                String.format("Error exporting the type of element %s:%s.", xsdType.getNamespace(), xsdType.getName()), e);
        }
    }
}
