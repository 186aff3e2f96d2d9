/*
 * Implements the repository helpers on a connection. Each query method builds or receives a query,
 * asks createQueryScopeProvider for a scope, and runs it with or without that scope. It then
 * resolves each result reference through conn.getElement, dropping references that no longer
 * resolve. queryByType and queryByTypeAndJoinCondition only add from and where entries before
 * passing to the class-based query. The partition and connection lookups cast the given object to
 * Partitionable and read the values from there.
 */
package com.sap.glx.paradigmInterface.util;

import com.sap.mapping.base.tools.TextUtils;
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

public class MoinUtils implements IMoinUtils {
	
	/**
	 * Protected, so instances come only from this package or from subclasses.
	 */
	protected MoinUtils() { }

	@Override
	public ModelPartition getModelPartition(RefObject refObj) {
		// The cast assumes each RefObject given is also Partitionable; any other object causes a
		// ClassCastException.
		return ((Partitionable)refObj).get___Partition();
	}
	
	@Override
	public ModelPartition getModelPartition(Connection connection, PRI pri, boolean createIfNeeded) throws PartitionCreatingNotPossibleException {
		// Looks up an existing partition first, so an existing one is reused and not recreated; a
		// failed creation propagates PartitionCreatingNotPossibleException.
		ModelPartition mp = connection.getPartition(pri);
		if (mp == null && createIfNeeded) {
			mp = connection.createPartition(pri);
		}
		return mp;
	}

	@Override
	public void assignPartitionable2Partition(ModelPartition modelPartition, Partitionable... partitionables) {
		// Moves each object together with its children; with no arguments nothing changes.
		for (Partitionable partitionable : partitionables) {
			partitionable.assign___PartitionIncludingChildren(modelPartition);
		}
	}

	@Override
	public Connection getConnection(RefObject refObject) {
		return ((Partitionable)refObject).get___Connection();
	}

	@Override
	public <T> Collection<T> queryByType(Connection conn, java.lang.Class<T> clazz, String[] queryAsArray, boolean onlyExactType, Object ... partitionables) {
		return query(conn, clazz, queryAsArray, onlyExactType, null, null, partitionables);
	}

	@Override
	public <T> Collection<T> queryByTypeAndJoinCondition(Connection conn, java.lang.Class<T> clazz, String[] queryAsArray, boolean onlyExactType, 
			RefObject joinObject, String roleOfThis, Object ... partitionables) {
		// The join binds a fixed element, joinObject's MRI, to its own alias. The where entry then
		// relates the result alias to that element through the feature named roleOfThis, so only
		// results linked to joinObject remain.
		String joinObjectAlias		= "joinObject";

		FromEntry fromEntries[] = new FromEntry[] { new FromFixedElement(joinObjectAlias, ((Partitionable)joinObject).get___Mri()) };
		WhereEntry whereEntries[]	= new WhereEntry[] { new WhereRelationFeature(QUERY_RESULT_ALIAS, roleOfThis, joinObjectAlias) };
		return query(conn, clazz, queryAsArray, onlyExactType, whereEntries , fromEntries, partitionables);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public <T> Collection<T> query(Connection conn, java.lang.Class<T> clazz, String[] queryAsArray, boolean subTypes, WhereEntry []whereEntries, FromEntry []fromEntries, Object ... partitionables) {
		// A single select column: the main type's alias, which the result loop reads back.
		SelectEntry selectEntries[] = new SelectEntry[] { new SelectAlias(QUERY_RESULT_ALIAS) };
		// The third argument is the negation of subTypes, so subTypes=false restricts matches to
		// the exact type.
		FromType mainFromEntry = new FromType(QUERY_RESULT_ALIAS, queryAsArray, !subTypes);
		FromEntry _fromEntries[] = null;
		// The main entry must come first, with the caller's entries after it; two extra entries
		// give an array of three with the main one at index 0.
		if (fromEntries != null) {
			_fromEntries = new FromEntry[fromEntries.length+1];
			_fromEntries[0] = mainFromEntry;
			System.arraycopy(fromEntries, 0, _fromEntries, 1, fromEntries.length);
		} else {
			_fromEntries = new FromEntry[] { mainFromEntry };
		}
		// A null scope means the whole repository, so the query runs without a scope provider.
		QueryScopeProvider scopeProvider = createQueryScopeProvider(conn, partitionables);
		// The query needs a non-null where array, so null is replaced by the shared empty one.
		MQLQuery query = new MQLQuery(selectEntries, _fromEntries, whereEntries != null ? whereEntries : EMPTY_WHERE_ENTRY);
		MQLResultSet mqlResult = null;
		
		if (scopeProvider != null) {
			mqlResult = conn.getMQLProcessor().execute(query, scopeProvider);
		} else {
			mqlResult = conn.getMQLProcessor().execute(query);
		}
		
		// Capacity is the number of rows; the list can end up shorter because of the filter below.
		Collection<T> result = new ArrayList<T>(mqlResult.getSize()); 
		for (int i = 0; i < mqlResult.getSize(); i++) {
			RefBaseObject obj = conn.getElement(mqlResult.getMri(i, QUERY_RESULT_ALIAS));
			// Drops references that don't resolve and elements that are not instances of clazz, so
			// the unchecked cast holds for every element added.
			if (obj != null && clazz.isInstance(obj)) {
				result.add((T)obj);
			}
		}
		
		return result;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public <T extends RefObject> List<T> query(Connection conn, ClassDescriptor<?,T> classDesc, boolean subTypes, WhereEntry []whereEntries, FromEntry []fromEntries, Object ... partitionables) {
	
		SelectEntry selectEntries[] = new SelectEntry[] { new SelectAlias(QUERY_RESULT_ALIAS) };
		// The main type is named by the descriptor's qualified name instead of a name array.
		FromType mainFromEntry = new FromType(QUERY_RESULT_ALIAS, classDesc.getQualifiedName(), !subTypes);
		FromEntry _fromEntries[] = null;
		if (fromEntries != null) {
			_fromEntries = new FromEntry[fromEntries.length+1];
			_fromEntries[0] = mainFromEntry;
			System.arraycopy(fromEntries, 0, _fromEntries, 1, fromEntries.length);
		} else {
			_fromEntries = new FromEntry[] { mainFromEntry };
		}
		QueryScopeProvider scopeProvider = createQueryScopeProvider(conn, partitionables);

		MQLQuery query = new MQLQuery(selectEntries, _fromEntries, whereEntries != null ? whereEntries : EMPTY_WHERE_ENTRY);
		MQLResultSet mqlResult = null; 
		
		if (scopeProvider != null) {
			mqlResult = conn.getMQLProcessor().execute(query, scopeProvider);
		} else {
			mqlResult = conn.getMQLProcessor().execute(query);
		}
		
		List<T> result = new ArrayList(mqlResult.getSize()); 
		for (int i = 0; i < mqlResult.getSize(); i++) {
			RefBaseObject obj = conn.getElement(mqlResult.getMri(i, QUERY_RESULT_ALIAS));
			// Only unresolved references are skipped; the element type is left to the from clause.
			if (obj != null) {
				result.add((T)obj);
			}
		}

		return result;
	}

	@Override
	public Collection<? extends RefBaseObject> query(Connection conn, String queryString, String aliasOfReturnElement, Object ... partitionables) {
		// The scope is worked out as for the other queries, but the query text is run as given.
		QueryScopeProvider scopeProvider = createQueryScopeProvider(conn, partitionables);
		MQLResultSet mqlResult = null; 
		
		if (scopeProvider != null) {
			mqlResult = conn.getMQLProcessor().execute(queryString, scopeProvider);
		} else {
			mqlResult = conn.getMQLProcessor().execute(queryString);
		}
		
		Collection<RefBaseObject> result = new ArrayList<RefBaseObject>(mqlResult.getSize()); 
		for (int i = 0; i < mqlResult.getSize(); i++) {
			RefBaseObject obj = conn.getElement(mqlResult.getMri(i, aliasOfReturnElement));
			if (obj != null) {
				result.add(obj);
			}
		}
		return result;
	}

	@Override
	public boolean removeRefObjectsFromList(Collection<? extends RefObject> collection) {
		// Loops over a snapshot array, so deletions that change the collection during the loop
		// don't disturb the iteration.
		RefObject[] array = collection.toArray( new RefObject[] {});
		boolean isDirty = false;
		for (RefObject refObject : array) {
			refObject.refDelete();
			// Set on every pass, so the result is true exactly when the collection was not empty.
			isDirty = true;
		}
		return isDirty;
	}
	
	/**
	 * Hands the lookup to TextUtils; getTextId below returns the same value.
	 */
	public String getResName(TranslatableTextFragment textFragment) {
		return TextUtils.getResName(textFragment);
	}
	
	@Override
	public String getTextId(TranslatableTextFragment textFragment) {
		return getResName(textFragment);
	}


	/**
	 * The scope is built from the varargs. A single SCOPE_UNIVERSE returns null, as do null or
	 * empty varargs. Otherwise, each Partitionable adds its partition's PRI and each CRI is
	 * collected. Other objects, such as SCOPE_PROJECT, are ignored. The sets drop duplicates, so
	 * two elements from one partition plus one CRI give one PRI and one CRI. Varargs that only
	 * hold ignored objects give a partition scope with no PRIs, not null.
	 */
	protected QueryScopeProvider createQueryScopeProvider(Connection conn, Object... partitionables) {
		if (partitionables != null && partitionables.length == 1 && partitionables[0] == SCOPE_UNIVERSE)
			return null; // null signals the universe partition
		
		QueryScopeProvider scopeProvider = null;
		if (partitionables != null && partitionables.length > 0) {
			Set<PRI> pris = new HashSet<PRI>();
			Set<CRI> cris = new HashSet<CRI>();
			
			for (int i = 0; i < partitionables.length; i++) {
				if (partitionables[i] instanceof Partitionable) {
					PRI pri = ((Partitionable)partitionables[i]).get___Partition().getPri();
					pris.add(pri);
				} else if (partitionables[i] instanceof CRI)
					cris.add((CRI)partitionables[i]);
			}

			// Any CRI gives a scope over both partitions and containers; with none, the scope
			// covers the partitions alone.
			if (cris.size() != 0) { // specific components are passed
				scopeProvider = conn.getMQLProcessor().getInclusiveQueryScopeProvider(pris.toArray(new PRI[pris.size()]), cris.toArray(new CRI[cris.size()]));
			} else {
				scopeProvider = conn.getMQLProcessor().getInclusivePartitionScopeProvider(pris.toArray(new PRI[pris.size()]));
			}
		}
		return scopeProvider;
	}
}
