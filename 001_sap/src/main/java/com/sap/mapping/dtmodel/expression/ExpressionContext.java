/*
 * Holds the settings that expressions are checked against: a default namespace, the known function
 * descriptions and a context factory. It also offers static rules for how XSD types relate to each
 * other. Type checks rely on getClusterXsdType, which walks a type's super type chain and places
 * the type in one of eight clusters. areFromSameCluster compares two such results, and
 * areAssignmentCompatible and getCompatibilityLevel build on that comparison. Function visibility
 * compares a function's namespace with the default namespace given at construction.
 */
package com.sap.mapping.dtmodel.expression;

import com.sap.mapping.dtmodel.mapping.CtxObjTypeXsd;
import com.sap.mapping.dtmodel.mapping.IContextFactory;
import com.sap.mapping.dtmodel.mapping.IContextObject;
import com.sap.mapping.dtmodel.mapping.IContextObject.TYPE;
import com.sap.mapping.dtmodel.mapping.impl.FunctionDescription;
import com.sap.mapping.dtmodel.types.TypesCompatibilityLevel;

/**
 * Holds all the required information about the expression context.
 */
public final class ExpressionContext {

    private final String        defaultNS;
    /**
     * This field is not final because setFunctionDescriptions can replace the array after
     * construction; the array is stored as passed.
     */
    private FunctionDescription[] functionDescriptions;
    private final IContextFactory      contextFactory;

    /**
     * Each cluster groups XSD types that count as interchangeable, and getType gives one
     * representative type, for example FINITE_INTEGER gives the long type.
     */
    public static enum CLUSTER_TYPE {
        FINITE_INTEGER(CtxObjTypeXsd.TYPE_LONG)         ,
        INFINITE_INTEGER(CtxObjTypeXsd.TYPE_INTEGER)    ,
        FUZZY_REAL(CtxObjTypeXsd.TYPE_DOUBLE)           ,
        PRECISE_REAL(CtxObjTypeXsd.TYPE_DECIMAL)        ,
        TEXT(CtxObjTypeXsd.TYPE_STRING)                 ,
        BOOLEAN(CtxObjTypeXsd.TYPE_BOOLEAN)             ,
        BINARY(CtxObjTypeXsd.TYPE_HEX_BINARY)           ,
        TIME(CtxObjTypeXsd.TYPE_DATETIME);

        private final IContextObject.TYPE           type;

        CLUSTER_TYPE(final IContextObject.TYPE t) {
            type = t;
        }

        public IContextObject.TYPE getType() {
            return type;
        }
    }

    public ExpressionContext(final String aDefaultNS, final FunctionDescription[] aFunctionDescriptions, final IContextFactory aContextFactory) {
        defaultNS =  aDefaultNS;
        contextFactory = aContextFactory;
        setFunctionDescriptions(aFunctionDescriptions);
    }

    public String getDefaultNS() {
        return defaultNS;
    }

    public IContextFactory getContextFactory() {
        return contextFactory;
    }

    public void setFunctionDescriptions(final FunctionDescription[] aFunctionDescriptions) {
        functionDescriptions = aFunctionDescriptions;
    }

    public FunctionDescription[] getFunctionDescriptions() {
        return functionDescriptions;
    }

    /**
     * A null type is never compatible. If one side is complex and the other simple, only a target
     * of anyType accepts it. Two complex types must be equal. Two simple types pass if they share
     * a cluster or if to.isInstance(from) holds. For example, float to double returns true because
     * both map to FUZZY_REAL.
     */
    public static boolean areAssignmentCompatible(final TYPE from, final TYPE to) {
        if (from == null || to == null) {
            return false;
        }

        final boolean isFromComplex = from.isComplex();
        final boolean isToComplex = to.isComplex();

        if (isFromComplex != isToComplex) {
            return CtxObjTypeXsd.TYPE_ANY_TYPE.equals(to);
        }

        if (isFromComplex && isToComplex) {
            return from.equals(to);
        }

        if (areFromSameCluster(from, to)) {
            return true;
        }

        return to.isInstance(from);
    }

    /**
     * Equal types give the same-types level. Types in one cluster give that level lowered once.
     * Otherwise the method recurses on from's super type, lowering the level once for each step up
     * the chain. For example, if from's parent equals to, the recursion returns the same level,
     * which is then lowered once.
     */
    public static TypesCompatibilityLevel getCompatibilityLevel(final TYPE from, final TYPE to) {
        if (from == null || to == null) {
            return TypesCompatibilityLevel.createUncompatibleTypesLevel();
        }

        if (from.equals(to)) {
            return TypesCompatibilityLevel.createSameTypesLevel();
        }

        if (areFromSameCluster(from, to)) {
            final TypesCompatibilityLevel compatibilityLevel = TypesCompatibilityLevel.createSameTypesLevel();

            return compatibilityLevel.decraseCompatibility();
        }

        // This check runs after the cluster test, so a complex type assigned to anyType falls
        // through to the walk up the super type chain.
        if (from.isComplex() != to.isComplex() && !CtxObjTypeXsd.TYPE_ANY_TYPE.equals(to)) {
            return TypesCompatibilityLevel.createUncompatibleTypesLevel();
        }

        final TYPE fromParent = from.getSuperType();

        // Stopping when a type is its own super type keeps the recursion from looping forever at
        // the root of the chain.
        if (fromParent != null && fromParent != from) {
            final TypesCompatibilityLevel level = getCompatibilityLevel(fromParent, to);

            level.decraseCompatibility();

            return level;
        }

        return TypesCompatibilityLevel.createUncompatibleTypesLevel();
    }

    private static boolean areFromSameCluster(final TYPE from, final TYPE to) {
        final CLUSTER_TYPE lFrom = getClusterXsdType(from);
        final CLUSTER_TYPE lTo = getClusterXsdType(to);

        if (lTo != null && lFrom != null && lTo.equals(lFrom)) {
            return true;
        }

        return false;
    }

    /**
     * The nearest ancestor of the type that matches a cluster decides the result. The walk stops
     * at anyType, which has no cluster. The result is null for a null type, for anyType itself, or
     * when no ancestor matches, and areFromSameCluster then treats the pair as unrelated.
     */
    public static CLUSTER_TYPE getClusterXsdType(TYPE type) {
        for (TYPE toCheck = type; toCheck != null && !CtxObjTypeXsd.TYPE_ANY_TYPE.equals(toCheck) ; toCheck = toCheck.getSuperType()) {
            if (CtxObjTypeXsd.TYPE_LONG.equals(toCheck) || CtxObjTypeXsd.TYPE_UNSIGNED_LONG.equals(toCheck)) {
                return CLUSTER_TYPE.FINITE_INTEGER;
            } else if (CtxObjTypeXsd.TYPE_INTEGER.equals(toCheck) || CtxObjTypeXsd.TYPE_NON_POSITIVE_INTEGER.equals(toCheck) || CtxObjTypeXsd.TYPE_NON_NEGAITIVE_INTEGER.equals(toCheck) || CtxObjTypeXsd.TYPE_POSITIVE_INTEGER.equals(toCheck)) {
                return CLUSTER_TYPE.INFINITE_INTEGER;
            } else if (CtxObjTypeXsd.TYPE_FLOAT.equals(toCheck) || CtxObjTypeXsd.TYPE_DOUBLE.equals(toCheck)) {
                return CLUSTER_TYPE.FUZZY_REAL;
            } else if (CtxObjTypeXsd.TYPE_STRING.equals(toCheck) || CtxObjTypeXsd.TYPE_G_YEAR_MONTH.equals(toCheck)
                    || CtxObjTypeXsd.TYPE_G_YEAR.equals(toCheck) || CtxObjTypeXsd.TYPE_G_MONTH_DAY.equals(toCheck)
                    || CtxObjTypeXsd.TYPE_G_DAY.equals(toCheck) || CtxObjTypeXsd.TYPE_G_MONTH.equals(toCheck)
                    || CtxObjTypeXsd.TYPE_DURATION.equals(toCheck) || CtxObjTypeXsd.TYPE_ANY_URI.equals(toCheck)
                    || CtxObjTypeXsd.TYPE_QNAME.equals(toCheck) || CtxObjTypeXsd.TYPE_NOTATION.equals(toCheck)) {
                return CLUSTER_TYPE.TEXT;
            } else if (CtxObjTypeXsd.TYPE_BOOLEAN.equals(toCheck)) {
                return CLUSTER_TYPE.BOOLEAN;
            } else if (CtxObjTypeXsd.TYPE_BASE64BINARY.equals(toCheck) || CtxObjTypeXsd.TYPE_HEX_BINARY.equals(toCheck)) {
                return CLUSTER_TYPE.BINARY;
            } else if (CtxObjTypeXsd.TYPE_DATETIME.equals(toCheck) || CtxObjTypeXsd.TYPE_TIME.equals(toCheck) || CtxObjTypeXsd.TYPE_DATE.equals(toCheck)) {
                return CLUSTER_TYPE.TIME;
            } else if (CtxObjTypeXsd.TYPE_DECIMAL.equals(toCheck)) {
                return CLUSTER_TYPE.PRECISE_REAL;
            }
        }

        return null;
    }

    public boolean isFunctionInContextNamespace(final FunctionDescription functionDescription) {
        // A function outside the default namespace gives false, as does a null defaultNS, because
        // String.equals(null) returns false.
        return functionDescription.getQName().getNamespaceURI().equals(defaultNS);
    }

    public boolean isFunctionVisibleInDC(final FunctionDescription function) {
        // Built-in functions are visible whatever their namespace, while any other function must
        // be in the default namespace.
        return function.isBuiltin() || isFunctionInContextNamespace(function);
    }
}
