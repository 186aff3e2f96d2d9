/*
 * Wraps another ITransformationContextProvider and memoizes each of its four lookups per key, so
 * the delegate is asked once per expression, connection or mapping. Each lookup has its own Cache
 * instance whose getUncachedValue forwards to the matching delegate method, and each public getter
 * just reads through that cache. Cached entries are never evicted, so they live as long as this
 * provider. The project namespace is passed straight to the delegate and can be set only once.
 */
package com.sap.mapping.dtmodel.validation;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.glx.ide.model.galaxy.rule.Expression;
import com.sap.mapping.dtmodel.expression.ExpressionContext;
import com.sap.mapping.dtmodel.mapping.IContextObject;
import com.sap.mapping.dtmodel.mapping.MappingContext;
import com.sap.mapping.dtmodel.util.ContractChecker;
import com.sap.tc.moin.repository.Connection;

import java.util.HashMap;
import java.util.Map;

public class CachingContextProvider implements ITransformationContextProvider {
    private final ITransformationContextProvider delegateProvider;

    private final Cache<Expression, IContextObject> expressionReturnObjectCache;
    private final Cache<Connection, ExpressionContext> expressionContextForConnectionCache;
    private final Cache<Mapping, MappingContext> mappingContextForMappingCache;
    private final Cache<Expression, IContextObject> sourceContextObjectForExpressionCache;
    /**
     * Stays null until setProjectNamespace completes; a non-null value marks the namespace as
     * already set.
     */
    private String projectNamespace;

    public CachingContextProvider(final ITransformationContextProvider delegateProvider) {
        super();
        ContractChecker.nullCheckParam(delegateProvider, "delegateProvider");
        this.delegateProvider = delegateProvider;

        this.expressionReturnObjectCache = new Cache<Expression, IContextObject>() {
            protected IContextObject getUncachedValue(Expression key) {
                return delegateProvider.getExpectedReturnObject(key);
            }
        };
        this.expressionContextForConnectionCache = new Cache<Connection, ExpressionContext>() {
            protected ExpressionContext getUncachedValue(Connection key) {
                return delegateProvider.getExpressionContext(key);
            }
        };
        this.mappingContextForMappingCache = new Cache<Mapping, MappingContext>() {
            protected MappingContext getUncachedValue(Mapping key) {
                return delegateProvider.getMappingContext(key);
            }
        };

        this.sourceContextObjectForExpressionCache = new Cache<Expression, IContextObject>() {
            protected IContextObject getUncachedValue(Expression key) {
                return delegateProvider.getSourceContextObject(key);
            }
        };

        this.projectNamespace = null;
    }

    public IContextObject getExpectedReturnObject(Expression expression) {
        return expressionReturnObjectCache.get(expression);
    }
    public ExpressionContext getExpressionContext(Connection connection) {
        return expressionContextForConnectionCache.get(connection);
    }
    public MappingContext getMappingContext(Mapping mapping) {
        return mappingContextForMappingCache.get(mapping);
    }
    public IContextObject getSourceContextObject(Expression expression) {
        return sourceContextObjectForExpressionCache.get(expression);
    }

    public void setProjectNamespace(String projectNamespace) {
        if (this.projectNamespace != null) {
            throw new IllegalStateException("Project namespace can be initialized only once");
        }
        // The delegate is updated before the field, so if the delegate throws, this provider still
        // counts as unset.
        delegateProvider.setProjectNamespace(projectNamespace);
        this.projectNamespace = projectNamespace;
    }

    /**
     * Lazy per-key memo backed by a HashMap, so keys match by the model objects' own equals and
     * hashCode.
     */
    private abstract class Cache<K, V> {
        private final Map<K, V> cache;

        Cache() {
            cache = new HashMap<K, V>();
        }

        public V get(K key) {
            V cachedValue = cache.get(key);
            // A null from the delegate is stored but reads as a miss here, so a key whose value is
            // null goes to the delegate again on every call.
            if (cachedValue != null) {
                return cachedValue;
            }

            V createdValue = getUncachedValue(key);
            cache.put(key, createdValue);
            return createdValue;
        }

        protected abstract V getUncachedValue(K key);
    }
}
