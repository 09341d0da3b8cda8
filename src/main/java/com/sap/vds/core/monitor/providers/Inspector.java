package com.sap.vds.core.monitor.providers;

/**
 * Receives the state of an {@link InspectionProvider}.
 */
public class Inspector {
	private Object attachment;

	/**
	 * 
	 * @param attachment
	 *            the state of the inspected object
	 */
	public void attach(Object attachment) {
		// Replaces any earlier attachment, so only the most recently attached state is kept.
		this.attachment = attachment;
	}

	/**
	 * 
	 * @return the attached state, null if nothing is attached
	 */
	public Object getAttachment() {
		return this.attachment;
	}
}
