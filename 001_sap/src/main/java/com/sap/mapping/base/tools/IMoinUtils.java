package com.sap.mapping.base.tools;

import com.sap.tc.moin.repository.Connection;
import com.sap.tc.moin.repository.ModelPartition;
import com.sap.tc.moin.repository.PRI;
import com.sap.tc.moin.repository.PartitionCreatingNotPossibleException;
import com.sap.tc.moin.repository.Partitionable;
import com.sap.tc.moin.repository.mmi.descriptors.ClassDescriptor;
import com.sap.tc.moin.repository.mmi.reflect.RefBaseObject;
import com.sap.tc.moin.repository.mmi.reflect.RefObject;
import com.sap.tc.moin.repository.mql.FromEntry;
import com.sap.tc.moin.repository.mql.WhereEntry;
import com.sap.tc.moin.textverticalization.TranslatableTextFragment;

import java.util.Collection;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * Query and partition helpers over a MOIN connection; MoinUtils is the shown implementation.
 */
public interface IMoinUtils
{
	/**
	 * Alias that the typed query methods give the main FromType and read result MRIs from. Any
	 * WhereEntry passed to query must name this alias to constrain the result element, as the join
	 * condition in queryByTypeAndJoinCondition does.
	 */
	final static String QUERY_RESULT_ALIAS = "results"; 
	final static String XMI_EXTENSION = ".xmi";
	final static String WSDL2_PACKAGE_NAME = "WSDL2";
	final static String WSDL2_CONTAINER_NAME = "sap.com/tc/esmp/model/wsdl2";
	final static String GLX_NS = "sap.com/glx/";
	final static String ESM_EXT_NS = "http://sap.com/esm/ui/ext";
	
	final static String BUILTIN_FUNCTION_NS = "sap.com/bpem/glx/built-in/";
	/**
	 * The prefix ends with "/", so this yields "sap.com/bpem/glx/built-in/text"; the other
	 * built-in namespaces follow the same pattern.
	 */
	final static String GLX_BUILTINFUNCTION_TEXT_NS = BUILTIN_FUNCTION_NS + "text";
	final static String GLX_BUILTINFUNCTION_BOOLEAN_NS = BUILTIN_FUNCTION_NS + "boolean";
	final static String GLX_BUILTINFUNCTION_FINITE_INTEGER_NS = BUILTIN_FUNCTION_NS + "finite-integer";
	final static String GLX_BUILTINFUNCTION_DATE_NS = BUILTIN_FUNCTION_NS + "date";	
	
	final static String GLX_BUILTINFUNCTION_ADD_DURATION = "addDuration";
	/**
	 * Namespace is the date built-in namespace and the local part is "addDuration".
	 */
	final static QName GLX_BUILTINFUNCTION_ADD_DURATION_QNAME = new QName(GLX_BUILTINFUNCTION_DATE_NS, GLX_BUILTINFUNCTION_ADD_DURATION);

	final static String GLX_BUILTINTYPES_PRINCIPAL_NS = BUILTIN_FUNCTION_NS + "principal";
	final static String GLX_BUILTINTYPES_TASK_NS = BUILTIN_FUNCTION_NS + "task";

	final static String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/";
	final static String WSDL2_INTERFACE_PACKAGE = "Interface";
	
	/**
	 * Zero-length, so one shared instance cannot be altered by any holder.
	 */
	final static WhereEntry[] EMPTY_WHERE_ENTRY = new WhereEntry[0];
	
	/**
	 * Sentinel matched by reference, never by equals. It removes the query scope only when it is
	 * the sole partitionables entry. Mixed with other entries it is ignored, because it is no
	 * Partitionable, CRI or PRI.
	 */
	final static Object SCOPE_UNIVERSE = new Object();
	
	/**
	 * Distinct sentinel; like SCOPE_UNIVERSE it equals only itself.
	 */
	final static Object SCOPE_PROJECT = new Object();	

	/**
	 * The implementation casts to Partitionable, so a RefObject that is not Partitionable raises
	 * ClassCastException.
	 */
	ModelPartition getModelPartition(RefObject refObj);
	

	/**
	 * Executes a query for all objects of class {@code clazz} in package with the name {@code qualifiedName}. The parameter {@code includeSubTypes}
	 * defines, if the result should be restricted only to objects of class {@code clazz} or should include subtypes of {@code clazz}, too.
	 * The {@code partitionables} define the scope for the query.
	 * 
	 *  Depending on the array of {@code partitionables} following scopes will be created for the current query:<br>
	 *  <ul>
	 *  <li>array of partitionables or pris<br><br>
	 *  Only elements which are in a partition, specified in this array will be returned.<br><br>
	 *  </li>
	 *  <li>array of cris<br><br>
	 *  Only elements which are members of a model component, specified in this array will be returned. 
	 *  If additionally partitions are specified, they are included in the scope as well.<br><br> 
	 *  </li>
	 *  <li>{@code null} or an empty array<br><br>
	 *  No scope will be set for the query.<br><br>
	 *  </li>
	 *  <li>array of one entry with value {@code IMoinUtils.SCOPE_UNIVERSE}<br><br>
	 *  No scope will be set for the query.<br><br>
	 *  </li>
	 *  </ul>	 
	 * 
	 * @param conn MOIN connection for query
	 * @param clazz query for objects of this class
	 * @param qualifiedName for nested package names, e.g. {@code a, b} for package {@code b} in package {@code a}
	 * @param includeSubTypes if {@code true} includes subclasses of the given class
	 * @param partitionables the scope of the query
	 * @return query result
	 */
	<T> Collection<T> queryByType(Connection conn, Class<T> clazz, String[] qualifiedName, boolean includeSubTypes, Object... partitionables);
	
	/**
	 * Executes a query for all objects of class {@code clazz} in package with the name {@code qualifiedName}. The parameter {@code includeSubTypes}
	 * defines, if the result should be restricted only to objects of class {@code clazz} or should include subtypes of {@code clazz}, too. 
	 * The {@code joinObject} and the {@code roleName}  define an additional join condition. The {@code partitionables} define the scope for the query. see 
	 * {@code com.sap.mapping.base.tools.IMoinUtils#queryByType(Connection, Class, String[], boolean, Object...)}
	 * 
	 * @param conn MOIN connection for query execution
	 * @param clazz query for objects of this class
	 * @param qualifiedName for nested package names, e.g. {@code a, b} for package {@code b} in package {@code a}
	 * @param includeSubTypes if {@code true} includes subclasses of the given class
	 * @param joinObject joins the result set to the given Object
	 * @param roleName association name between {@code clazz} and {@code joinObject}
	 * @param partitionables the scope of the query
	 * @return query result
	 */
	<T> Collection<T> queryByTypeAndJoinCondition(Connection conn, Class<T> clazz, String[] qualifiedName, boolean includeSubTypes, RefObject joinObject, String roleName, Object... partitionables);
	
	/**
	 * Executes a query for all objects of class {@code clazz} in package with the name {@code qualifiedName}. The parameter {@code includeSubTypes}
	 * defines, if the result should be restricted only to objects of class {@code clazz} or should include subtypes of {@code clazz}, too. 
	 * The {@code whereEntries} and {@code fromEntries} define the search criteria. The {@code partitionables} define the scope for the query. see 
	 * {@code com.sap.mapping.base.tools.IMoinUtils#queryByType(Connection, Class, String[], boolean, Object...)}
	 * 
	 * @param conn MOIN connection for query execution
	 * @param clazz query for objects of this class
	 * @param qualifiedName for nested package names, e.g. {@code a, b} for package {@code b} in package {@code a}
	 * @param includeSubTypes if {@code true} includes subclasses of the given class
	 * @param whereEntries the join conditions
	 * @param fromEntries the qualifying entries for the join conditions
	 * @param partitionables the scope of the query
	 * @return query result
	 */
	<T> Collection<T> query(Connection conn, Class<T> clazz, String[] qualifiedName, boolean includeSubTypes, WhereEntry[] whereEntries, FromEntry[] fromEntries, Object... partitionables);
	
	/**
	 * Executes a query for all objects of the class described by {@code classDescriptor}. The parameter {@code includeSubTypes}
	 * defines, if the result should be restricted only to objects of this class or should include its subtypes, too. 
	 * The {@code whereEntries} and {@code fromEntries} define the search criteria. The {@code partitionables} define the scope for the query. see 
	 * {@code com.sap.mapping.base.tools.IMoinUtils#queryByType(Connection, Class, String[], boolean, Object...)}
	 * 
	 * @param conn MOIN connection for query execution
	 * @param classDescriptor query for objects of the described class
	 * @param includeSubTypes if {@code true} includes subclasses of the given class
	 * @param whereEntries the join conditions
	 * @param fromEntries the qualifying entries for the join conditions
	 * @param partitionables the scope of the query 
	 * @return query result
	 */
	<T extends RefObject> List<T> query(Connection conn, ClassDescriptor<?, T> classDescriptor, boolean includeSubTypes, WhereEntry[] whereEntries, FromEntry[] fromEntries, Object... partitionables);
	
	/**
	 * Executes the given MQL query. The {@code partitionables} define the scope for the query. see 
	 * {@code com.sap.mapping.base.tools.IMoinUtils#queryByType(Connection, Class, String[], boolean, Object...)}
	 * 
	 * @param conn MOIN connection for query execution
	 * @param queryString the MQL query string
	 * @param aliasOfReturnElement the alias of the return element
	 * @param partitionables the scope of the query
	 * @return query result
	 */
	Collection<? extends RefBaseObject> query(Connection conn, String queryString, String aliasOfReturnElement, Object... partitionables);
	
	/**
	 * Assigns the {@code partitionables} to this {@code modelPartition}
	 * 
	 * @param modelPartition the target model partition
	 * @param partitionables the objects which should be assined to {@code modelPartition}
	 */
	void assignPartitionable2Partition(ModelPartition modelPartition, Partitionable... partitionables);
	
	/**
	 * Same Partitionable cast as getModelPartition; other RefObjects raise ClassCastException.
	 */
	Connection getConnection(RefObject refObject);
	
	/**
	 * deletes all reference objects from the list. The result list should be {@code empty} after
	 * calling this method
	 * 
	 * @param collection
	 * @return {@code true} if delete happened otherwise {@code false}
	 */
	boolean removeRefObjectsFromList(Collection<? extends RefObject> collection);
	
	/**
	 * Returns null when the partition does not exist and createIfNeeded is false. Creating a
	 * partition may throw PartitionCreatingNotPossibleException.
	 */
	ModelPartition getModelPartition(Connection connection, PRI pri, boolean createIfNeeded) throws PartitionCreatingNotPossibleException;
	
	/**
	 * Delegates to TextUtils.getResName, so null or whitespace-only original text gives an empty
	 * id.
	 */
	String getTextId(TranslatableTextFragment text);
}
