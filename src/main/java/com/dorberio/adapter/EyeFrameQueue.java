/*
 * Buffers video frames in arrival order and marks the oldest and newest queued key frames
 * (FrameI), so a backlog can be cut back to a key frame. put appends a frame and updates both
 * markers. get trims the backlog and then pops the head. The limit, rate and play mode are static,
 * so the setters on any instance change them for every queue.
 */
package com.dorberio.adapter;

import android.util.Log;

import java.util.Iterator;
import java.util.LinkedList;

public class EyeFrameQueue {
	private static final int DefFrameRate = 15;
	private static final int realtime = 2;
	private static final int quality = 4;
	/**
	 * Starts at 10 frames, then becomes the rate times 2 (real-time, playMode 1) or times 4
	 * (quality, playMode 2); e.g. 15 fps gives 30 or 60.
	 */
	private static int MaxFrameCount = 10;
	private static int mFrameRate = DefFrameRate;
	private static int playMode=1; 
	private LinkedList<EyeFrameData> mQueue = null;
	private EyeFrameData mFirstFrameI = null;
	private EyeFrameData mLastFrameI = null;
	private int QueueId = 0;
	
	public EyeFrameQueue() {
		mQueue = new LinkedList<EyeFrameData>();
	}
	
	public static void setRealTime(){
		MaxFrameCount=mFrameRate*realtime;
		playMode=1;
	}
	
	public static void setQuality(){
		MaxFrameCount=mFrameRate*quality;
		playMode=2;
	}
	
	public int QueueId(){
		return QueueId;
	}
	
	public void setQueueId(int mQueueId){
		QueueId=mQueueId;
	}
	
	public int getQueueId(){
		return QueueId;
	}
	
	public void dropFrame()
	{
		int count = mQueue.size();
		if (count > 0 && count > MaxFrameCount)
		{
			int frameCount;
			Log.w("EyeFrameQueue", "out of frameBuffer");
			// Unlike get, this keeps dropping until a call returns 0, not until the size is back
			// within the limit.
			do{
				frameCount = dropToNextFrameI();
			}while(frameCount>0);
			count=mQueue.size();
			Log.w("EyeFrameQueue", "left:"+count);
		}
	}
	//丢过多的视频。
	public void dropFrame2()
	{
		int count = mQueue.size();
		if (count > 0 )
		{
			try {
				mQueue.removeLast().getType();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void put(EyeFrameData.FrameType type, byte[] frameData, byte channelId) {
		if (frameData != null) {
			EyeFrameData frame = new EyeFrameData(type, frameData, channelId);
			mQueue.add(frame);
			if (type == EyeFrameData.FrameType.FrameI) {
				if (mFirstFrameI == null) {
					mFirstFrameI = frame;
				}
				mLastFrameI = frame;
			}
		}
	}
	
	public void put(EyeFrameData.FrameType type, byte[] frameData) {
			EyeFrameData frame = new EyeFrameData(type, frameData);
			mQueue.add(frame);
			if (type == EyeFrameData.FrameType.FrameI) {
				if (mFirstFrameI == null) {
					mFirstFrameI = frame;
				}
				mLastFrameI = frame;
			}
	}

	public EyeFrameData get() {
		EyeFrameData FrameData = null;
		try {
			int count = mQueue.size();
			if (count > 0) {
				// Stops as soon as a drop returns 0, so a backlog with no later key frame is
				// served as it is.
				while (count > MaxFrameCount) {
					Log.w("EyeFrameQueue", "out of frameBuffer");
					int frameCount = dropToNextFrameI();
					if (frameCount <= 0) {
						break;
					}
					count=mQueue.size();
					Log.w("EyeFrameQueue", "dropFrame-"+frameCount+"left:"+count);					
				}
				FrameData = mQueue.removeFirst();
				// Popping the newest key frame leaves none tracked; popping the oldest makes
				// resetFirstFrameI find the next one.
				if (FrameData == mLastFrameI) {
					mLastFrameI = null;
					mFirstFrameI = null;
				} else if (FrameData == mFirstFrameI) {
					resetFirstFrameI();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return FrameData;
	}

	public void setFrameRate(int val) {
		mFrameRate = val;
		// Clamps to 1..30, with 0 or negative values becoming 15.
		if (mFrameRate <= 0) {
			mFrameRate = DefFrameRate;
		}
		if (mFrameRate > 30) {
			mFrameRate = 30;
		}
		if(playMode==1){
		    MaxFrameCount=mFrameRate * realtime;
		}else if(playMode==2){
			MaxFrameCount=mFrameRate * quality;
		}
		Log.e("","MaxFrameCount:"+MaxFrameCount);
	}
	
	public int getFrameDelayMills() {
		assert (mFrameRate > 0);
		return 1000 / mFrameRate;
	}

	public void clear() {
		mLastFrameI = null;
		mFirstFrameI = null;
		mQueue.clear();
		mFrameRate = DefFrameRate;
	}

	/**
	 * Moves the head to the next key frame and returns how many frames it dropped before it. E.g.
	 * [P,P,I,P,I] drops two to give [I,P,I]; the next call pops that I, finds the next one at
	 * index 1, drops one P and returns 1. It returns 0 when no key frame is tracked or the only
	 * one is at the head.
	 */
	public int dropToNextFrameI() {
		int count = 0;
		if (mFirstFrameI == null) {
		}
		else {
			count = mQueue.indexOf(mFirstFrameI);
			if (count == 0) {
				if (mFirstFrameI == mLastFrameI) {
					count = 0;
				}
				else {
					EyeFrameData frame = mQueue.removeFirst();
					count = resetFirstFrameI();
				}
			}
			for (int i = 0; i < count; ++i) {
				mQueue.removeFirst();
			} 
		}
		return count;
	}
	
	/**
	 * Drops every frame before the newest key frame, which then becomes the oldest as well;
	 * returns the number dropped.
	 */
	public int dropToLastFrameI()
	{
		int count = 0;
		if (mLastFrameI == null)
		{
		}
		else
		{
			count = mQueue.indexOf(mLastFrameI);
			if (count == 0)
			{
				count = 0;
			}
			else
			{
				count = mQueue.indexOf(mLastFrameI);
				for (int i = 0; i < count; ++i)
				{
					mQueue.removeFirst();
				} 
				mFirstFrameI = mLastFrameI;
			}
		}
		return count;
	}

	/**
	 * Returns the index of the first key frame from the head and stores that frame; if there is
	 * none, the marker is null and the result is size - 1.
	 */
	private int resetFirstFrameI() {
		int count = -1;
		mFirstFrameI = null;
		Iterator<EyeFrameData> iter = mQueue.iterator();
		EyeFrameData frame = null;
		while (iter.hasNext())
		{
			++count;
			frame = iter.next();
			if (frame.getType() == EyeFrameData.FrameType.FrameI) {
				mFirstFrameI = frame;
				break;
			}
		}
		return count;
	}
	/**
	 * Returns a signed adjustment, not a rate. playTime is the backlog in whole seconds. Beyond 2
	 * s (real-time) or 8 s (quality) the result is minus the frame count; under 1 s it is 200 /
	 * count; otherwise it is 0. E.g. at 15 fps, 10 frames give 20, and 40 frames in real-time mode
	 * give -40.
	 */
	public int getFrameRate()
	{
		int result=0;
		int idelRate=0;
		int count=mQueue.size();
		if(count==0)
		{
			return 0;
		}
		
		int playTime=count/mFrameRate;
		if(playMode==1){
			if(playTime>=2)
			{
				idelRate=0-count;
		    }else if(playTime<1)
		    {
		    	idelRate=200/count;
		    }
		}else if(playMode==2){
			if(playTime>=8)
			{
				idelRate=0-count;
			}else if(playTime<1)
	        {
				idelRate=200/count;
			}
		}
		
		result=idelRate;
			
		return result;
	}
}
