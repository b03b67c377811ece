/*
 * Works out how the client reaches a device given its UID and encodes and decodes the binary
 * messages used to do so. The chosen host and port are written into the EyeDeviceInfo, and a
 * NetMode is returned. Each message is a 4-byte header (type, then body length, both
 * little-endian) followed by a fixed-size body, which the nested classes serialize or parse;
 * anlyData picks out the first body of a wanted type. queryNetAdd tries a LAN search, then a
 * cached mode, then a TCP request to a G server. For UDP, GooCUdpGetTermAddr2 must run before
 * UdpHoleReq2, which reuses the sockets it leaves in fields; closePUNCHSocket2 frees them.
 */
package com.sydefen.comm;

import com.udp.test.recvAddressOut;
import com.udp.test.udp;
import com.video.h264.GlobalUtil;

import common.device.EyeDeviceInfo;
import common.util.Log;
import common.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.Random;

public class SydeFenPack {
	private static final String TAG = SydeFenPack.class.getSimpleName();
	/**
	 * Read once when the class loads. When true, UdpHoleReq2 counts a server acknowledgement on
	 * the second socket as success even if no punch packet arrives from the device.
	 */
	private static final boolean ImproveDigHole = GlobalUtil.ImproveDigHole;
	
	/**
	 * The EyeSockets that share this pack's punched UDP sockets. It stays null until resetConnect
	 * or addConnect runs. When closePUNCHSocket2 removes the last entry, both UDP sockets are
	 * closed and the pack is detached from the device.
	 */
	LinkedList<EyeSocket> socketList;
	/**
	 * Descriptors returned by udpTest.UdpOpen and udpTest2.UdpOpen. They are kept so getUdpFd2 can
	 * hand out the socket that punched and so the close paths can pass the matching descriptor
	 * back to UdpClose.
	 */
	private int sockFd;
	private int sockFd2;
	/**
	 * TCP connection to a G server, used by queryNetAdd, FailedOpenUdp and FailedOpenUpnp. Each
	 * creates it lazily when it is null. closeSocket resets it to null, so the next call starts
	 * with a fresh socket.
	 */
	private Socket mSocket = null;
	/**
	 * Static, so every instance shares it, including the static WlanSearch and GetTUDPPorterr.
	 * WlanConnect, WlanSearch and GetTUDPPorterr each replace it while holding the GlobalUtil lock
	 * and close it before releasing the lock. getUdpFd reads whatever socket is currently stored.
	 */
	private static DatagramSocket datagramSocket = null;
	/**
	 * Stays 0 until UdpHoleReq2 succeeds. It then becomes 1 or 2 depending on which of the two UDP
	 * sockets received the punch, and getUdpFd2 uses it to choose the descriptor.
	 */
	private int punchMode;
	/**
	 * Created by GooCUdpGetTermAddr2 when the first and second sockets are requested, used again
	 * by UdpHoleReq2, and set back to null when their sockets are closed on failure or teardown.
	 */
	private udp udpTest;
	private udp udpTest2;
	
	/**
	 * queryNetAdd returns the first five values or FAILMODE. GooCUdpGetTermAddr2 returns
	 * TERMINA_INT when the client's and device's public addresses are equal, TERMINA_EXT when they
	 * differ, and FAILMODE otherwise. FailedOpenUpnp returns DIRECTMODE, FORWARDING_MODE,
	 * FORWARDING_BY_UDP or FAILMODE.
	 */
	public static enum NetMode {
		INTMODE, //内网方式
		DIRECTMODE,//公网方式
		FORWARDING_MODE,//TCP中转
		FORWARDING_BY_UDP,//UDP中转
		FORWARDING_BY_DS, //设备直连中转
		
		TERMINA_INT,
		TERMINA_EXT,
		
		GUDP_HOLE_FAIL,
		GUDP_HOLE_SUCC,
		FAILMODE, //返回失败错误
		DEVICE_OFFLINE,//设备离线
		;		
	}
	
	class GooTermHoleResult{
		int _HOLE_FAILED = 0;
		int _HOLE_SUCCESS = 1;
		int _HOLE_ON_WLAN = 2;		
	}	
	
	/**
	 * Field lengths for the wire structs plus the message type codes. A type is cast to short when
	 * it is placed in a header, so codes of 0x8000 and above become negative shorts; for example,
	 * 0xA002 becomes -24574. bytes2short decodes the received header the same signed way, so the
	 * comparison in anlyData still matches.
	 */
	public class Define {
		public static final int ID_LEN = 32;
		public static final int COMMON_LEN = 16;
		public static final int ADDR_LEN = 32;
		public static final int IP_LEN = 16;
		/**
		 * Milliseconds, used both as the connect timeout and as the read timeout on the TCP socket
		 * to a G server.
		 */
		public static final int timeOut = 10000;
		public static final int UDP_REPEATED_SEND_INTERVAL = 30;
		
		/**
		 * The LAN search sends every request twice, once to this limited-broadcast address and
		 * once to the multicast group, both on GROUP_PORT, so a device on either path can answer.
		 */
		public static final String BROAD_IP = "255.255.255.255";
		public static final String GROUP_IP = "235.10.10.10";
		public static final int GROUP_PORT = 1500;
		public static final int UDP_RECEIVE_PORT = 23456;
		
		//tcp协议
		public final static int GC_OPEN_CONN_RESPONSE = 0xA002;//连接响应
		public final static int GC_OPEN_CONN_REQUEST = 0xA017;//连接请求
		public final static int GC_OPEN_CONN_REQUEST4 = 0xA020;//连接请求
		public final static int GC_CLOSE_CONN_REQUEST = 0xA003;//关闭连接请求
		public final static int GC_CLOSE_CONN_RESPONSE = 0xA004;//关闭连接响应
		public final static int GC_DEVICE_STATUS_REQUEST = 0xA005;//设备状态请求
		public final static int GC_DEVICE_STATUS_RESPONSE = 0xA006;	//设备状态响应
		public final static int GC_SEARCH_DEVICE_REQUEST = 0xA007;	//局域网设备搜索请求
		public final static int GC_SEARCH_DEVICE_RESPONSE = 0xA008;	//局域网设备搜索回应
		public final static int GC_CREATE_CLOUDYSTORAGE_REQUEST = 0xA009;//创建云盘请求
		public final static int GC_CREATE_CLOUDYSTORAGE_RESPONSE = 0xA010;//创建云盘回应
		public final static int GC_RENEW_CLOUDYSTORAGE_REQUEST = 0xA011;//恢复云盘请求
	    public final static int GC_RENEW_CLOUDYSTORAGE_RESPONSE = 0xA012;
		//终端搜索设备
	    public final static int GCUDP_GET_T_ADDR_REQ = 0x2010;		//终端向S请求带使用UDP建链的地址
	    public final static int GCUDP_GET_T_ADDR_RES = 0x2011;
		//UDP打洞
	    public final static int GC_FAILED_OPENUDP_CONN_REQUEST  = 0xA013;	//FAILED_OPENUPD连接请求
		public final static int GC_FAILED_OPENUDP_CONN_RESPONSE = 0xA014;    //FAILED_OPENUPD连接响应
	
	    //UPNP连接请求和应答
	    public final static int GC_FAILED_OPENUPNP_CONN_REQUEST  = 0xA019;	//FAILED_OPENUPNP连接请求
		public final static int GC_FAILED_OPENUPNP_CONN_RESPONSE = 0xA016;    //FAILED_OPENUPNP连接响应
		
		//服务器侦测终端： TCP打洞
		public final static int GTUDP_HOLE_TO_PEER  	 = 0x1006;
		
		public final static int GCTUDP_OPEN_STREAM  = 0x2008;
		public final static int GCTUDP_STOP_STREAM  = 0x2009;	
		
		//UDP协议常量
		public final static int GCUDP_LOGIN 				   = 0x2001;//登录wlan的UDP连接
		public final static int GCUDP_GET_T_ADDR_REQUEST       = 0x2002;   //获取与设备建链的地址(UDP)
		public final static int GCUDP_GET_T_ADDR_RESPONSE	   = 0x2003;   //返回地址
		public final static int GCUDP_LOGOUT                   = 0x2004;
		public final static int GCUDP_KEEP_ALIVE			   = 0x2005;//发送心跳包
		public final static int GCUDP_HOLE					   = 0x2006;
		public final static int GCUDP_HOLE_TO_PEER 		       = 0x2007;   //打洞UDP方式
		
		//UDP直接连接
		public final static int GUDP_HOLE_REQ = 0x3001;   //打洞UDP方式   getHoleReq
		public final static int GUDP_HOLE_RES = 0x3002;   //打洞UDP方式   
		public final static int GUDP_PUNCH = 0x1008;   //打洞
		public final static int GUDP_PUNCH_RES = 0x1009;   //打洞   
				
		public final static int DS_LOGIN4DEV_REQ     = 0x0101;
		public final static int DS_LOGIN4DEV_RES     = 0x0102;
		public final static int DS_LOGIN4CLIENT_REQ  = 0x0103;
		public final static int DS_LOGIN4CLIENT_RES  = 0x0104;
		public final static int DS_CMD               = 0x0105;
		public final static int DS_DEV_DATA          = 0x0106;
		public final static int DS_CLIENT_DATA       = 0x0107;
		public final static int DS_LINK_KEEP_ALIVE   = 0x0110;
		
		/**
		 * Values carried in the cmd field of PCS_DS_Cmd.
		 */
		public final static int DS_CMD_RECOVERY = 1;
		public final static int DS_CMD_PAUSE = 2;
		
	}
	
	/**
	 * The 4-byte prefix of every message. msgLength counts only the body bytes that follow the
	 * header, not the header itself.
	 */
	public static class _GooPacketHeader{
		public static final int GooPacketHeaderSIZE = 4;
		public short msgType;
		public short msgLength;

		/**
		 * anlyData uses this value to check that a whole header is left in the buffer and to step
		 * past it.
		 */
		public static int GetStructSize() {
			return 4;
		}
		
		/**
		 * The first read copies data[0..iReadBefore) back onto itself. That leaves the bytes
		 * unchanged but moves the stream forward, so the header is decoded at offset iReadBefore.
		 * For example, with offset 84 and the bytes 13 A0 20 00, msgType is (short)0xA013 and
		 * msgLength is 32.
		 */
		public static _GooPacketHeader deserialize(byte[] data, int iReadBefore) throws IOException{
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			_GooPacketHeader daHead = new _GooPacketHeader();
			MyUtil m_util = new MyUtil();
			
			dis.read(data, 0, iReadBefore);
			
			byte[] testbyte = new byte[2];
			dis.read(testbyte, 0, 2);
			daHead.msgType = m_util.bytes2short(testbyte);
			
			dis.read(testbyte, 0, 2);
			daHead.msgLength = m_util.bytes2short(testbyte);

			bais.close();dis.close();
			return daHead;
		}
		
		/**
		 * Each short is turned into big-endian bytes and then reversed, which puts it on the wire
		 * little-endian. For example, type 0xA017 with length 32 serializes to 17 A0 20 00.
		 */
		public byte[] serialize() throws IOException{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);	
			
			MyUtil m_util = new MyUtil();

			// 转为小端字节序
			dos.write(m_util.ChangeByteOrder(m_util.short2bytes(msgType),2),0,2);
			dos.write(m_util.ChangeByteOrder(m_util.short2bytes(msgLength),2),0,2);
			
			baos.close();dos.close();
			return baos.toByteArray();
		}
	}
	
	/**
	 * The reply body for the open, failed-UDP and failed-UPnP requests, 80 bytes laid out as
	 * result, mode, a 32-byte id, a 32-byte address, connectionId, port and a reserved short. A
	 * result of 0 means success. For mode, 0 is direct, 1 is TCP relay, 2 is UDP relay and 3 is
	 * device relay.
	 */
	static class _GooOpenConnResponse{
		int result;
		int mode;//等于1，中转
		byte deviceId[]=new byte[Define.ID_LEN];
		byte address[]=new byte[Define.ADDR_LEN];
		int connectionId;		
		int port;
		short revese;
		
		public static int GetStructSize() {
			return 80;
		}
		
		/**
		 * result, mode and connectionId are decoded as little-endian signed ints. port is decoded
		 * as an unsigned 16-bit value, so the bytes 50 C3 give 50000 rather than a negative
		 * number.
		 */
		public static _GooOpenConnResponse deserialize(byte[] data, int iReadBefore) throws IOException{
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			_GooOpenConnResponse daHead = new _GooOpenConnResponse();
			MyUtil m_util = new MyUtil();

			dis.read(data, 0, iReadBefore);
			
			byte[] testbyte = new byte[4];
			dis.read(testbyte, 0, 4);
			daHead.result = m_util.bytes2int(testbyte);
			
			dis.read(testbyte, 0, 4);
			daHead.mode = m_util.bytes2int(testbyte);
			
			dis.read(daHead.deviceId, 0, Define.ID_LEN);
			
			dis.read(daHead.address, 0, Define.ADDR_LEN);
			
			dis.read(testbyte, 0, 4);
            daHead.connectionId = m_util.bytes2int(testbyte);
			
			dis.read(testbyte, 0, 2);
			daHead.port = m_util.bytes2shortUnsigned(testbyte);
			
			dis.read(testbyte, 0, 2);
			daHead.revese = m_util.bytes2short(testbyte);

			bais.close();dis.close();
			return daHead;
		}
				
	}
	
	/**
	 * Same 80-byte layout as _GooOpenConnResponse. queryNetAdd decodes the reply to the 0xA020
	 * request with _GooOpenConnResponse, so this class is not on that path.
	 */
	public static class _GooOpenConnResponse4{
		int result;
		int mode;//等于1，中转
		byte deviceId[]=new byte[Define.ID_LEN];
		byte address[]=new byte[Define.ADDR_LEN];
		int connectionId;		
		int port;
		short revese;
		
		public static int GetStructSize() {
			return 80;
		}
		
		public static _GooOpenConnResponse4 deserialize(byte[] data, int iReadBefore) throws IOException{
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			_GooOpenConnResponse4 daHead = new _GooOpenConnResponse4();
			MyUtil m_util = new MyUtil();

			dis.read(data, 0, iReadBefore);
			
			byte[] testbyte = new byte[4];
			dis.read(testbyte, 0, 4);
			daHead.result = m_util.bytes2int(testbyte);
			
			dis.read(testbyte, 0, 4);
			daHead.mode = m_util.bytes2int(testbyte);
			
			dis.read(daHead.deviceId, 0, Define.ID_LEN);
			
			dis.read(daHead.address, 0, Define.ADDR_LEN);
			
			dis.read(testbyte, 0, 4);
            daHead.connectionId = m_util.bytes2int(testbyte);
			
			dis.read(testbyte, 0, 2);
			daHead.port = m_util.bytes2shortUnsigned(testbyte);
			
			dis.read(testbyte, 0, 2);
			daHead.revese = m_util.bytes2short(testbyte);

			bais.close();dis.close();
			return daHead;
		}
				
	}
	
	/**
	 * Body of the open-connection request: the device UID as a NUL-terminated ASCII string in a
	 * 32-byte field.
	 */
	static class _GooOpenConnRequest{
		byte deviceId[]=new byte[Define.ID_LEN];
		
		public static int GetStructSize() {
			return Define.ID_LEN;
		}
		
		public byte[] serialize() throws IOException{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			dos.write(deviceId, 0, Define.ID_LEN);
			
			baos.close();dos.close();
			return baos.toByteArray();
		}		
	}
	
	static class _GooOpenConnRequest4{
		byte deviceId[]=new byte[Define.ID_LEN];
		
		public static int GetStructSize() {
			return Define.ID_LEN;
		}
		
		public byte[] serialize() throws IOException{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			dos.write(deviceId, 0, Define.ID_LEN);
			
			baos.close();dos.close();
			return baos.toByteArray();
		}		
	}
	
	/**
	 * Body of the 0x2010 request sent to the terminal server over UDP: the 32-byte device UID.
	 */
	public static class _GooCUdpGetTermAddrReq{
		byte deviceId[]=new byte[32];
		
		public static int GetStructSize() {
			return 32;
		}
		
		public byte[] serialize() throws IOException{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			dos.write(deviceId, 0, 32);
			
			baos.close();dos.close();
			return baos.toByteArray();
		}		
	}
	
	/**
	 * The 88-byte reply to GCUDP_GET_T_ADDR_REQ. On the wire all three 16-byte addresses come
	 * first and the three ports follow, which is not the order in which the fields are declared.
	 */
	public static class _GooCUdpGetTermAddrRes{
		byte deviceId[]=new byte[32];
		byte local_ext_addr [] = new byte [16];
		int local_ext_port;
		byte peer_ext_addr [] = new byte [16];
		int peer_ext_port; 
		byte peer_int_addr [] = new byte [16];
		int peer_int_port;
		short reserve;
		
		public static int GetStructSize() {
			return 88;
		}
		
		/**
		 * The ports are decoded as unsigned 16-bit values in wire order: local external, then peer
		 * external, then peer internal. reserve stays signed and is not used by any caller.
		 */
		public static _GooCUdpGetTermAddrRes deserialize(byte[] data, int iReadBefore) throws IOException{
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			_GooCUdpGetTermAddrRes daHead = new _GooCUdpGetTermAddrRes();
			MyUtil m_util = new MyUtil();

			dis.read(data, 0, iReadBefore);
			
			byte[] testbyte = new byte[4];					
			dis.read(daHead.deviceId, 0, 32);	
		    dis.read(daHead.local_ext_addr, 0, 16);
			dis.read(daHead.peer_ext_addr, 0, 16);
			dis.read(daHead.peer_int_addr, 0, 16);
			dis.read(testbyte, 0, 2);
			daHead.local_ext_port = m_util.bytes2shortUnsigned(testbyte);
			dis.read(testbyte, 0, 2);
			daHead.peer_ext_port = m_util.bytes2shortUnsigned(testbyte);	
			dis.read(testbyte, 0, 2);
			daHead.peer_int_port = m_util.bytes2shortUnsigned(testbyte);
			dis.read(testbyte, 0, 2);
			daHead.reserve = m_util.bytes2short(testbyte);

			bais.close();dis.close();
			return daHead;
		}		
	}
	
	/**
	 * 36-byte body: the 32-byte id followed by a little-endian int. GooFailedOpenUdpConnRequest
	 * always fills the int with the value it is given, which FailedOpenUdp passes as 0.
	 */
	static class _GooFailedOpenUdpConnRequest{
		byte deviceId[]=new byte[32];
		int reverse;
		public static int GetStructSize() {
			return 36;
		}
		
		public byte[] serialize() throws IOException{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			MyUtil m_util = new MyUtil();
			
			dos.write(deviceId, 0, 32);
			
			dos.write(m_util.ChangeByteOrder(m_util.int2bytes(reverse),4),0,4);
			
			baos.close();dos.close();
			return baos.toByteArray();
		}			
	}
	
	/**
	 * Same 36-byte layout as the failed-UDP request. Only the header type (0xA019) tells the two
	 * messages apart.
	 */
	static class _GooFailedOpenUpnpConnRequest{
		byte deviceId[]=new byte[32];
		int reverse;
		public static int GetStructSize() {
			return 36;
		}
		
		public byte[] serialize() throws IOException{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			MyUtil m_util = new MyUtil();
			
			dos.write(deviceId, 0, 32);
			
			dos.write(m_util.ChangeByteOrder(m_util.int2bytes(reverse),4),0,4);
			
			baos.close();dos.close();
			return baos.toByteArray();
		}			
	}
	
	/**
	 * 70-byte body: id, address, port and connectionId. GooCloseConnRequest sets only the id and
	 * connectionId, so the address and port go out as zeros.
	 */
	static class _GooCloseConnRequest{
		byte deviceId[]=new byte[32];
		byte address[]=new byte[32];
		short port;
		int connectionId;
		
		public static int GetStructSize() {
			return 70;
		}
		
		public byte[] serialize() throws IOException{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			
			MyUtil m_util = new MyUtil();
			
			dos.write(deviceId, 0, 32);
			dos.write(address, 0, 32);			
			dos.write(m_util.ChangeByteOrder(m_util.short2bytes(port),2),0,2);
			dos.write(m_util.ChangeByteOrder(m_util.int2bytes(connectionId),4),0,4);	

			baos.close();dos.close();
			return baos.toByteArray();
		}		
	}
	
	static class _GooCloseConnResponse{
		byte deviceId[]=new byte[32];
		int connectionId;
		
		public static int GetStructSize() {
			return 36;
		}
		
		/**
		 * An instance method that returns a new object. It reads from offset 0 of data whatever
		 * iReadBefore is, so callers must pass the body alone.
		 */
		public _GooCloseConnResponse deserialize(byte[] data, int iReadBefore) throws IOException{
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			_GooCloseConnResponse daHead = new _GooCloseConnResponse();
			MyUtil m_util = new MyUtil();
	
			byte[] testbyte = new byte[4];
			
			dis.read(daHead.deviceId, 0, 32);

			dis.read(testbyte, 0, 4);
			daHead.connectionId = m_util.bytes2int(testbyte);
	
			bais.close();dis.close();
			return daHead;
		}
	}
	
	static class _GooQueryStatusRequest{
		byte deviceId[]=new byte[32];
		
		public static int GetStructSize() {
			return 32;
		}
		
		public byte[] serialize() throws IOException{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			
			dos.write(deviceId, 0, 32);
			
			baos.close();dos.close();
			return baos.toByteArray();
		}		
	}
	
	/**
	 * 36-byte status reply: the id, a single status byte and three padding bytes. The deserializer
	 * reads from offset 0 of data.
	 */
	static class _GooQueryStatusResponse{
		byte deviceId[]=new byte[32];
		byte status;
		byte reverse[]=new byte[3];
		
		public static int GetStructSize() {
			return 36;
		}
		
		public static _GooQueryStatusResponse deserialize(byte[] data, int iReadBefore) throws IOException{
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			_GooQueryStatusResponse daHead = new _GooQueryStatusResponse();
			
			dis.read(daHead.deviceId, 0, 32);
			
			daHead.status = dis.readByte();
			
			dis.read(daHead.reverse,0,3);

			bais.close();dis.close();
			return daHead;
		}
	}
	
	static class _GooSearchDeviceRequest{
		byte deviceId[]=new byte[32];
		
		public static int GetStructSize() {
			return 32;
		}
		
		public byte[] serialize() throws IOException{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			
			dos.write(deviceId, 0, 32);
			
			baos.close();dos.close();
			return baos.toByteArray();
		}		
	}
	
	/**
	 * 68-byte LAN search reply. WlanConnect and WlanSearch treat bindport as the device's TCP port
	 * and type as its UDP port.
	 */
	public static class _GooSearchDeviceResponse{
		public byte deviceId[]=new byte[32];
		public int type;
		public int bindport;
		public byte addr[]=new byte[32];
		
		public static int GetStructSize() {
			return 68;
		}
		
		/**
		 * type and bindport are each read as unsigned 16-bit little-endian values and sit between
		 * the id and the address on the wire. For example, the bytes 39 30 give 12345.
		 */
		public static _GooSearchDeviceResponse deserialize(byte[] data, int iReadBefore) throws IOException{
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			_GooSearchDeviceResponse daHead = new _GooSearchDeviceResponse();
			MyUtil m_util = new MyUtil();

			dis.read(data, 0, iReadBefore);
			
			byte[] testbyte = new byte[2];
			dis.read(daHead.deviceId, 0, 32);
			
			dis.read(testbyte, 0, 2);
			daHead.type = m_util.bytes2shortUnsigned(testbyte);
			
			dis.read(testbyte, 0, 2);
			daHead.bindport = m_util.bytes2shortUnsigned(testbyte);
			
			dis.read(daHead.addr, 0, 32);

			bais.close();dis.close();
			return daHead;
		}
	}
	
	public static class _GooGetTUDPPortRequest {
		byte deviceId[] = new byte[32];

		public static int GetStructSize() {
			return 32;
		}

		public byte[] serialize() throws IOException {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			dos.write(deviceId, 0, 32);

			baos.close();
			dos.close();
			return baos.toByteArray();
		}
	}
	
	/**
	 * 72-byte reply to the 0x2002 request: id, connectionId, a 32-byte IP string, an unsigned port
	 * and a reserved short. GetTUDPPorterr uses only the id, IP and port.
	 */
	public static class _GooGetTUDPPortResponse {
		byte deviceId[] = new byte[32];
		int connectionId;
		byte IP[] = new byte [Define.ADDR_LEN];
		int port;
		short reserve;

		public static int GetStructSize() {
			return 72;
		}

		public static _GooGetTUDPPortResponse deserialize(byte[] data,
				int iReadBefore) throws IOException {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			_GooGetTUDPPortResponse daHead = new _GooGetTUDPPortResponse();
			MyUtil m_util = new MyUtil();

			dis.read(data, 0, iReadBefore);

			byte[] testbyte = new byte[4];

			dis.read(daHead.deviceId, 0, 32);
			
			dis.read(testbyte, 0, 4);
			daHead.connectionId = m_util.bytes2int(testbyte);
			
			dis.read(daHead.IP, 0, Define.ADDR_LEN);

			dis.read(testbyte, 0, 2);
			daHead.port = m_util.bytes2shortUnsigned(testbyte);

			dis.read(testbyte, 0, 2);
			daHead.reserve = m_util.bytes2short(testbyte);

			bais.close();
			dis.close();
			return daHead;
		}
	}
	
	/**
	 * 32-byte payload of a GUDP_PUNCH packet. sendPunchPackage fills it with a short
	 * NUL-terminated ASCII marker.
	 */
	public static class _GooUdpPunch {
		byte buffer[] = new byte[32];

		public static int GetStructSize() {
			return 32;
		}

		public byte[] serialize() throws IOException {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			dos.write(buffer, 0, 32);

			baos.close();
			dos.close();
			return baos.toByteArray();
		}
	}
	
	/**
	 * 72-byte hole request: id, a little-endian int (set to 0 by GooUdoHoleReq), the destination
	 * address, the source address, and two ports. The two addresses are 16 bytes each.
	 */
	public static class _GooUdpHoleReq{
		byte deviceId[]=new byte[32];//终端ID
		int id;
		byte dst_addr [] = new byte [16];
		byte src_addr [] = new byte [16];
		short dst_port; 
		short src_port; 
		
		public static int GetStructSize() {
			return 72;
		}
		
		/**
		 * Fields are written in declaration order, and every numeric field is little-endian. The
		 * ports are shorts, so a port above 32767 is stored negative but produces the same two
		 * bytes on the wire.
		 */
		public byte[] serialize() throws IOException{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);	
			MyUtil m_util = new MyUtil();

			dos.write(deviceId, 0, 32);
			dos.write(m_util.ChangeByteOrder(m_util.int2bytes(id),4),0,4);
			dos.write(dst_addr, 0, 16);
			dos.write(src_addr, 0, 16);
			dos.write(m_util.ChangeByteOrder(m_util.short2bytes(dst_port),2),0,2);
			dos.write(m_util.ChangeByteOrder(m_util.short2bytes(src_port),2),0,2);
			
			baos.close();dos.close();
			return baos.toByteArray();
		}		
	}
	
	/**
	 * The hole reply has the same layout as the request, but the ports are decoded unsigned into
	 * ints so they can be used directly as port numbers.
	 */
	public static class _GooUdpHoleRes{
		byte deviceId[]=new byte[32];//终端ID
		int id;
		byte dst_addr [] = new byte [16];
		byte src_addr [] = new byte [16];
		int dst_port; 
		int src_port; 
		
		public static int GetStructSize() {
			return 72;
		}
		
		public static _GooUdpHoleRes deserialize(byte[] data, int iReadBefore) throws IOException{
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			_GooUdpHoleRes daHead = new _GooUdpHoleRes();
			MyUtil m_util = new MyUtil();

			dis.read(data, 0, iReadBefore);
			
			byte[] testbyte = new byte[4];					
			dis.read(daHead.deviceId, 0, 32);	
		    dis.read(testbyte, 0, 4);
            daHead.id = m_util.bytes2int(testbyte);
			dis.read(daHead.dst_addr, 0, 16);
			dis.read(daHead.src_addr, 0, 16);
			dis.read(testbyte, 0, 2);
			daHead.dst_port = m_util.bytes2shortUnsigned(testbyte);
			dis.read(testbyte, 0, 2);
			daHead.src_port = m_util.bytes2shortUnsigned(testbyte);
			bais.close();dis.close();
			return daHead;
		}		
	}	


	/**
	 * Mirrors the 0 and 1 mode values that queryNetAdd maps to DIRECTMODE and FORWARDING_MODE.
	 */
	class _GooConnectMode {
		int DIRECT_MODE = 0;
		int FORWARDING_MODE=1;
	}
	
	/**
	 * Values of the result field in _GooOpenConnResponse. queryNetAdd branches on SUCCESS,
	 * DEVICE_OFFLINE and NODEVICE, and treats every other value like the generic error case.
	 */
	static class _GooResponseResult {
		static int _RESPONSE_SERVER_ERROR = -1;
		static int _RESPONSE_DEVICE_NOT_AUTHORITY = -2;
		static int _RESPONSE_SUCCESS = 0;
		static int _RESPONSE_NODEVICE = 1;
		static int _RESPONSE_DEVICE_OFFLINE = 2;
	}

	/**
	 * 20-byte body: a 16-byte internal IP followed by two little-endian shorts, the port and a
	 * reserved value.
	 */
	public static class _GooCUdpLoginReq{
		byte int_addr [] = new byte [Define.IP_LEN];
		short int_port;
		short reserve;
		
		public static int GetStructSize() {
			return 4 + Define.COMMON_LEN;
		}
		
		public byte[] serialize() throws IOException{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			
			MyUtil m_util = new MyUtil();
			
			dos.write(int_addr, 0, Define.IP_LEN);
			dos.write(m_util.ChangeByteOrder(m_util.short2bytes(int_port),2),0,2);
			dos.write(m_util.ChangeByteOrder(m_util.short2bytes(reserve),2),0,2);
			
			baos.close();dos.close();
			return baos.toByteArray();
		}
	}
	
	/**
	 * 24-byte body: a little-endian clientId, a 16-byte external IP, an unsigned external port and
	 * a reserved short.
	 */
	public static class _GooCUdpLoginRes{
		int clientId;
		byte ext_addr [] = new byte [Define.IP_LEN];
		int ext_port; 
		short reserve;
		
		public static int GetStructSize() {
			return 24;
		}
		
		public static _GooCUdpLoginRes deserialize(byte[] data, int iReadBefore) throws IOException{
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			_GooCUdpLoginRes daHead = new _GooCUdpLoginRes();
			MyUtil m_util = new MyUtil();

			dis.read(data, 0, iReadBefore);
			
			byte[] testbyte = new byte[4];
			dis.read(testbyte, 0, 4);
            daHead.clientId = m_util.bytes2int(testbyte);
			
			dis.read(daHead.ext_addr, 0, Define.IP_LEN);
		
			dis.read(testbyte, 0, 2);
			daHead.ext_port = m_util.bytes2shortUnsigned(testbyte);
		
			dis.read(testbyte, 0, 2);
			daHead.reserve = m_util.bytes2short(testbyte);

			bais.close();dis.close();
			return daHead;
		}
		
	}
	
	/**
	 * 4-byte body holding only the little-endian clientId.
	 */
	public static class _GooCUdpLogoutReq{
		int clientId;
		
		public static int GetStructSize() {
			return 4;
		}
		
		public byte[] serialize() throws IOException{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			
			MyUtil m_util = new MyUtil();
			
			dos.write(m_util.ChangeByteOrder(m_util.int2bytes(clientId),4),0,4);
			
			baos.close();dos.close();
			return baos.toByteArray();
		}
	}
	
	/**
	 * 4-byte body holding a little-endian result int.
	 */
	public static class _GooCUdpPunchRes{
		int result;
		
		public static int GetStructSize() {
			return 4;
		}
		
		public static _GooCUdpPunchRes deserialize(byte[] data, int iReadBefore) throws IOException{
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			_GooCUdpPunchRes daHead = new _GooCUdpPunchRes();
			MyUtil m_util = new MyUtil();

			dis.read(data, 0, iReadBefore);
			
			byte[] testbyte = new byte[4];
			dis.read(testbyte, 0, 4);
			daHead.result = m_util.bytes2int(testbyte);

			bais.close();dis.close();
			return daHead;
		}		
		
	}
	
	/**
	 * 52-byte body: the 32-byte device id, a 16-byte internal IP, then the internal port and a
	 * reserved short, both little-endian.
	 */
	public static class _GooTUdpLoginReq{
		byte deviceId[]=new byte[32];
		byte int_addr [] = new byte [16];
		short int_port;
		short reserve;
		
		public static int GetStructSize() {
			return 52;
		}
		
		public byte[] serialize() throws IOException{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			
			MyUtil m_util = new MyUtil();
			
			dos.write(deviceId, 0, 32);
			dos.write(int_addr, 0, 16);
			dos.write(m_util.ChangeByteOrder(m_util.short2bytes(int_port),2),0,2);
			dos.write(m_util.ChangeByteOrder(m_util.short2bytes(reserve),2),0,2);
			
			baos.close();dos.close();
			return baos.toByteArray();
		}
	}
	
	public static class _GooTUdpLogoutReq{
		byte deviceId[]=new byte[32];
		
		public static int GetStructSize() {
			return 32;
		}
		
		public byte[] serialize() throws IOException{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			
			dos.write(deviceId, 0, 32);
			
			baos.close();dos.close();
			return baos.toByteArray();
		}
	}
	
	/**
	 * The 32-byte id body used in both directions of DS_LOGIN4CLIENT.
	 * PCS_DS_Login4Client(EyeDeviceInfo) wraps it with a 0x0103 header.
	 */
	public static class PCS_DS_Login4Client{
		byte deviceId[] = new byte[32];
		
		public static int GetStructSize() {
			return Define.ID_LEN;
		}
		
		public byte[] serialize() throws IOException{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			
			dos.write(deviceId, 0, 32);
			
			baos.close();dos.close();
			return baos.toByteArray();
		}		
		
		public static PCS_DS_Login4Client deserialize(byte[] data, int iReadBefore) throws IOException{
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			PCS_DS_Login4Client daHead = new PCS_DS_Login4Client();
			dis.read(data, 0, iReadBefore);
			
			dis.read(daHead.deviceId, 0, 32);


			bais.close();dis.close();
			return daHead;
		}	
		
	}
	
	/**
	 * 4-byte rc body. serialize writes it little-endian and deserialize reads it back the same
	 * way.
	 */
	public static class PCS_DS_Login4ClientRes{
		int rc;
		
		public static int GetStructSize() {
			return 4;
		}
		
		public byte[] serialize() throws IOException{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			MyUtil m_util = new MyUtil();
			dos.write(m_util.ChangeByteOrder(m_util.int2bytes(rc),4),0,4);
			
			baos.close();dos.close();
			return baos.toByteArray();
		}		
		
		public static PCS_DS_Login4ClientRes deserialize(byte[] data, int iReadBefore) throws IOException{
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			PCS_DS_Login4ClientRes daHead = new PCS_DS_Login4ClientRes();
			MyUtil m_util = new MyUtil();

			dis.read(data, 0, iReadBefore);
			
			byte[] testbyte = new byte[4];
			dis.read(testbyte, 0, 4);
			daHead.rc = m_util.bytes2int(testbyte);

			bais.close();dis.close();
			return daHead;
		}
				
	}
	
	public static class PCS_DS_Login4Dev{
		byte deviceId[] = new byte[32];
		
		public static int GetStructSize() {
			return Define.ID_LEN;
		}
		
		public byte[] serialize() throws IOException{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			
			dos.write(deviceId, 0, 32);
			
			baos.close();dos.close();
			return baos.toByteArray();
		}		
		
	}
	
	/**
	 * 36-byte reply: the 32-byte id followed by a little-endian rc.
	 */
	public static class PCS_DS_Login4DevRes{
		byte deviceId[] = new byte[32];
		int rc;
		
		public static int GetStructSize() {
			return 36;
		}
		
		public static PCS_DS_Login4DevRes deserialize(byte[] data, int iReadBefore) throws IOException{
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			PCS_DS_Login4DevRes daHead = new PCS_DS_Login4DevRes();
			MyUtil m_util = new MyUtil();

			dis.read(data, 0, iReadBefore);
			
			byte[] testbyte = new byte[4];
			dis.read(daHead.deviceId, 0, Define.ID_LEN);
			dis.read(testbyte, 0, 4);
			daHead.rc = m_util.bytes2int(testbyte);

			bais.close();dis.close();
			return daHead;
		}
				
	}

	/**
	 * 4-byte command body. cmd holds values such as DS_CMD_RECOVERY or DS_CMD_PAUSE and is encoded
	 * little-endian in both directions.
	 */
	public static class PCS_DS_Cmd{
		int cmd;  //数据
		
		public static int GetStructSize() {
			return 4;
		}
		
		public byte[] serialize() throws IOException{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			MyUtil m_util = new MyUtil();
			dos.write(m_util.ChangeByteOrder(m_util.int2bytes(cmd),4),0,4);
			
			baos.close();dos.close();
			return baos.toByteArray();
		}	
	
		public static PCS_DS_Cmd deserialize(byte[] data, int iReadBefore) throws IOException{
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			PCS_DS_Cmd daHead = new PCS_DS_Cmd();
			MyUtil m_util = new MyUtil();

			dis.read(data, 0, iReadBefore);
			
			byte[] testbyte = new byte[4];
			dis.read(testbyte, 0, 4);
			daHead.cmd = m_util.bytes2int(testbyte);

			bais.close();dis.close();
			return daHead;
		}
		
	}

	/**
	 * Replaces the whole socket list with this single entry, creating the list on first use.
	 */
	public void resetConnect(EyeSocket eyeSocket) {
		if(socketList == null) {
			socketList = new LinkedList<EyeSocket>();
		}else {
			socketList.clear();
		}
		socketList.add(eyeSocket);
	}
	
	public void addConnect(EyeSocket eyeSocket) {
		if(socketList == null) {
			socketList = new LinkedList<EyeSocket>();
		}
		socketList.add(eyeSocket);
	}
	
	/**
	 * Removes the entry without touching the UDP sockets. closePUNCHSocket2 is the path that also
	 * closes them when the list ends up empty.
	 */
	public void removeConnect(EyeSocket eyeSocket) {
		if(socketList != null) {
			socketList.remove(eyeSocket);
		}
	}
	
	/**
	 * Does nothing unless eyeSocket was actually in the list. When it was the last entry, the
	 * method detaches this pack from the device, closes and exits both UDP wrappers with their own
	 * descriptors, and calls GlobalUtil.lockRelease.
	 */
	public void closePUNCHSocket2(EyeDeviceInfo device, EyeSocket eyeSocket) {
		int connectNum = 0;
		if (socketList != null) {
			boolean result = socketList.remove(eyeSocket);
			if(result) {
				connectNum = socketList.size();
				Log.i(TAG, "closePUNCHSocket2 connectNum:"+connectNum);
				if(connectNum<=0) {
					device.setSydeFenPack(null);
					if(udpTest!=null){
						udpTest.UdpClose(sockFd);
						udpTest.SockExit();
						udpTest = null;
					}
					if(udpTest2!=null){
						udpTest2.UdpClose(sockFd2);
						udpTest2.SockExit();
						udpTest2 = null;
					}
					GlobalUtil.lockRelease();
					Log.e(TAG, "close udtTest");
				}
			}
		}
	}
	
	/**
	 * Asks MyTools for the descriptor of the shared static datagramSocket, passing the field name
	 * "impl".
	 */
	public int getUdpFd() {
		return MyTools.socketDescriptor(datagramSocket, "impl");
	}
	
	/**
	 * Returns sockFd after a first-socket punch, sockFd2 after a second-socket punch, and 0 while
	 * no punch has succeeded.
	 */
	public int getUdpFd2() {
		if(punchMode==1) {
			return sockFd;
		}else if(punchMode==2) {
			return sockFd2;
		}else {
			return 0;
		}
	}
	
	/**
	 * Overwrites sockFd. That value is also what getUdpFd2 returns in punch mode 1 and what the
	 * close paths hand to udpTest.UdpClose.
	 */
	public void setUdpFd(int fd) {
		sockFd= fd;
	}
	
	/**
	 * Returns how to reach the device and stores the host and port in it. It returns INTMODE on a
	 * LAN hit, the cached mode if the device already has one, and otherwise asks the G server at
	 * position serverIndex minus 1 over TCP. Some error replies make it move to the next server
	 * and call itself recursively.
	 */
	public NetMode queryNetAdd(EyeDeviceInfo device, int serverIndex, boolean needMode){
		NetMode queryResult = NetMode.FAILMODE;
		           
		Log.d(TAG,device.getUID()+" queryNetAdd"+" serverIndex "+serverIndex+" needMode "+needMode);
		// The LAN search comes first unless forwarding-only is configured; a hit returns at once
		// without contacting any server.
		if(!GlobalUtil.ONLYFORWARDING){
			if (WlanConnect(device)) {
				queryResult = NetMode.INTMODE;	
				return queryResult;
			}
		}
		
		if(!needMode){
			Log.d(TAG,device.getUID()+" queryNetAdd"+" no need mode ");
			queryResult = NetMode.FAILMODE;	
			return queryResult;
		}
		
		int mode = device.getConnectMode();
		Log.d(TAG,device.getUID()+" queryNetAdd"+" getConnectMode "+mode+" SydeFenIp "+device.getSydeFenIp()+" SydeFenPort "+device.getSydeFenPort());
		// The server is queried only when no cached mode, IP or port exists. In that case, if
		// serverIndex is 0, LBS picks the server, and a result that is still 0 becomes 1 because
		// the GSERVER arrays are indexed with serverIndex minus 1.
		if( mode==-1||device.getSydeFenIp()==null||device.getSydeFenIp().equals("")||
				device.getSydeFenPort()==0)
		{
			if (serverIndex == 0) {	
				device.setServer(null);
				device.setServerIndex(0);
				LBSConnect.getInstance(null).queryDevice(device);
				serverIndex = device.getServerIndex();
				Log.d(TAG, " new serverIndex is " + serverIndex);
				if (serverIndex == 0)
					serverIndex++;
			}
		}else {
			// Uses the cached mode without any network traffic. A cached mode outside 0 to 3
			// returns FAILMODE with host and port unchanged.
			if(mode==0) {
				device.setHost(device.getSydeFenIp());
				device.setPort(device.getSydeFenPort());
				queryResult = NetMode.DIRECTMODE;
			}else if(mode==1) {
				queryResult = NetMode.FORWARDING_MODE;
				device.setHost(device.getSydeFenIp());
				device.setPort(device.getSydeFenPort());
			}else if(mode==2) {
				queryResult = NetMode.FORWARDING_BY_UDP;
				device.setHost(device.getSydeFenIp());
				device.setPort(device.getSydeFenPort());
			}else if(mode==3) {
				device.setHost(device.getSydeFenIp());
				device.setPort(device.getSydeFenPort());
				return NetMode.FORWARDING_BY_DS;
			}
			
			Log.d(TAG,device.getUID()+" NetMode "+queryResult+" ip "+device.getHost()+" port "+device.getPort());
			return queryResult;
		}
		
		try {
			
			if (mSocket == null) {
				mSocket = new Socket();				
			}  
			
			// serverIndex is 1-based here. An index of 0 or one past the array throws, the catch
			// below handles it, and the call returns FAILMODE.
			InetSocketAddress remoteAddr = new InetSocketAddress(GooHost.GSERVER_IP()[serverIndex - 1], GooHost.GSERVER_PORT()[serverIndex - 1]);
			mSocket.connect(remoteAddr, Define.timeOut);
			
			mSocket.setKeepAlive(true);
			mSocket.setSoTimeout(Define.timeOut);
			
			InputStream mInput = mSocket.getInputStream();
			OutputStream mOutput = mSocket.getOutputStream();
			byte readData[] = new byte [1024];
			
			byte[] requestData ;
			// The request type is 0xA020 when Distribution is set and 0xA017 otherwise. Either way
			// the reply is searched for a 0xA002 body.
			if(GlobalUtil.Distribution){
				requestData = GooOpenConnRequest4(device.getUID());
			}else{
				requestData = GooOpenConnRequest(device.getUID());
			}
			mOutput.write(requestData, 0, requestData.length);		
			
			// Makes a single read of up to 1024 bytes. anlyData then finds the 0xA002 message in
			// whatever that read returned.
			if(mInput.read(readData, 0, readData.length) != -1) {	
				Log.d(TAG,device.getUID()+" tcp connect request return data ");
				
				byte[] data_body = anlyData(readData,(short)0xa002);
				if(data_body != null) {
					_GooOpenConnResponse connResponse = _GooOpenConnResponse.deserialize(data_body, 0);
					Log.d(TAG,device.getUID()+" _GooResponseResult result "+connResponse.result);
					
					if(connResponse.result == _GooResponseResult._RESPONSE_SUCCESS) {
						// The server index is recorded as soon as the result is success, before
						// the id check. A reply for a different UID therefore still pins this
						// server and then falls through to FAILMODE.
						device.setServerIndex(serverIndex);
						int resultmode = connResponse.mode;
						String deviceId = new String(connResponse.deviceId);
						// The id and address are NUL-padded C strings, so each is cut at its first
						// zero byte before being compared or stored.
						int k = deviceId.indexOf(0);
						if(k != -1) {
							deviceId = deviceId.substring(0, k);
						}
							
						String address = new String(connResponse.address);
						k = address.indexOf(0);
						if(k!=-1) {
							address = address.substring(0, k);
						}
						
						int connectionId = connResponse.connectionId;
						int port = connResponse.port;
							
						Log.e(TAG,"_GooResponseResult "+deviceId
									+" mode "+ resultmode + " connectionId "
									+connectionId + " address "+ address 
									+" port "+ port);
							
						if(deviceId.equals(device.getUID())) {

							device.setSydeFenIP(address);
							device.setSydeFenPort(port);
							device.setConnectMode(resultmode);
							device.setHost(address);
							device.setPort(port);
							// The TCP socket served only this query, so it is closed before the
							// mode is returned.
							closeSocket();
							
							if(resultmode==0) {
								queryResult = NetMode.DIRECTMODE;
							}else if(resultmode==1) {
								queryResult = NetMode.FORWARDING_MODE;
							}else if(resultmode==2) {
								queryResult = NetMode.FORWARDING_BY_UDP;
							}else if(resultmode==3) {
								queryResult = NetMode.FORWARDING_BY_DS;
							}
							
							return queryResult;
						}					
					}else if(connResponse.result == _GooResponseResult._RESPONSE_DEVICE_OFFLINE){
						if(device.getServerIndex() == 0 && serverIndex < GooHost.GSERVER_IP().length){
							Log.d(TAG, "GooHost.GSERVER_IP().length " + GooHost.GSERVER_IP().length);
							serverIndex++;
							closeSocket();
							Log.d(TAG,"offline1 queryNetAdd ");
							return queryNetAdd(device, serverIndex,needMode);
						}
					}else if(connResponse.result == _GooResponseResult._RESPONSE_NODEVICE){
						device.setServer(null);
						device.setServerIndex(0);
						LBSConnect.getInstance(null).queryDevice(device);
					}else{
						if(device.getServerIndex() == 0 && serverIndex < GooHost.GSERVER_IP().length){
							serverIndex++;
							closeSocket();
							Log.d(TAG,"else queryNetAdd ");
							return queryNetAdd(device, serverIndex,needMode);
						}						
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		closeSocket();
		
		return queryResult;
	}
	
	/**
	 * Each shutdown and the close sit in separate try blocks, so a failure in one step does not
	 * skip the others. The field is set to null even when no socket existed.
	 */
	public void closeSocket(){
		if(mSocket!=null){
			try{
				mSocket.shutdownInput();
			}catch (Exception e) {
			}
			try{
				mSocket.shutdownOutput();
			}catch (Exception e) {
			}
			try{
				mSocket.close();
			}catch (Exception e) {
			}		
		}
		mSocket = null;
	}

	/**
	 * Returns true only when both the local address and the device's server-reported IP are
	 * non-empty and differ. A missing or empty value counts as the same network.
	 */
	private static boolean diffNetwork(EyeDeviceInfo device){
		boolean result = false;
		Log.e(TAG,device.getUID()+" localAddress "+GlobalUtil.LocalHost + " deviceAddress "+ device.getSydeFenIp());
		String deviceAddress = device.getSydeFenIp();
		
		if (GlobalUtil.LocalHost==null||deviceAddress==null||GlobalUtil.LocalHost.length()<=0||deviceAddress.length()<=0) {
			// 地址为空时视为同一网络
		}else if (!GlobalUtil.LocalHost.equals(deviceAddress)) {
			result = true;
			Log.e("","不在同一个局域网");
		}
		
		return result;
	}
	
	/**
	 * Tries, in order: a remembered intranet address, the result of a background search already
	 * running, and a fresh multicast and broadcast search. It works only when Utils reports net
	 * type 1 and diffNetwork says the device is on the same network.
	 */
	private static boolean WlanConnect(EyeDeviceInfo device){
		boolean result = false;

		int netType = Utils.getCurrentNetType();		
		Log.d(TAG,device.getUID()+" WlanConnect "+" netType"+netType );
        if(netType!= 1){
			return result;
		}	
				
		if(diffNetwork(device)){
			Log.d(TAG,device.getUID()+" WlanConnect diffNetwork = yes return false");
			return result;
		}
		
		if(GlobalUtil.REMBERWLANINFO){
			String intIp = device.getPeerintIp();
			int intPort = device.getPeerintPort();
			int initUdpPort = device.getPeerintUdpPort();
			// When both ports are known, the UDP port is applied second and wins. For example,
			// with intPort 8000 and initUdpPort 9000, the device ends up with port 9000.
			if(intIp!= null&&!intIp.equals("")&&(intPort>0||initUdpPort>0)){
				device.setHost(intIp);
				if(intPort>0)
				   device.setPort(intPort);
				if(initUdpPort>0)
				   device.setPort(initUdpPort);
				Log.d(TAG,device.getUID()+" has rember Intranet info");
				Log.i(TAG,device.getUID()+ " intIp "+intIp+" intPort "+intPort+" initUdpPort "+initUdpPort);
				return true;
			}

		}
		
		// Polls the background search's UID list every 500 ms and gives up after about 5 s, which
		// is roughly eleven checks. A hit uses the stored intranet IP and UDP port.
		if(UpdataStatus.isWlanSearch){
			Log.d(TAG,device.getUID()+" the wlanSearch is using");
			long startTime = System.currentTimeMillis();
			while(true){
				for(int i=0;i<UpdataStatus.UID_NUM;i++){
					if(UpdataStatus.UIDArray[i].equals(device.getUID())){
						device.setHost(device.getPeerintIp());
						device.setPort(device.getPeerintUdpPort());
						return true;
					}	        				
				}
				try {				
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if((System.currentTimeMillis()-startTime)>5000)
					break;
			}	
		}
		
		
		Log.d(TAG,device.getUID()+" WlanConnect send DatagramPacket");
		// The lock is held across the whole search because the static datagramSocket is replaced
		// here. It is released after the socket is closed, even if an exception was caught.
		GlobalUtil.lockAcquire();
		byte[] message = new byte[1024];
		try {
			byte[] connData = GooSearchDeviceRequest(device.getUID());
			DatagramPacket datagramPacket = new DatagramPacket(message, 0,
					message.length);	
			datagramSocket = new DatagramSocket();
			datagramSocket.setSoTimeout(1000);
			// 指定发送的目的主机的地址和端口号
			InetAddress serverAddr = InetAddress.getByName(Define.GROUP_IP);
			DatagramPacket dp = new DatagramPacket(connData,connData.length, serverAddr,Define.GROUP_PORT);        	

			// Three copies to each destination make up for UDP loss before the reply wait starts.
			datagramSocket.send(dp);
			datagramSocket.send(dp);
			datagramSocket.send(dp);		
	
			InetAddress serverAddr_broad = InetAddress.getByName(Define.BROAD_IP);
			DatagramPacket dp_broad = new DatagramPacket(connData,connData.length, serverAddr_broad,Define.GROUP_PORT);        	

			datagramSocket.send(dp_broad);
			datagramSocket.send(dp_broad);
			datagramSocket.send(dp_broad);
			long startTime =  System.currentTimeMillis();	
			// Waits up to 5 s overall, with each receive blocking for at most 1 s. Replies from
			// other devices are read and skipped, and the loop ends on the first reply whose id
			// matches.
			while ((System.currentTimeMillis() - startTime) < 5000) {
				try {
					datagramSocket.receive(datagramPacket);
				} catch (SocketTimeoutException e) {
					Log.e(TAG,device.getUID()+
							" WlanConnect datagramSocket recv TimeOut Exception");
					datagramSocket.send(dp);
					datagramSocket.send(dp_broad);
					continue;
				}

				byte data[] = datagramPacket.getData();
				if (data == null) {
					continue;
				}

				data = anlyData(data, (short)0xa008);
				if (data == null) {
					continue;
				}

				_GooSearchDeviceResponse response = _GooSearchDeviceResponse
						.deserialize(data, 0);

				String deviceId = new String(response.deviceId);
				int k = deviceId.indexOf(0);
				if (k != -1)
					deviceId = deviceId.substring(0, k);

				String address = new String(response.addr);
				k = address.indexOf(0);
				if(k!=-1) 
					address = address.substring(0, k);

				int type = response.type;
				int port = response.bindport;

				if (deviceId.equals(device.getUID())) {
					if(!address.equals("")&&port>0&&port<65535){
						device.setHost(address);
						device.setPort(port);
						device.setPeerintIp(address);
						device.setPeerintPort(port);
	
						result = true;
						Log.i(TAG, device.getUID()+
								 " WlanConnect " + 
								 " setHost "+ address + 
								 " tcpPort " + port);
					}
					// The UDP port in type is applied after the TCP bindport, so when both are
					// valid the host's port ends up as the UDP port. If type is invalid, the
					// result becomes false even though a valid bindport was already stored.
					if(!address.equals("")&&type>0&&type<65535){
						device.setHost(address);
						device.setPort(type);
						device.setPeerintIp(address);
						device.setPeerintUdpPort(type);
	
						result = true;
						Log.i(TAG, device.getUID()+
								 " WlanConnect " + 
								 " setHost "+ address + 
								 " udpPort " + type);
					}else{
						result = false;
					}
					
					Log.i(TAG, "device info:\n"+"\n device id:" + deviceId
							+"\n address:" + address + "\n type:" + type
							+"\n port:" + port);
					
					break;
				}	
			}
			
			Log.i(TAG,"search time:"+(System.currentTimeMillis()-startTime));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (datagramSocket != null) {
			datagramSocket.disconnect();
			datagramSocket.close();
		}
		GlobalUtil.lockRelease();
		return result;
	}
	
	/**
	 * The same multicast and broadcast search as the last stage of WlanConnect, without the
	 * same-network check, the remembered address or the background-search wait.
	 */
	public static boolean WlanSearch(EyeDeviceInfo device){
		boolean result = false;

		int netType = Utils.getCurrentNetType();		
		Log.d(TAG,device.getUID()+"WlanConnect "+" netType"+netType );
        if(netType!= 1){
			return result;
		}		
		
		Log.d(TAG,device.getUID()+"WlanConnect send DatagramPacket");
		GlobalUtil.lockAcquire();
		byte[] message = new byte[1024];
		try {
			byte[] connData = GooSearchDeviceRequest(device.getUID());
			DatagramPacket datagramPacket = new DatagramPacket(message, 0,
					message.length);	
			datagramSocket = new DatagramSocket();
			datagramSocket.setSoTimeout(1000);
			// 指定发送的目的主机的地址和端口号
			InetAddress serverAddr = InetAddress.getByName(Define.GROUP_IP);
			DatagramPacket dp = new DatagramPacket(connData,connData.length, serverAddr,Define.GROUP_PORT);        	

			datagramSocket.send(dp);
			datagramSocket.send(dp);
			datagramSocket.send(dp);		
	
			InetAddress serverAddr_broad = InetAddress.getByName(Define.BROAD_IP);
			DatagramPacket dp_broad = new DatagramPacket(connData,connData.length, serverAddr_broad,Define.GROUP_PORT);        	

			datagramSocket.send(dp_broad);
			datagramSocket.send(dp_broad);
			datagramSocket.send(dp_broad);
			long startTime =  System.currentTimeMillis();	
			while ((System.currentTimeMillis() - startTime) < 5000) {
				try {
					datagramSocket.receive(datagramPacket);
				} catch (SocketTimeoutException e) {
					Log.e(TAG,device.getUID()+
							" WlanConnect datagramSocket recv TimeOut Exception");
					datagramSocket.send(dp);
					datagramSocket.send(dp_broad);
					continue;
				}

				byte data[] = datagramPacket.getData();
				if (data == null) {
					continue;
				}

				data = anlyData(data, (short)0xa008);
				if (data == null) {
					continue;
				}

				_GooSearchDeviceResponse response = _GooSearchDeviceResponse
						.deserialize(data, 0);

				String deviceId = new String(response.deviceId);
				int k = deviceId.indexOf(0);
				if (k != -1)
					deviceId = deviceId.substring(0, k);

				String address = new String(response.addr);
				k = address.indexOf(0);
				if(k!=-1) 
					address = address.substring(0, k);

				int type = response.type;
				int port = response.bindport;

				if (deviceId.equals(device.getUID())) {
					if(!address.equals("")&&port>0&&port<65535){
						device.setHost(address);
						device.setPort(port);
						device.setPeerintIp(address);
						device.setPeerintPort(port);
	
						result = true;
						Log.i(TAG, device.getUID()+
								 " WlanConnect " + 
								 " setHost "+ address + 
								 " tcpPort " + port);
					}
					if(!address.equals("")&&type>0&&type<65535){
						device.setHost(address);
						device.setPort(type);
						device.setPeerintIp(address);
						device.setPeerintUdpPort(type);
	
						result = true;
						Log.i(TAG, device.getUID()+
								 " WlanConnect " + 
								 " setHost "+ address + 
								 " udpPort " + type);
					}else{
						result = false;
					}
					
					Log.i(TAG, "device info:\n"+"\n device id:" + deviceId
							+"\n address:" + address + "\n type:" + type
							+"\n port:" + port);
					
					break;
				}	
			}
			
			Log.i(TAG,"search time:"+(System.currentTimeMillis()-startTime));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (datagramSocket != null) {
			datagramSocket.disconnect();
			datagramSocket.close();
		}
		GlobalUtil.lockRelease();
		return result;
	}
	
	/**
	 * Resolves a host name or dotted address to its numeric string. Resolution failure gives an
	 * empty string, which later sends then use as the address.
	 */
	private String hostName2String(String hostName){
		String ip = "";
		try {
			InetAddress address = InetAddress.getByName(hostName);
		    ip = address.getHostAddress();
		} catch (UnknownHostException e1) {
			e1.printStackTrace();
		}
		return ip;
	}
	
	/**
	 * Asks a UDP server at udp_address:udp_port for the device's connection address using a 0x2002
	 * request, and on a valid reply stores that address and port in the device. It holds the
	 * GlobalUtil lock because it replaces the static datagramSocket.
	 */
	public static boolean GetTUDPPorterr(EyeDeviceInfo device, String udp_address,
			int udp_port) {
		boolean result = false;
		GlobalUtil.lockAcquire();
		byte[] message = new byte[1024];
		try {
			byte[] connData = GooGetTUDPPortRequest(device.getUID());
			DatagramPacket datagramPacket = new DatagramPacket(message, 0,
					message.length);
			datagramSocket = new DatagramSocket();
			datagramSocket.setSoTimeout(3000);
			// 指定发送的目的主机的地址和端口号
			InetAddress serverAddr = InetAddress.getByName(udp_address);
			// Connecting the datagram socket lets the packet be built without an address and
			// accepts replies only from that server.
			datagramSocket.connect(serverAddr, udp_port);
	        	
			DatagramPacket dp = new DatagramPacket(connData, connData.length);
			byte data[] = null;
			int timeOut = 5;
			// Makes up to five send-and-wait attempts, each waiting up to 3 s for a reply. Any
			// exception counts as a failed attempt, so the worst case is about 15 s before data is
			// left null.
			while (timeOut>0) {
				timeOut--;
			    try {
				    datagramSocket.send(dp);				
				    datagramSocket.receive(datagramPacket);
				    data = datagramPacket.getData();
			    } catch (Exception e) {
				    Log.e("GetTUDPPort","recv fail");
				    continue;
			    }
				
				break;
			}

			if (data != null) {
				Log.e(TAG, "GetTUDPPort request return data");
				// The reply type is 0x2003, which is the request type 0x2002 plus one.
				data = anlyData(data, (short)SydeFenPack.Define.GCUDP_GET_T_ADDR_RESPONSE);
				if (data != null) {
					_GooGetTUDPPortResponse response = _GooGetTUDPPortResponse
							.deserialize(data, 0);
					String deviceId = new String(response.deviceId);
					int k = deviceId.indexOf(0);
					if (k != -1)
						deviceId = deviceId.substring(0, k);

					String address = new String(response.IP);
					k = address.indexOf(0);
					if (k != -1)
						address = address.substring(0, k);

					int port = response.port;

					Log.e("", "udt info:\n" + "\n device id:" + deviceId
							+ "\n address:" + address + "\n port:" + port);

					device.setHost(address);
					device.setPort(port);
					result = true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (datagramSocket != null) {
			datagramSocket.disconnect();
			datagramSocket.close();
		}
		GlobalUtil.lockRelease();
		return result;
	}
	
	/**
	 * Opens one or both UDP sockets and asks the terminal server over each for the client's and
	 * the device's external and internal addresses. The results are stored in the device. On
	 * success the sockets stay open in udpTest and udpTest2 so that UdpHoleReq2 can punch from the
	 * same ports.
	 */
	public NetMode GooCUdpGetTermAddr2(EyeDeviceInfo device, int mode){
		Log.d(TAG,"GooCUdpGetTermAddr2");
		int queryResult = 0;
		int serverIndex = device.getServerIndex();
		if (serverIndex == 0) {
			device.setServer(null);
			device.setServerIndex(0);
			LBSConnect.getInstance(null).queryDevice(device);
			serverIndex = device.getServerIndex();
			Log.d(TAG,device.getUID()+" GooCUdpGetTermAddr2 new serverIndex is "+serverIndex);
		}
		// The terminal arrays are 0-based while the server index is 1-based, so index 2 reads
		// TERMINAL_ADDRESS()[1]. A lookup that still gives 0 is clamped to entry 0.
		serverIndex--;
		if (serverIndex < 0)
			serverIndex = 0;
		
		boolean createUDT1 = false;
		boolean createUDT2 = false;
		// Mode 1 opens both sockets. Otherwise the device's earlier hole mode picks one socket,
		// and any other hole mode fails before the lock is taken.
		if(mode==1){
			createUDT1 = true;
			createUDT2 = true;
		}else if(device.getholeMode()==1){
			createUDT1 = true;
		}else if(device.getholeMode()==2){
			createUDT2 = true;
		}else{
			return NetMode.FAILMODE;
		}
		
		GlobalUtil.lockAcquire();
		try {
			byte[] requestData = GooCUdpGetTermAddrReq(device.getUID());
			recvAddressOut recv = new recvAddressOut();
			
			if(createUDT1){
				udpTest = new udp();
				udpTest.SockInit();
				// UdpOpen(0) presumably lets the system choose the local port; the server then
				// reports this socket's public mapping back as local_ext_addr and local_ext_port.
				sockFd = udpTest.UdpOpen(0);
				udpTest.UdpSendto(sockFd, hostName2String(GooHost.TERMINAL_ADDRESS()[serverIndex]), 
						GooHost.TERMINAL_PORT()[serverIndex], requestData, requestData.length);
				byte readData[] = new byte[1024];
				udpTest.UdpRecvfromTimeOut(sockFd, hostName2String(GooHost.TERMINAL_ADDRESS()[serverIndex]), 
						GooHost.TERMINAL_PORT()[serverIndex], readData, readData.length, 10000, recv, 0);
				
				if(readData != null){
					Log.e(TAG,device.getUID()+" GooCUdpGetTermAddr request return data");
					byte[] data_body = anlyData(readData,(short)Define.GCUDP_GET_T_ADDR_RES);
					if(data_body != null){
						_GooCUdpGetTermAddrRes response = _GooCUdpGetTermAddrRes.deserialize(data_body, 0);
						
						String deviceId = new String(response.deviceId);
						int k = deviceId.indexOf(0);
						if(k != -1)
							deviceId = deviceId.substring(0, k);
						
						String local_ext_addr = new String(response.local_ext_addr);
						k = local_ext_addr.indexOf(0);
						if(k != -1)
							local_ext_addr = local_ext_addr.substring(0, k);
						
						String peer_ext_addr = new String(response.peer_ext_addr);
						k = peer_ext_addr.indexOf(0);
						if(k != -1)
							peer_ext_addr = peer_ext_addr.substring(0, k);
						
						String peer_int_addr = new String(response.peer_int_addr);
						k = peer_int_addr.indexOf(0);
						if(k != -1)
							peer_int_addr = peer_int_addr.substring(0, k);
						
						int local_ext_port = response.local_ext_port;
						int peer_ext_port = response.peer_ext_port;
						int peer_int_port = response.peer_int_port;
						
						Log.i(TAG,deviceId+" GetTermAddr Info 1 ");
						Log.i(TAG,deviceId+" local_ext_addr "+local_ext_addr+" local_ext_port "+local_ext_port);
						Log.i(TAG,deviceId+" peer_ext_addr "+peer_ext_addr+" peer_ext_port "+peer_ext_port);
						Log.i(TAG,deviceId+" peer_int_addr "+peer_int_addr+" peer_int_port "+peer_int_port);
						
						if(deviceId.equals(device.getUID())){
							device.setPeerextIp(peer_ext_addr);
							device.setPeerextPort(peer_ext_port);
							device.setPeerintIp(peer_int_addr);
							device.setPeerintUdpPort(peer_int_port);
							device.setLocalextIp(local_ext_addr);
							device.setLocalextPort(local_ext_port);
							
							// Classifies the device only when its public address is known. Equal
							// public addresses give 1 (TERMINA_INT), meaning both sides appear
							// behind the same public IP, and different ones give 2 (TERMINA_EXT).
							if(!peer_ext_addr.equals("")&&peer_ext_port!=0){
								if(local_ext_addr.equals(peer_ext_addr))
									queryResult = 1;
								else
									queryResult = 2;
							}
						}
					}
				}
			}
			
			// When both sockets run, the second reply overwrites the device fields and queryResult
			// written by the first, unless that reply fails to parse or carries a different id.
			if(createUDT2){
				udpTest2 = new udp();
				udpTest2.SockInit();
				sockFd2 = udpTest2.UdpOpen(0);
				byte readData2[] = new byte[1024];
				udpTest2.UdpSendto(sockFd2, hostName2String(GooHost.TERMINAL_ADDRESS()[serverIndex]), 
						GooHost.TERMINAL_PORT()[serverIndex], requestData, requestData.length);
				udpTest2.UdpRecvfromTimeOut(sockFd2, hostName2String(GooHost.TERMINAL_ADDRESS()[serverIndex]), 
						GooHost.TERMINAL_PORT()[serverIndex], readData2, readData2.length, 10000, recv, 0);
				
				if(readData2 != null){
					Log.e(TAG,"GooCUdpGetTermAddr request return data");
					byte[] data_body = anlyData(readData2,(short)Define.GCUDP_GET_T_ADDR_RES);
					if(data_body != null){
						_GooCUdpGetTermAddrRes response = _GooCUdpGetTermAddrRes.deserialize(data_body, 0);
						
						String deviceId = new String(response.deviceId);
						int k = deviceId.indexOf(0);
						if(k != -1)
							deviceId = deviceId.substring(0, k);
						
						String local_ext_addr = new String(response.local_ext_addr);
						k = local_ext_addr.indexOf(0);
						if(k != -1)
							local_ext_addr = local_ext_addr.substring(0, k);
						
						String peer_ext_addr = new String(response.peer_ext_addr);
						k = peer_ext_addr.indexOf(0);
						if(k != -1)
							peer_ext_addr = peer_ext_addr.substring(0, k);
						
						String peer_int_addr = new String(response.peer_int_addr);
						k = peer_int_addr.indexOf(0);
						if(k != -1)
							peer_int_addr = peer_int_addr.substring(0, k);
						
						int local_ext_port = response.local_ext_port;
						int peer_ext_port = response.peer_ext_port;
						int peer_int_port = response.peer_int_port;
						
						Log.e(TAG,deviceId+" GetTermAddr Info 2 ");
						Log.e(TAG,deviceId+" local_ext_addr "+local_ext_addr+" local_ext_port "+local_ext_port);
						Log.e(TAG,deviceId+" peer_ext_addr "+peer_ext_addr+" peer_ext_port "+peer_ext_port);
						Log.e(TAG,deviceId+" peer_int_addr "+peer_int_addr+" peer_int_port "+peer_int_port);
						
						if(deviceId.equals(device.getUID())){
							device.setPeerextIp(peer_ext_addr);
							device.setPeerextPort(peer_ext_port);
							device.setPeerintIp(peer_int_addr);
							device.setPeerintUdpPort(peer_int_port);
							device.setLocalextIp(local_ext_addr);
							device.setLocalextPort(local_ext_port);
							
							if(!peer_ext_addr.equals("")&&peer_ext_port!=0){
								if(local_ext_addr.equals(peer_ext_addr))
									queryResult = 1;
								else
									queryResult = 2;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// When the sockets are not classified, they are closed and nulled here so UdpHoleReq2
		// cannot reuse them. On success they are kept open.
		if(queryResult!=1&&queryResult!=2){
			if(udpTest!=null){
				udpTest.UdpClose(sockFd);
				udpTest.SockExit();
			}
			udpTest = null;
			if(udpTest2!=null){
				udpTest2.UdpClose(sockFd2);
				udpTest2.SockExit();
			}
			udpTest2 = null;
		}
		GlobalUtil.lockRelease();
		
		if(queryResult==1)
			return NetMode.TERMINA_INT;
		else if(queryResult==2)
			return NetMode.TERMINA_EXT;
		else
			return NetMode.FAILMODE;
	}
	
	/**
	 * Punches through to the device using the sockets left open by GooCUdpGetTermAddr2, with the
	 * same mode and hole-mode choice. It must therefore run after that call and with the same
	 * mode. On success the sender's observed address is stored in the device and the unused socket
	 * is closed; on failure both sockets are closed.
	 */
	public boolean UdpHoleReq2(EyeDeviceInfo device, int mode){
		Log.d(TAG,device.getUID()+" UdpHoleReq2 "+" mode "+mode+" holeMode "+device.getholeMode());
		boolean createUDT1 = false;
		boolean createUDT2 = false;
		if(mode==1){
			createUDT1 = true;
			createUDT2 = true;
		}else if(device.getholeMode()==1){
			createUDT1 = true;
		}else if(device.getholeMode()==2){
			createUDT2 = true;
		}else{
			Log.i(TAG,device.getUID()+" UdpHoleReq2 mode reason =========return false ============ ");
			return false;
		}
		
		boolean result = false;
		// Uses the same 0-based terminal server entry that GooCUdpGetTermAddr2 derived from the
		// device's server index.
		int serverIndex = device.getServerIndex() - 1;
		if (serverIndex < 0)
			serverIndex = 0;
		
		GlobalUtil.lockAcquire();
		Log.d(TAG,device.getUID()+" UdpHoleReq2 "+"try");
		try {
			byte readData[] = new byte[1024];
			// The punch packet is 36 bytes: a 4-byte header of type 0x1008 and a 32-byte body. The
			// 18 characters of the marker and a terminating zero fill its start.
			byte[] punchRequestData = sendPunchPackage("android_punch_test");
			// The destination is the device's public address and the source is this client's
			// public address, both as reported by GooCUdpGetTermAddr2.
			byte[] requestData = GooUdoHoleReq(device.getUID(), device.getPeerextIp(), device.getLocalextIp(),
					device.getPeerextPort(), device.getLocalextPort());
			// Two rounds, and in each round every active socket waits up to 5 s. With both sockets
			// active, the worst case is therefore about 20 s.
			int maxRecvNum = 2;
			recvAddressOut recv = new recvAddressOut();
			String deviceIp = hostName2String(device.getPeerextIp());
			int devicePort = device.getPeerextPort();
			String serverIp = hostName2String(GooHost.TERMINAL_ADDRESS()[serverIndex]);
			int serverPort = GooHost.TERMINAL_PORT()[serverIndex];
			boolean sendPackage1 = true;
			boolean sendPackage2 = true;
			
			while(maxRecvNum > 0){
				maxRecvNum--;
				
				if(createUDT1){
					if(sendPackage1){
						// The first socket sends straight to the device's public address and also
						// asks the server to relay a hole request. The second socket only asks the
						// server.
						udpTest.UdpSendto(sockFd, deviceIp, devicePort, punchRequestData, punchRequestData.length);
						udpTest.UdpSendto(sockFd, serverIp, serverPort, requestData, requestData.length);
					}
					int checkLen = udpTest.UdpRecvfromTimeOut(sockFd, deviceIp, devicePort, 
							readData, readData.length, 5000, recv, 0);
					// A GUDP_PUNCH packet proves the device got through, so the sender's actual
					// host and port are taken from recv. They replace the server-reported ones and
					// become the path used from then on.
					if(checkLen > 0 && readData != null){
						byte[] data_body = anlyData(readData,(short)Define.GUDP_PUNCH);
						if(data_body != null){
							Log.i(TAG,device.getUID()+" punch1 Success");
							deviceIp = recv.getHost();
							devicePort = recv.getPort();
							Log.i(TAG,device.getUID()+" recvIp:"+deviceIp+" recvPort:"+devicePort);
							device.setUdpPacketIp(deviceIp);
							device.setUdpPacketPort(devicePort);
							result = true;
							punchMode = 1;
							device.setHoleMode(1);
							if(udpTest2!=null){
								udpTest2.UdpClose(sockFd2);
								udpTest2.SockExit();
							}
							udpTest2 = null;
							break;
						}
						// Once the server acknowledges the hole request, later rounds on this
						// socket skip both sends and only listen.
						if(anlyData(readData,(short)Define.GUDP_HOLE_RES)!=null)
							sendPackage1 = false;
					}
				}
				
				// When the second socket is not in use, each round ends here. The first socket is
				// then the only one that can succeed.
				if(!createUDT2)
					continue;
				
				if(sendPackage2){
					udpTest2.UdpSendto(sockFd2, serverIp, serverPort, requestData, requestData.length);
				}
				int checkLen = udpTest2.UdpRecvfromTimeOut(sockFd2, deviceIp, devicePort, 
						readData, readData.length, 5000, recv, 0);
				if(checkLen <= 0 || readData == null)
					continue;
				
				byte[] data_body = anlyData(readData,(short)Define.GUDP_PUNCH);
				if(data_body == null){
					if(anlyData(readData,(short)Define.GUDP_HOLE_RES)!=null)
						sendPackage2 = false;
					continue;
				}
				
				Log.i(TAG,device.getUID()+" punch2 Success");
				deviceIp = recv.getHost();
				devicePort = recv.getPort();
				Log.i(TAG,device.getUID()+" recvIp:"+deviceIp+" recvPort:"+devicePort);
				device.setUdpPacketIp(deviceIp);
				device.setUdpPacketPort(devicePort);
				result = true;
				punchMode = 2;
				device.setHoleMode(2);
				if(udpTest!=null){
					udpTest.UdpClose(sockFd);
					udpTest.SockExit();
				}
				udpTest = null;
				break;
			}
			
			// With ImproveDigHole, a server acknowledgement on the second socket is treated as
			// success. The device's public address and port as reported before punching are kept,
			// because no punch packet replaced them.
			if(!sendPackage2 && !result && ImproveDigHole){
				Log.i(TAG,device.getUID()+" UdpHoleReq2 get no push, but only server ");
				Log.i(TAG,device.getUID()+" ip "+deviceIp+" devicePort "+devicePort);
				device.setUdpPacketIp(deviceIp);
				device.setUdpPacketPort(devicePort);
				result = true;
				punchMode = 2;
				device.setHoleMode(2);
				if(udpTest!=null){
					udpTest.UdpClose(sockFd);
					udpTest.SockExit();
				}
				udpTest = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// On failure both sockets are closed and nulled so that a later GooCUdpGetTermAddr2 starts
		// fresh.
		if(!result){
			Log.i(TAG,device.getUID()+" UdpHoleReq2 fail ====END=== ");
			if(udpTest!=null){
				udpTest.UdpClose(sockFd);
				udpTest.SockExit();
			}
			udpTest = null;
			if(udpTest2!=null){
				udpTest2.UdpClose(sockFd2);
				udpTest2.SockExit();
			}
			udpTest2 = null;
		}
		GlobalUtil.lockRelease();
		Log.d(TAG,device.getUID()+" UdpHoleReq2 result "+result+" =============return ============ ");
		return result;
	}
	
	/**
	 * Asks the G server over TCP, with a 0xA013 request, for an address to use after UDP setup
	 * failed. Host and port are stored only when the reply succeeds and its id matches. It is
	 * skipped when forwarding is ignored, and the socket is closed on every path that reaches the
	 * end.
	 */
	public boolean FailedOpenUdp(EyeDeviceInfo device){
		boolean queryResult = false;
		if(GlobalUtil.IGNOREFORWARDING){
			return queryResult;
		}
		
		Log.e(TAG,device.getUID()+" FailedOpenUdp");
		// A device with no pinned server falls back to server 1. The GSERVER arrays are indexed
		// with the index minus 1.
		int serverIndex = device.getServerIndex();
		if(serverIndex == 0)
			serverIndex = 1;
		
		try {
			if (mSocket == null) {
				mSocket = new Socket();				
			}  
			
			InetSocketAddress remoteAddr = new InetSocketAddress(GooHost.GSERVER_IP()[serverIndex - 1], GooHost.GSERVER_PORT()[serverIndex - 1]);
			mSocket.connect(remoteAddr, Define.timeOut);
			
			mSocket.setKeepAlive(true);
			mSocket.setSoTimeout(Define.timeOut);
			
			InputStream mInput = mSocket.getInputStream();
			OutputStream mOutput = mSocket.getOutputStream();
			byte readData[] = new byte [4096];
			
			Log.i(TAG,device.getUID()+" FailedOpenUdp "+" serverIndex "+serverIndex
					+" GSERVER_IP "+GooHost.GSERVER_IP()[serverIndex - 1]
					+" GSERVER_IP "+GooHost.GSERVER_PORT()[serverIndex - 1]);
			
			byte[] requestData = GooFailedOpenUdpConnRequest(device.getUID(), 0);
			mOutput.write(requestData, 0, requestData.length);
			
			if(mInput.read(readData, 0, readData.length) != -1) {
				Log.i(TAG,device.getUID()+" FailedOpenUdp request return data");
				byte[] data_body = anlyData(readData,(short)0xa002);
				if(data_body != null) {
					_GooOpenConnResponse connResponse = _GooOpenConnResponse.deserialize(data_body, 0);
					Log.i(TAG,device.getUID()+" status:"+connResponse.result);
					
					if(connResponse.result == _GooResponseResult._RESPONSE_SUCCESS) {
						int resultmode = connResponse.mode;
						String deviceId = new String(connResponse.deviceId);
						int k = deviceId.indexOf(0);
						if(k != -1) {
							deviceId = deviceId.substring(0, k);
						}
						
						String address = new String(connResponse.address);
						k = address.indexOf(0);
						if(k!=-1) {
							address = address.substring(0, k);
						}
						
						int connectionId = connResponse.connectionId;
						int port = connResponse.port;
						
						Log.i(TAG,deviceId+" mode "+resultmode+" address "+address
								+" port "+port+" connectionId "+connectionId);
						
						if(deviceId.equals(device.getUID())) {
							device.setHost(address);
							device.setPort(port);
							queryResult = true;
						}else {
							Log.e(TAG," deviceId "+deviceId+" device.getUID() "+device.getUID()+" not the same!!!!!");
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		closeSocket();
		
		return queryResult;
	}
	
	/**
	 * Same exchange as FailedOpenUdp but with a 0xA019 request. On success the reply mode selects
	 * the NetMode: 0 gives DIRECTMODE, 1 gives FORWARDING_MODE, and any other mode gives
	 * FORWARDING_BY_UDP. Exceptions are swallowed silently.
	 */
	public NetMode FailedOpenUpnp(EyeDeviceInfo device){
		Log.e("SydeFenPack","FailedOpenUpnp");
		int serverIndex = device.getServerIndex();
		if(serverIndex == 0)
			serverIndex = 1;
		
		boolean queryResult = false;
		try {
			if (mSocket == null) {
				mSocket = new Socket();				
			}  
			
			InetSocketAddress remoteAddr = new InetSocketAddress(GooHost.GSERVER_IP()[serverIndex - 1], GooHost.GSERVER_PORT()[serverIndex - 1]);
			mSocket.connect(remoteAddr, Define.timeOut);
			
			mSocket.setKeepAlive(true);
			mSocket.setSoTimeout(Define.timeOut);
			
			InputStream mInput = mSocket.getInputStream();
			OutputStream mOutput = mSocket.getOutputStream();
			byte readData[] = new byte [4096];
			
			byte[] requestData = GooFailedOpenUpnpConnRequest(device.getUID(), 0);
			mOutput.write(requestData, 0, requestData.length);
			
			if(mInput.read(readData, 0, readData.length) != -1) {
				Log.e(TAG,"FailedOpenUpnp request return data");
				byte[] data_body = anlyData(readData,(short)0xa002);
				if(data_body != null) {
					_GooOpenConnResponse connResponse = _GooOpenConnResponse.deserialize(data_body, 0);
					
					if(connResponse.result == _GooResponseResult._RESPONSE_SUCCESS) {
						int resultmode = connResponse.mode;
						String deviceId = new String(connResponse.deviceId);
						int k = deviceId.indexOf(0);
						if(k != -1) {
							deviceId = deviceId.substring(0, k);
						}
						
						String address = new String(connResponse.address);
						k = address.indexOf(0);
						if(k!=-1) {
							address = address.substring(0, k);
						}
						
						int connectionId = connResponse.connectionId;
						int port = connResponse.port;
						
						Log.e("", "device info:\n mode:"+resultmode+"\n device id:"+deviceId
								+"\n address:"+address+"\n connectionId:"+connectionId
								+"\n port:"+port);
						
						if(deviceId.equals(device.getUID())) {
							if(resultmode==0||resultmode==1) {
								device.setHost(address);
								device.setPort(port);
								closeSocket();
								if(resultmode==0)
									return NetMode.DIRECTMODE;
								if(resultmode==1)
									return NetMode.FORWARDING_MODE;
							}
							device.setHost(address);
							device.setPort(port);
							closeSocket();
							return NetMode.FORWARDING_BY_UDP;
						}
					}
				}
			}
		} catch (Exception e) {
		}
		
		// queryResult stays false on every path shown, so after a failed exchange this returns
		// FAILMODE whether or not a socket is still open. The socket is closed first when one
		// exists.
		NetMode result;
		if(mSocket == null) {
			result = NetMode.FAILMODE;
		}else {
			closeSocket();
			result = queryResult ? NetMode.FORWARDING_BY_UDP : NetMode.FAILMODE;
		}
		return result;
	}

   	//构造用于打洞的数据包
    public static byte[] sendPunchPackage(String buffer) {
		// The loop copies as many bytes as the string has characters, which matches its byte count
		// only for single-byte characters. More than 32 characters overflows the field and throws
		// before the try block.
		byte[] sendData = null;
		_GooUdpPunch requestPacket = new _GooUdpPunch();

		byte tempData[] = buffer.getBytes();
		int size = buffer.length();

		for (int i = 0; i < size; i++) {
			requestPacket.buffer[i] = tempData[i];
		}

		if (size < 32) {
			requestPacket.buffer[size] = 0;
		}

		try {
			_GooPacketHeader packetHeader = new _GooPacketHeader();
			packetHeader.msgType = (short) Define.GUDP_PUNCH;
			packetHeader.msgLength = (short) _GooUdpPunch.GetStructSize();

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			dos.write(packetHeader.serialize());
			dos.write(requestPacket.serialize());

			dos.close();
			baos.close();

			sendData = baos.toByteArray();
		} catch (Exception e) {
		}

		return sendData;
	}

	/**
	 * Builds a 36-byte 0x2010 request: a 4-byte header followed by the 32-byte id body. It returns
	 * null only if serialization throws.
	 */
	public static byte[] GooCUdpGetTermAddrReq(String deviceId){

		byte sendBuff[] = null;	
		_GooCUdpGetTermAddrReq requestPacket = new _GooCUdpGetTermAddrReq();
		
		byte []tempData = deviceId.getBytes();
		int size = deviceId.length();
		
		// An id shorter than 32 bytes gets a terminating zero. An id of exactly 32 bytes fills the
		// field with no terminator. A longer id throws ArrayIndexOutOfBoundsException, which is
		// outside the try.
		for(int i=0;i<size;i++)
			requestPacket.deviceId[i]=tempData[i];
		
		if(size<32) 
		    requestPacket.deviceId[size] = 0;
		
		_GooPacketHeader packetHeader = new _GooPacketHeader();
		
		packetHeader.msgType = (short)Define.GCUDP_GET_T_ADDR_REQ;
		packetHeader.msgLength = (short)_GooCUdpGetTermAddrReq.GetStructSize();
	  
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    DataOutputStream dos = new DataOutputStream(baos);

		try{
			dos.write(packetHeader.serialize());
			dos.write(requestPacket.serialize());
			
			dos.close();
			baos.close();
			
			sendBuff = baos.toByteArray();
		}catch (Exception e) {
		}

		return sendBuff;
	}
	
	/**
	 * Builds the 36-byte DS_LOGIN4CLIENT_REQ (0x0103) from the device's UID, following the same
	 * id-copy rules as the other builders.
	 */
	public static byte[] PCS_DS_Login4Client(EyeDeviceInfo device){
		String deviceId = device.getUID();
		byte sendBuff[] = null;	
		PCS_DS_Login4Client requestPacket = new PCS_DS_Login4Client();
		
		byte []tempData = deviceId.getBytes();
		int size = deviceId.length();
		
		for(int i=0;i<size;i++)
			requestPacket.deviceId[i]=tempData[i];
		
		if(size<32) 
			requestPacket.deviceId[size] = 0;
		
		_GooPacketHeader packetHeader = new _GooPacketHeader();
		
		packetHeader.msgType = (short)Define.DS_LOGIN4CLIENT_REQ;
		packetHeader.msgLength = (short)PCS_DS_Login4Client.GetStructSize();
	  
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    DataOutputStream dos = new DataOutputStream(baos);

		try{
			dos.write(packetHeader.serialize());
			dos.write(requestPacket.serialize());
			
			dos.close();
			baos.close();
			
			sendBuff = baos.toByteArray();
		}catch (Exception e) {
		}

		return sendBuff;
	}
	 
	/**
	 * Builds a 76-byte GUDP_HOLE_REQ: a 4-byte header and a 72-byte body. The id and address
	 * strings are copied as NUL-terminated ASCII, and the int field is fixed at 0.
	 */
	public static byte[] GooUdoHoleReq(String deviceId,String dst_addr,String src_addr, int dst_port, int src_port){
		byte sendBuff[] = null;		
		_GooUdpHoleReq requestPacket = new _GooUdpHoleReq();
		
		byte []tempData = deviceId.getBytes();
		int size = deviceId.length();
		
		for(int i=0;i<size;i++)
			requestPacket.deviceId[i]=tempData[i];
			
		if(size<32) 
			requestPacket.deviceId[size] = 0;
		
		requestPacket.id = 0;
			
		// Each address goes into a 16-byte field. A dotted IPv4 string has at most 15 characters,
		// so it fits together with its terminating zero.
		tempData = dst_addr.getBytes();
		size = dst_addr.length();		
		for(int i=0;i<size;i++)
			requestPacket.dst_addr[i]=tempData[i];
			
		if(size<32) 
			requestPacket.dst_addr[size] = 0;
			
		tempData = src_addr.getBytes();
		size = src_addr.length();		
		for(int i=0;i<size;i++)
			requestPacket.src_addr[i]=tempData[i];
		if(size<32) 
			requestPacket.src_addr[size] = 0;
			
		// Ports are narrowed to short. The two low bytes are preserved, so port 50000 is held as
		// -15536 but still goes out on the wire as 50 C3.
		requestPacket.dst_port =(short)dst_port;
		
		requestPacket.src_port = (short)src_port;
			
		_GooPacketHeader packetHeader = new _GooPacketHeader();
			
		packetHeader.msgType = (short)Define.GUDP_HOLE_REQ;
		packetHeader.msgLength = (short)_GooUdpHoleReq.GetStructSize();
		  
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
	
		try{
			dos.write(packetHeader.serialize());
			dos.write(requestPacket.serialize());
				
			dos.close();
			baos.close();
				
			sendBuff = baos.toByteArray();
		}catch (Exception e) {
		}
	
		return sendBuff;
	}
	
	/**
	 * Builds the 36-byte 0xA017 open request. The header serializes as 17 A0 20 00, followed by
	 * the id padded with zeros to 32 bytes. On failure it logs and returns null.
	 */
	public static byte[] GooOpenConnRequest(String deviceId){
		byte sendBuff[] = null;		
		_GooOpenConnRequest requestPacket = new _GooOpenConnRequest();
		
		byte []tempData = deviceId.getBytes();
		int size = deviceId.length();
		
        for(int i=0;i<size;i++)
	        requestPacket.deviceId[i]=tempData[i];

        if(size<32) 
            requestPacket.deviceId[size] = 0;

        _GooPacketHeader packetHeader = new _GooPacketHeader();

        packetHeader.msgType = (short)0xA017;
        packetHeader.msgLength = (short)_GooOpenConnRequest.GetStructSize();
  
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

		try{
            dos.write(packetHeader.serialize());
            dos.write(requestPacket.serialize());
    
            dos.close();
            baos.close();

            sendBuff = baos.toByteArray();
		
		}catch (Exception e) {
		    Log.e(TAG,"GooOpenConnRequest DatagramPacket Exception");
		    sendBuff = null;
		}
	
		return sendBuff;
	}
	
	/**
	 * Identical to GooOpenConnRequest except that the header type is 0xA020. It is chosen when
	 * GlobalUtil.Distribution is set.
	 */
	public static byte[] GooOpenConnRequest4(String deviceId){
		byte sendBuff[] = null;		
		_GooOpenConnRequest4 requestPacket = new _GooOpenConnRequest4();
		
		byte []tempData = deviceId.getBytes();
		int size = deviceId.length();
		
        for(int i=0;i<size;i++)
	        requestPacket.deviceId[i]=tempData[i];

        if(size<32) 
            requestPacket.deviceId[size] = 0;

        _GooPacketHeader packetHeader = new _GooPacketHeader();

        packetHeader.msgType = (short)0xA020;
        packetHeader.msgLength = (short)_GooOpenConnRequest4.GetStructSize();
  
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

		try{
            dos.write(packetHeader.serialize());
            dos.write(requestPacket.serialize());
    
            dos.close();
            baos.close();

            sendBuff = baos.toByteArray();
		
		}catch (Exception e) {
		}
	
		return sendBuff;
	}
		
	/**
	 * Builds the 74-byte 0xA003 close request. It carries the id and connectionId, while the
	 * address and port go out as zeros.
	 */
	public byte[] GooCloseConnRequest(String deviceId,int connectionId){
		byte sendBuff[] = null;	
		_GooCloseConnRequest requestPacket = new _GooCloseConnRequest();
		
		byte []tempData = deviceId.getBytes();
		int size = deviceId.length();
		
		for(int i=0;i<size;i++)
			requestPacket.deviceId[i]=tempData[i];
		
		if(size<32) 
			requestPacket.deviceId[size] = 0;
		
		requestPacket.connectionId = connectionId;

		_GooPacketHeader packetHeader = new _GooPacketHeader();

		packetHeader.msgType = (short)0xA003;
		packetHeader.msgLength = (short)_GooCloseConnRequest.GetStructSize();

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		try{
			dos.write(packetHeader.serialize());
			dos.write(requestPacket.serialize());
	
			dos.close();
			baos.close();
	
			sendBuff = baos.toByteArray();
		}catch (Exception e) {
		}

		return sendBuff;
	}
	
	/**
	 * Builds the 36-byte 0xA005 status request from the id.
	 */
	public static byte[] GooQueryStatusRequest(String deviceId){
		byte sendBuff[] = null;
		_GooQueryStatusRequest requestPacket = new _GooQueryStatusRequest();
		
		byte []tempData = deviceId.getBytes();
		int size = deviceId.length();
		
		for(int i=0;i<size;i++)
			requestPacket.deviceId[i]=tempData[i];
		
		if(size<32) {
		    requestPacket.deviceId[size] = 0;
		}
		
		_GooPacketHeader packetHeader = new _GooPacketHeader();
		
		packetHeader.msgType = (short)0xA005;
		packetHeader.msgLength = (short)_GooQueryStatusRequest.GetStructSize();
	  
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    DataOutputStream dos = new DataOutputStream(baos);

		try{
			dos.write(packetHeader.serialize());
			dos.write(requestPacket.serialize());
			
			dos.close();
			baos.close();
			
			sendBuff = baos.toByteArray();
		}catch (Exception e) {
		}

		return sendBuff;
	}

	/**
	 * Builds the 36-byte 0xA007 LAN search request that WlanConnect and WlanSearch send to the
	 * multicast and broadcast addresses.
	 */
	public static byte[] GooSearchDeviceRequest(String deviceId){
		byte sendBuff[] = null;
		_GooSearchDeviceRequest requestPacket = new _GooSearchDeviceRequest();
		
		byte []tempData = deviceId.getBytes();
		int size = deviceId.length();
		
        for(int i=0;i<size;i++)
    	    requestPacket.deviceId[i]=tempData[i];
    	
        if(size<32) {
        	requestPacket.deviceId[size] = 0;
        }
		
        _GooPacketHeader packetHeader = new _GooPacketHeader();
		
        packetHeader.msgType = (short)0xA007;
        packetHeader.msgLength = (short)_GooSearchDeviceRequest.GetStructSize();
	  
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    DataOutputStream dos = new DataOutputStream(baos);

		try{
			dos.write(packetHeader.serialize());
			dos.write(requestPacket.serialize());
			
			dos.close();
			baos.close();
			
			sendBuff = baos.toByteArray();
		}catch (Exception e) {
		}

		return sendBuff;
	}
	
	/**
	 * Builds the 40-byte 0xA013 request: a 4-byte header, the 32-byte id and the little-endian
	 * reverse int.
	 */
	public static byte[] GooFailedOpenUdpConnRequest(String deviceId, int reverse){
		byte sendBuff[] = null;		
		_GooFailedOpenUdpConnRequest requestPacket = new _GooFailedOpenUdpConnRequest();
		
		byte []tempData = deviceId.getBytes();
		int size = deviceId.length();
		
        for(int i=0;i<size;i++)
	        requestPacket.deviceId[i]=tempData[i];
	
        if(size<32) {
        	requestPacket.deviceId[size] = 0;
        }

        requestPacket.reverse = reverse;
	
        _GooPacketHeader packetHeader = new _GooPacketHeader();
	
        packetHeader.msgType = (short)0xA013;
        packetHeader.msgLength = (short)_GooFailedOpenUdpConnRequest.GetStructSize();
  
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

		try{
			dos.write(packetHeader.serialize());
			dos.write(requestPacket.serialize());
			
			dos.close();
			baos.close();
			
			sendBuff = baos.toByteArray();
		
		}catch (Exception e) {
		}

		return sendBuff;
	}


	/**
	 * Builds the 40-byte 0xA019 request, laid out like the failed-UDP request.
	 */
	public static byte[] GooFailedOpenUpnpConnRequest(String deviceId, int reverse){
		byte sendBuff[] = null;		
		_GooFailedOpenUpnpConnRequest requestPacket = new _GooFailedOpenUpnpConnRequest();
		
		byte []tempData = deviceId.getBytes();
		int size = deviceId.length();
		
		for(int i=0;i<size;i++)
			requestPacket.deviceId[i]=tempData[i];
		
		if(size<32) {
			requestPacket.deviceId[size] = 0;
		}
		
		requestPacket.reverse = reverse;
		
		_GooPacketHeader packetHeader = new _GooPacketHeader();
		
		packetHeader.msgType = (short)0xA019;
		packetHeader.msgLength = (short)_GooFailedOpenUpnpConnRequest.GetStructSize();
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		
		try{
			dos.write(packetHeader.serialize());
			dos.write(requestPacket.serialize());
			
			dos.close();
			baos.close();
			
			sendBuff = baos.toByteArray();
			
		}catch (Exception e) {
		}
		
		return sendBuff;
	}

	/**
	 * Builds the 36-byte 0x2002 request that GetTUDPPorterr sends. The reply is expected with type
	 * 0x2003.
	 */
	public static byte[] GooGetTUDPPortRequest(String deviceId){
		byte sendBuff[] = null;		
		_GooGetTUDPPortRequest requestPacket = new _GooGetTUDPPortRequest();		
		byte []tempData = deviceId.getBytes();
		int size = deviceId.length();		
		
        for(int i=0;i<size;i++) {
	        requestPacket.deviceId[i]=tempData[i];
        }

        if(size<32) {
            requestPacket.deviceId[size] = 0;
        }

        _GooPacketHeader packetHeader = new _GooPacketHeader();
        
        packetHeader.msgType = (short)0x2002;
        packetHeader.msgLength = (short)_GooGetTUDPPortRequest.GetStructSize();
  
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

		try{
            dos.write(packetHeader.serialize());
            dos.write(requestPacket.serialize());
	    
            dos.close();
            baos.close();
    
            sendBuff = baos.toByteArray();
		
		}catch (Exception e) {
		}

		return sendBuff;
	}
	
	/**
	 * Scans a buffer holding one or more concatenated messages and returns a copy of the first
	 * body whose header type equals msgType. It returns null when data is null, no header matches,
	 * or a header claims more bytes than remain.
	 */
	public static byte[] anlyData(byte data[], short msgType){
		if(data!=null){
			int offset = 0;
			byte data_body[] = null;
			boolean findType = false;
		
			// A full 4-byte header must fit. For example, in a 1024-byte receive buffer holding
			// one 84-byte 0xA002 reply, the header 02 A0 50 00 yields an 80-byte body from offset
			// 4. The zero padding after it decodes as type 0, length 0 headers, each only 4 bytes
			// long.
			while((data.length-offset)>=_GooPacketHeader.GetStructSize())
			{
					try{
						_GooPacketHeader packetHeader = _GooPacketHeader.deserialize(data, offset); 
						offset +=_GooPacketHeader.GetStructSize();
				   
						short msgTy = packetHeader.msgType;
						short msgLen = packetHeader.msgLength;	
						// A negative or oversized length would make the copy run past the buffer,
						// so scanning stops there and the method returns null.
						if(msgLen < 0 || msgLen > data.length - offset){
							break;
						}
						
						data_body = new byte[(int)msgLen];
						System.arraycopy(data, offset, data_body,0, msgLen);
						offset +=msgLen;

						// Non-matching messages are skipped by their declared length, so a 36-byte
						// message of another type moves the scan to offset 36.
						if(msgTy==msgType){
							findType = true;
							break;
						}
						else{
							continue;
						}						
					}catch(IOException e){
						e.printStackTrace();
					}
					
			}
			
			if(!findType)
			    data_body = null;
			
			return data_body;
		}
		return null;
	}
	
	private static void addSearchDevice(byte data[]){

		try {
			_GooSearchDeviceResponse response = _GooSearchDeviceResponse.deserialize(data, 0);
			
			String deviceId = new String(response.deviceId);
			
			String addr = new String(response.addr);
			
			int bindport = response.bindport;
		
		} catch (IOException e) {
	
			e.printStackTrace();
		}
	
	}
	
	/**
	 * Byte-order helpers. Wire data is little-endian: the encoders build big-endian bytes and
	 * callers reverse them with ChangeByteOrder, while the decoders read little-endian directly.
	 */
	static class MyUtil {

		/**
		 * Treats b[3] as the most significant byte, so the bytes 50 00 00 00 decode to 80 and 02
		 * A0 00 00 decode to 0xA002.
		 */
		public int bytes2int(byte[] b) {
			int mask = 0xff;
			int res = 0;
			for (int i = 0; i < 4; i++) {
				res <<= 8;
				int temp = b[3-i] & mask;
				
				res |= temp;
			}
			return res;
		}
		
		/**
		 * Produces big-endian bytes; for example, 0xA002 becomes 00 00 A0 02. Serializers reverse
		 * the result to get little-endian order.
		 */
		public byte[] int2bytes(int num) {
			byte[] b = new byte[4];
			for (int i = 0; i < 4; i++) {
				b[i] = (byte) (num >>> (24 - i * 8));
			}
			return b;
		}
		
		/**
		 * Puts the low byte of num into the first three positions and the top byte into the last,
		 * then decodes them little-endian. For example, 0x12345678 gives 0x12787878.
		 */
		public int ChangeIndex(int num){
            byte test[]=new byte[4];
            
            int mask = 0xff;
            
            test[0] = (byte) (num&mask);			
            test[1] = (byte) (num&mask);
            test[2] = (byte) (num&mask);
            test[3] = (byte) (((num)&(~(0x00FFFFFF))) >> 24);

            return bytes2int(test);
		}
		
		/**
		 * Each call creates a new Random and returns one value from it.
		 */
		public int random() {
			Random r = new Random();
			return r.nextInt();
		}
		
		/**
		 * Reverses the byte order of an int; for example, 0x11223344 gives 0x44332211.
		 */
		public int ntohl(int in){
		    int i = in;
		    int sReturn = ((i&0xff)<<24)|((i&0xFF00)<<8)|((i&0xFF0000)>>8)|((i&0xFF000000)>>24);
		    return sReturn;		    
		}
		
		/**
		 * Writes i as four big-endian bytes; for example, 0x0A000001 gives 0A 00 00 01.
		 */
		byte[] htonl(int i){
			byte sReturn[] = new byte[4];
			 
			sReturn[0] = (byte) ((i>>24)&0xFF);
			sReturn[1] = (byte) ((i>>16)&0xFF);
			sReturn[2] = (byte) ((i>>8)&0xFF);
			sReturn[3] = (byte) (i&0xFF);
			return sReturn;
		}

		/**
		 * Builds big-endian bytes and then reverses them, so the result is little-endian. For
		 * example, 1 gives 01 followed by seven zeros.
		 */
		public byte[] long2bytes(long num) {
			byte[] b = new byte[8];
			for (int i = 0; i < 8; i++) {
				b[i] = (byte) (num >>> (56 - i * 8));
			}
			byte buff[] = new byte[8];
			buff[0] = b[7];
			buff[1] = b[6];
			buff[2] = b[5];
			buff[3] = b[4];
			buff[4] = b[3];
			buff[5] = b[2];
			buff[6] = b[1];
			buff[7] = b[0];

			return buff;
		}

	    /**
	     * Returns a new array holding the first iLen bytes of b in reverse order. The caller's
	     * array is left unchanged.
	     */
	    public byte[] ChangeByteOrder( byte[] b,int iLen)  
        {  
            byte[] bTest = new byte[iLen];  
            for (int i = 0; i < iLen; i++)  
                bTest[i] = b[iLen - i - 1];  
            return bTest;  
        }  
		
		/**
		 * Decodes eight little-endian bytes as a long. Negative bytes are lifted by 256, so the
		 * bytes FF 00 and then six zeros give 255.
		 */
		public long byte2long(byte[] b) {
			long jj = 0;
			int shift = 0;
			for (int i = 0; i < 8; i++) {
				long kk = b[i];
				if (kk < 0)
					kk += 256;
				kk = kk << shift;
				jj += kk;
				shift += 8;
			}
			return jj;
		}
		
		/**
		 * Decodes at most four little-endian bytes starting at start. The two masks together keep
		 * all eight bits of each byte, so the bytes 34 12 with len 2 give 0x1234.
		 */
		public long byte2longB(byte buf[],int start,int len){  
            long ret = 0;  
            if(len>4) len=4;  
            ret |= (buf[start] & 0x80);  
            ret |= (buf[start] & 0x7F);  
            for(int i=1;i<len;i++){  
                ret |= ((buf[start+i] & 0x80) << (i * 8));  
                ret |= ((buf[start+i] & 0x7F) << (i * 8));  
            }  
            return ret;  
        } 

		/**
		 * Reads 64 entries as bits, setting bit i when b[i] equals 1. For example, with only b[0]
		 * and b[3] set to 1 the result is 9.
		 */
		public long byteFuckLong(byte[] b) {
			long lReturn = 0;
			long lmask = 1;
			for (int i = 0; i < 64; i++) {
				if (b[i] == 0x1)
					lReturn += lmask << i;
			}
			return lReturn;
		}
		
		/**
		 * Little-endian signed decode. The bytes 02 A0 give (short)0xA002, which is -24574,
		 * matching a type constant cast to short.
		 */
		public short bytes2short(byte[] b) {
			short mask = 0xff;
			short res = 0;
			for (int i = 0; i < 2; i++) {
				res <<= 8;
				short temp = (short) (b[1-i] & mask);
				res |= temp;
			}
			return res;
		}
		
		/**
		 * The same little-endian decode kept as an int, so the bytes 02 A0 give 40962; it is used
		 * for port fields.
		 */
		public int bytes2shortUnsigned(byte[] b) {
			int mask = 0xff;
			int res = 0;
			for (int i = 0; i < 2; i++) {
				res <<= 8;
				int temp = (int) (b[1-i] & mask);
				res |= temp;
			}
			return res;
		}

		/**
		 * Big-endian split: 0xA017 gives A0 17. Serializers reverse this to produce the
		 * little-endian header bytes.
		 */
		public byte[] short2bytes(short data) {
			byte bytes[] = new byte[2];
			short mask = (short)0xff;

			bytes[0] = (byte) ((data & 0xff00) >> 8);
			bytes[1] = (byte) (data & mask);
			return bytes;
		}
	}
	
 }
