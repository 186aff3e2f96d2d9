/*
 * Models a named function call step whose parameters are child expressions kept in the order they
 * were added. Equality and hashing combine the name, the return object and the parameter list. The
 * hash is cached and marked stale by each setter that changes one of those fields. The return
 * context object is not computed here but supplied through setReturnObject, and a function
 * description is only stored for other code to read.
 */
package com.sap.mapping.dtmodel.expression;

import com.sap.mapping.dtmodel.expression.grammar.Token;
import com.sap.mapping.dtmodel.mapping.IContextObject;
import com.sap.mapping.dtmodel.mapping.impl.FunctionDescription;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * Class representing a function.
 * 
 * The <code>paramList</code> represents a list of parameters passed on to the function.Each parameter is being represented by a {@link EExpression}.
 *
 */
public class EFunction extends EAbstractExpressionContainer {

    private static final QName          defaultQName = new QName("");
    private QName                       qname;
    private final List<EExpression>     paramList;
    private int                         hashCode;
    private IContextObject              returnObject;
    private boolean                     isHashCodeDurty     = true;
    private FunctionDescription         functionDescription;

    public EFunction(Token token, QName qname) {
        super(token);
        // A null name becomes the empty QName, so equals, hashCode and toString can use qname
        // without a null test.
        this.qname = qname != null ? qname : defaultQName;
        paramList = new ArrayList<EExpression>();
    }

    public void setQName(QName aQName) {
        this.qname = aQName;
        isHashCodeDurty = true;
    }

    public QName getQName() {
        return qname;
    }

    public void setReturnObject(IContextObject aReturnObject) {
        this.returnObject = aReturnObject;
        isHashCodeDurty = true;
    }

    public IContextObject getContextObject() {
        return returnObject;
    }

    @Override
    public EExpression addChild(EExpression expression) {
        paramList.add(expression);
        // The parameter list feeds the hash, so the cached value is marked stale.
        isHashCodeDurty = true;
        expression.setParentExpressionContainer(this);
        return expression;
    }

    public List<EExpression> getParamList() {
        return getChildren();
    }

    /**
     * @return the List of child expressions of this node
     */
    public List<EExpression> getChildren() {
        return Collections.unmodifiableList(paramList);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof EFunction)) {
            return false;
        }
        // When the classes match, the name, return object and parameters count. An ECast and a plain EFunction are never
        // equal, because the inherited equals is identity, which was already tested above.
        if (obj.getClass().equals(getClass())) {
            final EFunction other = (EFunction) obj;
            // Parameter lists are compared element by element with EExpression.equals, which
            // EExpression does not override, so two calls are equal only when they hold the same
            // parameter instances in the same order.
            return this.qname.equals(other.qname)
                    && (this.returnObject == null ? other.returnObject == null
                            : this.returnObject.equals(other.returnObject))
                    && this.paramList.equals(other.paramList);
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        // The hash is recomputed only after setQName, setReturnObject or addChild; changes made
        // inside a parameter or inside the return object do not mark it stale.
        if (isHashCodeDurty) {
            generateHashCode();
            isHashCodeDurty = false;
        }
        return hashCode;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "[qname=" + this.qname
                + ", resultType=" + this.returnObject
                + ", parameters=" + this.paramList + "]";
    }

    private void generateHashCode() {
        // Starts from the name's hash and folds in each present part as (hash + 17) * 59 +
        // partHash; a name hash of 1 and a return hash of 2 give (1 + 17) * 59 + 2 = 1064. Null
        // parameters are skipped, and with neither a return object nor parameters the result is
        // the name's hash alone.
        hashCode = this.qname.hashCode();
        if (this.returnObject != null) {
            hashCode = (hashCode + 17) * 59 + this.returnObject.hashCode();
        }
        if (!paramList.isEmpty()){
        for (EExpression argument : paramList) {
            if (argument!=null)
                hashCode = (hashCode + 17) * 59 + argument.hashCode();
        }
        }
    }

    public void accept(ExpressionVisitor visitor) {
        visitor.visit(this);
    }

    public void setFunctionDescription(FunctionDescription aFunctionDescription) {
        this.functionDescription = aFunctionDescription;

    }

    public FunctionDescription getFunctionDescription() {
        return functionDescription;
    }

}
