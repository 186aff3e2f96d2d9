/*
 * Implements IMoinUtils over a MOIN repository connection. The three query methods build or run an
 * MQL query that selects the alias QUERY_RESULT_ALIAS. They pick a scope through
 * createQueryScopeProvider, resolve each result MRI to an element with conn.getElement, and drop
 * entries that do not resolve. queryByType and queryByTypeAndJoinCondition are thin wrappers that
 * only supply the from and where arrays to the class-based query. The remaining methods cast
 * RefObjects to Partitionable to reach their partition or connection, move objects between
 * partitions, or delete them.
 */
package com.sap.mapping.base.tools;

import com.sap.tc.moin.repository.CRI;
import com.sap.tc.moin.repository.Connection;
import com.sap.tc.moin.repository.ModelPartition;
import com.sap.tc.moin.repository.PRI;
import com.sap.tc.moin.repository.PartitionCreatingNotPossibleException;
import com.sap.tc.moin.repository.Partitionable;
import com.sap.tc.moin.repository.mmi.descriptors.ClassDescriptor;
import com.sap.tc.moin.repository.mmi.reflect.RefBaseObject;
import com.sap.tc.moin.repository.mmi.reflect.RefObject;
import com.sap.tc.moin.repository.mql.FromEntry;
import com.sap.tc.moin.repository.mql.FromFixedElement;
import com.sap.tc.moin.repository.mql.FromType;
import com.sap.tc.moin.repository.mql.MQLQuery;
import com.sap.tc.moin.repository.mql.MQLResultSet;
import com.sap.tc.moin.repository.mql.QueryScopeProvider;
import com.sap.tc.moin.repository.mql.SelectAlias;
import com.sap.tc.moin.repository.mql.SelectEntry;
import com.sap.tc.moin.repository.mql.WhereEntry;
import com.sap.tc.moin.repository.mql.WhereRelationFeature;
import com.sap.tc.moin.textverticalization.TranslatableTextFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MoinUtils implements IMoinUtils
{
	/**
	 * Protected, so instances come only from subclasses or classes in this package.
	 */
	protected MoinUtils()
	{
	}

	@Override
	public ModelPartition getModelPartition(RefObject refObj)
	{
		// Throws ClassCastException if refObj is not Partitionable.
		return ((Partitionable) refObj).get___Partition();
	}
	
	@Override
	public ModelPartition getModelPartition(Connection conn, PRI pri, boolean createPartitionIfNotExists) throws PartitionCreatingNotPossibleException
	{
		// Creates the partition only when it is absent and the flag is set. Otherwise the result
		// may be null.
		ModelPartition mp = conn.getPartition(pri);
		if (mp == null && createPartitionIfNotExists)
			mp = conn.createPartition(pri);
		return mp;
	}

	@Override
	public void assignPartitionable2Partition(ModelPartition modelPartition,	Partitionable ... partitionables)
	{
		// Each object is moved together with its children; an empty varargs array changes nothing.
		for(Partitionable partitionable : partitionables)
		{
			partitionable.assign___PartitionIncludingChildren(modelPartition);
		}
	}

	@Override
	public Connection getConnection(RefObject refObject)
	{
		return ((Partitionable) refObject).get___Connection();
	}
	
	@Override
	public <T> Collection<T> queryByType(Connection conn, Class<T> clazz, String[] qualifiedName, boolean includeSubTypes, Object... partitionables)
	{
		// Passing null for both arrays makes query use only the type extent and an empty where
		// clause.
		return query(conn, clazz, qualifiedName, includeSubTypes, null, null, partitionables);		
	}

	@Override
	public <T> Collection<T> queryByTypeAndJoinCondition(Connection conn, Class<T> clazz, String[] qualifiedName, boolean includeSubTypes, RefObject joinObject, String roleName, Object ... partitionables)
	{
		// Builds a join against one fixed element. joinObject is bound by its MRI to the alias
		// "joinObject", and the where entry requires the results alias to reach it through
		// roleName. The query then returns only objects linked to joinObject by that role.
		String joinObjectAlias = "joinObject";
		FromEntry[] fromEntries = new FromEntry[]{new FromFixedElement(joinObjectAlias, ((Partitionable)joinObject).get___Mri())};
		WhereEntry[] whereEntries = new WhereEntry[]{new WhereRelationFeature(QUERY_RESULT_ALIAS, roleName, joinObjectAlias)};
		return query(conn, clazz, qualifiedName, includeSubTypes, whereEntries, fromEntries, partitionables);
	}
	
	@Override
    public <T> Collection<T> query(Connection conn, Class<T> clazz, String[] qualifiedName, boolean includeSubTypes, WhereEntry[] whereEntries, FromEntry[] fromEntries, Object... partitionables)
    {
		// The single select entry is the results alias, which is also the alias read from the
		// result set below.
		SelectEntry[] selectEntries = new SelectEntry[] {new SelectAlias(QUERY_RESULT_ALIAS)};

		// define the class extend
		FromType mainFromEntry = new FromType(QUERY_RESULT_ALIAS, qualifiedName, includeSubTypes == false);
		// The type extent must be the first from entry. For example, with two caller entries the
		// array has length 3: [mainFromEntry, f0, f1].
		FromEntry[] _fromEntries = null;		
		if (fromEntries != null) {			
			_fromEntries = new FromEntry[fromEntries.length + 1];
			_fromEntries[0] = mainFromEntry;
			System.arraycopy(fromEntries, 0, _fromEntries, 1, fromEntries.length);
		} else {
			_fromEntries = new FromEntry[] { mainFromEntry };
		}
		
		// A null scope provider means the query runs without a scope.
		QueryScopeProvider scopeProvider = createQueryScopeProvider(conn, partitionables);

		// A null where array is replaced by an empty one, because the query is always given an
		// array.
		MQLQuery query = new MQLQuery(selectEntries, _fromEntries, (whereEntries != null) ? whereEntries : new WhereEntry[0]);
		
		MQLResultSet resultSet = null;
		
		if (scopeProvider != null)
			resultSet = conn.getMQLProcessor().execute(query, scopeProvider);
		else
			resultSet = conn.getMQLProcessor().execute(query);
		
		Collection<T> result = new ArrayList<T>(resultSet.getSize());
		RefBaseObject obj;
		
		// The size is re-read on each pass, and the loop handles an empty result without special
		// casing.
		for (int i = 0; i < resultSet.getSize(); i++)
		{
			// Retrieve the objects from the repository
			obj = conn.getElement(resultSet.getMri(i, QUERY_RESULT_ALIAS));
			
			// Unresolvable MRIs and elements not of clazz are skipped, so the result can be
			// shorter than the result set. The unchecked cast follows the isInstance check.
			if (obj != null && clazz.isInstance(obj)) 
				result.add((T)obj);
		}
		return result;
    }
	
	@Override
    public <T extends RefObject> List<T> query(Connection conn, ClassDescriptor<?, T> classDescriptor, boolean includeSubTypes, WhereEntry[] whereEntries, FromEntry[] fromEntries, Object... partitionables)
    {
		SelectEntry[] selectEntries = new SelectEntry[] {new SelectAlias(QUERY_RESULT_ALIAS)};

		// define the class extend
		FromType mainFromEntry = new FromType(QUERY_RESULT_ALIAS, classDescriptor.getQualifiedName(), includeSubTypes == false);
		FromEntry[] _fromEntries = null;		
		if (fromEntries != null) {			
			_fromEntries = new FromEntry[fromEntries.length + 1];
			_fromEntries[0] = mainFromEntry;
			System.arraycopy(fromEntries, 0, _fromEntries, 1, fromEntries.length);
		} else {
			_fromEntries = new FromEntry[] { mainFromEntry };
		}
		
		QueryScopeProvider scopeProvider = createQueryScopeProvider(conn, partitionables);

		MQLQuery query = new MQLQuery(selectEntries, _fromEntries, (whereEntries != null) ? whereEntries : new WhereEntry[0]);
		
		MQLResultSet resultSet = null;
		
		if (scopeProvider != null)
			resultSet = conn.getMQLProcessor().execute(query, scopeProvider);
		else
			resultSet = conn.getMQLProcessor().execute(query);
		
		List<T> result = new ArrayList<T>(resultSet.getSize());
		RefBaseObject obj;
		
		for (int i = 0; i < resultSet.getSize(); i++)
		{
			// Retrieve the objects from the repository
			obj = conn.getElement(resultSet.getMri(i, QUERY_RESULT_ALIAS));
			
			// Only null elements are skipped. There is no instance check, so element types rest on
			// the descriptor's extent.
			if (obj != null) {
				result.add((T)obj);
			}
		}
		return result;
    }
	
	@Override
	public Collection<? extends RefBaseObject> query(Connection conn, String queryString, String aliasOfReturnElement, Object... partitionables)
	{
		// The caller's query string must define aliasOfReturnElement; that alias is the only
		// column read from each row.
		QueryScopeProvider scopeProvider = createQueryScopeProvider(conn, partitionables);
				
		MQLResultSet resultSet = null;
				
		if (scopeProvider != null)
			resultSet = conn.getMQLProcessor().execute(queryString, scopeProvider);
		else
			resultSet = conn.getMQLProcessor().execute(queryString);
						
		Collection<RefBaseObject> result = new ArrayList<RefBaseObject>(resultSet.getSize());
		RefBaseObject obj;
				
		for (int i = 0; i < resultSet.getSize(); i++)
		{
			// Retrieve the objects from the repository
			obj = conn.getElement(resultSet.getMri(i, aliasOfReturnElement));

			if (obj != null) {
				result.add(obj);
			}
		}
		
		return result;	
	}
	
	@Override
	public boolean removeRefObjectsFromList(Collection<? extends RefObject> collection)
	{
		// Copies to an array before deleting, so iteration is not disturbed if deletion removes
		// elements from the collection.
		RefObject[] array = collection.toArray(new RefObject[0]);		
		boolean isDirty = false;
		
		for (RefObject refObject : array)
		{
			refObject.refDelete();
			// The result is true exactly when the collection held at least one element.
			isDirty = true;
		}
		
		return isDirty;
	}
	
	public String getResName(TranslatableTextFragment text)
	{
		return TextUtils.getResName(text);
	}

	@Override
	public String getTextId(TranslatableTextFragment text)
	{
		// The text id is the resource name built by TextUtils.
		return getResName(text);
	}
	
	protected QueryScopeProvider createQueryScopeProvider(Connection conn, Object ... partitionables)
	{
		QueryScopeProvider scopeProvider = null;
		
		// A null or empty array yields no scope.
		if (partitionables != null && partitionables.length > 0) 
		{			
			// SCOPE_UNIVERSE counts only when it is the sole entry. Mixed with other entries it
			// matches no branch below and is ignored.
			if (partitionables.length == 1 && partitionables[0] == SCOPE_UNIVERSE)
				return null;
			
			Set<PRI> pris = new HashSet<PRI>();
			Set<CRI> cris = new HashSet<CRI>();
			
			for (int i = 0; i < partitionables.length; i++)
			{
				// A Partitionable contributes its partition's PRI, while CRIs and PRIs are taken
				// as is. Other values are ignored, and the sets collapse duplicates.
				if (partitionables[i] instanceof Partitionable)					
				{
					PRI pri = ((Partitionable) partitionables[i]).get___Partition().getPri();
					pris.add(pri);
				} 
				else if (partitionables[i] instanceof CRI)
					cris.add((CRI) partitionables[i]);
				else if (partitionables[i] instanceof PRI)
					pris.add((PRI) partitionables[i]);
			}
			
			// Any CRI selects a scope that combines components and partitions; otherwise only
			// partitions count. If no entry is recognized, the result is a partition scope with an
			// empty PRI array, not null.
			if (cris.size() != 0) 
				scopeProvider = conn.getMQLProcessor().getInclusiveQueryScopeProvider(pris.toArray(new PRI[pris.size()]), cris.toArray(new CRI[cris.size()]));
			else
				scopeProvider = conn.getMQLProcessor().getInclusivePartitionScopeProvider(pris.toArray(new PRI[pris.size()]));
		}
		
		return scopeProvider;
	}
}
