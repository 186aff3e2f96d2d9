/* Stand-in for the modelling host's model repository (in-memory, see README). */
package com.sap.tc.moin.repository.core;

import com.sap.tc.moin.repository.MRI;
import com.sap.tc.moin.repository.mmi.reflect.RefPackage;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A model element (or package, class or association object) of the in-memory repository: a proxy of its
 * metamodel interface over a map of feature values. getX/isX/setX read and write feature x; a feature whose
 * getter returns a collection is a live list. Links to other elements keep their opposite end (Meta.opposite)
 * and the composite (Meta.composite) in step.
 */
final class Element implements InvocationHandler {
    private static final Map<Class<?>, Set<String>> COMPOSITES = new ConcurrentHashMap<Class<?>, Set<String>>();
    private static final Map<Class<?>, Map<String, String>> OPPOSITES = new ConcurrentHashMap<Class<?>, Map<String, String>>();

    final MemoryConnection connection;
    final Class<?> type;
    final String mofId;
    final Object proxy;
    final Map<String, Object> values = new LinkedHashMap<String, Object>();
    Partition partition;
    Element composite;
    boolean alive = true;

    Element(MemoryConnection connection, Class<?> type, String mofId, Partition partition) {
        this.connection = connection;
        this.type = type;
        this.mofId = mofId;
        this.partition = partition;
        this.proxy = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, this);
    }

    static Element of(Object object) {
        if (object != null && Proxy.isProxyClass(object.getClass())
            && Proxy.getInvocationHandler(object) instanceof Element element) {
            return element;
        }
        return null;
    }

    MRI mri() {
        return new MRI(partition.getPri(), mofId);
    }

    public Object invoke(Object self, Method method, Object[] args) throws Throwable {
        if (method.isDefault()) {
            return InvocationHandler.invokeDefault(self, method, args);
        }
        String name = method.getName();
        int count = args == null ? 0 : args.length;
        switch (name) {
            case "equals": return count == 1 && self == args[0];
            case "hashCode": return System.identityHashCode(self);
            case "toString": return type.getSimpleName() + "(" + mofId + ")";
            case "refMofId": return mofId;
            case "is___Alive": return alive;
            case "get___Connection": return connection;
            case "get___Partition": return partition;
            case "get___Mri": return mri();
            case "refImmediateComposite": return composite == null ? null : composite.proxy;
            // refGetValue and refSetValue accept only a feature name in this stub. The JMI
            // overloads that take the feature's metamodel object fail here with a
            // ClassCastException.
            case "refGetValue": return get((String) args[0], null);
            case "refSetValue": set((String) args[0], args[1]); return null;
            case "refDelete": connection.delete(this); return null;
            case "assign___PartitionIncludingChildren":
                connection.assign(this, (Partition) args[0], true);
                return null;
            default:
        }
        Meta meta = method.getAnnotation(Meta.class);
        if (meta != null && count == 1) {
            return connection.holder(method.getReturnType(), meta.end(), args[0]);
        }
        if (RefPackage.class.isAssignableFrom(type) && count == 0) {
            Class<?> result = method.getReturnType();
            return RefPackage.class.isAssignableFrom(result) ? connection.getPackage(result)
                : values.computeIfAbsent(name, k -> new Element(connection, result, null, null).proxy);
        }
        if (count == 1 && name.startsWith("set")) {
            set(feature(name, 3), args[0]);
            return null;
        }
        if (count == 0 && name.startsWith("get")) {
            return get(feature(name, 3), method.getReturnType());
        }
        if (count == 0 && name.startsWith("is")) {
            return get(feature(name, 2), method.getReturnType());
        }
        throw new UnsupportedOperationException(method.toString());
    }

    private static String feature(String accessor, int prefix) {
        return Character.toLowerCase(accessor.charAt(prefix)) + accessor.substring(prefix + 1);
    }

    private Object get(String feature, Class<?> resultType) {
        if (resultType == null ? many(feature) : Iterable.class.isAssignableFrom(resultType)) {
            return list(feature);
        }
        Object value = values.get(feature);
        if (value == null && resultType != null && resultType.isPrimitive()) {
            return Array.get(Array.newInstance(resultType, 1), 0);
        }
        return value;
    }

    private void set(String feature, Object value) {
        if (many(feature)) {
            List<Object> list = list(feature);
            list.clear();
            if (value != null) {
                list.addAll((Collection<?>) value);
            }
            return;
        }
        Object old = values.get(feature);
        if (old == value) {
            return;
        }
        if (old != null) {
            unlinked(feature, old);
        }
        if (value == null) {
            values.remove(feature);
        } else {
            values.put(feature, value);
            linked(feature, value);
        }
    }

    private boolean many(String feature) {
        try {
            return Iterable.class.isAssignableFrom(
                type.getMethod("get" + Character.toUpperCase(feature.charAt(0)) + feature.substring(1)).getReturnType());
        } catch (NoSuchMethodException e) {
            return values.get(feature) instanceof FeatureList;
        }
    }

    FeatureList list(String feature) {
        return (FeatureList) values.computeIfAbsent(feature, FeatureList::new);
    }

    boolean holds(String feature, Object value) {
        Object current = values.get(feature);
        return current == value || current instanceof FeatureList list && list.items.contains(value);
    }

    /** Value was added to feature: it becomes a component, and its opposite end points back. */
    private void linked(String feature, Object value) {
        Element other = of(value);
        if (other == null) {
            return;
        }
        if (composites(type).contains(feature)) {
            other.containedBy(this);
        }
        String end = opposites(type).get(feature);
        if (end == null) {
            return;
        }
        if (other.many(end)) {
            if (!other.list(end).items.contains(proxy)) {
                other.list(end).items.add(proxy);
            }
        } else {
            Element previous = of(other.values.put(end, proxy));
            if (previous != null && previous != this) {
                previous.drop(feature, value);
            }
        }
        if (composites(other.type).contains(end)) {
            containedBy(other);
        }
    }

    /** Value was removed from feature: undo what linked did. */
    private void unlinked(String feature, Object value) {
        Element other = of(value);
        if (other == null) {
            return;
        }
        if (other.composite == this && composites(type).contains(feature)) {
            other.composite = null;
        }
        String end = opposites(type).get(feature);
        if (end != null) {
            other.drop(end, proxy);
            if (composite == other && composites(other.type).contains(end)) {
                composite = null;
            }
        }
    }

    private void containedBy(Element parent) {
        if (composite != null && composite != parent) {
            composite.dropEverywhere(proxy);
        }
        composite = parent;
    }

    private void drop(String feature, Object value) {
        Object current = values.get(feature);
        if (current instanceof FeatureList list) {
            list.items.remove(value);
        } else if (current == value) {
            values.remove(feature);
        }
    }

    void dropEverywhere(Object value) {
        for (Iterator<Object> it = values.values().iterator(); it.hasNext();) {
            Object current = it.next();
            if (current instanceof FeatureList list) {
                list.items.removeIf(item -> item == value);
            } else if (current == value) {
                it.remove();
            }
        }
    }

    Map<String, Object> copyValues() {
        Map<String, Object> copy = new HashMap<String, Object>();
        values.forEach((k, v) -> copy.put(k, v instanceof FeatureList list ? list.items.toArray() : v));
        return copy;
    }

    void restoreValues(Map<String, Object> saved) {
        values.values().removeIf(v -> !(v instanceof FeatureList));
        values.values().forEach(v -> ((FeatureList) v).items.clear());
        saved.forEach((k, v) -> {
            if (v instanceof Object[] items) {
                list(k).items.addAll(List.of(items));
            } else {
                values.put(k, v);
            }
        });
    }

    private static Set<String> composites(Class<?> type) {
        return COMPOSITES.computeIfAbsent(type, t -> {
            Set<String> result = new HashSet<String>();
            for (Meta meta : metas(t, new ArrayList<Meta>())) {
                result.addAll(List.of(meta.composite()));
            }
            return result;
        });
    }

    private static Map<String, String> opposites(Class<?> type) {
        return OPPOSITES.computeIfAbsent(type, t -> {
            Map<String, String> result = new HashMap<String, String>();
            for (Meta meta : metas(t, new ArrayList<Meta>())) {
                for (String pair : meta.opposite()) {
                    result.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
            }
            return result;
        });
    }

    private static List<Meta> metas(Class<?> type, List<Meta> found) {
        if (type.getAnnotation(Meta.class) != null) {
            found.add(type.getAnnotation(Meta.class));
        }
        for (Class<?> superType : type.getInterfaces()) {
            metas(superType, found);
        }
        return found;
    }

    /** A many-valued feature: changes through the list are linked like set values. */
    final class FeatureList extends AbstractList<Object> {
        final List<Object> items = new ArrayList<Object>();
        private final String feature;

        FeatureList(String feature) {
            this.feature = feature;
        }

        @Override
        public Object get(int index) {
            return items.get(index);
        }

        @Override
        public int size() {
            return items.size();
        }

        @Override
        public void add(int index, Object value) {
            items.add(index, value);
            modCount++;
            linked(feature, value);
        }

        @Override
        public Object remove(int index) {
            Object value = items.remove(index);
            modCount++;
            unlinked(feature, value);
            return value;
        }

        @Override
        public Object set(int index, Object value) {
            Object old = items.set(index, value);
            unlinked(feature, old);
            linked(feature, value);
            return old;
        }
    }
}
