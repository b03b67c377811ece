/*
 * Pairs captured audio with played audio for echo cancellation. putRecordData queues 640-byte
 * record chunks and putTrackData queues 320-byte track chunks. run takes one record chunk with two
 * track chunks, joins the tracks into 640 bytes and passes both to speex.echo. All queue access
 * and the recording flag are guarded by lockRecord. The track list is static, so every instance
 * shares it and each new instance replaces it.
 */
package com.zenratro.audioprocessing;

import android.util.Log;

import com.example.Speexdsp.SpeexdspActivity;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SpeexAec {
	private final String TAG = "SpeexAec";
	private final boolean DEBUG = true;

	private SpeexdspActivity speex;
	private byte processedData[];
	private volatile boolean isRecording = false;
	/**
	 * Fixed-size chunk buffers. size records how many bytes were copied in, but the whole array is
	 * always passed on, so a short chunk is padded with zeros.
	 */
	public class RecordData{
		int size;
		private byte data[] = new byte[640];
	}
	public class TrackData{
		int size;
		private byte data[] = new byte[320];
	}
	private final byte lockRecord[] = new byte[0];
	private final byte lockTrack[] = new byte[0];
	private List<RecordData> listRecord;
	private static List<TrackData> listTrack = null;
	public SpeexAec(String str)
	{
		System.out.println("AEC-->"+str);
		listRecord = Collections.synchronizedList(new LinkedList<RecordData>()); 
		listTrack = Collections.synchronizedList(new LinkedList<TrackData>()); 
		speex = new SpeexdspActivity();
		// The result is only logged; a failed init does not stop construction.
		int retval = speex.init(320, 2500, 8000);
		Log.d(TAG, "InitSpeexDsp retval " + retval);
	}
	public byte[] getOutput()
	{
		byte data[] = null;
		synchronized (lockRecord) {
			// Locks lockRecord, the same lock run() and putTrackData use, so this excludes them.
			if (listTrack.size() >= 2) {
				TrackData track1 = listTrack.remove(0);
				TrackData track2 = listTrack.remove(0);
				data = new byte[track1.data.length + track2.data.length];
				System.arraycopy(track1.data, 0, data, 0, track1.data.length);
				System.arraycopy(track2.data, 0, data, track1.data.length, track2.data.length);
			}
		}
		return data;
	}
	/**
	 * Bypasses the queues and cancels echo on the given arrays directly; returns null when either
	 * array is null.
	 */
	public byte[] run(byte input[], byte output[])
	{
		if (input != null && output != null) {
			System.out.println("speex aec!!!!!!!!!!!!!*********************");
			System.out.println( " record.data " + input.length + " track.data " + output.length);
			// processedData is shared with run(), so the returned array is the one that field
			// holds.
			processedData = speex.echo(input, output);
			System.out.println("speex aec ready to return processedData length " + processedData.length);
			return processedData;
		}
		return null;
	}
	/**
	 * Consumes one record chunk only when two track chunks are queued, and pairs it with both;
	 * otherwise returns null.
	 */
	public byte[] run()
	{
		byte result[] = null;
		if (DEBUG) {
			System.out.println("@" + "listRecord.size()-->" + listRecord.size());
			System.out.println("&" + "listTrack.size()-->" + listTrack.size());
		}
		if (listRecord.size() == 0) {
			System.out.println("record@@@@@@@@@@@@@@@@@@@@@@@@@");
		}
		if (listTrack.size() == 0) {
			System.out.println("track&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
		}
		byte data[];
		synchronized (lockRecord) {
			if (listRecord.size() > 0) {
				// The record chunk stays queued until two track chunks exist to pair it with.
				if (listTrack.size() >= 2) {
					RecordData record = listRecord.remove(0);
					TrackData track1 = listTrack.remove(0);
					TrackData track2 = listTrack.remove(0);
					data = new byte[track1.data.length + track2.data.length];
					System.arraycopy(track1.data, 0, data, 0, track1.data.length);
					System.arraycopy(track2.data, 0, data, track1.data.length, track2.data.length);
					
					System.out.println("speex aec!!!!!!!!!!!!!*********************");
					System.out.println( " record.data " + record.data.length + " track.data " + data.length);
					processedData = speex.echo(record.data, data);
					System.out.println("speex aec ready to return processedData length " + processedData.length);
					result = processedData;
				}
			} else {
				int size = listTrack.size();
			}
			return result;
		}
	}
	public void putRecordData(byte data[], int size)
	{
		synchronized (lockRecord) {
			RecordData record = new RecordData();
			record.size = size;
			// A size above 640 makes arraycopy throw IndexOutOfBoundsException, and nothing is
			// queued.
			System.arraycopy(data, 0, record.data, 0, size);
			listRecord.add(record);
			// Wakes one thread waiting on lockRecord, if there is one.
			lockRecord.notify();
		}
	}
	//@param size the bytes size of tData
	public void putTrackData(byte tData[], int size)
	{
		synchronized (lockRecord) {
			TrackData track = new TrackData();
			track.size = size;
			// Same rule as putRecordData, but the limit is 320 bytes.
			System.arraycopy(tData, 0, track.data, 0, size);
			listTrack.add(track);
			lockRecord.notify();
		}
	}
	public void setRecording(boolean isRecording)
	{
		synchronized (lockRecord) {
			this.isRecording = isRecording;
			// Only turning recording on sends a notify.
			if (this.isRecording) {
				lockRecord.notify();
			}
		}
	}
	public boolean isRecording()
	{
		synchronized (lockRecord) {
			return isRecording;
		}
	}
}
