/* Stand-in for the modelling host's model repository (in-memory, see README). */
package com.sap.tc.moin.repository.core;

import com.sap.tc.moin.repository.CRI;
import com.sap.tc.moin.repository.Connection;
import com.sap.tc.moin.repository.MRI;
import com.sap.tc.moin.repository.ModelPartition;
import com.sap.tc.moin.repository.PRI;
import com.sap.tc.moin.repository.PartitionCreatingNotPossibleException;
import com.sap.tc.moin.repository.Session;
import com.sap.tc.moin.repository.commands.CommandStack;
import com.sap.tc.moin.repository.mmi.descriptors.ClassDescriptor;
import com.sap.tc.moin.repository.mmi.descriptors.PackageDescriptor;
import com.sap.tc.moin.repository.mmi.reflect.RefBaseObject;
import com.sap.tc.moin.repository.mmi.reflect.RefClass;
import com.sap.tc.moin.repository.mmi.reflect.RefObject;
import com.sap.tc.moin.repository.mmi.reflect.RefPackage;
import com.sap.tc.moin.repository.mql.FromEntry;
import com.sap.tc.moin.repository.mql.FromFixedElement;
import com.sap.tc.moin.repository.mql.FromType;
import com.sap.tc.moin.repository.mql.LocalWhereEntry;
import com.sap.tc.moin.repository.mql.MQLProcessor;
import com.sap.tc.moin.repository.mql.MQLQuery;
import com.sap.tc.moin.repository.mql.MQLResultSet;
import com.sap.tc.moin.repository.mql.QueryScopeProvider;
import com.sap.tc.moin.repository.mql.SelectAlias;
import com.sap.tc.moin.repository.mql.SelectEntry;
import com.sap.tc.moin.repository.mql.WhereEntry;
import com.sap.tc.moin.repository.mql.WhereRelationFeature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An in-memory repository with one connection: elements of any metamodel interface, partitions, packages,
 * associations, MQL queries given as query objects, save and revert. New elements live in the null partition
 * until they are assigned to a partition.
 */
public class MemoryConnection implements Connection, Session, MQLProcessor {
    /** Metamodel containers "sap.com/tc/esmp/model/x" are the Java packages com.sap.tc.esmp.mm.x. */
    private static final String ESMP_CONTAINER = "sap.com/tc/esmp/model/";
    private static final String ESMP_PACKAGE = "com.sap.tc.esmp.mm.";

    private final Map<String, Element> elements = new LinkedHashMap<String, Element>();
    private final Map<PRI, Partition> partitions = new LinkedHashMap<PRI, Partition>();
    private final Map<Class<?>, Object> reflective = new HashMap<Class<?>, Object>();
    private final CommandStack commandStack = new CommandStack();
    private final Partition nullPartition = new Partition(this, new PRI(new CRI(""), "NullPartition"));
    private Map<Element, Object[]> saved;
    private Map<PRI, Partition> savedPartitions;
    private int lastId;

    public MemoryConnection() {
        save();
    }

    public <T> T createElement(Class<T> metamodelInterface) {
        Element element = new Element(this, metamodelInterface, String.format("E%08X", ++lastId), nullPartition);
        elements.put(element.mofId, element);
        nullPartition.elements.add(element);
        return metamodelInterface.cast(element.proxy);
    }

    @SuppressWarnings("unchecked")
    public <T extends RefObject> T createElement(ClassDescriptor<?, T> descriptor) {
        return createElement((Class<T>) type(descriptor.getQualifiedName()));
    }

    public RefClass getClass(ClassDescriptor<?, ?> descriptor) {
        return (RefClass) reflective.computeIfAbsent(type(descriptor.getQualifiedName()),
            k -> new Element(this, RefClass.class, null, null).proxy);
    }

    public <P extends RefPackage> P getPackage(PackageDescriptor<P> descriptor) {
        return getPackage(type(descriptor.getQualifiedName()));
    }

    public RefPackage getPackage(String containerName, String[] path) {
        // Only containers under ESMP_CONTAINER resolve, and only the last path segment picks the
        // package; any other container or an empty path gives null. The real repository resolves
        // the whole package path in any deployed metamodel container.
        if (!containerName.startsWith(ESMP_CONTAINER) || path.length == 0) {
            return null;
        }
        String name = path[path.length - 1].toLowerCase();
        return getPackage(type((ESMP_PACKAGE + containerName.substring(ESMP_CONTAINER.length()) + "."
            + Character.toUpperCase(name.charAt(0)) + name.substring(1) + "Package").split("\\.")));
    }

    @SuppressWarnings("unchecked")
    <P> P getPackage(Class<?> packageInterface) {
        return (P) reflective.computeIfAbsent(packageInterface, k -> new Element(this, k, null, null).proxy);
    }

    private static Class<?> type(String[] qualifiedName) {
        try {
            return Class.forName(String.join(".", qualifiedName));
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unknown metamodel type " + String.join(".", qualifiedName), e);
        }
    }

    public RefBaseObject getElement(MRI mri) {
        Element element = elements.get(mri.getMofId());
        return element == null ? null : (RefBaseObject) element.proxy;
    }

    public ModelPartition getPartition(PRI pri) {
        return partitions.get(pri);
    }

    public ModelPartition createPartition(PRI pri) throws PartitionCreatingNotPossibleException {
        if (partitions.containsKey(pri) || nullPartition.getPri().equals(pri)) {
            throw new PartitionCreatingNotPossibleException("Partition exists: " + pri);
        }
        Partition partition = new Partition(this, pri);
        partitions.put(pri, partition);
        return partition;
    }

    public MQLProcessor getMQLProcessor() {
        return this;
    }

    public Session getSession() {
        return this;
    }

    public CommandStack getCommandStack() {
        return commandStack;
    }

    public Collection<PRI> getInnerPartitions(CRI container) {
        List<PRI> result = new ArrayList<PRI>();
        for (PRI pri : partitions.keySet()) {
            if (pri.getCri().equals(container)) {
                result.add(pri);
            }
        }
        return result;
    }

    /** Keeps the present state; revert goes back to it. */
    public void save() {
        // The snapshot is held in memory only and nothing is written to storage, unlike the real
        // repository, whose save persists the connection's changes.
        saved = new LinkedHashMap<Element, Object[]>();
        for (Element element : elements.values()) {
            saved.put(element, new Object[] {element.copyValues(), element.partition, element.composite});
        }
        savedPartitions = new LinkedHashMap<PRI, Partition>(partitions);
    }

    @SuppressWarnings("unchecked")
    public void revert() {
        elements.values().forEach(element -> element.alive = false);
        elements.clear();
        partitions.clear();
        partitions.putAll(savedPartitions);
        nullPartition.elements.clear();
        partitions.values().forEach(partition -> partition.elements.clear());
        saved.forEach((element, state) -> {
            element.restoreValues((Map<String, Object>) state[0]);
            element.partition = (Partition) state[1];
            element.composite = (Element) state[2];
            element.alive = true;
            element.partition.elements.add(element);
            elements.put(element.mofId, element);
        });
    }

    void assign(Element element, Partition partition, boolean withComponents) {
        element.partition.elements.remove(element);
        element.partition = partition;
        partition.elements.add(element);
        if (withComponents) {
            for (Element other : new ArrayList<Element>(elements.values())) {
                if (other.composite == element) {
                    assign(other, partition, true);
                }
            }
        }
    }

    /** Deletes the element with its components and removes every link to it. */
    void delete(Element element) {
        if (!element.alive) {
            return;
        }
        element.alive = false;
        for (Element other : new ArrayList<Element>(elements.values())) {
            if (other.composite == element) {
                delete(other);
            }
        }
        for (Element other : elements.values()) {
            other.dropEverywhere(element.proxy);
        }
        elements.remove(element.mofId);
        element.partition.elements.remove(element);
    }

    /** The element of the given type whose feature holds value (an association end), or null. */
    Object holder(Class<?> type, String feature, Object value) {
        for (Element element : elements.values()) {
            if (type.isInstance(element.proxy) && element.holds(feature, value)) {
                return element.proxy;
            }
        }
        return null;
    }

    public MQLResultSet execute(MQLQuery query) {
        return execute(query, null);
    }

    /**
     * Rows are the cross product of all from entries, filtered by the where entries. Only alias
     * selections, string equality of an attribute and association-end links are evaluated, a
     * narrower set than MQL itself offers.
     */
    public MQLResultSet execute(MQLQuery query, QueryScopeProvider scope) {
        List<Map<String, Element>> rows = new ArrayList<Map<String, Element>>();
        rows.add(Collections.<String, Element>emptyMap());
        for (FromEntry from : query.from) {
            List<Map<String, Element>> joined = new ArrayList<Map<String, Element>>();
            for (Map<String, Element> row : rows) {
                for (Element candidate : candidates(from, scope)) {
                    Map<String, Element> next = new HashMap<String, Element>(row);
                    next.put(from.alias, candidate);
                    joined.add(next);
                }
            }
            rows = joined;
        }
        rows.removeIf(row -> !matches(row, query.where));
        List<String> selected = new ArrayList<String>();
        for (SelectEntry select : query.select) {
            selected.add(((SelectAlias) select).alias);
        }
        List<Map<String, Element>> result = rows;
        return new MQLResultSet() {
            public int getSize() {
                return result.size();
            }

            public MRI getMri(int row, String alias) {
                if (!selected.contains(alias)) {
                    throw new IllegalArgumentException("Alias not selected: " + alias);
                }
                return result.get(row).get(alias).mri();
            }
        };
    }

    private List<Element> candidates(FromEntry from, QueryScopeProvider scope) {
        List<Element> result = new ArrayList<Element>();
        if (from instanceof FromFixedElement fixed) {
            Element element = elements.get(fixed.element.getMofId());
            if (element != null) {
                result.add(element);
            }
            return result;
        }
        FromType fromType = (FromType) from;
        Class<?> type = type(fromType.qualifiedName);
        for (Element element : elements.values()) {
            PRI pri = element.partition.getPri();
            if ((scope == null || scope.partitions.contains(pri) || scope.containers.contains(pri.getCri()))
                && (fromType.exactTypeOnly ? element.type == type : type.isAssignableFrom(element.type))) {
                result.add(element);
            }
        }
        return result;
    }

    private static boolean matches(Map<String, Element> row, WhereEntry[] where) {
        for (WhereEntry entry : where) {
            Element element = row.get(entry.alias);
            if (entry instanceof LocalWhereEntry local) {
                Object value = element.values.get(local.condition.attribute);
                if (value == null || !local.condition.value.equals(value.toString())) {
                    return false;
                }
            } else {
                WhereRelationFeature relation = (WhereRelationFeature) entry;
                if (!element.holds(relation.associationEnd, row.get(relation.otherAlias).proxy)) {
                    return false;
                }
            }
        }
        return true;
    }

    public MQLResultSet execute(String query) {
        return execute(query, null);
    }

    /** Query text is not parsed here: queries come as MQLQuery objects. */
    public MQLResultSet execute(String query, QueryScopeProvider scope) {
        throw new UnsupportedOperationException("MQL query text is not supported by the in-memory repository: " + query);
    }

    public QueryScopeProvider getInclusivePartitionScopeProvider(PRI[] partitions) {
        return getInclusiveQueryScopeProvider(partitions, new CRI[0]);
    }

    public QueryScopeProvider getInclusiveQueryScopeProvider(PRI[] partitions, CRI[] containers) {
        return new QueryScopeProvider(new HashSet<PRI>(Arrays.asList(partitions)),
            new HashSet<CRI>(Arrays.asList(containers)));
    }
}
