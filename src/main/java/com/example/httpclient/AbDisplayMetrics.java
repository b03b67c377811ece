/*
 * Plain holder for screen pixel size, display size and density values.
 */
package com.example.httpclient;

/**
 * 
 * 描述：访问屏幕密度等信息.
 */
public class AbDisplayMetrics {

	/** 屏幕宽高像素. */
	public int widthPixels;	
	public int heightPixels;
    
	/** 屏幕密度. */
    public float density;
	public int displayWidth;
	public int displayHeight;
	public float scaledDensity;

}
