package com.dorberio.adapter;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Audio frames between the parser and the audio thread; get waits up to 100 ms and then gives null. */
public class EyeAudioDataQueue {
	private final LinkedBlockingQueue<AudioData> queue = new LinkedBlockingQueue<AudioData>();

	public void put(byte[] frame) {
		// The queue is unbounded, so offer never drops a frame.
		queue.offer(new AudioData(frame));
	}

	public AudioData get() {
		try {
			// An interrupt while waiting also gives null, the same as a timeout.
			return queue.poll(100, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			return null;
		}
	}

	public void clear() {
		queue.clear();
	}

	public int size() {
		return queue.size();
	}
}
