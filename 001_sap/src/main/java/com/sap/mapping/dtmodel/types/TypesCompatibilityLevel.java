package com.sap.mapping.dtmodel.types;

/**
 * Holds compatibility level for couple of types.
 * We have two system types: xsd-unit (xsd::string, xsd::integer, etc) and complex types. Also we have inherited
 * types (user which inherits xsd-unit types or user-complex types).
 * Source type is compatible with target type if source is supertype of target type or they are same.
 * 
 * <p>
 * Hierarchy of types in system:<br/>
 * UserType
 *    ^UserType
 *      ^UserType
 *     	...
 *        ^xsd:ElementaryType
 *       ...
 *           ^xsd:ElementaryType
 *           
 * Source type is compatible with target type if target is same or sub-type of source type (depth of relation doesn't matter).
 * Target type is not compatible with source type if target is supertype (isn't same) target type (depth of relation doesn't matter). 
 * Example:<br/>
 * SourceType = ValidationElementaryType, target type greater==more detailed than source type = AdvancedValidationElementaryType => that means that 
 * source type compatible with target type because AdvancedValidationElementaryType will be validation string as well.</br>  
 * <p>
 */
public class TypesCompatibilityLevel
{
	/**
	 * -1 means not compatible, 0 means same type, and each higher value means one more step apart.
	 * A lower non-negative value is better.
	 */
	private int matchLevel = -1;
	
	private TypesCompatibilityLevel(int matchLevel)
	{
		this.matchLevel = matchLevel;
	}
	
	/**
	 * Creates object with level that means types are non-compatible.
	 */
	public static TypesCompatibilityLevel createUncompatibleTypesLevel()
	{
		return new TypesCompatibilityLevel(-1);
	}
	
	/**
	 * Creates object with level that means types are same.
	 */
	public static TypesCompatibilityLevel createSameTypesLevel()
	{
		return new TypesCompatibilityLevel(0);
	}
	
	/**
	 * Returns TRUE if compared types are compatible, otherwise FALSE will be returned.
	 */
	public boolean areTypesCompatible()
	{
		return matchLevel != -1;
	}
	
	/**
	 * The more relation between types the more level of compatibility (we assume or sub-type more narrow type than its super-type).
	 * 
	 * @param other
	 */
	public boolean isMoreCompatibleThan(TypesCompatibilityLevel other)
	{
		// A compatible level always beats a non-compatible one, whatever its depth.
		if (matchLevel == -1 && other.matchLevel != -1)
		{
			return false;
		}
		
		if (matchLevel != -1 && other.matchLevel == -1)
		{
			return true;
		}
		
		// Two non-compatible levels give false both ways. For example, 1 against 3 gives true and
		// 3 against 1 gives false.
		boolean result = matchLevel < other.matchLevel;
		return result;		
	}
	
	/**
	 * Changes this object and returns it for chaining. The level stops at 0, and a non-compatible
	 * level stays -1.
	 */
	public TypesCompatibilityLevel incraseCompatibility()
	{
		if (matchLevel > 0)
		{
			--matchLevel;			
		}
		
		return this;
	}
	
	/**
	 * Changes this object and returns it for chaining. A non-compatible level stays -1 and is
	 * never raised into the compatible range.
	 */
	public TypesCompatibilityLevel decraseCompatibility()
	{
		if (matchLevel > -1)
		{
			++matchLevel;
		}
		
		return this;
	}
	
	public void makeNonCompatible()
	{
		matchLevel = -1;
	}
	
	public void makeSameTypes()
	{
		matchLevel = 0;
	}
	
	/**
	 * Equal if both are non-compatible levels or both are same level.
	 */
	@Override
	public boolean equals(final Object obj)
	{
	    if (obj == null)
	    {
	        return false;
	    }
	    
	    if (! (obj instanceof TypesCompatibilityLevel))
	    {
	        return false;
	    }
	    
	    TypesCompatibilityLevel other = (TypesCompatibilityLevel)obj;
	    return matchLevel == other.matchLevel;
	}
	
	@Override
	public int hashCode()
	{
	    // Uses only matchLevel, the same field equals compares, so equal levels hash alike.
	    return matchLevel;
	}
	
}
