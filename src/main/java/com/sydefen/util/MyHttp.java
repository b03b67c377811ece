/*
 * Sends HTTP requests to a configurable host, and offers static helpers that RC4-encrypt and
 * Base64-encode strings, validate user input and parse JSON replies. An instance is built with a
 * callback, a path suffix and a POST body, and gets its host from setDomain. startPost then runs
 * the POST on an AsyncTask and passes the response text to the callback on the main thread, or an
 * empty string on a non-200 status or an I/O error. The static helpers share only the RC4 key and
 * never touch instance fields.
 */
package com.sydefen.util;

import android.os.AsyncTask;
import android.util.Log;

import com.video.h264.Base64;
import com.video.h264.RC4Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyHttp {
	private String domain;
	private String Suffix;
	private String postChar;
	private MyHttpCallBack mListener;
	/**
	 * One key serves both encryption and decryption, so the two must stay in step for stored or
	 * transmitted values to round-trip.
	 */
	private final static String RC4_KEY = "RC4_KEY_PLACEHOLDER";

	public MyHttp(MyHttpCallBack listener, String Suffix, String postChar) {
		super();
		this.mListener = listener;
		this.Suffix = Suffix;
		this.postChar = postChar;
	}

	public interface MyHttpCallBack {
		void onGetHttpResult(String str);
	}

	public void startPost() {
		// A new task is created on every call because an AsyncTask instance can run only once; the
		// suffix and body arrive as params[0] and params[1].
		new HttpTask().execute(Suffix, postChar);
	}

	private String HttpPost(String Suffix, String postChar) {
		try {
			String strUrl = "http://" + domain + Suffix;
			Log.e("", "post url:" + strUrl);
			Log.e("", "post char:" + postChar);
			
			URL url = new URL(strUrl);
			// getBytes uses the platform default charset, which is UTF-8 on Android.
			byte[] data = postChar.getBytes();
			
			HttpURLConnection httpURLConnection  = (HttpURLConnection) url.openConnection();
			httpURLConnection.setConnectTimeout(10000);
			httpURLConnection.setReadTimeout(10000);
			httpURLConnection.setDoInput(true);
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setUseCaches(false);
			//得到输出流
			OutputStream outputStream = httpURLConnection.getOutputStream();
			//讲参数写入到请求中
			outputStream.write(data);
			// getResponseCode completes the request and blocks until the status arrives; the bytes
			// written above form the body.
			int response = httpURLConnection.getResponseCode();
			Log.e("", "http res:" + response);
			// Any other status falls through to the empty-string return, so the callback cannot
			// tell a server error from an empty body.
			if (response == HttpURLConnection.HTTP_OK) {
				InputStream inptStream = httpURLConnection.getInputStream();
				return dealResponseResult(inptStream);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Collects the whole stream in 1024-byte chunks and decodes only at the end, so multibyte
	 * characters split across chunks stay intact. A read error stops the loop but keeps what was
	 * already read.
	 */
	public static String dealResponseResult(InputStream inputStream) {
		String resultData = null;
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byte[] data = new byte[1024];
		int len = 0;
		try {
			while ((len = inputStream.read(data)) != -1) {
				byteArrayOutputStream.write(data, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		resultData = new String(byteArrayOutputStream.toByteArray());
		return resultData;
	}
	
	/**
	 * doInBackground runs on a worker thread and onPostExecute on the main thread, so the callback
	 * may update views.
	 */
	class HttpTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			return HttpPost(params[0], params[1]);
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.e("", "result:" + result);
			// The listener receives every outcome, including the empty string for failures.
			mListener.onGetHttpResult(result);
		}

	}

	// http get
	private String HttpGet(String Suffix) {
		// Builds an Apache HttpPost with no body and strips all whitespace from the URL first, so
		// "/a b" is requested as "/ab".
		String strUrl = "http://" + domain + Suffix;
		strUrl = replaceBlank(strUrl);
		Log.e("", "request http url:" + strUrl);
		String strResult = "";
		try {
			HttpPost httpRequest = new HttpPost(strUrl);
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 15000);
			HttpConnectionParams.setSoTimeout(params, 10000);
			HttpClient httpClient = new DefaultHttpClient(params);
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			// A non-200 status or a protocol or I/O error returns null, but an
			// IllegalArgumentException leaves strResult empty, so an empty string is returned
			// instead.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				strResult = EntityUtils.toString(httpResponse.getEntity());
				Log.e("", "http response succ:" + strResult);
			} else {
				return null;
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		// Dropping '\r' turns CRLF line ends into plain LF.
		strResult = strResult.replace("\r", "");
		return strResult;
	}

	/**
	 * Splits on a literal separator rather than a regex, and keeps empty pieces: split("a,,b,",
	 * ",") gives ["a", "", "b", ""]. A null argument returns null.
	 */
	public static String[] split(String str, String splitsign) {
		int index;
		if (str == null || splitsign == null)
			return null;
		ArrayList al = new ArrayList();
		while ((index = str.indexOf(splitsign)) != -1) {
			al.add(str.substring(0, index));
			str = str.substring(index + splitsign.length());
		}
		al.add(str);
		return (String[]) al.toArray(new String[0]);
	}

	private static String StringFilter(String str) {
		String regEx = "[`~!@#$%^&*()+|{}':;',\\[\\]<>/?~\ufffd\ufffd@#\ufffd\ufffd%\ufffd\ufffd\ufffd\ufffd&*\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd+|{}\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd]-_";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}
	/**
	 * \s already covers \r and \n; null input gives an empty string.
	 */
	private static String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			Pattern p = Pattern.compile("\\s|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	/**
	 * 加密
	 * @param srcChar
	 * @return
	 */
	public static String encryption(String srcChar){
		String dst = "";
		try {
			if(srcChar == null)
				dst = "";
			else {
				// The RC4 output is Base64-encoded so it can travel as text. Null input and any
				// exception both yield an empty string.
				dst = new String(Base64.encode(RC4Test.RC4(srcChar.getBytes(), RC4_KEY)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dst;
	}
	/**
	 * 检测有无非法符号
	 * @param srcChar
	 * @return
	 */
	public static int symbolsVerification(String srcChar,int[] len){
		 // Returns -1 if any character is in the forbidden set (which here includes '.' and
		 // space), -2 if the length is outside len[0]..len[1] inclusive, and 0 otherwise. The
		 // symbol check runs first, so "a.b" with len {5,10} gives -1, not -2. srcChar must be
		 // non-null, and len needs two elements.
		 String digits = "~`!\\/@#$%^*()_-+={[}]\"|:;,\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd|\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd+=\ufffd\ufffd\ufffd\ufffd-\ufffd\ufffd\ufffd\ufffd*&\ufffd\ufffd\ufffd\ufffd%\ufffd\ufffd#@\ufffd\ufffd~\ufffd\ufffd. ";
		    int i = 0;
		    for(int i1 = 0; i1 < srcChar.length(); i1++) {
		        if (digits.indexOf((srcChar.charAt(i1))) >= 0) {
		            i = -1;
		            return i;
		        }
		    }
		    
			if ( srcChar.length() < len[0] || srcChar.length() > len[1]){
				i = -2;
				return i;
			}
			    
		    return i;
	}
	//检测ip
	public static int symbolsVerification_ip(String srcChar,int[] len){
		 String digits = "~`!\\/@#$%^*()_-+={[}]\"|:;,\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd|\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd+=\ufffd\ufffd\ufffd\ufffd-\ufffd\ufffd\ufffd\ufffd*&\ufffd\ufffd\ufffd\ufffd%\ufffd\ufffd#@\ufffd\ufffd~\ufffd\ufffd";
		    int i = 0;
		    for(int i1 = 0; i1 < srcChar.length(); i1++) {
		        if (digits.indexOf((srcChar.charAt(i1))) >= 0) {
		            i = -1;
		            return i;
		        }
		    }
		    
			if ( srcChar.length() < len[0] || srcChar.length() > len[1]){
				i = -2;
				return i;
			}
			    
		    return i;
	}
	//检测端口
	public static int portVerification(String srcChar){
		// Checks only the length (1 to 10) and that every character is a digit: "8080" gives 0, ""
		// gives -1 and "80a" gives -2.
		int i = 0;	   
		if(srcChar.length() < 1 || srcChar.length() > 10) 
			return -1;
		
		boolean isNum = srcChar.matches("[0-9]+");//判断是否为数字
		if (isNum == false){
		  i = -2;
		}
		   
		    return i;
	}
	/**
	 * 验证空格
	 * @param srcChar
	 * @param len
	 * @return
	 */
	public static int spaceVerification(String srcChar,int[] len){
		 // Only the plain space character is rejected, while tabs and newlines pass. The length
		 // rule matches symbolsVerification.
		 String digits = " ";
		    int i = 0;
		    for(int i1 = 0; i1 < srcChar.length(); i1++) {
		        if (digits.indexOf((srcChar.charAt(i1))) >= 0) {
		            i = -1;
		            return i;
		        }
		    }
		    
			if ( srcChar.length() < len[0] || srcChar.length() > len[1]){
				i = -2;
				return i;
			}
			    
		    return i;
	}
	
	/*
     * 验证邮箱格式
     */
    public static int mailBoxVerification(String srcChar){
        // Returns -1 for an empty string, -2 when isEmail rejects it, and 0 otherwise.
        if ( srcChar.length() == 0){
        	return -1;
        }
            
    	if (isEmail( srcChar) == false)
        	return -2;
    	
    	return 0;
    
    }
    /*  
     * 验证软件关联账号的长度和类型
     */
    public static int accountVerification(String srcChar){
    	int i = 0;			    
    	// Requires exactly 10 ASCII digits: "12345" gives -1 and "123456789a" gives -2.
    	if (srcChar.length() != 10) {
			return -1;
		}
		
		boolean isNum = srcChar.matches("[0-9]+");//判断是否为数字
		if (isNum == false){
		  i = -2;
		}
    	return i;
    }
    
	private static boolean isEmail(String strEmail) {
		String strPattern = "\\w+@(\\w+.)+[a-z]{2,3}";
		boolean bIsExist = false;
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		boolean b = m.matches();
		if (b) {
			bIsExist = true;
		}
		return bIsExist;
	}
    
	public static void parseJSON(String[] key){
		
	}
	
	public static String[] parseJSONDecryption(String jsonChar,String[] key){
		JSONObject jsonObject;
		// A leading byte-order mark is removed so the parser sees the opening brace first.
		if(jsonChar != null && jsonChar.startsWith("\ufeff")){
			jsonChar = jsonChar.substring(1);
		}
		// Slots follow key order. A key that is missing or fails to decrypt leaves its slot null,
		// and unparsable or null input leaves every slot null instead of throwing.
		String[] jsonValue = new String[key.length];
		try {
			jsonObject = new JSONObject(jsonChar);
			for(int i = 0;i < key.length;i ++){
				try {
					// Each value is passed through decryption, which lets its exceptions escape so
					// this per-key catch can absorb them.
					jsonValue[i] = decryption(jsonObject.getString(key[i]));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		Log.e("", "Decryption value:" + Arrays.toString(jsonValue));
		return jsonValue;
	}

	public static String[][] parseJSONArray(String jsonChar,String[] key){
		String[][] jsonArrValue = null;
		try {
			// Returns null if the text is not a JSON array; otherwise a size by key.length table
			// of raw, undecrypted strings.
			JSONArray array = new JSONArray(jsonChar);
			int size = array.length();
			jsonArrValue = new String[size][key.length];
			for(int j = 0;j < size;j ++){
				// An element that is not an object throws ClassCastException, which the outer
				// catch absorbs; the table is still returned, with that row and later rows left
				// null.
				JSONObject jsonObject = (JSONObject) array.opt(j);
				for(int i = 0;i< key.length;i ++){
					try {
						jsonArrValue[j][i] = jsonObject.getString(key[i]);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("", "Decryption value:" + Arrays.toString(jsonArrValue));
		return jsonArrValue;
	}
	
	/**
	 * 解密
	 * @param srcChar
	 * @return
	 * @throws UnsupportedEncodingException 
	 */
	public static String decryption(String srcChar) throws UnsupportedEncodingException{
		String dst = "";
		// Reverses encryption by Base64-decoding and then applying RC4 with the same key. Null or
		// empty input gives an empty string, and with no catch here any exception reaches the
		// caller.
		if(srcChar != null && srcChar.length() > 0)
	        dst = new String(RC4Test.RC4(Base64.decode(srcChar.getBytes()),RC4_KEY));		
		return dst;
	}

	/**
	 * Must be set before startPost, because the URL is built from this value when the request
	 * runs.
	 */
	public void setDomain(String domain) {
		this.domain = domain;
	}

}
