package com.sydefen.comm;

import android.os.Handler;

import common.util.EyeBuffer;

/** One open stream in EyeNetMgr: its ident, the socket, the raw buffer the parser reads and the handler told of socket events. */
public class EyeSocketWrap {
	private final SourceIdent ident;
	private final Handler handler;
	private final EyeBuffer buffer;
	private EyeSocket socket;
	private byte[] socketBuffer;
	private int readLen;

	public EyeSocketWrap(SourceIdent ident, Handler handler, EyeBuffer buffer, EyeSocket socket) {
		this.ident = ident;
		this.handler = handler;
		this.buffer = buffer;
		this.socket = socket;
	}

	public SourceIdent getIdent() {
		return ident;
	}

	public boolean isSameIdent(SourceIdent other) {
		// An object with a null ident never matches.
		return ident != null && ident.isSameIdent(other);
	}

	public Handler getHandler() {
		return handler;
	}

	public EyeSocket getSocket() {
		return socket;
	}

	public void setSocket(EyeSocket socket) {
		this.socket = socket;
	}

	/** The read buffer, kept between reads. */
	public byte[] getSocketBuffer(int size) {
		// Reallocated only when the requested size differs, so repeated reads reuse one array.
		if (socketBuffer == null || socketBuffer.length != size)
			socketBuffer = new byte[size];
		return socketBuffer;
	}

	/** Appends to the raw buffer; when it is full the reader is asked to compact and false is returned. */
	public boolean writeRawData(byte[] data, int off, int len) {
		// The lock keeps the parser from seeing a half write, and is released even if write
		// throws.
		buffer.lock();
		try {
			boolean ok = buffer.write(data, off, len);
			if (!ok)
				buffer.setNeedCompact(true);
			return ok;
		} finally {
			buffer.unlock();
		}
	}

	public void addReadLen(int len) {
		readLen += len;
	}

	public int getReadLen() {
		return readLen;
	}

	public void cleanReadLen() {
		readLen = 0;
	}

	/**
	 * Drops the socket and read buffer; ident, handler and the raw buffer remain.
	 */
	public void clear(boolean closeSocket) {
		if (socket != null)
			socket.close(closeSocket);
		socket = null;
		socketBuffer = null;
	}
}
