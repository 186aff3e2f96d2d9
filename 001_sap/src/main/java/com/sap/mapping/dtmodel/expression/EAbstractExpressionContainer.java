/*
 * Base for steps that hold child expressions; it only forwards the token to the step base.
 */
package com.sap.mapping.dtmodel.expression;

import com.sap.mapping.dtmodel.expression.grammar.Token;

public abstract class EAbstractExpressionContainer extends EAbstractStep implements EExpressionContainer {

    EAbstractExpressionContainer(Token token) {
        super(token);
    }

}
