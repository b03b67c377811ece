/*
 * Holds package-private int constants for one message protocol: TLV_T_ names are message type
 * codes and _RESPONSECODE_ names are result codes. Most requests pair with a response one higher,
 * as login does with 0x29 and 0x2A, and the exceptions are noted where they occur. The class has
 * no methods or state, and only classes in com.sydefen.comm can read these values.
 */
package com.sydefen.comm;

class Command {
	/**
	 * The response 0x27 sits one below its request 0x28, reversing the usual request-then-plus-one
	 * order.
	 */
	static final int TLV_T_VERSION_INFO_RSP = 0x27;
	static final int TLV_T_VERSION_INFO = 0x28;
	static final int TLV_T_LOGIN_REQ = 0x29;
	static final int TLV_T_LOGIN_RSP = 0x2A;

	static final int TLV_T_STREAM_DATA_REQ = 0x2C;
	static final int TLV_T_STREAM_DATA_RSP = 0x2D;
	static final int TLV_T_STOP_STREAM_DATA_REQ = 0x2F;
	static final int TLV_T_STOP_STREAM_DATA_RSP = 0x30;
	/**
	 * Keep-alive breaks the plus-one pairing: the request is 0x31 and the response is 0x39.
	 */
	static final int TLV_T_KEEP_ALIVE_REQ = 0x31;
	static final int TLV_T_KEEP_ALIVE_RSP = 0x39;
	
	static final int TLV_T_SWITCH_CHANNEL_REQ = 0x40;
	static final int TLV_T_SWITCH_CHANNEL_RSP = 0x41;
	static final int TLV_T_SUSPEND_CHANNEL_REQ = 0x42;
	static final int TLV_T_SUSPEND_CHANNEL_RSP = 0x43;

	/**
	 * 0x160 and 0x161 follow the channel-group pair 0x15E/0x15F declared further down, and 0x162
	 * is TLV_T_RECORD_EOF.
	 */
	static final int TLV_T_CHANNEL_VIDEO_REQ = 0x160;
	static final int TLV_T_CHANNEL_VIDEO_RSP = 0x161;

	/**
	 * Presets and tours each have a request, a response one higher, then info types, filling 0x157
	 * to 0x15D without gaps.
	 */
	static final int TLV_T_PTZ_PRESETS_REQ = 0x157;
	static final int TLV_T_PTZ_PRESETS_RSP = 0x158;
	static final int TLV_T_PTZ_PRESET_INFO = 0x159;
	static final int TLV_T_PTZ_TOURS_REQ = 0x15A;
	static final int TLV_T_PTZ_TOURS_RSP = 0x15B;
	static final int TLV_T_PTZ_TOUR_INFO = 0x15C;
	static final int TLV_T_PTZ_TOUR_POINT_INFO = 0x15D;

	static final int TLV_T_CONTROL_REQ = 0x33;
	static final int TLV_T_CONTROL_RSP = 0x34;
	
	/**
	 * Result codes: 1 is success and each other listed value names a failure; the list continues
	 * near the end of the class, and 3, 9 and 23 are not defined.
	 */
	static final int _RESPONSECODE_SUCC = 1;
	static final int _RESPONSECODE_USER_PWD_ERROR = 2;

	static final int _RESPONSECODE_MAX_USER_ERROR = 5;
	static final int _RESPONSECODE_DEVICE_OFFLINE = 6;

	static final int _RESPONSECODE_DEVICE_HAS_EXIST = 7;
	static final int _RESPONSECODE_DEVICE_OVERLOAD = 8;
	
	/**
	 * Stream file and format types; 0xFFFF is the largest type value in this class.
	 */
	static final int TLV_T_STREAM_FILE_INDEX_INFO = 0xD5;
	static final int TLV_T_STREAM_FILE_INFO = 0xD6;
	static final int TLV_T_STREAM_FORMAT_INFO = 0xCB;
	static final int TLV_T_STREAM_FORMAT_INFO2 = 0xC7;
	static final int TLV_T_STREAM_FORMAT_INFO3 = 0xC8;
	static final int TLV_T_STREAM_FILE_END_INFO = 0xFFFF;
	
	/**
	 * Media payload types 0x61 to 0x66: audio info and data, then video frame info, I-frame data,
	 * P-frame data and an extended frame info.
	 */
	static final int TLV_T_AUDIO_INFO = 0x61;
	static final int TLV_T_AUDIO_DATA = 0x62;
	static final int TLV_T_VIDEO_FRAME_INFO = 0x63;
	static final int TLV_T_VIDEO_IFRAME_DATA = 0x64;
	static final int TLV_T_VIDEO_PFRAME_DATA = 0x65;
	static final int TLV_T_VIDEO_FRAME_INFO_EX = 0x66;
	
	static final int TLV_T_TALK_REQ = 0x14B;
	static final int TLV_T_TALK_RSP = 0x14C;

	static final int TLV_T_DEVICE_INFO = 0x46;
	static final int TLV_T_DEVICE_INFO_RSP = 0x47;
	
	static final int TLV_T_MOBILE_INFO_REQ = 0x48;
	static final int TLV_T_MOBILE_INFO_RSP = 0x49;
	
	static final int TLV_T_DDNS_INFO_REQ = 0x4B;
	static final int TLV_T_DDNS_INFO_RSP = 0x4C;
	
	/**
	 * The search request and response are followed by TLV_T_FILE_INFO at 0x14F; play and download
	 * records continue the sequence at 0x150 to 0x153.
	 */
	static final int TLV_T_SEARCH_FILE_REQ = 0x14D;
	static final int TLV_T_SEARCH_FILE_RSP = 0x14E;
	static final int TLV_T_FILE_INFO = 0x14F;

	static final int TLV_T_PLAY_RECORD_REQ = 0x150;
	static final int TLV_T_PLAY_RECORD_RSP = 0x151;

	static final int TLV_T_DOWNLOAD_RECORD_REQ = 0x152;
	static final int TLV_T_DOWNLOAD_RECORD_RSP = 0x153;
	
	/**
	 * Set requests 0x12E to 0x134 have no response constant of their own; TLV_T_CONFIG_SET_RSP,
	 * 0x138, comes right after the set range 0x12D to 0x137 declared in this class.
	 */
	static final int TLV_T_MOTION_DETECT_CONFIG_SET_REQ = 0x12E;
	static final int TLV_T_HIDE_DETECT_CONFIG_SET_REQ = 0x12F;
	static final int TLV_T_LOSS_DETECT_CONFIG_SET_REQ = 0x130;
	static final int TLV_T_SENSOR_ALARM_CONFIG_SET_REQ = 0x131;
	static final int TLV_T_RECORD_CONFIG_SET_REQ = 0x132;
	static final int TLV_T_VIDEO_ENCODE_CONFIG_SET_REQ = 0x133;
	static final int TLV_T_AUDIO_ENCODE_CONFIG_SET_REQ = 0x134;
	
	static final int TLV_T_ALARM_PUSH_SET_REQ = 0x139;
	
	/**
	 * Get requests and responses across 0x191 to 0x1A8 pair as request then request plus one,
	 * though they are declared out of numeric order; for example, sensor alarm 0x199/0x19A comes
	 * after audio 0x19F/0x1A0.
	 */
	static final int TLV_T_RECORD_CONFIG_GET_REQ = 0x19B;
	static final int TLV_T_RECORD_CONFIG_GET_RSP = 0x19C;
	static final int TLV_T_VIDEO_ENCODE_CONFIG_GET_REQ = 0x19D;
	static final int TLV_T_VIDEO_ENCODE_CONFIG_GET_RSP = 0x19E;
	static final int TLV_T_AUDIO_ENCODE_CONFIG_GET_REQ = 0x19F;
	static final int TLV_T_AUDIO_ENCODE_CONFIG_GET_RSP = 0x1A0;
	static final int TLV_T_SENSOR_ALARM_CONFIG_GET_REQ = 0x199;
	static final int TLV_T_SENSOR_ALARM_CONFIG_GET_RSP = 0x19A;	
	
	static final int TLV_T_ALARM_CONTROL_REQ = 0x155;
	static final int TLV_T_ALARM_CONTROL_RSP = 0x156;
	
	static final int TLV_T_ALARM_PUSH_CONFIG_GET_REQ = 0x1A7;
	static final int TLV_T_ALARM_PUSH_CONFIG_GET_RSP = 0x1A8;
	
	/**
	 * The lock password change uses 0x1B8/0x1B9, so 0x1B7 stays unused between station 0x1B6 and
	 * this pair.
	 */
	static final int TLV_T_MODIF_LOCKPASS_REQ = 0x1B8;
	static final int TLV_T_MODIF_LOCKPASS_RSP = 0x1B9;
	
	static final int TLV_T_LOCK_REQ = 0x1A9;
	static final int TLV_T_LOCK_RSP = 0x1AA;
	
	static final int TLV_T_AUDIO_SEND_REQ = 0x1AB;
	static final int TLV_T_AUDIO_SEND_RSP = 0x1AC;
	static final int TLV_T_ENDAUDIO_REQ = 0x1AD;
	static final int TLV_T_ENDAUDIO_RSP = 0x1AE;
	
	static final int TLV_T_CONFIG_SET_RSP = 0x138;
	
	static final int TLV_T_CAMERA_COLOR_CONFIG_SET_REQ = 0x12D;
	static final int TLV_T_SYSTEM_CONFIG_SET_REQ = 0x137;
	static final int TLV_T_EMAIL_CONFIG_SET_REQ = 0x136;
	
	static final int TLV_T_NETWORK_CONFIG_SET_REQ = 0x135;
	
	static final int TLV_T_CAMERA_COLOR_CONFIG_GET_REQ = 0x191;
	static final int TLV_T_CAMERA_COLOR_CONFIG_GET_RSP = 0x192;
	static final int TLV_T_MOTION_DETECT_CONFIG_GET_REQ = 0x193;
	static final int TLV_T_MOTION_DETECT_CONFIG_GET_RSP = 0x194;
	
	static final int TLV_T_HIDE_DETECT_CONFIG_GET_REQ = 0x195;
	static final int TLV_T_HIDE_DETECT_CONFIG_GET_RSP = 0x196;
	
	static final int TLV_T_LOSS_DETECT_CONFIG_GET_REQ = 0x197;
	static final int TLV_T_LOSS_DETECT_CONFIG_GET_RSP = 0x198;
	
	static final int TLV_T_NETWORK_CONFIG_GET_REQ = 0x1A1;
	static final int TLV_T_NETWORK_CONFIG_GET_RSP = 0x1A2;

	static final int TLV_T_EMAIL_CONFIG_GET_REQ = 0x1A3;
	static final int TLV_T_EMAIL_CONFIG_GET_RSP = 0x1A4;
	
	static final int TLV_T_SYSTEM_CONFIG_GET_REQ = 0x1A5;
	static final int TLV_T_SYSTEM_CONFIG_GET_RSP = 0x1A6;
	
	static final int TLV_T_STATION_REQ = 0x1B5;
	static final int TLV_T_STATION_RSP = 0x1B6;
	
	static final int TLV_T_WIFICONFIG_REQ = 0x1B3;
	static final int TLV_T_WIFICONFIG_RSP = 0x1B4;
	
	static final int TLV_T_WIFISEARCH_REQ = 0x1B1;
	static final int TLV_T_WIFISEARCH_RSP = 0x1B2;

	/**
	 * The response 0x15F is declared before its request 0x15E, but the plus-one pairing still
	 * holds.
	 */
	static final int TLV_T_SWITCH_CHANNEL_GROUP_RSP = 0x15F;
	static final int TLV_T_SWITCH_CHANNEL_GROUP_REQ = 0x15E;

	static final int TLV_T_RENEW_PASSWORD_REQ = 0x1C1;
	static final int TLV_T_RENEW_PASSWORD_RSP = 0x1C2;
	static final int TLV_T_RECORD_CHG_REQ = 0x1C3;
	static final int TLV_T_RECORD_CHG_RSP = 0x1C4;

	static final int TLV_T_VIDEOMODE_REQ = 0x1AF;
	static final int TLV_T_VIDEOMODE_RSP = 0x1B0;
	
	/**
	 * 0x162 directly follows TLV_T_CHANNEL_VIDEO_RSP at 0x161.
	 */
	static final int TLV_T_RECORD_EOF = 0x162; // record_end_of_file_index

	/**
	 * These extend the result codes near the top of the class; 4 fills the gap between 2 and 5.
	 */
	static final int _RESPONSECODE_PDA_VERSION_ERROR = 4;

	static final int _RESPONSECODE_PROTOCOL_ERROR = 10;

	static final int _RESPONSECODE_NOT_START_ENCODE = 11;

	static final int _RESPONSECODE_TASK_DISPOSE_ERROR = 12;

	static final int _RESPONSECODE_CONFIG_ERROR = 13;

	static final int _RESPONSECODE_NOT_SUPPORT_TALK = 14;

	static final int _RESPONSECODE_TIME_ERROR = 15;

	static final int _RESPONSECODE_OVER_INDEX_ERROR = 16;

	static final int _RESPONSECODE_MEMORY_ERROR = 17;

	static final int _RESPONSECODE_QUERY_ERROR = 18;

	static final int _RESPONSECODE_NO_USER_ERROR = 19;

	static final int _RESPONSECODE_NOW_EXITING = 20;

	static final int _RESPONSECODE_GET_DATA_FAIL = 21;

	static final int _RESPONSECODE_RIGHT_ERROR = 22;

	static final int _RESPONSECODE_NO_VIDEO = 24;
}
