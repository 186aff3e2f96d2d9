package com.sap.mapping.base.compiler;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.glx.ide.model.galaxy.rule.Expression;
import com.sap.glx.ide.model.galaxy.rule.FunctionInterface;
import com.sap.mapping.base.compiler.helpers.Pair;
import com.sap.mapping.dtmodel.mapping.IValidationItem;
import com.sap.mapping.lib.util.api.Identifier;
import com.sap.tc.esmp.mm.xsd1.XsdComplexTypeContent;
import com.sap.tc.esmp.mm.xsd1.XsdComplexTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.XsdFeature;
import com.sap.tc.esmp.mm.xsd1.XsdSimpleTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.XsdTypeDefinition;
import com.sap.tc.moin.repository.mmi.reflect.RefObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

/**
 * Compiles a mapping or a single rule expression into a packed string, paired with a Summary of
 * source features, target features and functions.
 */
public interface IMappingCompiler {
    
    /**
     * Holds three sets: source features, target features and functions, and the list of validation
     * items. The getters hand out the live collections, not copies, so whoever fills them and whoever
     * reads them share one instance. HashSet drops repeated entries.
     */
    public static final class Summary {
        
        private final Set<XsdFeature> m_setSourceFeature = new HashSet<XsdFeature>();
        
        private final Set<XsdFeature> m_setTargetFeature = new HashSet<XsdFeature>();
        
        private final Set<FunctionInterface> m_setFunction = new HashSet<FunctionInterface>();
        
        private final Collection<IValidationItem<RefObject>> m_listValidationItem = new ArrayList<IValidationItem<RefObject>>();
        
        public final Set<FunctionInterface> getFunctionSet() {
            return m_setFunction;
        }
        
        public final Set<XsdFeature> getSourceFeatureSet() {
            return m_setSourceFeature;
        }
        
        public final Set<XsdFeature> getTargetFeatureSet() {
            return m_setTargetFeature;
        }
        
        /**
         * The validation items found while compiling, in the order they were added.
         */
        public final Collection<IValidationItem<RefObject>> getValidationItems() {
            return m_listValidationItem;
        }
    }
    
    /**
     * This enumeration provides all necessary SDO2-related functionality for
     * all the <b>XSD Simple Data Types</b>.
     * <p>
     * It can be seen as an "XSD-to-SDO conversion map", providing a fast
     * hashtable-based lookup of all the XSD Simple Data Types on the left and
     * the SDO2-compatible types on the right.
     * </p>
     *
     */
    public enum SdoType {
        
        /**
         * It IS a 2's complement binary integer.
         */
        FINITE_INTEGER,
        
    
        /**
         * It IS an arbitrary length integer.
         */
        INFINITE_INTEGER,
        
        /**
         * It IS a floating point binary real.
         */
        FUZZY_REAL,

        /**
         * It IS an arbitrary precision decimal real.
         */
        PRECISE_REAL,

        /**
         * It IS a boolean value.
         */
        BOOLEAN,

        /**
         * It IS an arbitrary length String.
         */
        TEXT,
        
        /**
         * It IS an arbitrary length binary String.
         */
        BINARY;
    
        
        
        // - LOOKUP HASHTABLE ----------------------------------------------
        
        /**
         * <code>String</code> constant holding the namespace of XSD Built-In Types ({@value}).
         */
        private static final String NAME_NAMESPACE_XSD =  
            "http://www.w3.org/2001/XMLSchema";
        /**
         * <code>String</code> constant holding the name of the <b>"anyURI"</b> XSD built-in type ({@value}).
         */
        private static final String NAME_TYPE_ANYURI = "anyURI";
        /**
         * <code>String</code> constant holding the name of the <b>"base64Binary"</b> XSD built-in type ({@value}).
         */
        private static final String NAME_TYPE_BASE64BINARY = "base64Binary";
        /**
         * <code>String</code> constant holding the name of the <b>"boolean"</b> XSD built-in type ({@value}).
         */
        private static final String NAME_TYPE_BOOLEAN = "boolean";
        /**
         * <code>String</code> constant holding the name of the <b>"byte"</b> XSD built-in type ({@value}).
         */
        private static final String NAME_TYPE_BYTE = "byte";
        /**
         * <code>String</code> constant holding the name of the <b>"date"</b> XSD built-in type ({@value}).
         */
        private static final String NAME_TYPE_DATE = "date";
        /**
         * <code>String</code> constant holding the name of the <b>"dateTime"</b> XSD built-in type ({@value}).
         */
        private static final String NAME_TYPE_DATETIME = "dateTime";  
        /**
         * <code>String</code> constant holding the name of the <b>"decimal"</b> XSD built-in type ({@value}).
         */
        private static final String NAME_TYPE_DECIMAL = "decimal";
        /**
         * <code>String</code> constant holding the name of the <b>"double"</b> XSD built-in type ({@value}).
         */
        private static final String NAME_TYPE_DOUBLE = "double";
        /**
         * <code>String</code> constant holding the name of the <b>"duration"</b> XSD built-in type ({@value}).
         */
        private static final String NAME_TYPE_DURATION= "duration";
        /**
         * <code>String</code> constant holding the name of the <b>"ENTITY"</b> XSD built-in type ({@value}).
         */
        private static final String NAME_TYPE_ENTITY = "ENTITY";
        /**
         * <code>String</code> constant holding the name of the <b>"float"</b> XSD built-in type ({@value}).
         */
        private static final String NAME_TYPE_FLOAT = "float";
        /**
         * <code>String</code> constant holding the name of the <b>"gDay"</b> XSD built-in type ({@value}).
         */
        private static final String NAME_TYPE_GDAY = "gDay";
        /**
         * <code>String</code> constant holding the name of the <b>"gMonth"</b> XSD built-in type ({@value}).
         */
        private static final String NAME_TYPE_GMONTH =  "gMonth";
        /**
         * <code>String</code> constant holding the name of the <b>"gMonthDay"</b> XSD built-in type ({@value}).
         */
        private static final String NAME_TYPE_GMONTHDAY = "gMonthDay";
        /**
         * <code>String</code> constant holding the name of the <b>"gYear"</b> XSD built-in type ({@value}).
         */
        private static final String NAME_TYPE_GYEAR = "gYear";
        /**
         * <code>String</code> constant holding the name of the <b>"gYearMonth"</b> XSD built-in type ({@value}).
         */
        private static final String NAME_TYPE_GYEARMONTH = "gYearMonth";
        /**
         * <code>String</code> constant holding the name of the <b>"hexBinary"</b> XSD built-in type ({@value}).
         */
        private static final String NAME_TYPE_HEXBINARY = "hexBinary";
        /**
         * <code>String</code> constant holding the name of the <b>"ID"</b> XSD built-in type ({@value}).
         */
        private static final String NAME_TYPE_ID = "ID";
        /**
         * <code>String</code> constant holding the name of the <b>"IDREF"</b> XSD built-in type ({@value}).
         */
        private static final String NAME_TYPE_IDREF =  "IDREF";
        /**
         * <code>String</code> constant holding the name of the <b>"int"</b> XSD built-in type ({@value}).
         */
        private static final String NAME_TYPE_INT = "int";
        /**
         * <code>String</code> constant holding the name of the <b>"integer"</b> XSD built-in type ({@value}).
         */
        private static final String NAME_TYPE_INTEGER = "integer";
        /**
         * <code>String</code> constant holding the name of the <b>"language"</b> XSD built-in type ({@value}).
         */
        private static final String NAME_TYPE_LANGUAGE = "language";
        /**
         * <code>String</code> constant holding the name of the <b>"long"</b> XSD built-in type ({@value}).
         */
        private static final String NAME_TYPE_LONG = "long";
        /**
         * <code>String</code> constant holding the name of the <b>"Name"</b> XSD built-in type ({@value}).
         */
        private static final String NAME_TYPE_NAME = "Name";
        /**
         * <code>String</code> constant holding the name of the <b>"NCName"</b> XSD built-in type ({@value}).
         */
        private static final String NAME_TYPE_NCNAME = "NCName";
        /**
         * <code>String</code> constant holding the name of the <b>"negativeInteger"</b> XSD built-in type ({@value}).
         */
        private static final String NAME_TYPE_NEGATIVEINTEGER = "negativeInteger";
        /**
         * <code>String</code> constant holding the name of the <b>"NMTOKEN"</b> XSD built-in type ({@value}).
         */
        private static final String NAME_TYPE_NMTOKEN = "NMTOKEN";
        /**
         * <code>String</code> constant holding the name of the <b>"nonNegativeInteger"</b> XSD built-in type ({@value}).
         */
        private static final String NAME_TYPE_NONNEGATIVEINTEGER = "nonNegativeInteger";
        /**
         * <code>String</code> constant holding the name of the <b>"nonPositiveInteger"</b> XSD built-in type ({@value}).
         */
        private static final String NAME_TYPE_NONPOSITIVEINTEGER = "nonPositiveInteger";
        /**
         * <code>String</code> constant holding the name of the <b>"normalizedString"</b> XSD built-in type ({@value}).
         */
        private static final String NAME_TYPE_NORMALIZEDSTRING = "normalizedString";
        /**
         * <code>String</code> constant holding the name of the <b>"NOTATION"</b> XSD built-in type ({@value}).
         */
        private static final String NAME_TYPE_NOTATION = "NOTATION";
        /**
         * <code>String</code> constant holding the name of the <b>"positiveInteger"</b> XSD built-in type ({@value}).
         */
        private static final String NAME_TYPE_POSITIVEINTEGER = "positiveInteger";
        /**
         * <code>String</code> constant holding the name of the <b>"QName"</b> XSD built-in type ({@value}).
         */
        private static final String NAME_TYPE_QNAME = "QName";  
        /**
         * <code>String</code> constant holding the name of the <b>"short"</b> XSD built-in type ({@value}).
         */
        private static final String NAME_TYPE_SHORT = "short";
        /**
         * <code>String</code> constant holding the name of the <b>"string"</b> XSD built-in type ({@value}).
         */
        private static final String NAME_TYPE_STRING = "string";
        /**
         * <code>String</code> constant holding the name of the <b>"time"</b> XSD built-in type ({@value}).
         */
        private static final String NAME_TYPE_TIME = "time"; 
        /**
         * <code>String</code> constant holding the name of the <b>"token"</b> XSD built-in type ({@value}).
         */
        private static final String NAME_TYPE_TOKEN = "token";
        /**
         * <code>String</code> constant holding the name of the <b>"unsignedByte"</b> XSD built-in type ({@value}).
         */
        private static final String NAME_TYPE_UNSIGNEDBYTE = "unsignedByte";  
        /**
         * <code>String</code> constant holding the name of the <b>"unsignedInt"</b> XSD built-in type ({@value}).
         */
        private static final String NAME_TYPE_UNSIGNEDINT = "unsignedInt";
        /**
         * <code>String</code> constant holding the name of the <b>"unsignedLong"</b> XSD built-in type ({@value}).
         */
        private static final String NAME_TYPE_UNSIGNEDLONG = "unsignedLong";
        /**
         * <code>String</code> constant holding the name of the <b>"unsignedShort"</b> XSD built-in type ({@value}).
         */
        private static final String NAME_TYPE_UNSIGNEDSHORT = "unsignedShort";
        
        /**
         * <code>Hashtable</code> instance the holds a static mapping of all XSD Simple Types (which
         * are the key Elements) to its specified SDO representation (which are the object Values).
         * 
         * @see SdoType
         */
        private static final Hashtable<Identifier, SdoType> HASHTABLE_LOOKUP = createLookupHashtable();
        
        /**
         * Creates and <code>Hashtable</code> from which it returns the types
         * mapped to each XSD datatype.
         * <p>
         * To make this lookup fast, return the result to the static member you
         * want to reference it in.
         * </p>
         * @return A new <code>Hashtable</code> pre-filled with all the necessary
         * key-value pairs of the XSD-To-SDO conversion.
         */
        private static final Hashtable<Identifier, SdoType> createLookupHashtable() {
            // The table is built during class initialization, after the enum constants exist, so
            // TEXT, BINARY and the other values stored below are never null. Every key uses the
            // XSD namespace. A user-defined type is never found here directly, only through its
            // base types in getSdoType.
            Hashtable<Identifier, SdoType> l_hashtableLookup = new Hashtable<Identifier, SdoType>();
    
            l_hashtableLookup.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_ANYURI), TEXT);
            // Both binary encodings, base64Binary and hexBinary, map to BINARY.
            l_hashtableLookup.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_BASE64BINARY), BINARY);
            l_hashtableLookup.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_BOOLEAN), BOOLEAN);
            l_hashtableLookup.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_BYTE), FINITE_INTEGER);
            // The enum has no date or time category, so date, time, duration and the g-types all
            // map to TEXT.
            l_hashtableLookup.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_DATE), TEXT);
            l_hashtableLookup.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_DATETIME), TEXT);
            // decimal keeps arbitrary precision, unlike float and double, hence PRECISE_REAL.
            l_hashtableLookup.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_DECIMAL), PRECISE_REAL);
            l_hashtableLookup.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_DOUBLE), FUZZY_REAL);
            l_hashtableLookup.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_DURATION), TEXT);
            l_hashtableLookup.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_ENTITY), TEXT);
            l_hashtableLookup.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_FLOAT), FUZZY_REAL);
            l_hashtableLookup.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_GDAY), TEXT);
            l_hashtableLookup.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_GMONTH), TEXT);
            l_hashtableLookup.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_GMONTHDAY), TEXT);
            l_hashtableLookup.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_GYEAR), TEXT);
            l_hashtableLookup.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_GYEARMONTH), TEXT);
            l_hashtableLookup.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_HEXBINARY), BINARY);
            l_hashtableLookup.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_ID), TEXT);
            l_hashtableLookup.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_IDREF), TEXT);
            l_hashtableLookup.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_INT), FINITE_INTEGER);
            // integer and its sign-restricted subtypes have no upper bound, so they map to
            // INFINITE_INTEGER.
            l_hashtableLookup.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_INTEGER), INFINITE_INTEGER);
            l_hashtableLookup.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_LANGUAGE), TEXT);
            l_hashtableLookup.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_LONG), FINITE_INTEGER);
            l_hashtableLookup.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_NAME), TEXT);
            l_hashtableLookup.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_NCNAME), TEXT);
            l_hashtableLookup.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_NEGATIVEINTEGER), INFINITE_INTEGER);
            l_hashtableLookup.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_NMTOKEN), TEXT);
            l_hashtableLookup.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_NONNEGATIVEINTEGER), INFINITE_INTEGER);
            l_hashtableLookup.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_NONPOSITIVEINTEGER), INFINITE_INTEGER);
            l_hashtableLookup.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_NORMALIZEDSTRING), TEXT);
            l_hashtableLookup.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_NOTATION), TEXT);
            l_hashtableLookup.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_POSITIVEINTEGER), INFINITE_INTEGER);
            l_hashtableLookup.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_QNAME), TEXT);
            l_hashtableLookup.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_SHORT), FINITE_INTEGER);
            l_hashtableLookup.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_STRING), TEXT);
            l_hashtableLookup.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_TIME), TEXT);
            l_hashtableLookup.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_TOKEN), TEXT);
            l_hashtableLookup.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_UNSIGNEDBYTE), FINITE_INTEGER);
            // unsignedInt tops out at 4294967295, which still fits a signed 64-bit integer, so it
            // stays FINITE_INTEGER.
            l_hashtableLookup.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_UNSIGNEDINT), FINITE_INTEGER);
            // unsignedLong reaches 18446744073709551615, past the signed 64-bit maximum of
            // 9223372036854775807, so it maps to INFINITE_INTEGER instead.
            l_hashtableLookup.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_UNSIGNEDLONG), INFINITE_INTEGER);
            l_hashtableLookup.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_UNSIGNEDSHORT), FINITE_INTEGER);           
            
            return l_hashtableLookup;
        }
        
        /**
         * Walks up the base type chain until a listed built-in type is hit. Example: a type
         * restricting xs:positiveInteger misses the table, then its base positiveInteger yields
         * INFINITE_INTEGER. Reaching anySimpleType without a hit ends the walk with null.
         */
        private static final SdoType getSdoType(XsdSimpleTypeDefinition simple) {
            
            // Each lookup builds a new key, so matching relies on Identifier's equals and hashCode
            // covering both namespace and name.
            final SdoType l_type = HASHTABLE_LOOKUP.get(new Identifier(simple.getNamespace(),simple.getName()));
            if (l_type != null) {
                return l_type;
            } 
            else if (!simple.isAnySimpleType()) {
                // Recursion depth equals the number of derivation steps up to the first listed
                // type.
                return getSdoType(simple.getBaseTypeDefinition());
            }
            else {
                // The walk stops at anySimpleType, which has no entry in the table, so the type
                // gets no SDO category.
                return null;
            } 
        }
        
        /**
         * Maps a simple type, or a complex type whose content is a simple type, to its SDO
         * category. Anything else, null included, gives null.
         */
        public static final SdoType getSdoType(XsdTypeDefinition type) {
            
            if (type instanceof XsdSimpleTypeDefinition) {
                return getSdoType((XsdSimpleTypeDefinition) type);
            }
            else if (type instanceof XsdComplexTypeDefinition) {
                XsdComplexTypeContent l_content = ((XsdComplexTypeDefinition) type).getContent();
                // Only simple content is mapped; complex types with element content fall through
                // to null.
                if (l_content instanceof XsdSimpleTypeDefinition) {
                    return getSdoType((XsdSimpleTypeDefinition) l_content);
                }
            }
            
            return null;
        }
    }

    /**
     * Compiles a whole mapping. The pair holds the summary first and the packed result string
     * second.
     */
    public Pair<Summary, String> compile(Mapping mapping, ICompilerContext context);
    
    /**
     * Same pair layout as the mapping overload, for a single rule expression.
     */
    public Pair<Summary, String> compile(Expression expression, ICompilerContext context);
}
