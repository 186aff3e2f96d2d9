package com.sap.mapping.lib.util;

/**
 * Recorder tracks visited objects by equals and hashCode, so those decide when a reference is
 * printed.
 */
public interface IRecordable {

	/**
	 * Called by the recorder to record this object.
	 *
	 * @param recorder
	 *            Calls recorder.record(IRecordable) for all child-objects of the current object
	 *            and recorder.record*(String) methods for their leaves
	 */
	void record(Recorder recorder);

	/**
	 * @return A string to identify the current object
	 */
	@Override
	String toString();
}
