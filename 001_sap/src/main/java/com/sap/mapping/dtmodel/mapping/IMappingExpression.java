package com.sap.mapping.dtmodel.mapping;

import com.sap.mapping.dtmodel.expression.IParseException;

import java.util.List;

/**
 * Parsed form of a mapping expression, attached through IMappingObject.setMappingExpression.
 */
public interface IMappingExpression {

    IContextObject getContextObject();

    /**
     * @return List of parseExceptions or null if without errors...
     */
    List<IParseException> getParseExceptions();


    List<IParseException> getParseWarnings();
}
