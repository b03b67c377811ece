/*
 * Byte buffer with a read position and a write position: write appends at the write position, a
 * consumer advances the read position with setPosRead, and compact moves the unread bytes back to
 * index 0. No method takes the lock itself, so callers that share a buffer between threads must
 * wrap access in lock() and unlock(), or in a successful trylock().
 */
package common.util;

import java.util.concurrent.locks.ReentrantLock;

public class EyeBuffer {
	public byte mBuffer[];
	public int mPosRead;
	public int mPosWrite;
	public ReentrantLock mLocker;
	public boolean mNeedCompact;

	public EyeBuffer(int size) {
		super();
		
		mBuffer = null;
		mPosRead = 0;
		mPosWrite = 0;
		mLocker = null;
		mNeedCompact = false;
		
		assert(size > 0);
		try{
			mBuffer = new byte[size];
		} catch (OutOfMemoryError t) {
			t.printStackTrace();
			// If allocation fails, a quarter-size array is tried instead, so capacity() can be
			// smaller than the size requested.
			mBuffer = new byte[size / 4];
		}
		mLocker = new ReentrantLock();
		mPosRead = 0;
		mPosWrite = 0;
		mNeedCompact = false;
	}

	public byte[] array() {
		return mBuffer;
	}

	public int capacity() {
		return mBuffer == null ? 0 : mBuffer.length;
	}

	public int posRead() {
		return mPosRead;
	}
	public void setPosRead(int pos){
		mPosRead = pos;
		if(mPosRead < 0) mPosRead = 0;
		// Clamped to the range 0..mPosWrite so the read position never passes unwritten data.
		if(mPosRead > mPosWrite) mPosRead = mPosWrite;
	}

	public int posWrite() {
		return mPosWrite;
	}

	public void clear() {
		mPosRead = 0;
		mPosWrite = 0;
		mNeedCompact = false;
	}

	public void lock() {
		if (mLocker != null)
			mLocker.lock();
	}

	public boolean trylock() {
		return mLocker == null ? false : mLocker.tryLock();
	}

	public void unlock() {
		if (mLocker != null)
			mLocker.unlock();
	}

	public boolean canWriteMore(int size) {
		if (size <= 0 || mBuffer == null)
			return false;

		int maxLen = mBuffer.length;
		int newPosWrite = mPosWrite + size;

		// The newPosWrite > 0 test rejects sums that overflow int; e.g. length 100, write position
		// 90 and size 20 give 110, which is refused.
		return newPosWrite <= maxLen && newPosWrite > 0;
	}

	public boolean write(byte[] buff, int ofst, int size) {
		if (buff == null ||
			ofst < 0 ||
			size <= 0 ||
			(ofst + size) > buff.length
			)
			return false;

		boolean canWrite = canWriteMore(size);
		if (canWrite) {
			System.arraycopy(buff, ofst, mBuffer, mPosWrite, size);
			mPosWrite += size;
			return true;
		}

		return false;
	}

	public void compact() {
		if (mBuffer != null) {
			int size = mPosWrite - mPosRead;
			if (size > 0) {
				System.arraycopy(mBuffer, mPosRead, mBuffer, 0, size);
				mPosWrite = size;
				mPosRead = 0;
			}
			else {
				mPosWrite = 0;
				mPosRead = 0;
			}
			mNeedCompact = false;
		}
	}

	public boolean needCompact() {
		if (mBuffer == null)
			return false;

		// True once reading has passed half the array, e.g. read position 51 in a 100-byte buffer,
		// or when flagged through setNeedCompact.
		if (mNeedCompact ||
				mPosRead > (mBuffer.length / 2)
			)
			return true;
		return false;
	}

	public void setNeedCompact(boolean val) {
		mNeedCompact = val;
	}
}
