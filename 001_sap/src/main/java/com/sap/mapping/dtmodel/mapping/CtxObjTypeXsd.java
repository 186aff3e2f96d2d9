/*
 * Builds a fixed registry of the built-in XML Schema datatypes as context-object types, and
 * answers lookups and common-supertype questions over it. The nested enum gives each datatype its
 * qualified name in the XML Schema namespace. registerType turns one such name plus an already
 * built parent into a context-object type and stores it in a map keyed by that name. The public
 * constants chain these registrations into a derivation tree rooted at anyType. getXsdType reads
 * that map, and getLeastCommonDenominator walks the parent links.
 */
package com.sap.mapping.dtmodel.mapping;

import com.sap.mapping.dtmodel.mapping.impl.ContextObjectType;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * Provides access to all XSD types
 */
public class CtxObjTypeXsd {

    /**
     * namespace under were all XSD type are defined
     */
    public static final String NS_XMLSchema = "http://www.w3.org/2001/XMLSchema";


    /**
     * Local names are case-sensitive, since QName equality compares namespace URI and local part
     * exactly; "QName" and "qname" would be different keys.
     */
    public static enum TYPE {
        ANY_TYPE("anyType"),
        ANY_SIMPLE_TYPE("anySimpleType"),
        BOOLEAN("boolean"),
        BASE64BINARY("base64Binary"),
        HEX_BINARY("hexBinary"),
        FLOAT("float"),
        DECIMAL("decimal"),
        DOUBLE("double"),
        ANY_URI("anyURI"),
        QNAME("QName"),
        NOTATION("NOTATION"),
        STRING("string"),
        DURATION("duration"),
        DATE_TIME("dateTime"),
        TIME("time"),
        DATE("date"),
        G_YEAR_MONTH("gYearMonth"),
        G_YEAR("gYear"),
        G_MONTH_DAY("gMonthDay"),
        G_DAY("gDay"),
        G_MONTH("gMonth"),
        NORMALIZED_STRING("normalizedString"),
        TOKEN("token"),
        LANGUAGE("language"),
        NAME("Name"),
        NMTOKEN("NMTOKEN"),
        NMTOKENS("NMTOKENS"),
        NCNAME("NCName"),
        ID("ID"),
        IDREF("IDREF"),
        ENTITY("ENTITY"),
        IDREFS("IDREFS"),
        ENTITIES("ENTITIES"),
        INTEGER("integer"),
        NON_POSITIVE_INTEGER("nonPositiveInteger"),
        LONG("long"),
        NON_NEGATIVE_INTEGER("nonNegativeInteger"),
        NEGATIVE_INTEGER("negativeInteger"),
        INT("int"),
        UNSIGNED_LONG("unsignedLong"),
        POSITIVE_INTEGER("positiveInteger"),
        SHORT("short"),
        UNSIGNED_INT("unsignedInt"),
        BYTE("byte"),
        UNSIGNED_SHORT("unsignedShort"),
        UNSIGNED_BYTE("unsignedByte");

        private QName qname;

        TYPE(String typeName) {
            // NS_XMLSchema is a compile-time constant, so it already holds its value when the enum
            // constants are built during class initialization.
            qname = new QName(NS_XMLSchema, typeName);
        }

        public QName getQName() {
            return qname;
        }
    }


    /**
     * Written only by registerType during static initialization of this class, and only read
     * afterwards. It must stay declared above the registered constants: static fields initialize
     * in text order, and a registration that ran before this line would hit a null map.
     */
    private final static Map<QName, IContextObject.TYPE> xsdTypesMap = new HashMap<QName, IContextObject.TYPE>();

    /**
     * Builds the type from the enum's qualified name and the given parent, and records it under
     * that same name; a second registration with an equal name would replace the first entry.
     * Returns the new type so each constant can serve as the parent of later ones.
     */
    private static IContextObject.TYPE registerType(TYPE xsdType, IContextObject.TYPE parentType) {
        IContextObject.TYPE type = new ContextObjectType(xsdType.getQName(), parentType, false, null);
        xsdTypesMap.put(type.getQName(), type);
        return type;
    }


    /**
     * anyType is registered with no parent and is the root. Every later registration names a
     * parent constant declared above it; a parent declared below would still be null at that point
     * and would silently make the new type another root.
     */
    public final static IContextObject.TYPE TYPE_ANY_TYPE = registerType(TYPE.ANY_TYPE, null);
    public final static IContextObject.TYPE TYPE_ANY_SIMPLE_TYPE = registerType(TYPE.ANY_SIMPLE_TYPE, TYPE_ANY_TYPE);
    public final static IContextObject.TYPE TYPE_BOOLEAN = registerType(TYPE.BOOLEAN, TYPE_ANY_SIMPLE_TYPE);

    public final static IContextObject.TYPE TYPE_BASE64BINARY = registerType(TYPE.BASE64BINARY, TYPE_ANY_SIMPLE_TYPE);
    public final static IContextObject.TYPE TYPE_HEX_BINARY = registerType(TYPE.HEX_BINARY, TYPE_ANY_SIMPLE_TYPE);
    public final static IContextObject.TYPE TYPE_FLOAT = registerType(TYPE.FLOAT, TYPE_ANY_SIMPLE_TYPE);
    public final static IContextObject.TYPE TYPE_DECIMAL = registerType(TYPE.DECIMAL, TYPE_ANY_SIMPLE_TYPE);
    public final static IContextObject.TYPE TYPE_DOUBLE = registerType(TYPE.DOUBLE, TYPE_ANY_SIMPLE_TYPE);
    public final static IContextObject.TYPE TYPE_ANY_URI = registerType(TYPE.ANY_URI, TYPE_ANY_SIMPLE_TYPE);
    public final static IContextObject.TYPE TYPE_QNAME = registerType(TYPE.QNAME, TYPE_ANY_SIMPLE_TYPE);
    public final static IContextObject.TYPE TYPE_NOTATION = registerType(TYPE.NOTATION, TYPE_ANY_SIMPLE_TYPE);
    public final static IContextObject.TYPE TYPE_STRING = registerType(TYPE.STRING, TYPE_ANY_SIMPLE_TYPE);
    public final static IContextObject.TYPE TYPE_DURATION = registerType(TYPE.DURATION, TYPE_ANY_SIMPLE_TYPE);
    public final static IContextObject.TYPE TYPE_DATETIME = registerType(TYPE.DATE_TIME, TYPE_ANY_SIMPLE_TYPE);
    public final static IContextObject.TYPE TYPE_TIME = registerType(TYPE.TIME, TYPE_ANY_SIMPLE_TYPE);
    public final static IContextObject.TYPE TYPE_DATE = registerType(TYPE.DATE, TYPE_ANY_SIMPLE_TYPE);
    public final static IContextObject.TYPE TYPE_G_YEAR_MONTH = registerType(TYPE.G_YEAR_MONTH, TYPE_ANY_SIMPLE_TYPE);
    public final static IContextObject.TYPE TYPE_G_YEAR = registerType(TYPE.G_YEAR, TYPE_ANY_SIMPLE_TYPE);
    public final static IContextObject.TYPE TYPE_G_MONTH_DAY = registerType(TYPE.G_MONTH_DAY, TYPE_ANY_SIMPLE_TYPE);
    public final static IContextObject.TYPE TYPE_G_DAY = registerType(TYPE.G_DAY, TYPE_ANY_SIMPLE_TYPE);
    public final static IContextObject.TYPE TYPE_G_MONTH = registerType(TYPE.G_MONTH, TYPE_ANY_SIMPLE_TYPE);


    /**
     * String-derived branch: for example NMTOKENS reaches anyType through NMTOKEN, token,
     * normalizedString, string and anySimpleType.
     */
    public final static IContextObject.TYPE TYPE_NORMALIZED_STRING = registerType(TYPE.NORMALIZED_STRING, TYPE_STRING);
    public final static IContextObject.TYPE TYPE_TOKEN = registerType(TYPE.TOKEN, TYPE_NORMALIZED_STRING);
    public final static IContextObject.TYPE TYPE_LANGUAGE = registerType(TYPE.LANGUAGE, TYPE_TOKEN);
    public final static IContextObject.TYPE TYPE_NAME = registerType(TYPE.NAME, TYPE_TOKEN);
    public final static IContextObject.TYPE TYPE_NMTOKEN = registerType(TYPE.NMTOKEN, TYPE_TOKEN);
    public final static IContextObject.TYPE TYPE_NMTOKENS = registerType(TYPE.NMTOKENS, TYPE_NMTOKEN);
    public final static IContextObject.TYPE TYPE_NCNAME = registerType(TYPE.NCNAME, TYPE_NAME);
    public final static IContextObject.TYPE TYPE_ID = registerType(TYPE.ID, TYPE_NCNAME);
    public final static IContextObject.TYPE TYPE_IDREF = registerType(TYPE.IDREF, TYPE_NCNAME);
    public final static IContextObject.TYPE TYPE_ENTITY = registerType(TYPE.ENTITY, TYPE_NCNAME);
    public final static IContextObject.TYPE TYPE_IDREFS = registerType(TYPE.IDREFS, TYPE_IDREF);
    public final static IContextObject.TYPE TYPE_ENTITYS = registerType(TYPE.ENTITIES, TYPE_ENTITY);


    /**
     * Numeric branch under decimal: for example unsignedByte walks up through unsignedShort,
     * unsignedInt, unsignedLong, nonNegativeInteger, integer, decimal and anySimpleType to
     * anyType.
     */
    public final static IContextObject.TYPE TYPE_INTEGER = registerType(TYPE.INTEGER, TYPE_DECIMAL);
    public final static IContextObject.TYPE TYPE_NON_POSITIVE_INTEGER = registerType(TYPE.NON_POSITIVE_INTEGER, TYPE_INTEGER);
    public final static IContextObject.TYPE TYPE_LONG = registerType(TYPE.LONG, TYPE_INTEGER);
    public final static IContextObject.TYPE TYPE_NON_NEGAITIVE_INTEGER = registerType(TYPE.NON_NEGATIVE_INTEGER, TYPE_INTEGER);
    public final static IContextObject.TYPE TYPE_NEGAITIVE_INTEGER = registerType(TYPE.NEGATIVE_INTEGER, TYPE_NON_POSITIVE_INTEGER);
    public final static IContextObject.TYPE TYPE_INT = registerType(TYPE.INT, TYPE_LONG);
    public final static IContextObject.TYPE TYPE_UNSIGNED_LONG = registerType(TYPE.UNSIGNED_LONG, TYPE_NON_NEGAITIVE_INTEGER);
    public final static IContextObject.TYPE TYPE_POSITIVE_INTEGER = registerType(TYPE.POSITIVE_INTEGER, TYPE_NON_NEGAITIVE_INTEGER);
    public final static IContextObject.TYPE TYPE_SHORT = registerType(TYPE.SHORT, TYPE_INT);
    public final static IContextObject.TYPE TYPE_UNSIGNED_INT = registerType(TYPE.UNSIGNED_INT, TYPE_UNSIGNED_LONG);
    public final static IContextObject.TYPE TYPE_BYTE = registerType(TYPE.BYTE, TYPE_SHORT);
    public final static IContextObject.TYPE TYPE_UNSIGNED_SHORT = registerType(TYPE.UNSIGNED_SHORT, TYPE_UNSIGNED_INT);
    public final static IContextObject.TYPE TYPE_UNSIGNED_BYTE = registerType(TYPE.UNSIGNED_BYTE, TYPE_UNSIGNED_SHORT);



    /**
     * Matches on namespace and local part; QName equality ignores the prefix. Returns null for a
     * name that was never registered, such as a type in another namespace.
     */
    public static IContextObject.TYPE getXsdType(QName qname) {
        if (qname == null) throw new NullPointerException("qname cannnot be null.");
        return xsdTypesMap.get(qname);
    }

    public static IContextObject.TYPE getLeastCommonDenominator(IContextObject.TYPE one, IContextObject.TYPE other) {
        // A missing argument yields the error type rather than an exception, unlike getXsdType.
        if (one == null || other == null) return ContextObjectUtils.TYPE_ERROR;
        // Climbs both supertype chains in lockstep, one level each per pass, and returns the error
        // type once either chain steps past its root. Example: long and nonNegativeInteger are
        // compared first, then their parents integer and integer. Those are equal, so integer is
        // returned unless an isInstance check on the first pass already matched.
        for (IContextObject.TYPE lOther = other, lOne = one;
             lOne != null && lOther != null;
             lOne = lOne.getSuperType(), lOther = lOther.getSuperType()) {
            if (lOne.equals(lOther)) {
                return lOne;
            }
            // On each pass the equality test runs first, then lOne is tried as the broader type,
            // then lOther; the first hit wins.
            if (lOne.isInstance(lOther)) {
                return lOne;
            }
            if (lOther.isInstance(lOne)) {
                return lOther;
            }
        }
        return ContextObjectUtils.TYPE_ERROR;
    }

}
