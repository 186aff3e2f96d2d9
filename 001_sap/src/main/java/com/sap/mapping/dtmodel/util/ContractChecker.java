/*
 * Static guard methods that throw when a value is null or a string is blank. The exception type
 * shows whose fault it is: parameter checks throw NullPointerException, while field and
 * local-variable checks throw IllegalStateException. The named variants first require the name
 * itself to be non-null, throwing NullPointerException before the value is examined.
 */
package com.sap.mapping.dtmodel.util;

/**
 * Various utility methods for contract validation.
 * 
 */
public final class ContractChecker
{
    /**
     * Private, so the class is used only through its static methods.
     */
    private ContractChecker()
    {
    
    }
    
    public static void nullCheckParam(Object paramValue, String paramName)
    {
        if (paramName == null)
        {
            throw new NullPointerException(
                    "invald usage of method 'nullCheck': parameter 'paramName' is null");
        }
        
        if (paramValue == null)
        {
            throw new NullPointerException("parameter '" + paramName
                    + "' is null");
        }
    }
    
    public static void nullCheckParam(Object paramValue)
    {
        
        if (paramValue == null)
        {
            throw new NullPointerException("method parameter is null");
        }
    }
    
    public static void nullCheckField(Object fieldValue, String fieldName)
    {
        if (fieldName == null)
        {
            throw new NullPointerException(
                    "invald usage of method 'nullCheckField': parameter 'fieldName' is null");
        }
        
        if (fieldValue == null)
        {
            // IllegalStateException here reports that the object holding the field is in a bad
            // state, not that a caller passed a bad argument.
            throw new IllegalStateException("field '" + fieldName
                    + "' is null");
        }
    }
    
    public static void nullCheckField(Object fieldValue)
    {
        
        if (fieldValue == null)
        {
            throw new IllegalStateException("field is null");
        }
    }
    
    public static void nullCheckVariable(Object varValue, String varName)
    {
        if (varName == null)
        {
            throw new NullPointerException(
                    "invald usage of method 'nullCheckVariable': parameter 'varName' is null");
        }
        
        if (varValue == null)
        {
            throw new IllegalStateException("local variable '" + varName
                    + "' is null");
        }
    }
    
    public static void nullCheckVariable(Object varValue)
    {
        if (varValue == null)
        {
            throw new IllegalStateException("local variable is null");
        }
    }

    /**
     * A null string fails in nullCheckParam with NullPointerException. A string that is empty
     * after trim, such as "  ", throws IllegalArgumentException.
     */
    public static void emptyStringCheckParam(String param, String varName)
    {
    	nullCheckParam(param,varName);
    	
    	if (param.trim().length() == 0)
    	{
    		throw new IllegalArgumentException("parameter " + varName + " is empty string or contains only white spaces");
    	}
    }    
}
