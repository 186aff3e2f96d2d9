/*
 * Adapts one XSD type definition to the IContextObject.TYPE interface used by the mapping model.
 * The QName and complex flag are computed once in the constructor. The supertype is looked up on
 * each call through the owning TypeInspector, so base types come back as that inspector's cached
 * wrappers. Equality and hashCode both rest on the QName, falling back to the wrapped definition
 * when the QName is XsdUtils.QNAME_NULL.
 */
package com.sap.mapping.dtmodel.types;

import com.sap.mapping.base.tools.ToolUtils;
import com.sap.mapping.base.tools.XsdUtils;
import com.sap.mapping.dtmodel.mapping.IContextObject;
import com.sap.mapping.dtmodel.util.ContractChecker;
import com.sap.tc.esmp.mm.xsd1.XsdComplexTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.XsdTypeDefinition;
import com.sap.tc.moin.repository.InvalidConnectionException;

import javax.xml.namespace.QName;

/**
 * Implementation of abstract type definition.
 * 
 */
public class XsdTypeWrapper implements IContextObject.TYPE
{
	private final XsdTypeDefinition typeDefinition;
	private final QName qname;
	private final boolean isComplex;
	private final TypeInspector typeInspector;
	
	public XsdTypeWrapper(TypeInspector typeInspector,final XsdTypeDefinition typeDefinition)
	{
		// Both checks run before any field is set, so a null argument throws NullPointerException
		// naming the parameter.
		ContractChecker.nullCheckParam(typeInspector,"typeInspector");
		ContractChecker.nullCheckParam(typeDefinition,"typeDefinition");
		this.typeInspector = typeInspector;
		this.typeDefinition = typeDefinition;
		isComplex = (this.typeDefinition instanceof XsdComplexTypeDefinition);
		qname = ToolUtils.getInstance().getTypeDefinitionQName(typeDefinition);
	}
	
	public Object getData()
	{
		return typeDefinition;
	}

	public QName getQName()
	{
		return qname;
	}

    public IContextObject.TYPE getSuperType()
    {
    	try
    	{
			XsdTypeDefinition btd = typeDefinition.getBaseType();
			// A missing base, or a definition that names itself as its base, ends the chain; this
			// is what lets isInstance stop climbing.
			if ( (btd == null) || (btd == typeDefinition) ) //null or self-super type
			{
			    return null;
			}
			
			return typeInspector.getContextObjectType(btd);
    	}
    	catch (InvalidConnectionException ice)
    	{
    		// A connection failure is reported as having no supertype instead of propagating.
    		return null;
    	}
    }

	public boolean isComplex()
    {
        return isComplex;    
    }	
	
	/**
	 * Walks up from the argument, not from this: the result is true when type equals this or any
	 * of type's ancestors does. For a user type derived from xsd:string, the xsd:string wrapper
	 * climbs one step and matches. A null supertype ends the walk at the null check.
	 */
	public boolean isInstance(IContextObject.TYPE type)
	{
		if (type == null)
		{
			return false;
		}
		
		// same
		if (type.equals(this))
		{
			return true;
		}

		IContextObject.TYPE parent = type.getSuperType();
		
		// break recursion if cannot get super type
		if (parent == type)
		{
			return false;
		}
		
		return isInstance(parent);
	}
	   
    @Override
    public boolean equals(final Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        
        if (obj == this)
        {
        	return true;
        }
        
        if (! (obj instanceof IContextObject.TYPE))
        {
            return false;
        }
        
        IContextObject.TYPE other = (IContextObject.TYPE)obj;
        QName thisQName = getQName();
        
        // Types without a usable QName are compared by their wrapped definitions, so two such
        // types stay distinct unless they wrap equal definitions.
        if (XsdUtils.QNAME_NULL.equals(thisQName))
        {
            if (typeDefinition != null)
            {
            	return typeDefinition.equals(other.getData());
            }
            
            return false;
        }
        
        return thisQName.equals(other.getQName());
    }
    
    @Override
    public int hashCode()
    {
        if (XsdUtils.QNAME_NULL.equals(qname))
        {
            return typeDefinition.hashCode();
        }
        return qname.hashCode();
    }
    
    @Override
    public String toString()
    {
    	return getClass().getSimpleName() + "[qname=" + qname + ", isComplex=" + isComplex + "]";
    }    
}
