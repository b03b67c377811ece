package com.dorberio.adapter;

/** A decoded picture; EyeSourceTrans hands none out. */
public class RGBBitmap {
}
