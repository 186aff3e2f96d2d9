package com.sap.mapping.dtmodel.mapping;

import javax.xml.namespace.QName;

/**
 * Responsible for creating {@link com.sap.mapping.dtmodel.mapping.IContextObject} instances.
 *
 */
public interface IContextFactory {

    /**
     *
     * @param qname     name of type to load
     * @throws java.lang.NullPointerException if qname is null.
     * @return type object for qname or null if it cannot be found.
     */
    IContextObject.TYPE getType(QName qname);

    /**
     *
     * @param qname     qname of new context object or null
     * @param kind      kind of new context object or null
     * @param minOccurs cardinality minimal occurrences
     * @param maxOccurs cardinality maximal occurrences (IContextObject#UNBOUNDED for unbounded occurrences)
     * @param defaultValue default value
     * @param type  type of CO, can be null.
     * @return context object configured with given values.
     */
    IContextObject createContextObject(QName qname, IContextObject.KIND kind, int minOccurs, int maxOccurs, String defaultValue, IContextObject.TYPE type);

}
