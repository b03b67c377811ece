package com.video.h264;

/** Stop-stream body (TLV 66): the same struct as the stream request. */
public class LV_V_StopStreamDataRequest extends TLV_V_StreamDataRequest {
}
