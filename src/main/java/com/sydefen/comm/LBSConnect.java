/*
 * Looks up, for each stored device with a UID, the server that device should use, through a
 * blocking TCP exchange with a lookup server on port 48500. Each query opens one socket with
 * connectServer, writes a length-prefixed RC4-encrypted request with sendQueryInfo, reads one
 * reply with receivce and parses it in resolve, then close tears the socket down. The socket and
 * its two streams are shared fields, so calls must follow that connect, send, receive, close order
 * on one thread at a time. A matching reply sets the device's server, saves the device store and
 * registers the server with GooHost.
 */
package com.sydefen.comm;

import android.content.Context;

import com.video.h264.GlobalUtil;
import com.video.h264.RC4Test;

import common.device.EyeDeviceInfo;
import common.device.EyeDeviceManager;
import common.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

public class LBSConnect 
{
	private static final String			TAG		= LBSConnect.class.getSimpleName();
	
	private static LBSConnect			mInstance	= null;
	private static String 			LBSserver = GlobalUtil.LBSserver;
	
	final private int					LIBPort						= 48500;
	/**
	 * Key for the RC4 calls in both directions; the server must use the same key for requests and
	 * replies to decode.
	 */
	final private String 				RC4Key = "RC4_KEY_PLACEHOLDER";
	private Socket 						mSocket = null;
	private InputStream 				mInput;	
	private OutputStream 				mOutput;
	
	/*构造函数*/
	private LBSConnect() 
	{
	}

	/**
	 * Lazily creates the single instance; the context argument is not used.
	 */
	public static LBSConnect getInstance(Context context)
	{
		if (mInstance != null)
			return mInstance;
		mInstance = new LBSConnect();
		return mInstance;
	}
	/**
	 * Loads every stored device, keeps those with a non-empty UID, and queries them one after
	 * another over a single connection. Nothing is sent when no device qualifies, and the
	 * per-device results of receivce are ignored.
	 */
	public void queryAllDevice()
	{
		EyeDeviceManager deviceMgr = EyeDeviceManager.getInstance();
		assert (deviceMgr.isLoaded());

		deviceMgr.loadStoreAll();
		//获得所有设备
		LinkedList<EyeDeviceInfo> eyedevices = deviceMgr.findAllAtList();
		ArrayList<EyeDeviceInfo> uidList = new ArrayList<EyeDeviceInfo>();
		if(eyedevices != null && !eyedevices.isEmpty())
		{
			for(int i=0; i < eyedevices.size(); i++)
			{
				EyeDeviceInfo device = eyedevices.get(i);
				String uid = device.getUID();
				if(uid != null && !uid.equals(""))
					uidList.add(device);
			}
		}
		
		///向服务器发送信息
		Log.d(TAG, "LBS queryAllDevice uidList " + uidList.size());

		if(uidList.size() != 0)
		{
			if(connectServer())
			{
				Log.d(TAG, "LBS connectServer success");
				for(int i=0; i < uidList.size(); i++)
				{
					EyeDeviceInfo device = uidList.get(i);
					if(sendQueryInfo(device))
					{
						receivce(device);
					}
				}
			}
			// Runs even when connectServer failed, so a half-made socket is still shut down.
			close();
		}
	}
	
	
	/**
	 * Same exchange as queryAllDevice for one device; a null or empty UID still opens and closes a
	 * connection but sends nothing.
	 */
	public void queryDevice(EyeDeviceInfo device)
	{
		Log.e("LBSConnect", "queryDevice");
		if(connectServer())
		{
			String uid = device.getUID();
			if((uid != null) && (uid.length() > 0))
			{
				if(sendQueryInfo(device))
				{
					receivce(device);
				}
			}
		}
		close();
	}

	/************************************************************************/
	/* 同步方式                                                             */
	/************************************************************************/
	private boolean connectServer()
	{
		// Replaces mSocket and the two stream fields; 10 s connect timeout, then every read on
		// mInput gives up after 10 s. Returns false on any exception instead of throwing.
		boolean connect = false;
		try
		{
			mSocket = new Socket();
			InetSocketAddress remoteAddr = new InetSocketAddress(LBSserver, LIBPort);
			mSocket.connect(remoteAddr, 10000);
			mSocket.setKeepAlive(true);
			mSocket.setSoTimeout(10000);
			mInput = mSocket.getInputStream();
			mOutput = mSocket.getOutputStream();
			connect = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			connect = false;
		}
		return connect;
	}
 //关闭
	private void close() 
	{

		// Each shutdown and close step has its own try so a failure in one still lets the later
		// steps run. mSocket itself is left set.
		mInput = null;
		mOutput = null;
		if(mSocket != null)
		{
			try {
				mSocket.shutdownInput();
			}
			catch (Exception e) {
			}
			try {
				mSocket.shutdownOutput();
			}
			catch (Exception e) {
			}
			
			try {
				mSocket.close();
			}
			catch (Exception e) {
			}
		}
	}

	 //发送请求信息
	private boolean sendQueryInfo(EyeDeviceInfo device) 
	{
		//序列化
		ByteArrayOutputStream		bas;
		// Builds the body: 2-byte body length, 2-byte UID count (always 1), then the UID bytes in
		// the platform default charset.
		bas = new ByteArrayOutputStream();
		DataOutputStream			dos = new DataOutputStream(bas);
		
		//发送的数据
		byte[]						sequenceInfo;
		byte[]						resultCodeData;
		byte[]						typeData;
		byte[]						totalLenData;

		boolean resultCap;
		
		byte[] uidData = device.getUID().getBytes();
		byte[] uidNumData = short2bytes((short) 1);
		byte[] messageLenData = short2bytes((short) (uidData.length + uidNumData.length));
		try{
			dos.write(messageLenData);
			dos.write(uidNumData);
			dos.write(uidData);
			bas.close();
			dos.close();
		} catch (IOException e) {
			return false;
		}

		sequenceInfo = bas.toByteArray();
		resultCodeData = short2bytes((short) 0);
		typeData = short2bytes((short) 3);
		// The total counts its own 4 bytes plus type, result code and body: for a 10-byte UID the
		// body is 14 bytes and the total is 2+2+14+4 = 22.
		totalLenData = int2bytes(resultCodeData.length + typeData.length + sequenceInfo.length + 4);

		//rc4加密
		bas = new ByteArrayOutputStream();
		dos = new DataOutputStream(bas);

		try{
			dos.write(typeData);
			dos.write(resultCodeData);
			dos.write(sequenceInfo);
			bas.close();
			dos.close();
		} catch (IOException e) {
			return false;
		}

		// Only type, result code and body are encrypted; the 4-byte length stays plain so the
		// reader can find the frame size first.
		byte[] encodeData = RC4Test.RC4(bas.toByteArray(), RC4Key);
		bas = new ByteArrayOutputStream();
		dos = new DataOutputStream(bas);

		try{
			dos.write(totalLenData);
			dos.write(encodeData);
			bas.close();
			dos.close();
		} catch (IOException e) {
			return false;
		}

		byte[] sendData = bas.toByteArray();
		
		
		//发送获取的内容
		resultCap = false;
		try {
			// Sends 22 bytes in the 10-byte UID example: 4 plain length bytes and 18 encrypted
			// ones.
			mOutput.write(sendData, 0, sendData.length);
			mOutput.flush();
			resultCap = true;
		} catch (IOException e) {
			e.printStackTrace();
			resultCap = false;
		}
		
		return resultCap;
	}

	 //接收
	private boolean receivce(EyeDeviceInfo device) 
	{
		// Parses whatever a single read returns (up to 1024 bytes); a reply split across several
		// reads is only seen in part. End of stream yields false.
		boolean resultCap = false;
		byte[] readBuffer = new byte[1024];
		try 
		{
			int readLen = mInput.read(readBuffer, 0, readBuffer.length);
			if (-1 != readLen)
			{
				resultCap= resolve(readBuffer, readLen, device);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return resultCap;
	}
	//序列化
	private boolean resolve(byte[] data, int len, EyeDeviceInfo device) throws IOException
	{
		// Checks the plain 4-byte little-endian length, which must be at least 12 (length plus
		// four 2-byte headers) and not exceed the buffer. The remaining totalLen-4 bytes are
		// decrypted, the four 2-byte header values are read and discarded, and the last
		// totalLen-12 bytes are the reply text.
		ByteArrayInputStream		bais;
		DataInputStream				dis;

		bais = new ByteArrayInputStream(data, 0, len);
		dis = new DataInputStream(bais);
		byte[] testbyte = new byte[4];
		dis.read(testbyte, 0, 4);
		int totalLen = bytes2int(testbyte);
		if (totalLen < 12 || totalLen > data.length)
		{
			bais.close();
			dis.close();
			return false;
		}
		byte[] sequenceInfo = new byte[totalLen - 4];
		dis.read(sequenceInfo, 0, totalLen - 4);
		sequenceInfo = RC4Test.RC4(sequenceInfo, RC4Key);
		bais.close();
		dis.close();

		bais = new ByteArrayInputStream(sequenceInfo, 0, totalLen - 4);
		dis = new DataInputStream(bais);
		dis.read(testbyte, 0, 2);
		bytes2short(testbyte);
		dis.read(testbyte, 0, 2);
		bytes2short(testbyte);
		dis.read(testbyte, 0, 2);
		bytes2short(testbyte);
		dis.read(testbyte, 0, 2);
		bytes2short(testbyte);
		String deviceInfo;

		byte[] lastData = new byte[totalLen - 12];
		dis.read(lastData, 0, totalLen - 12);
		deviceInfo = new String(lastData);
		bais.close();
		dis.close();
		
		//数据处理，保存
		if(deviceInfo != null && deviceInfo.length() > 0)
		{
			// Reply text is colon-separated; at least three fields are needed, the first must
			// equal this device's UID and the second and third must be non-empty.
			String serverInfo[] = deviceInfo.split(":");
			Log.i(TAG, "serverInfo:" + Arrays.toString(serverInfo));
			if(serverInfo.length >= 3)//取得IP
			{
				
				String uid = serverInfo[0];
				if(uid.equals(device.getUID()) && serverInfo[1].length() > 0 && serverInfo[2].length() > 0)
				{
					//取得相应IP 开始保存
					device.setServer( serverInfo[1]);
					//保存
					EyeDeviceManager deviceMgr = EyeDeviceManager.getInstance();
					assert (deviceMgr.isLoaded());
					deviceMgr.saveStore(device.getDeviceName());	
					// GooHost.addNewServer's return value is shifted by one before it is stored as
					// the device's server index.
					int index = GooHost.addNewServer(serverInfo[1]) + 1;
					device.setServerIndex(index);					
				}
							
			}
		}
		
		// Returns false on every path, so callers cannot tell a saved reply from an ignored one.
		return false;
	}


	/**
	 * Reads four bytes as a little-endian int: {0x16,0,0,0} gives 22.
	 */
	private int bytes2int(byte[] b) 
	{
        int mask = 0xff;
        int res = 0;
        for (int i = 0; i < 4; i++) {
                res <<= 8;
                int temp = b[3 - i] & mask;
                res |= temp;
        }
        return res;
	}

	/**
	 * Writes an int little-endian: 22 becomes {0x16,0,0,0}, the layout bytes2int reads back.
	 */
	private byte[] int2bytes(int num) 
	{
	        byte[] b = new byte[4];
	        for (int i = 0; i < 4; i++) {
	                b[3 - i] = (byte) (num >>> (24 - i * 8));
	        }
	        return b;
	}

	/**
	 * Little-endian short read; only called to step past header fields.
	 */
	private short bytes2short(byte[] b) 
	{
        short mask = 0xff;
        short res = 0;
        for (int i = 0; i < 2; i++) {
                res <<= 8;
                short temp = (short) (b[1 - i] & mask);
                res |= temp;
        }
        return res;
	}

	/**
	 * Low byte first: 3 becomes {0x03,0x00}.
	 */
	private byte[] short2bytes(short data)
	{
	        byte[] bytes = new byte[2];
	        bytes[1] = (byte) ((data & 0xff00) >> 8);
	        bytes[0] = (byte) (data & 0xff);
	        return bytes;
	}
}
