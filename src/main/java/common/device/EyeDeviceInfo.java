/*
 * Carries one device's identity, login and channel data, which EyeDeviceManager fills from
 * database rows or preferences and writes back. It also holds a second set of peer and relay
 * addresses, ports and modes, which this class only stores and returns. The name-taking
 * constructor starts every string field except the name as empty, while the no-argument
 * constructor leaves them null. The String setters for host, user, passwords and device info store
 * a new copy of a non-null argument and keep null as null. Only setServerIndex does more than
 * assign: it also writes a log line.
 */
package common.device;

import android.util.Log;

import com.sydefen.comm.SydeFenPack;

import java.io.Serializable;

/**
 * Plain holder for one device's connection settings and the network addresses learned while
 * connecting. It is Serializable, so every field type, including SydeFenPack and NetMode, must
 * also be serializable for a whole object to be written out.
 */
public class EyeDeviceInfo implements Serializable
{
	/**
	 * Log tag taken from the class's simple name; only setServerIndex uses it.
	 */
	private static final String TAG = EyeDeviceInfo.class.getSimpleName();

	/**
	 * EyeDeviceManager fills this from a stored server index or from the stored server column, and
	 * sets it to an empty string when that index was zero.
	 */
	private String server ;
	
	private String mName = null;
	private String mHost = null;
	private int mPort = 0;
	private String mUser = null;
	private String mPassword = null;
	private String mLockPassword = null;
	private byte mDefaultChan = 0;
	private byte mChanTotal = 0;
	private int mAlarmOpen = 0;
	private int mAlarmCount = 0;

	private String mDeviceID = null;

	private int mVeri = 0;
	private int mVersion = 0;
	
	/**
	 * Starts as empty rather than null, so EyeDeviceManager's UID searches can call equals on it
	 * even for a device whose UID was never set.
	 */
	private String uid = "";
	/**
	 * Starts at -1, the same value loadStoreAll writes for each device it reads from storage.
	 */
	private int status = -1;
	private int serverIndex = 0;
	
    private SydeFenPack sydeFenPack = null;
	private String udpPacketIp;
	private int udpPacketPort; 
	private String localextIp;
	private int localextPort; 
	protected String sydeFenIp;
	protected int sydeFenPort;
	private String peerextIp;
	private String peerintIp;
	private int peerextPort;
	private int peerintPort;
	private int peerintUdpPort;
	protected int connMode;
	
	private SydeFenPack.NetMode netMode;
	
	private boolean wlanSearch;
	
	private int holeMode;
	
	
	
	public void setHoleMode(int holeMode){
		this.holeMode=holeMode;
	}
	
	public int getholeMode(){
		return this.holeMode;
	}
	
	public void setSydeFenPack(SydeFenPack sydeFenPack){
		this.sydeFenPack=sydeFenPack;
	}
	public SydeFenPack getSydeFenPack(){
		return this.sydeFenPack;
	}
	
	public void setNetMode(SydeFenPack.NetMode netMode){
		this.netMode=netMode;
	}
	
	public SydeFenPack.NetMode getNetMode(){
		return this.netMode;
	}
	
	public void setUdpPacketIp(String udpPacketIP){
		this.udpPacketIp=udpPacketIP;
	}
	public String getUdpPacketIp(){
		return this.udpPacketIp;
	}
	
	public void setUdpPacketPort(int udpPacketPort){
		this.udpPacketPort=udpPacketPort;
	}
	public int getUdpPacketPort(){
		return this.udpPacketPort;
	}
	
	public void setLocalextIp(String localextIp){
		this.localextIp=localextIp;
	}
	public String getLocalextIp(){
		return this.localextIp;
	}
	
	public void setLocalextPort(int localextPort){
		this.localextPort=localextPort;
	}
	public int getLocalextPort(){
		return this.localextPort;
	}
	
	public void setPeerextIp(String peerextIp){
		this.peerextIp=peerextIp;
	}
	public String getPeerextIp(){
		return this.peerextIp;
	}
	
	public void setPeerintIp(String peerintIp){
		this.peerintIp=peerintIp;
	}
	public String getPeerintIp(){
		return this.peerintIp;
	}
	public void setPeerextPort(int peerextPort){
		this.peerextPort=peerextPort;
	}
	public int getPeerextPort(){
		return this.peerextPort;
	}
	public void setPeerintPort(int peerintPort){
		this.peerintPort=peerintPort;
	}
	public int getPeerintPort(){
		return this.peerintPort;
	}
	
	public void setPeerintUdpPort(int peerintUdpPort){
		this.peerintUdpPort=peerintUdpPort;
	}
	public int getPeerintUdpPort(){
		return this.peerintUdpPort;
	}


	public void setSydeFenIP(String sydeFenIP){
		this.sydeFenIp=sydeFenIP;
	}
	public String getSydeFenIp(){
		return this.sydeFenIp;
	}
	public void setSydeFenPort(int sydeFenPort){
		this.sydeFenPort=sydeFenPort;
	}
	public int getSydeFenPort(){
		return this.sydeFenPort;
	}
	
	public String getUID() {
		return uid;
	}
	public void setUID(String uid) {
		this.uid = uid;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getServerIndex() {
		return serverIndex;
	}
	/**
	 * The log line prints the server value current at this call; the migration in EyeDeviceManager
	 * sets the server only afterwards, so its log shows the earlier value.
	 */
	public void setServerIndex(int serverIndex) {
		this.serverIndex = serverIndex;
		
		Log.i(TAG, uid + " ServerIndex " + serverIndex + " server " +server);
	}
	public String getServer() {
		return server;
	}
	public void setServer(String server) {
		this.server = server;
	}
	public void setConnectMode(int connectMode) {
		this.connMode = connectMode;
	}
	public int getConnectMode() {
		return this.connMode;
	}
	
	/**
	 * Leaves every String field null, unlike the name constructor, so getHost and the other
	 * getters can return null on an object built this way.
	 */
	public EyeDeviceInfo() {
		
	}
	/**
	 * The assert runs only when assertions are enabled; with a null name the new String copy still
	 * throws a NullPointerException, which EyeDeviceManager.createDeviceInfo catches and turns
	 * into a null result.
	 */
	public EyeDeviceInfo( String name )
	{
		super();
		String tempName = name;
		assert tempName != null;

		mName = new String(tempName);
		mHost = "";
		mPort = 0;
		mUser = "";
		mPassword = "";
		mLockPassword = "";
		// mDefaultChan is not set here and stays at its field default of 0.
		mChanTotal = 0;
		mAlarmOpen = 0;
		mAlarmCount = 0;
		mDeviceID = "";
		mVeri = 0;
		mVersion = 0;
	}

	public String getDeviceName() {
		return mName;
	}

	public String getHost()
	{
		return mHost;
	}
	
	public String getHost2()
	{
		return mHost;
	}

	/**
	 * Stores a separate String copy of the argument; a null argument clears the field.
	 */
	public void setHost( final String host )
	{
		if(host != null)
			mHost = new String(host);
		else
			mHost = null;
	}

	public int getPort()
	{
		return mPort;
	}

	public void setPort( final int port )
	{
		mPort = port;
	}

	public String getUser()
	{
		return mUser;
	}

	public void setUser( final String user )
	{
		if(user != null)
			mUser = new String(user);
		else
			mUser = null;
	}

	public String getPassword()
	{
		return mPassword;
	}

	public void setPassword( final String password )
	{
		if(password != null)
			mPassword = new String(password);
		else
			mPassword = null;
	}

	public String getLockPassword()
	{
		return mLockPassword;
	}

	public void setLockPassword( final String password )
	{
		if(password != null)
			mLockPassword = new String(password);
		else
			mLockPassword = null;
	}

	/**
	 * Channel values are bytes, so a stored count above 127 reads back as negative, and
	 * genListData then builds no channel children for that device.
	 */
	public byte getChanDefault()
	{
		return mDefaultChan;
	}

	public void setChanDefault( final byte chanDefault )
	{
		mDefaultChan = chanDefault;
	}

	public byte getChanTotal()
	{
		return mChanTotal;
	}

	public void setChanTotal( final byte chanTotal )
	{
		mChanTotal = chanTotal;
	}

	
	public int getAlarmCount()
	{
		return mAlarmCount;
	}
	
	public void setAlarmCount( final int alarmCount )
	{
		mAlarmCount = alarmCount;
	}

		
	/**
	 * Returns the device ID string set by setDeviceInfo, which EyeDeviceManager stores as its own
	 * column.
	 */
	public String getDeviceInfo() 
	{
		return mDeviceID;
	}	
	public void setDeviceInfo( final String deviceID )
	{
		if(deviceID != null)
		{
			mDeviceID = new String(deviceID);
		}
		else
		{
			mDeviceID = null;
		}
	}
	
	public void setVeri( final int veri )
	{
		mVeri = veri;
	}

	public int getVeri()
	{
		return mVeri;
	}
	
	public void setVersion( final int version )
	{
		mVersion = version;
	}

	public int getVersion()
	{
		return mVersion;
	}

}
