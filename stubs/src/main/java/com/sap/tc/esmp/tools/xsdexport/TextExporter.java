/* Stand-in for the modelling host's XSD exporter (see README). */
package com.sap.tc.esmp.tools.xsdexport;

import com.sap.tc.esmp.mm.xsd1.XsdAttributeDeclaration;
import com.sap.tc.esmp.mm.xsd1.XsdAttributeGroupContent;
import com.sap.tc.esmp.mm.xsd1.XsdAttributeGroupDefinition;
import com.sap.tc.esmp.mm.xsd1.XsdAttributeUse;
import com.sap.tc.esmp.mm.xsd1.XsdComplexTypeContent;
import com.sap.tc.esmp.mm.xsd1.XsdComplexTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.XsdConcreteComponent;
import com.sap.tc.esmp.mm.xsd1.XsdElementDeclaration;
import com.sap.tc.esmp.mm.xsd1.XsdModelGroup;
import com.sap.tc.esmp.mm.xsd1.XsdParticle;
import com.sap.tc.esmp.mm.xsd1.XsdSimpleTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.XsdTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.XsdWildcard;

import commonj.sdo.DataObject;
import commonj.sdo.Property;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Writes an element declaration, the declarations it refers to and the named types it uses as schema text,
 * one document per target namespace. Each declaration and type is handed to the listeners with a data object;
 * the properties they set on it are written as attributes of the component's tag (e.g. sdo:aliasName).
 */
final class TextExporter implements Exporter {
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    private final List<ExportListener> listeners;

    TextExporter(List<ExportListener> listeners) {
        this.listeners = listeners;
    }

    public Schema exportToTextSchema(XsdElementDeclaration element) throws ExportException {
        XsdElementDeclaration global = element.getReferencedElementDeclaration() != null
            ? element.getReferencedElementDeclaration() : element;
        if (global.getName() == null) {
            throw new ExportException("The element declaration has no name: " + element);
        }
        Map<String, Document> documents = new LinkedHashMap<String, Document>();
        Run run = new Run(documents);
        run.globalElement(global);
        run.writePending();
        List<SchemaDocument> result = new ArrayList<SchemaDocument>();
        for (Document document : documents.values()) {
            result.add(document.finish());
        }
        return new Schema() {
            public SchemaDocument getRootSchemaDocument() {
                return result.get(0);
            }

            public Iterable<SchemaDocument> getSchemaDocuments() {
                return result;
            }
        };
    }

    private static String namespace(String namespace) {
        return namespace == null ? "" : namespace;
    }

    /** One schema document: its body, the prefixes and the imports it needs. */
    private static final class Document {
        final StringBuilder body = new StringBuilder();
        final String targetNamespace;
        final String location;
        final Map<String, String> prefixes = new LinkedHashMap<String, String>();
        final Set<String> imports = new LinkedHashSet<String>();
        final Map<String, Document> all;

        Document(String targetNamespace, Map<String, Document> all) {
            this.targetNamespace = targetNamespace;
            this.location = "schema" + all.size() + ".xsd";
            this.all = all;
        }

        String prefixed(String namespace, String name) {
            if (namespace.isEmpty()) {
                return name;
            }
            String prefix = XSD.equals(namespace) ? "xsd" : prefixes.computeIfAbsent(namespace, k -> "ns" + prefixes.size());
            return prefix + ":" + name;
        }

        /** A reference to a component of the given namespace, importing its document. */
        String reference(String namespace, String name) {
            if (!namespace.equals(targetNamespace) && !XSD.equals(namespace)) {
                imports.add(namespace);
            }
            return prefixed(namespace, name);
        }

        SchemaDocument finish() {
            StringBuilder text = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<xsd:schema");
            attribute(text, "xmlns:xsd", XSD);
            if (!targetNamespace.isEmpty()) {
                attribute(text, "targetNamespace", targetNamespace);
            }
            prefixes.forEach((namespace, prefix) -> attribute(text, "xmlns:" + prefix, namespace));
            text.append(">\n");
            for (String namespace : imports) {
                text.append("  <xsd:import");
                if (!namespace.isEmpty()) {
                    attribute(text, "namespace", namespace);
                }
                attribute(text, "schemaLocation", all.get(namespace).location);
                text.append("/>\n");
            }
            String schema = text.append(body).append("</xsd:schema>\n").toString();
            return new SchemaDocument() {
                public String getTargetNamespace() {
                    return targetNamespace.isEmpty() ? null : targetNamespace;
                }

                public String getSchemaLocation() {
                    return location;
                }

                public Object get() {
                    return schema;
                }
            };
        }
    }

    private static void attribute(StringBuilder tag, String name, String value) {
        tag.append(' ').append(name).append("=\"").append(value.replace("&", "&amp;").replace("<", "&lt;")
            .replace("\"", "&quot;")).append('"');
    }

    /** One export: the global components are written once, each into the document of its namespace. */
    private final class Run {
        private final Map<String, Document> documents;
        private final Set<Object> written = new HashSet<Object>();

        Run(Map<String, Document> documents) {
            this.documents = documents;
        }

        private Document document(String namespace) {
            return documents.computeIfAbsent(namespace(namespace), k -> new Document(k, documents));
        }

        /** Global components referred to while another one is written, written after it. */
        private final ArrayDeque<Runnable> pending = new ArrayDeque<Runnable>();

        void writePending() {
            while (!pending.isEmpty()) {
                pending.poll().run();
            }
        }

        void globalElement(XsdElementDeclaration element) {
            if (written.add(element)) {
                pending.add(() -> element(document(element.getNamespace()), element, null, "  "));
            }
        }

        private void globalAttribute(XsdAttributeDeclaration attribute) {
            if (written.add(attribute)) {
                pending.add(() -> attributeDeclaration(document(attribute.getNamespace()), attribute, "  "));
            }
        }

        private String typeReference(Document document, XsdTypeDefinition type) {
            String namespace = namespace(type.getNamespace());
            if (!XSD.equals(namespace) && written.add(type)) {
                pending.add(() -> type(document(namespace), type, "  "));
            }
            return document.reference(namespace, type.getName());
        }

        /** A named simple type, or the nearest named base of an anonymous one. */
        private String simpleReference(Document document, XsdSimpleTypeDefinition type) {
            while (type != null && type.getName() == null) {
                type = type.getBaseTypeDefinition();
            }
            return type == null ? "xsd:anySimpleType" : typeReference(document, type);
        }

        private void element(Document document, XsdElementDeclaration element, XsdParticle particle, String indent) {
            StringBuilder tag = new StringBuilder(indent).append("<xsd:element");
            XsdElementDeclaration referenced = element.getReferencedElementDeclaration();
            if (referenced != null) {
                attribute(tag, "ref", document.reference(namespace(referenced.getNamespace()), referenced.getName()));
                occurs(tag, particle);
                document.body.append(tag).append("/>\n");
                globalElement(referenced);
                return;
            }
            attribute(tag, "name", element.getName());
            occurs(tag, particle);
            if (particle != null && element.getForm() != null) {
                attribute(tag, "form", element.getForm().toString());
            }
            typed(document, element, element.getTypeDefinition(), tag, "xsd:element", indent);
        }

        private void attributeDeclaration(Document document, XsdAttributeDeclaration attribute, String indent) {
            StringBuilder tag = new StringBuilder(indent).append("<xsd:attribute");
            XsdAttributeDeclaration referenced = attribute.getReferencedAttributeDeclaration();
            if (referenced != null) {
                attribute(tag, "ref", document.reference(namespace(referenced.getNamespace()), referenced.getName()));
                document.body.append(tag).append("/>\n");
                globalAttribute(referenced);
                return;
            }
            attribute(tag, "name", attribute.getName());
            if (attribute.getContainer() != null && attribute.getForm() != null) {
                attribute(tag, "form", attribute.getForm().toString());
            }
            typed(document, attribute, attribute.getTypeDefinition(), tag, "xsd:attribute", indent);
        }

        /** Closes the tag of a declaration with its type: a reference to a named type or the anonymous type inside. */
        private void typed(Document document, XsdConcreteComponent declaration, XsdTypeDefinition type, StringBuilder tag,
            String name, String indent) {
            if (type != null && type.getName() != null) {
                attribute(tag, "type", typeReference(document, type));
            }
            annotate(document, declaration, tag);
            if (type == null || type.getName() != null) {
                document.body.append(tag).append("/>\n");
            } else {
                document.body.append(tag).append(">\n");
                type(document, type, indent + "  ");
                document.body.append(indent).append("</").append(name).append(">\n");
            }
        }

        private void type(Document document, XsdTypeDefinition type, String indent) {
            StringBuilder tag = new StringBuilder(indent);
            if (type instanceof XsdComplexTypeDefinition) {
                tag.append("<xsd:complexType");
            } else {
                tag.append("<xsd:simpleType");
            }
            if (type.getName() != null) {
                attribute(tag, "name", type.getName());
            }
            for (String flag : new String[] {"mixed", "abstract"}) {
                if (Boolean.TRUE.equals(type.refGetValue(flag))) {
                    attribute(tag, flag, "true");
                }
            }
            annotate(document, type, tag);
            document.body.append(tag).append(">\n");
            String inner = indent + "  ";
            if (type instanceof XsdComplexTypeDefinition complex) {
                complexContent(document, complex, inner);
                document.body.append(indent).append("</xsd:complexType>\n");
                return;
            }
            XsdSimpleTypeDefinition base = ((XsdSimpleTypeDefinition) type).getBaseTypeDefinition();
            if (base == null || base.getName() != null) {
                line(document, inner, "<xsd:restriction base=\"" + simpleReference(document, base) + "\"/>");
            } else {
                line(document, inner, "<xsd:restriction>");
                type(document, base, inner + "  ");
                line(document, inner, "</xsd:restriction>");
            }
            document.body.append(indent).append("</xsd:simpleType>\n");
        }

        private void complexContent(Document document, XsdComplexTypeDefinition type, String indent) {
            XsdComplexTypeContent content = type.getContent();
            XsdTypeDefinition base = type.getBaseType();
            XsdSimpleTypeDefinition simple = content instanceof XsdSimpleTypeDefinition ? (XsdSimpleTypeDefinition) content
                : content == null && base instanceof XsdSimpleTypeDefinition ? (XsdSimpleTypeDefinition) base : null;
            String extension = simple != null ? "simpleContent"
                : base instanceof XsdComplexTypeDefinition && base.getName() != null && !"anyType".equals(base.getName())
                    ? "complexContent" : null;
            String inner = indent;
            if (extension != null) {
                line(document, indent, "<xsd:" + extension + ">");
                line(document, indent + "  ", "<xsd:extension base=\""
                    + (simple != null ? simpleReference(document, simple) : typeReference(document, base)) + "\">");
                inner = indent + "    ";
            }
            if (content instanceof XsdParticle particle) {
                if (particle.getTerm() instanceof XsdModelGroup group) {
                    group(document, group, particle, inner);
                } else {
                    line(document, inner, "<xsd:sequence>");
                    particle(document, particle, inner + "  ");
                    line(document, inner, "</xsd:sequence>");
                }
            }
            attributes(document, type.getAttributeContents(), inner);
            if (extension != null) {
                line(document, indent + "  ", "</xsd:extension>");
                line(document, indent, "</xsd:" + extension + ">");
            }
        }

        private void group(Document document, XsdModelGroup group, XsdParticle particle, String indent) {
            Object compositor = group.refGetValue("compositor");
            String name = "xsd:" + (compositor == null ? "sequence" : compositor.toString());
            StringBuilder tag = new StringBuilder(indent).append('<').append(name);
            occurs(tag, particle);
            document.body.append(tag).append(">\n");
            for (XsdParticle child : group.getContents()) {
                particle(document, child, indent + "  ");
            }
            line(document, indent, "</" + name + ">");
        }

        private void particle(Document document, XsdParticle particle, String indent) {
            if (particle.getContent() instanceof XsdElementDeclaration element) {
                element(document, element, particle, indent);
            } else if (particle.getTerm() instanceof XsdModelGroup group) {
                group(document, group, particle, indent);
            } else if (particle.getTerm() instanceof XsdWildcard) {
                StringBuilder tag = new StringBuilder(indent).append("<xsd:any processContents=\"lax\"");
                occurs(tag, particle);
                document.body.append(tag).append("/>\n");
            }
        }

        private void attributes(Document document, Collection<XsdAttributeGroupContent> contents, String indent) {
            for (XsdAttributeGroupContent content : contents) {
                if (content instanceof XsdAttributeUse use) {
                    attributeDeclaration(document, use.getContent(), indent);
                } else if (content instanceof XsdAttributeGroupDefinition group) {
                    XsdAttributeGroupDefinition referenced = group.getReferencedAttributeGroupDefinition();
                    attributes(document, (referenced != null ? referenced : group).getContents(), indent);
                }
            }
        }

        private void occurs(StringBuilder tag, XsdParticle particle) {
            if (particle != null && particle.getMinOccurs() != 1) {
                attribute(tag, "minOccurs", String.valueOf(particle.getMinOccurs()));
            }
            if (particle != null && particle.getMaxOccurs() != 1) {
                attribute(tag, "maxOccurs",
                    particle.getMaxOccurs() < 0 ? "unbounded" : String.valueOf(particle.getMaxOccurs()));
            }
        }

        private void line(Document document, String indent, String text) {
            document.body.append(indent).append(text).append('\n');
        }

        /** Hands the component to the listeners and writes what they set as attributes of its tag. */
        private void annotate(Document document, XsdConcreteComponent component, StringBuilder tag) {
            Map<Property, Object> values = new LinkedHashMap<Property, Object>();
            DataObject data = annotations(values);
            for (ExportListener listener : listeners) {
                listener.exported(component, data);
            }
            values.forEach((property, value) -> {
                String namespace = property.getContainingType() == null ? "" : namespace(property.getContainingType().getURI());
                String text = value instanceof List<?> list
                    ? String.join(" ", list.stream().map(String::valueOf).toList()) : String.valueOf(value);
                attribute(tag, document.prefixed(namespace, property.getName()), text);
            });
        }
    }

    /** A data object that only keeps the property values set on it. */
    private static DataObject annotations(Map<Property, Object> values) {
        // Unlike an SDO DataObject, this proxy has no type and supports only property-based
        // access: getType, the path and index forms of get and set, and any other call whose first
        // argument is not a Property throw UnsupportedOperationException, and
        // getInstanceProperties lists only the properties set so far rather than those of a type.
        return (DataObject) Proxy.newProxyInstance(DataObject.class.getClassLoader(), new Class<?>[] {DataObject.class},
            (proxy, method, args) -> {
                String name = method.getName();
                if (args != null && args.length > 0 && args[0] instanceof Property property) {
                    if (name.equals("getList")) {
                        return values.computeIfAbsent(property, k -> new ArrayList<Object>());
                    }
                    if (name.startsWith("set") && args.length == 2) {
                        values.put(property, args[1]);
                        return null;
                    }
                    if (name.startsWith("get") && args.length == 1) {
                        Object value = values.get(property);
                        Class<?> type = method.getReturnType();
                        return value == null && type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0) : value;
                    }
                    // Once getList has been called for a property, isSet reports true even if the
                    // list stays empty, whereas SDO reports a many-valued property as set only
                    // while its list is not empty.
                    if (name.equals("isSet")) {
                        return values.containsKey(property);
                    }
                }
                switch (name) {
                    case "getInstanceProperties": return new ArrayList<Property>(values.keySet());
                    case "equals": return proxy == args[0];
                    case "hashCode": return System.identityHashCode(proxy);
                    case "toString": return "DataObject" + values;
                    default: throw new UnsupportedOperationException(method.toString());
                }
            });
    }
}
