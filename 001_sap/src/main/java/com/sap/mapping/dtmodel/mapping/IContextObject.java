package com.sap.mapping.dtmodel.mapping;

import javax.xml.namespace.QName;

/**
 * Representing basic definition blocks of semantic path (xml element, xml attributes) with
 * information about type, generic, cardinality and structure constraint for any xml path
 * under same namespace and name.
 *
 *
 * <br/>Root node (first one) with generic constraint can have properties
 * <br/>Children of root node (level 1) will define abstract entity plus cardinality constraint.
 * Abstract entity can be general primitive type and root elements must have in this case restriction mark, for eg.
 * restriction="none"
 * Abstract entity can have properties.
 * <br/>Children of compounds (level > 1) and all leaves (level 0) will have only primitive types and can have only restriction constraint.
 *
 *
 *
 *
 */
public interface IContextObject extends IContextToken {


    /**
     * Shared zero-length array; being empty, it can be returned to any caller without copying.
     */
    public static final IContextObject[] EMPTY_CTX_ARRAY = new IContextObject[0];

    /**
     * Sentinel value for getMaxOccurs. Numeric checks such as minOccurs against maxOccurs must
     * test for it first, since it lies below any real bound.
     */
    public static final int UNBOUNDED = -1;

    /**
     *
     * Context object kind.
     *
     */
    public static enum KIND {
        /**
         * XML element
         */
        ELEMENT,
        /**
         * XML attribute
         */
        ATTRIBUTE,
        /**
         * XML text node
         */
        TEXT_NODE,
        /**
         * Undefined or unknown kind
         */
        UNDEFINED
    }


    /**
     * Definition of type for a context object.
     */
    public interface TYPE {


        /** qname of type */
        QName getQName();
        /** parent type (for example type listed in xsd for this type)*/
        TYPE getSuperType();
        /** is property holder */
        boolean isComplex();
        /** simple instance check */
        boolean isInstance(TYPE type);
        /** object for additional data */
        Object getData();
    }

    /**
     * return a optional qname
     * @return
     */
    QName getQName();


    /**
     * May be null, since IContextFactory.createContextObject accepts a null type.
     */
    TYPE getType();

    IContextObject[] getProperties();

    int getMinOccurs();

    int getMaxOccurs();


    /**
     * return the context object kind.
     * @return
     */
    KIND getKind();


    String getDefaultValue();

    /**
     * The parent link is settable, so a context object's place in the tree can change after
     * creation.
     */
    IContextObject getParent();

    void setParent(IContextObject parent);

    void setAnnotation(String annotation);

    String getAnnotation();

    void setDcoumentation(String documentation);

    String getDocumentation();



}
