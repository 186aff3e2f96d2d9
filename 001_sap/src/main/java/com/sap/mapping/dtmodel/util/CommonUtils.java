package com.sap.mapping.dtmodel.util;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Some common utils
 * 
 */
public final class CommonUtils
{
	
	/**
	 * Substitutes velocity-style parameters. Syntax: ${<param-key>}.		
	 * @param source - CharSeq;
	 * @param map - map [String -> String], keys are parameter names, values are 
	 * 				  replacements.
	 */
    public static CharSequence substituteParams(CharSequence source, Map<String, String> map)
    {
        // Keys may contain letters, digits, underscore and dot. For example, "a${x.y}b" with x.y
        // -> "1" gives "a1b".
        Pattern pattern = Pattern.compile("\\$\\{([a-zA-Z_0-9.]+)\\}");
        Matcher matcher = pattern.matcher(source);
        StringBuffer buffer = new StringBuffer();
        while (matcher.find())
        {
            String key = matcher.group(1);
            String value = map.get(key);
            // An unknown key is replaced by an empty string; the placeholder is not kept.
            value = (value == null) ? "" : value;
            // Quoting keeps '$' and '\' in values literal instead of being read as group
            // references.
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(value));
        }
        matcher.appendTail(buffer);
        return buffer;
    }   
    
	/**
	 * Is given object instance of any of those classes?
	 * 
	 * @param obj
	 * @return the first matched class from given set, NULL if no such class or obj is NULL
	 */
	public static Class isInstanceOf(Object obj, Class [] validClasses)
	{
	    if (obj == null)
	    {
	    	return null;
	    }
	
		// The array order decides which class is returned when several match.
		for (Class cl : validClasses)
		{
		    if (cl.isInstance(obj))
		    {
		    	return cl;
		    }
		}
		
		return null;
	}
	
	public static int addValueToHashCode(final int hashCode, final int val)
	{
	    // For example, hash 0 with value 5 gives (0+17)*59+5 = 1008. Overflow wraps silently.
	    return (hashCode + 17) * 59 + val;
	}
   
	public static void dumpln(String str)
	{
		java.lang.System.out.println(str);
	}
	
}
