/*
 * Holds an immutable pair of a required name and an optional namespace, and interns these pairs in
 * a static weak cache. Equal pairs obtained through createIdentifier share one instance for as
 * long as something still references it. The cache is keyed by the identifier's own equals and
 * hashCode, so both must stay consistent with each other.
 */
package com.sap.mapping.lib.util.api;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class Identifier
implements Serializable {

	// Interns identifiers so that equal ones share one instance while it is still referenced.
	private static final class Cache {
		
		/**
		 * Values are wrapped in WeakReference because a value that strongly referenced its own key
		 * would keep the WeakHashMap entry alive forever.
		 */
		private final WeakHashMap<Identifier,WeakReference<Identifier>>	m_mapIdentifier =
			new WeakHashMap<Identifier,WeakReference<Identifier>>();

		public Cache() {
		}

		private final Identifier getIdentifier(final Identifier p_identifier) {
			final WeakReference<Identifier>	l_reference;
			synchronized (m_mapIdentifier) {
				l_reference = m_mapIdentifier.get(p_identifier);
			}
			
			// A cleared reference yields null and is treated as a cache miss.
			return
				(l_reference != null)
				?l_reference.get()
				:null;
		}
		
		public final Identifier readIdentifier(
			final String p_namespace,
			final String p_name
		) {
			final Identifier	l_identifierNew = new Identifier(p_namespace, p_name);
			Identifier			l_identifierCached = getIdentifier(l_identifierNew);
			
			if (l_identifierCached == null) {
				synchronized (m_mapIdentifier) {
					
					// Looks again under the lock, since another thread may have stored an equal
					// identifier after the first lookup; without this, two equal instances could
					// be handed out.
					l_identifierCached = getIdentifier(l_identifierNew);
					
					if (l_identifierCached != null) {
						return l_identifierCached;
					}
					
					// Runs only while the lock is held, because setIdentifier does no locking of
					// its own.
					setIdentifier(l_identifierNew);
				}
				return l_identifierNew;
			}
			
			return l_identifierCached;
		}
		
		private final void setIdentifier(final Identifier p_identifierNew) {
			m_mapIdentifier.put(p_identifierNew, new WeakReference<Identifier>(p_identifierNew));
		}

	}

	public static final Identifier createIdentifier(
		final String p_namespace,
		final String p_name
	) {
		return CACHE.readIdentifier(p_namespace, p_name);
	}

	private static final long	serialVersionUID = -7391187404662403976L;
	private static final transient Cache	CACHE = new Cache();

	private static final String	VALUE_MESSAGE_NAME_NULL = "Name null";

	private final String	m_namespace;
	private final String	m_name;
	
	/**
	 * Calling the constructor directly bypasses the cache. A null name throws
	 * NullPointerException, while a null namespace is allowed.
	 */
	public Identifier(
		final String	p_namespace,
		final String	p_name
	) {
		super();
		
		if (p_name == null) {
			throw new NullPointerException(VALUE_MESSAGE_NAME_NULL);
		}
		m_namespace = p_namespace;
		m_name = p_name;
	}

	@Override
	public final boolean equals(final Object p_object) {
		
		if (p_object == this) {
			return true;
		}
		if (!(p_object instanceof Identifier)) {
			return false;
		}

		final Identifier	l_identifier = (Identifier)p_object;
		
		if (m_namespace == null) {
			if (l_identifier.m_namespace != null) {
				return false;
			}
		}
		else if (!m_namespace.equals(l_identifier.m_namespace)) {
			return false;
		}
		
		return m_name.equals(l_identifier.m_name);
	}

	public final String getName() {
		return m_name;
	}

	public final String getNamespace() {
		return m_namespace;
	}

	@Override
	public final int hashCode() {
		// XOR makes a namespace equal to the name hash to 0; for example "a" and "a" give 0.
		return (
			(m_namespace != null)
			?(m_namespace.hashCode() ^ m_name.hashCode())
			:m_name.hashCode()
		);
	}

	@Override
	public final String toString() {
		// A null namespace yields the bare name, so the output is "ns:name" or just "name".
		return ((m_namespace != null) ?(m_namespace + ":" + m_name) : m_name);
	}

}
