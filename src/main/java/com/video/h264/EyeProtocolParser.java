/*
 * Splits a byte stream into length-prefixed packets and dispatches the records inside them by
 * numeric type. Each packet is an 8-byte header followed by type-length-value records. parse reads
 * the buffer and its read/write positions from an EyeParseParam, moves the read position past a
 * packet only once the whole packet is buffered, and reports the outcome as a ParserState. Media
 * frames and some responses go to the EyeProtocolParserCallBack given at construction, while other
 * responses are only deserialized and logged. stop sets a flag that makes parse return an error
 * until reset, and setAudio decides whether audio records are forwarded.
 */
package com.video.h264;

import common.util.Log;

import java.io.IOException;

public class EyeProtocolParser {

	private static final String	TAG					= EyeProtocolParser.class.getSimpleName();

	/**
	 * Set by OnVideoFrameInfo: true when the decoded frame index equals the one stored in
	 * lastFrameIndex, false otherwise.
	 */
	private boolean				isSameFrame;
	private EyeProtocolParserCallBack		mCallBack							= null;
	/**
	 * Set by stop and cleared by reset; while it is set, parse returns ParserStateErr before
	 * reading and again after a packet's records have been dispatched.
	 */
	private boolean				mStoped								= false;
	/**
	 * Gates forwarding of type 98 records; stop clears it and reset does not restore it.
	 */
	private boolean 			mAudio = false;
	/**
	 * Outcomes of parse: Suc after a whole packet is dispatched, None when there is nothing to do
	 * or more bytes are needed, Err on stop or a failed header decode, ErrDate on an out-of-range
	 * length; parse never returns ParserStateMaxChunk.
	 */
	public enum ParserState {
		ParserStateErr, 
		ParserStateSuc, 
		ParserStateNone, 
		ParserStateMaxChunk, 
		ParserStateErrDate
	}
	/**
	 * Frame, audio, talk and version callbacks receive the parser's raw buffer plus an offset (and
	 * a length for media) instead of a copy, so the receiver reads the payload in place.
	 */
	public interface EyeProtocolParserCallBack {
		void OnDVSInforRequest(int channelNumber,byte[] companyIdentity,byte[] equipmentIdentity,byte[] equipmentName);
		void	OnVideoPFrameData(byte[] data_Buf,int iReadBeforeIndex, int iFrameLen);
		void	OnVideoIFrameData(byte[] data_Buf,int iReadBeforeIndex, int iFrameLen);
		void	OnAudioData(byte[] data_Buf,int iReadBeforeIndex, int iFrameLen);
		void	TalkResponse(byte[] data_Buf,int iReadBeforeIndex);
		void	OnVideoFrameInfo(int time,byte channleid);
		void	OnStreamFormatInfo(StreamDataFormat dataFormat);
		void	OnChannelDataResponse(boolean success ,byte channel);
		void	OnLoginResponse(short result);
		void	OnVersionInfoResponse(byte[] data_Buf,int iReadBeforeIndex);
		void 	ErronData();
		void videoModeResponse(short videoMode,VideoDataFormat dataFormat);
		void ChannelVideoResponse(boolean success);
	}
	/**
	 * Only clears the stop flag; audio stays off after a stop until setAudio(true) is called
	 * again.
	 */
	public void reset(){
		mStoped			= false;
	}
	/**
	 * 关闭并不释放
	 */
	public void stop(){
		// Besides blocking parse, stopping also switches off audio forwarding.
		mStoped			= true;
		mAudio			= false;
	}
	private boolean isStop(){
		return mStoped;
	}
	public EyeProtocolParser(EyeProtocolParserCallBack listener) {
		mCallBack=listener;
	}
	public void setAudio(boolean audio){
		this.mAudio = audio;
	}
	/**
	 * Holds the sequence field of the last header decoded, written even when the packet turns out
	 * to be incomplete.
	 */
	private int lastPackSeq = 0;
	/**
	 * Tries to consume exactly one packet starting at the param's read position; the caller reads
	 * the new position back from the param and calls again to handle later packets.
	 */
	public ParserState parse(EyeParseParam param){
		if(null == param){
			return ParserState.ParserStateNone;
		}
		byte[] 	rawBuffer			= param.getBuffer();
		int 	rawReadIndex		= param.getPosRead();
		int 	rawWriteIndex		= param.getPosWrite();
		// The default new position equals the current one, so every early return below consumes
		// nothing.
		param.setNewPosRead(rawReadIndex);
		if(null == mCallBack)
			return ParserState.ParserStateNone;
		if (isStop())
			return ParserState.ParserStateErr;
		if (rawReadIndex >= rawWriteIndex) {
			return ParserState.ParserStateNone;
		}
		// Fewer than 8 bytes means the packet header itself is not complete yet.
		if (rawWriteIndex - rawReadIndex < 8) {
			return ParserState.ParserStateNone;
		}
		try {
			OwspPacketHeader	m_head		= OwspPacketHeader.deserialize(rawBuffer, rawReadIndex);
			int 				packet_length= m_head.packet_length;//获取整包长度.....
			// A length outside 0..200000 means no packet boundary can be trusted, so everything
			// buffered up to the write position is dropped.
			if(packet_length < 0 || 200000 < packet_length){
				Log.e(TAG, "parse ERROR DATA packet_length = " + packet_length);
				param.setNewPosRead(rawWriteIndex);
				return ParserState.ParserStateErrDate;
			}
			lastPackSeq = m_head.packet_seq;
			// packet_length counts the bytes after the first 4 header bytes, so a whole packet
			// spans packet_length + 4 bytes; for packet_length 1004 at least 1008 bytes must be
			// buffered.
			if (rawWriteIndex - rawReadIndex < packet_length + 4) {
				return ParserState.ParserStateNone;
			}
			// The packet is marked consumed before its records are dispatched, so any error
			// returned from the loop still leaves the read position past this packet.
			param.setNewPosRead(rawReadIndex + packet_length + 4);
			// Bytes remaining after the 8-byte header; packet_length 1004 leaves 1000 bytes for
			// records.
			int iLeft = packet_length - 4;
			// Each pass needs a 4-byte TLV header plus at least one more byte; a tail of 4 bytes
			// or fewer is ignored.
			while (iLeft > 4) {
				TLV_HEADER m_Tlv = null ;
				try {
					// 8-byte packet header, followed by a 4-byte TLV header
					 m_Tlv = TLV_HEADER.deserialize(rawBuffer, rawReadIndex + 8);
				} catch (IOException e) {
					e.printStackTrace();
					return ParserState.ParserStateErr;
				}
				// The value must fit in what is left after its own header; with iLeft 1000,
				// tlv_len may be at most 996.
				if (m_Tlv.tlv_len < 0 || m_Tlv.tlv_len > iLeft - 4) {
					Log.e(TAG, "parse ERROR DATA tlv_len = " + m_Tlv.tlv_len + " left = " + iLeft);
					return ParserState.ParserStateErrDate;
				}
				// Every handler gets the value start: rawReadIndex + 8 (packet header) + 4 (TLV
				// header).
				switch (m_Tlv.tlv_type) {
				case 39:
				case 40:
					Log.e("VERSION_INFO", m_Tlv.tlv_type+"");
					OnVersionInfoResponse(rawBuffer, rawReadIndex+8+4);
					break;
				case 42:
					OnLoginResponse(rawBuffer, rawReadIndex+8+4);
					break;
				case 45://stream data response
					StreamDataRespons(rawBuffer, rawReadIndex+8+4);
					break;
				case 52:// ptz
					onPTZResponse(rawBuffer, rawReadIndex+8+4);
					break;
				case 57://alive response
					Log.e("", "alive response");
					break;
				case 65:
					OnChannelDataResponse(rawBuffer, rawReadIndex+8+4);
					break;
				case 67:
					StopStreamDataRespons(rawBuffer, rawReadIndex+8+4);
					break;
				case 70:
				case 71:
					OnDVSInforRequest(rawBuffer,rawReadIndex+8+4);
					break;
				case 97:
				case 99:
				case 102:
					break;
				case 98: {
					// Audio records are consumed but silently skipped unless setAudio(true) was
					// called.
					if(mAudio)
						OnAudioData(rawBuffer, rawReadIndex+8+4,m_Tlv.tlv_len);
					break;
				}
				case 100: {
					//视频帧
					if(packet_length - m_Tlv.tlv_len > 24){
						Log.e("", "IFrame:" 
							+ m_Tlv.tlv_len + "-packet_length:" + packet_length);
						m_Tlv.tlv_len = Math.min(packet_length - 24, iLeft - 4);
					}
					// The adjusted tlv_len also drives the position advance at the end of the
					// loop.
					OnVideoIFrameData(rawBuffer, rawReadIndex+8+4,m_Tlv.tlv_len);
					break;
				}
				case 101:
				case 109: {
					// P-frame types 101 and 109 use the same length widening as I-frames.
					if(packet_length - m_Tlv.tlv_len > 24){
						m_Tlv.tlv_len = Math.min(packet_length - 24, iLeft - 4);
						Log.e("", "PFrame Incomplete");
					}
					OnVideoPFrameData(rawBuffer, rawReadIndex+8+4,m_Tlv.tlv_len);
					break;
				}
				case 199:
				case 200:
				case 203:
					OnStreamFormatInfo(rawBuffer, rawReadIndex+8+4);
					break;
				case 312:
					ConfiResponse(rawBuffer, rawReadIndex+8+4);
					break;
				case 332:
					TalkResponse(rawBuffer, rawReadIndex+8+4);
					break;
				case 334:
					SearchRecordResponse(rawBuffer, rawReadIndex+8+4);		
					break;
				case 335:// record file info
					GetRecordFileInfo(rawBuffer, rawReadIndex+8+4);
					break;
				case 337:
					PlayRecordResponse(rawBuffer, rawReadIndex+8+4);
					break;
				case 351:
					SwitchGroupChannelResponse(rawBuffer, rawReadIndex+8+4);
					break;
				case 353:
					ChannelVideoResponse(rawBuffer, rawReadIndex+8+4);
					break;
				case 402:
					// No break here: 402 prints, then falls through to the shared configGetRsponse
					// call, which decodes by the type passed in.
					System.out.println("色彩返回");
				case 404:
				case 406:
				case 408:
				case 410:
				case 412:
				case 414:
				case 416:
				case 418:
				case 420:
				case 422:
				case 424:
					configGetRsponse(rawBuffer, rawReadIndex+8+4, m_Tlv.tlv_type);
					break;
				case 432:
					Log.e("", "video mode rsp");
					videoModeResponse(rawBuffer, rawReadIndex+8+4);
					break;
				default:
					Log.e("Eye**Parser", "other cmd:type:"+m_Tlv.tlv_type+"-len:"+m_Tlv.tlv_len);
					break;
				}
				// Steps over the TLV header and value; any length widened in the frame cases above
				// changes this step too.
				rawReadIndex += (4 + m_Tlv.tlv_len);
				iLeft		 -= (4 + m_Tlv.tlv_len);
			}
			// A stop requested by a callback during dispatch yields Err even though the packet was
			// already consumed.
			if (isStop())
				return ParserState.ParserStateErr;
		} catch (IOException e){
			e.printStackTrace();
			return ParserState.ParserStateErr;
		}
		return ParserState.ParserStateSuc;
	}


	
	private void OnVersionInfoResponse(byte[] data_Buf, int iReadBeforeIndex) {
		if(null != mCallBack){
			mCallBack.OnVersionInfoResponse(data_Buf, iReadBeforeIndex);
		}
	}
	/**
	 * Decodes the login result and passes it to the callback; on a decode failure the callback is
	 * not called.
	 */
	private void OnLoginResponse(byte[] data_Buf, int iReadBeforeIndex) {
		{
			TLV_V_LoginResponse loginRespond = null;
			try {
				loginRespond = TLV_V_LoginResponse.deserialize(data_Buf, iReadBeforeIndex);
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			Log.e("", "login result:"+loginRespond.result);
			mCallBack.OnLoginResponse(loginRespond.result);
		}
	}
	private void OnDVSInforRequest(byte[] data_Buf, int iReadBeforeIndex) {
		{
			TLV_V_DeviceInfo dvsinfo = null;
			try {
				dvsinfo = TLV_V_DeviceInfo.deserialize(data_Buf, iReadBeforeIndex);
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			mCallBack.OnDVSInforRequest(dvsinfo.channleNumber, dvsinfo.companyIdentity, dvsinfo.equipmentIdentity, dvsinfo.equipmentName);
		}
	}
	
	/**
	 * success is true only when the result byte equals 1; the channel reported by the device is
	 * passed along.
	 */
	private void OnChannelDataResponse(byte[] data_Buf, int iReadBeforeIndex){
		//通道反馈-----------
		{
			TLV_V_ChannelResponse channel_res = null;
			try {
				channel_res = TLV_V_ChannelResponse.deserialize(data_Buf, iReadBeforeIndex);
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			boolean success = channel_res.result == 1;
			byte channel = channel_res.currentChannel;
			mCallBack.OnChannelDataResponse(success, channel);
		}
	}
	
	/**
	 * Compares the decoded frame index with lastFrameIndex to set isSameFrame, storing the new
	 * index when it differs.
	 */
	private void OnVideoFrameInfo(byte[] data_Buf, int iReadBeforeIndex) throws IOException {
		TLV_V_VideoFrameInfo stream_format = null;
		try {
			stream_format = TLV_V_VideoFrameInfo.deserialize(data_Buf, iReadBeforeIndex);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if(lastFrameIndex == stream_format.frameIndex){
			isSameFrame = true;
		}else{
			isSameFrame = false;
			lastFrameIndex = stream_format.frameIndex;
		}
	}
	/**
	 * Passes the time and channel from the extended frame info to the callback and logs the
	 * payload size.
	 */
	private void OnVideoFrameInfoEx(byte[] data_Buf, int iReadBeforeIndex) throws IOException {
		TLV_V_VideoFrameInfoEx stream_format = null;
		try {
			stream_format = TLV_V_VideoFrameInfoEx.deserialize(data_Buf, iReadBeforeIndex);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		mCallBack.OnVideoFrameInfo(stream_format.time, stream_format.channelId);
		Log.e("Eye**parser:", "dataSize:"+stream_format.dataSize);
	}
	/**
	 * Starts at 0, so a first frame with index 0 is treated as a repeat.
	 */
	int lastFrameIndex ;
	private void OnVideoPFrameData(byte[] data_Buf, int iReadBeforeIndex, int iFrameLen) {
		mCallBack.OnVideoPFrameData(data_Buf, iReadBeforeIndex, iFrameLen);
	}
	private void OnVideoIFrameData(byte[] data_Buf, int iReadBeforeIndex, int iFrameLen) {
		mCallBack.OnVideoIFrameData(data_Buf, iReadBeforeIndex, iFrameLen);
	}
	/**
	 * Copies the decoded format into a StreamDataFormat before handing it to the callback; on a
	 * decode failure nothing is reported.
	 */
	private void OnStreamFormatInfo(byte[] data_Buf, int iReadBeforeIndex) {
		TLV_V_StreamDataFormat stream_format = null;
		try {
			stream_format = TLV_V_StreamDataFormat.deserialize(data_Buf, iReadBeforeIndex);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		StreamDataFormat wrap = new StreamDataFormat(stream_format);
		mCallBack.OnStreamFormatInfo(wrap);
		return ;
	}
	public void	OnAudioData(byte[] data_Buf,int iReadBeforeIndex, int iFrameLen) {
		mCallBack.OnAudioData(data_Buf, iReadBeforeIndex, iFrameLen);
	}
	/**
	 * Only logs whether the result equals 1; the callback is not involved.
	 */
	public void ConfiResponse(byte[] data_Buf,int iReadBeforeIndex){
		TLV_V_ConfigResponse response = null;
		try {
			response = TLV_V_ConfigResponse.deserialize(data_Buf, iReadBeforeIndex);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		short result =response.result;
		short reserve = response.reserve;
		if (result==1) {
			Log.e("ConfigResponse","success");
		}else {
			Log.e("ConfigResponse","Fail");
		}
	}
	//Talk
	public void	TalkResponse(byte[] data_Buf,int iReadBeforeIndex) {
		mCallBack.TalkResponse(data_Buf, iReadBeforeIndex);
	}
	
	/**
	 * Decodes the search result and count into locals; nothing is reported to the callback.
	 */
	public void SearchRecordResponse(byte[] data_Buf,int iReadBeforeIndex){
		
		TLV_V_SearchFileResponse response = null;
		try {
			response = TLV_V_SearchFileResponse.deserialize(data_Buf, iReadBeforeIndex);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		byte result =response.result;
		byte count =response.count;
		byte reserve = response.reserve;
		
		
	}
	/**
	 * Decodes the record file info into locals; nothing is passed to the callback.
	 */
	public void GetRecordFileInfo(byte[] data_Buf, int iReadBeforeIndex){

		TLV_V_FileInfo response = null;
		try {
			response = TLV_V_FileInfo.deserialize(data_Buf, iReadBeforeIndex);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		byte[] fileName=response.fileName;
		int deviceId =response.deviceId;
		int length =response.length;
		int frames=response.frames;
		boolean isStartTimeValid = false;
		if (isStartTimeValid)
		{
		com.sydefen.comm.OWSP_DateTime startTime = null;
		startTime.m_year =response.Sm_year;
		startTime.m_month =response.Sm_month;
		startTime.m_day = response.Sm_day;
		startTime.m_hour= response.Sm_hour;
		startTime.m_minute =response.Sm_minute;
		startTime.m_second =response.Sm_second;
		startTime.m_microsecond=response.Sm_microsecond;
		}
		boolean isEndTimeValid = false;
		if(isEndTimeValid)
		{
		com.sydefen.comm.OWSP_DateTime endTime = null;
		endTime.m_year =response.Em_year;
		endTime.m_month =response.Em_month;
		endTime.m_day = response.Em_day;
		endTime.m_hour= response.Em_hour;
		endTime.m_minute =response.Em_minute;
		endTime.m_second =response.Em_second;
		endTime.m_microsecond=response.Em_microsecond;
		}
		byte channel =response.channel;
		byte[] reserve = response.reserve;
	}
	/**
	 * Logs true when the playback result equals 1.
	 */
	public void PlayRecordResponse(byte[] data_Buf,int iReadBeforeIndex){
		TLV_V_PlayRecordResponse response = null;
		try {
			response = TLV_V_PlayRecordResponse.deserialize(data_Buf, iReadBeforeIndex);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		byte result =response.result ;
		byte reserve = response.reserve;
		boolean success = result == 1;
		Log.e("playRecodeResponse", success+"");
	}
	/**
	 * On result 1, decodes the channel mask into 1-based channel numbers and logs each; otherwise
	 * logs failure.
	 */
	public void SwitchGroupChannelResponse(byte[] data_Buf,int iReadBeforeIndex){
		
		TLV_V_SwitchChannelGroupResponse response = null;
		try {
			response = TLV_V_SwitchChannelGroupResponse.deserialize(data_Buf, iReadBeforeIndex);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		short result = response.result;
		int currentChannelMask = response.currentChannelMask;
		int reserve = response.reserve;
		boolean success = result == 1;
		if (success) {
			Log.e("通道组切换", "成功");
			int []channelGroup = channelsFromMask(currentChannelMask);
			for (int i = 0; i < channelGroup.length; i++) {
				Log.e("Channel[]"+i, channelGroup[i]+"");
			}
		}else {
			Log.e("通道组切换", "失败");
		}
	}
	/**
	 * Returns the 1-based positions of set bits, lowest first; mask 5 (binary 101) gives [1, 3], 1
	 * gives [1] and 0 an empty array.
	 */
	private static int[] channelsFromMask(long sum) {
		StringBuffer binary = new StringBuffer();
		int[] binaryArray = null;
		if(sum==1)
		{
			binaryArray = new int[1];
			binaryArray[0] = 1;
			System.out.println("0:" + binaryArray[0]);
			return binaryArray;
		}
		if(sum==0)
			return new int[0];
		int flag = 0;
			// Each pass tests the low bit, then halves; once the quotient reaches 1 the loop would
			// exit, so that top bit is appended inside the loop, e.g. 6 appends "2" for 3's low
			// bit, then ",3".
			while (sum != 0 && sum != 1) {
				if (sum % 2 == 1) {
					binary.append(binary.length() == 0 ? flag + 1
							: ("," + (flag + 1)));
				}
				++flag;
				sum = sum / 2;
				if(sum!=0&&sum!=1)
					continue;//0&1在这里判断,少判断一次
				else
					binary.append(binary.length() == 0 ? flag + 1: ("," + (flag + 1)));
			}
			// Positions are built as a comma-separated string and converted back to ints here.
			String[] strArr = binary.toString().split(",");
			if (strArr.length >= 1) {
				binaryArray = new int[strArr.length];
				for (int i = 0; i < strArr.length; i++) {
					binaryArray[i] =Integer.parseInt(strArr[i]);
					System.out.println(i+":"+binaryArray[i]);
				}
				return binaryArray;
			} else {
						return null;
			}
	}
	/**
	 * Tells the callback false on a decode failure, otherwise whether the result equals 1, after
	 * logging the decoded channels.
	 */
	public void ChannelVideoResponse(byte[] data_Buf,int iReadBeforeIndex){
		TLV_V_ChannelVideoResponse response = null;
		try {
			response = TLV_V_ChannelVideoResponse.deserialize(data_Buf, iReadBeforeIndex);
		} catch (IOException e) {
			e.printStackTrace();
			mCallBack.ChannelVideoResponse(false);
			return;
		}
		short result = response.result;
		int currentChannelMask = response.currentChannelMask;
		int reserve = response.reserve;
		boolean success = result == 1;
		if (success) {
			Log.e("通道追加", "成功");
			int []channelGroup = channelsFromMask(currentChannelMask);
			for (int i = 0; i < channelGroup.length; i++) {
				Log.e("Channel[]"+i, channelGroup[i]+"");
			}
		}else {
			Log.e("通道追加", "失败");
		}
		mCallBack.ChannelVideoResponse(success);
		Log.e("currentChannelMask", currentChannelMask+"");
	}

	
	//stream data response
	public  void StreamDataRespons(byte[] data_Buf,int iReadBeforeIndex){
		// Decodes the stream request result into locals without reporting it.
		TLV_V_StreamDataResponse response = null;
		try {
			response = TLV_V_StreamDataResponse.deserialize(data_Buf, iReadBeforeIndex);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		short result =response.result;
		short reserve = response.reserve;	
	}
	
	/**
	 * Only logs whether the stop-stream result equals 1.
	 */
	public  void StopStreamDataRespons(byte[] data_Buf,int iReadBeforeIndex){
		//取消请求
		TLV_V_StopStreamDataResponse response = null;
		try {
			response = TLV_V_StopStreamDataResponse.deserialize(data_Buf, iReadBeforeIndex);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		short result =response.result;
		short reserve = response.reserve;
		if (result==1) {
			Log.e("stopStream","success");
		}else {
			Log.e("stopStream","Fail");
		}
	}
	
	/**
	 * Only logs whether the PTZ result equals 1.
	 */
	public  void onPTZResponse(byte[] data_Buf,int iReadBeforeIndex){
		TLV_V_PTZControlResponse response = null;
		try {
			response = TLV_V_PTZControlResponse.deserialize(data_Buf, iReadBeforeIndex);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		short result =response.result;
		short reserve = response.reserve;
		if (result==1) {
			Log.e("","PTZ success");
		}else {
			Log.e("","PTZ Fail");
		}
	}
	/**
	 * Picks the record layout by type: 402 colour, 404 to 412 record settings, 414 video encode,
	 * 416 audio encode, 418 network, 420 and 422 system; 424 matches no case and does nothing.
	 */
	public  void configGetRsponse(byte[] data_Buf,int iReadBeforeIndex,int type){
		switch (type) {
			case 402:{
				try {
					TLV_V_CameraColor response = TLV_V_CameraColor.deserialize(data_Buf, iReadBeforeIndex);
					System.out.println("deviceId"+response.deviceId+"channel"+response.channel+"contrast"+response.contrast
									   +"brightness"+response.brightness+"hue"+response.hue+"saturation"+response.saturation
									   +"sharpness"+response.sharpness+"reserve"+response.reserve);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}break;
			case 404:
			case 406:
			case 408:
			case 410:
			case 412:{
				try {
					byte[][] tableOfTimeSchedules = new byte[7][24];
					TLV_V_Record response = TLV_V_Record.deserialize(data_Buf, iReadBeforeIndex);
					System.out.println("deviceId2"+response.deviceId+"fps"+response.fps+"quality"+response.quality+
									   "audio"+response.audio+"schedule"+response.schedule+
									   "mode"+response.mode+"resolution"+response.resolution+
									   "bitrate"+response.bitrate);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}break;
			case 414:{
				try {
					TLV_V_VideoEncode response = TLV_V_VideoEncode.deserialize(data_Buf, iReadBeforeIndex);
					System.out.println("deviceId3"+response.deviceId+"channel3"+response.channel+"codec"+response.codec
									   +"bitrate3"+response.bitrate+"width"+response.width+"height"+response.height
									   +"framerate"+response.framerate+"colorDepth"+response.colorDepth+
									    "frameInterval"+response.frameInterval+"videoreserve"+response.videoreserve);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}break;
			case 416:{
				try {
					TLV_V_AudioEncode response = TLV_V_AudioEncode.deserialize(data_Buf, iReadBeforeIndex);
					System.out.println("deviceId4"+response.deviceId+"channel4"+response.channel+"samplesPerSecond"+response.samplesPerSecond
									   +"audiobitrate"+response.audiobitrate+"waveFormat"+response.waveFormat+"channelNumber"+response.channelNumber
									   +"blockAlign"+response.blockAlign+"bitsPerSample"+response.bitsPerSample+
									    "frameInterval4"+response.frameInterval+"audioreserve"+response.audioreserve);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}break;
			case 418:{
				try {
					TLV_V_Network response = TLV_V_Network.deserialize(data_Buf, iReadBeforeIndex);
					// The byte arrays are turned into strings with the platform default charset.
					System.out.println("deviceId5"+response.deviceId+"hostIP"+new String(response.hostIP)+"hostName"+new String( response.hostName)
									   +"gateway"+new String(response.gateway)+"dnsServer"+new String(response.dnsServer)
									   +"dnsServer2"+new String(response.dnsServer2)+"subnetMask"+new String(response.subnetMask)
									   +"tcpPort"+response.tcpPort+"udpPort"+response.udpPort+"httpPort"+response.httpPort
									   +"mobilePort"+response.mobilePort+"mac"+new String(response.mac)+"bitrate5"+response.bitrate
								   	   +"IPMode"+response.IPMode);           
				} catch (IOException e) {
					e.printStackTrace();
				}
			}break;
			case 420:
			case 422:{
				try {
					TLV_V_System response = TLV_V_System.deserialize(data_Buf, iReadBeforeIndex);
					System.out.println("deviceId6"+response.deviceId+"deviceName"+new String(response.deviceName)+"hdOverwrite"+response.hdOverwrite
									   +"hdOverwrite"+response.hdOverwrite+"videoFormat"+response.videoFormat+"language"+response.language
									   +"dateFormat"+response.dateFormat+"timeFormat"+response.timeFormat);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}break;
			default:
		}
	}
	//视频模式
	private void videoModeResponse(byte[] data_Buf, int iReadBeforeIndex) {
		
	}
	//报警控制返回
	private void onAlarmControlResponse(byte[] data_Buf, int iReadBeforeIndex) {
	// Decodes the alarm control result into locals without reporting it.
	TLV_V_AlarmControlResponse response = null;
	
	try {
		response = TLV_V_AlarmControlResponse.deserialize(data_Buf, iReadBeforeIndex);
	} catch (IOException e) {
		e.printStackTrace();
		return;
	}
	short result = response.result;
	short reserve = response.reserve;
	

}
	
	/**
	 * An inner, non-static class, so each instance holds a reference to its parser; it copies
	 * every field of the decoded stream format, taking frameInterval from the source's
	 * audioframeInterval.
	 */
	public class StreamDataFormat{
		/**	视频通道	*/
		public byte				videoChannel;
		/**	音频通道	*/
		public byte				audioChannel;
		/**	数据类型	*/
		public byte 			dataType;
		public byte 			reserve;
		public int				codecId;
		public int				videobitrate;
		public short			width;
		public short			height;
		public byte				framerate;
		public byte				colorDepth;
	    public short			videoreserve;            
		public int				samplesPerSecond;
		public int				audiobitrate;
		public short			waveFormat;
		public short			channelNumber;
		public short			blockAlign;
		public short			bitsPerSample;
		public short			frameInterval;
		public short 			audioreserve;
		public StreamDataFormat(TLV_V_StreamDataFormat format){
			videoChannel		= 	format.videoChannel;
			audioChannel		= 	format.audioChannel;
			dataType			= 	format.dataType;
			reserve				= 	format.reserve;
			codecId				= 	format.codecId;
			videobitrate		= 	format.videobitrate;
			width				= 	format.width;
			height				= 	format.height;
			framerate			= 	format.framerate;
			colorDepth			= 	format.colorDepth;
			videoreserve		= 	format.videoreserve;
			samplesPerSecond	= 	format.samplesPerSecond;
			audiobitrate		= 	format.audiobitrate;
			waveFormat			= 	format.waveFormat;
			channelNumber		= 	format.channelNumber;
			blockAlign			= 	format.blockAlign;
			bitsPerSample		= 	format.bitsPerSample;
			frameInterval		= 	format.audioframeInterval;
			audioreserve		= 	format.audioreserve;		
		}
	}
	/**
	 * Field-by-field copy of an OWSP_VideoDataFormat for the videoModeResponse callback.
	 */
	public class VideoDataFormat{
		public int codec;
		public int bitrate;
		public short width;
		public short height;
		public byte framerate;
		public byte colorDepth;
		public byte frameInterval;
		public byte reserve;
		public VideoDataFormat(OWSP_VideoDataFormat videoData_format){
			codec		= videoData_format.codec;
			bitrate		= videoData_format.bitrate;
			width		= videoData_format.width;
			height		= videoData_format.height;
			framerate	= videoData_format.framerate;
			colorDepth	= videoData_format.colorDepth;
			frameInterval	= videoData_format.frameInterval;
			reserve		= videoData_format.reserve;
		}
	}
}
