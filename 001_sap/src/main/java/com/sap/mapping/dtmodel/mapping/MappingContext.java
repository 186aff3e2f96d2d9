/*
 * Holds one mapping's source and target roots, each built by ContextObjectFactory from an array of
 * context objects, together with a per-instance prefix-to-namespace table. Equality and hashing
 * depend only on the two roots.
 */
package com.sap.mapping.dtmodel.mapping;

import com.sap.mapping.dtmodel.util.CommonUtils;
import com.sap.mapping.dtmodel.util.ContractChecker;
import com.sap.mapping.dtmodel.util.Prefix2Namespace;

/**
 * Containing source and target infomation, avaiable for mapping.
 *
 */
public class MappingContext {

    private final IContextObject sourceContextObject;
    private final IContextObject targetContextObject;
    /**
     * Created fresh for each context and left out of equals and hashCode, so two contexts with
     * equal roots compare equal whatever prefixes they hold.
     */
    private final Prefix2Namespace prefix2Namespace;
    /**
     * Computed once in the constructor from the two roots' hash codes, so it does not follow any
     * later change to those roots.
     */
    private final int hashCode;


    /**
     *
     * @param sourceContext root <code>IContextObject</code> of the source model.
     * @param targetContext root <code>IContextObject</code> of the target model.
     */
    public MappingContext(IContextObject[] sourceContext, IContextObject[] targetContext) {
        ContractChecker.nullCheckParam(sourceContext, "sourceContext");
        ContractChecker.nullCheckParam(targetContext, "targetContext");
        this.prefix2Namespace = new Prefix2Namespace();

        ContextObjectFactory contextObjectFactory = ContextObjectFactory.getInstance();

        this.sourceContextObject = contextObjectFactory.createRootContextObject(sourceContext);
        this.targetContextObject = contextObjectFactory.createRootContextObject(targetContext);
        this.hashCode = CommonUtils.addValueToHashCode(sourceContextObject.hashCode(), targetContextObject.hashCode());
    }

    public Prefix2Namespace getPrefix2Namespace() {
        return prefix2Namespace;
    }

    public IContextObject getSourceContextObject() {
        return sourceContextObject;
    }

    public IContextObject getTargetContextObject() {
        return targetContextObject;
    }


    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MappingContext)) {
            return false;
        }

        MappingContext other = (MappingContext) obj;
        // Mirrors the cached hash: only the source and target roots take part.
        return sourceContextObject.equals(other.sourceContextObject) &&
                targetContextObject.equals(other.targetContextObject);
    }

    @Override
    public int hashCode() {
        return hashCode;
    }
}
