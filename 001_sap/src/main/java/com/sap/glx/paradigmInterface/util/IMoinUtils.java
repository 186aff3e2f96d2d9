/*
 * Declares the contract for model-repository helpers, along with shared namespace and name
 * constants. The helpers query model elements by type, optionally joined to a fixed object, and
 * look up or create partitions. They also reassign objects to partitions, find an object's
 * connection, delete objects and get text ids. Query methods select their main type under the
 * alias QUERY_RESULT_ALIAS. Their trailing varargs choose the search scope: SCOPE_UNIVERSE alone,
 * or a mix of partitionable elements and container references.
 */
package com.sap.glx.paradigmInterface.util;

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

public interface IMoinUtils {
	/**
	 * Alias the main queried type is bound to; join conditions built elsewhere refer to this same
	 * alias, so it has to match in both places.
	 */
	public String QUERY_RESULT_ALIAS = "results";
	public String XMI_EXTENSION = ".xmi";
	public String WSDL2_PACKAGE_NAME = "WSDL2";
	public String WSDL2_CONTAINER_NAME = "sap.com/tc/esmp/model/wsdl2";
	public String GLX_NS = "sap.com/glx/";
	public String ESM_EXT_NS = "http://sap.com/esm/ui/ext";

	public String BUILTIN_FUNCTION_NS = "sap.com/bpem/glx/built-in/";
	/**
	 * Each built-in namespace is the shared prefix plus a suffix, so TEXT is BUILTIN_FUNCTION_NS
	 * followed by "text".
	 */
	public String GLX_BUILTINFUNCTION_TEXT_NS = BUILTIN_FUNCTION_NS.concat("text");
	public String GLX_BUILTINFUNCTION_BOOLEAN_NS = BUILTIN_FUNCTION_NS.concat("boolean");
	public String GLX_BUILTINFUNCTION_FINITE_INTEGER_NS = BUILTIN_FUNCTION_NS.concat("finite-integer");
	public String GLX_BUILTINFUNCTION_DATE_NS = BUILTIN_FUNCTION_NS.concat("date");
	public String GLX_BUILTINFUNCTION_ADD_DURATION = "addDuration";
	/**
	 * Pairs the date namespace with the local name addDuration.
	 */
	public QName GLX_BUILTINFUNCTION_ADD_DURATION_QNAME = new QName(GLX_BUILTINFUNCTION_DATE_NS, GLX_BUILTINFUNCTION_ADD_DURATION);

	/**
	 * Built-in type namespaces reuse the function prefix.
	 */
	public String GLX_BUILTINTYPES_PRINCIPAL_NS = BUILTIN_FUNCTION_NS.concat("principal");
	public String GLX_BUILTINTYPES_TASK_NS = BUILTIN_FUNCTION_NS.concat("task");

	public String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/";
	public String WSDL2_INTERFACE_PACKAGE = "Interface";

	/**
	 * One shared zero-length array that is used when a caller supplies no where entries.
	 */
	WhereEntry EMPTY_WHERE_ENTRY[] = new WhereEntry[ 0];   // we cannot pass null for where entries.

	/**
	 * Scope markers are plain distinct objects, matched by reference (==), so only these exact
	 * instances are recognised.
	 */
	public Object SCOPE_UNIVERSE = new Object();
	public Object SCOPE_PROJECT = new Object();

	ModelPartition getModelPartition(RefObject refObj);

	<T> Collection<T> queryByType(Connection conn, java.lang.Class<T> clazz, String queryAsArray[], boolean onlyExactType,
			Object... partitionables);

	<T> Collection<T> queryByTypeAndJoinCondition(Connection conn, java.lang.Class<T> clazz, String queryAsArray[],
			boolean onlyExactType, RefObject joinObject, String roleOfThis, Object... partitionables);

	/**
	 * The subTypes flag decides whether instances of subclasses of the queried type are included;
	 * the extra where and from entries may be null.
	 */
	public <T> Collection<T> query(Connection conn, java.lang.Class<T> clazz, String[] queryAsArray, boolean subTypes,
			WhereEntry[] whereEntries, FromEntry[] fromEntries, Object... partitionables);

	public <T extends RefObject> List<T> query(Connection conn, ClassDescriptor<?,T> classDesc, boolean subTypes,
			WhereEntry[] whereEntries, FromEntry[] fromEntries, Object... partitionables);

	/**
	 * Runs a query given as text and returns the elements bound to aliasOfReturnElement, which
	 * must be an alias defined in that text.
	 */
	public Collection<? extends RefBaseObject> query(Connection conn, String queryString, String aliasOfReturnElement, Object... partitionables);

	public void assignPartitionable2Partition(ModelPartition partition, Partitionable... objects);

	public Connection getConnection(RefObject refObject);

	/**
	 * Deletes every object in the collection and reports whether there was at least one.
	 */
	public boolean removeRefObjectsFromList(Collection<? extends RefObject> list);

	/**
	 * With createIfNotExists false, a missing partition yields null instead of a new one.
	 */
	public ModelPartition getModelPartition(Connection conn, PRI pri, boolean createIfNotExists) throws PartitionCreatingNotPossibleException;

	String getTextId(TranslatableTextFragment textFragment);

}
