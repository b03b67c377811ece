/*
 * Identifies a stream by its record name and channel index, while version and channel group index
 * are carried along but are not part of its identity. isSameIdent, equals and hashCode all use
 * only the name and channel, so equal idents hash alike and can serve as map keys. Both factories
 * return SourceIdentNet, and the second copies version and channel group from an existing ident
 * under a new channel.
 */
package com.sydefen.comm;

/** Names one stream: the device record name and the channel. */
public class SourceIdent {
	private String recordName;
	private byte chanIndex;
	private int version;
	private byte[] channelGroupIndex;

	/**
	 * Protected, so instances come from the factories or from subclasses.
	 */
	protected SourceIdent(String recordName, byte chanIndex) {
		this.recordName = recordName;
		this.chanIndex = chanIndex;
	}

	public static SourceIdent createSourceIdent(String recordName, byte chan) {
		return new SourceIdentNet(recordName, chan);
	}

	public static SourceIdentNet createSourceIdent(SourceIdentNet ident, byte chan) {
		SourceIdentNet r = new SourceIdentNet(ident.getRecordName(), chan);
		r.setVersion(ident.getVersion());
		// Copies the array reference, not its contents, so both idents share one group array.
		r.setChannelGroupIndex(ident.getChannelGroupIdex());
		return r;
	}

	public boolean isSameIdent(SourceIdent o) {
		// Null names match each other, so two idents with a null name on channel 2 are the same.
		return o != null && chanIndex == o.chanIndex
				&& (recordName == null ? o.recordName == null : recordName.equals(o.recordName));
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof SourceIdent && isSameIdent((SourceIdent) o);
	}

	@Override
	public int hashCode() {
		// Uses the same fields as isSameIdent. chanIndex is a signed byte, so channel 0xFF adds
		// -1.
		return (recordName == null ? 0 : recordName.hashCode()) * 31 + chanIndex;
	}

	public boolean isNet() {
		// SourceIdentNet overrides this to return true.
		return false;
	}

	/** True for a recording played back from the device; live streams only here. */
	public boolean getPlayRecord() {
		return false;
	}

	public String getRecordName() {
		return recordName;
	}

	public void setRecordName(String recordName) {
		this.recordName = recordName;
	}

	public byte getChanIndex() {
		return chanIndex;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public byte[] getChannelGroupIdex() {
		return channelGroupIndex;
	}

	public void setChannelGroupIndex(byte[] channelGroupIndex) {
		this.channelGroupIndex = channelGroupIndex;
	}
}
