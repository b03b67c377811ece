package com.sydefen.comm;

/** A stream fetched from a networked device. */
public class SourceIdentNet extends SourceIdent {
	/**
	 * Package-private; outside code gets one through SourceIdent.createSourceIdent.
	 */
	SourceIdentNet(String recordName, byte chanIndex) {
		super(recordName, chanIndex);
	}

	@Override
	public boolean isNet() {
		return true;
	}
}
