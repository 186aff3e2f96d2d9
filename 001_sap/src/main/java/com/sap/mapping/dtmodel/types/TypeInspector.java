package com.sap.mapping.dtmodel.types;

import com.sap.mapping.base.tools.ToolUtils;
import com.sap.mapping.dtmodel.mapping.IContextObject;
import com.sap.tc.esmp.mm.xsd1.XsdTypeDefinition;
import com.sap.tc.moin.repository.Connection;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * Context that keeps the types of the type system, cached by type definition and by QName.
 * 
 */
public class TypeInspector
{
    /**
     * Caching maps: type definition -> type, QName -> type
     */
    private final Map<XsdTypeDefinition, IContextObject.TYPE> td2ctxObjType = new HashMap<XsdTypeDefinition,IContextObject.TYPE>();
    /**
     * A later registration under the same QName replaces the earlier entry here, while both
     * definitions stay in the definition map.
     */
    private final Map<QName, IContextObject.TYPE> qname2ctxObjType = new HashMap<QName,IContextObject.TYPE>();
    
    private final Connection connection;
    
    /**
     * Constructor 
     * 
     * @param connection connection to be used
     */
    public TypeInspector(Connection connection)
    {
    	this.connection = connection;
    }
    
	/**
     * From xsd type -> get context object type.
     */
    public IContextObject.TYPE getContextObjectType(XsdTypeDefinition typeDefinition)
    {
    	// getType passes the repository lookup result straight in, so a null definition must give
    	// null rather than a wrapper.
    	if (typeDefinition == null)
    	{
    		return null;
    	}
    	
    	IContextObject.TYPE type = td2ctxObjType.get(typeDefinition);
		// On a miss the new wrapper is put in both maps, so a later getType for its QName is
		// served from the cache.
		if (type == null)
		{
			type = new XsdTypeWrapper(this,typeDefinition);
			registerType(typeDefinition,type);
		}
		
		return type;
    }
    
    private void registerType(XsdTypeDefinition typeDefinition, IContextObject.TYPE type)
    {
    	td2ctxObjType.put(typeDefinition,type);
    	qname2ctxObjType.put(type.getQName(),type);
    }
    
    /**
     * From qname -> get context object type.
     */
    public IContextObject.TYPE getType(QName qname)
    {
    	IContextObject.TYPE type = qname2ctxObjType.get(qname);
    	
    	if (type == null)
    	{
    		// Only called on a QName cache miss. The result goes through getContextObjectType so
    		// it gets cached under both keys.
    		XsdTypeDefinition typeDefinition = ToolUtils.getInstance().findTypeDefinition(connection,XsdTypeDefinition.CLASS_DESCRIPTOR,qname);
    		type = getContextObjectType(typeDefinition);
    	}
    	
    	return type;
    }
}
