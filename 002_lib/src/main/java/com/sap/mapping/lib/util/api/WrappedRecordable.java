package com.sap.mapping.lib.util.api;

import com.sap.mapping.lib.util.IRecordable;
import com.sap.mapping.lib.util.Recorder;

/**
 * Lets the recorder record an object that is no IRecordable itself: it is recorded as its
 * wrapper's text.
 */
public abstract class WrappedRecordable<T> implements IRecordable {

	private final T m_object;

	protected WrappedRecordable(T object) {

		m_object = object;
	}

	public final T getObject() {

		return m_object;
	}

	@Override
	public void record(Recorder recorder) {

		recorder.recordString(toString());
	}
}
