/*
 * Posts a string body to GlobalUtil.userURL plus a path on a background AsyncTask and hands the
 * response text to a callback on the UI thread. Alongside it sit static helpers: RC4-plus-Base64
 * encryption and its inverse, JSON readers that optionally decrypt each value, and input checks
 * that return 0 when valid or a negative code naming the failed rule. The request path and body
 * are fixed at construction, and each startPost call runs one request with them.
 */
package com.sydefen.comm;

import android.os.AsyncTask;

import com.video.h264.Base64;
import com.video.h264.GlobalUtil;
import com.video.h264.RC4Test;

import common.util.Log;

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
	
	/**
	 * Suffix is appended to the user URL; postChar is sent as the raw POST body.
	 */
	private String Suffix,postChar;  //当前请求地址
	private MyHttpCallBack mListener;
	private final static String RC4_KEY = "RC4_KEY_PLACEHOLDER";
	
	public interface MyHttpCallBack{  //请求结果回调 
		public abstract void onGetHttpResult(String result);
	}
	
	public MyHttp(MyHttpCallBack listener,String Suffix, String postChar){  //初始化
		mListener=listener;
		this.Suffix=Suffix;
		this.postChar=postChar;
	}
	
	/**
	 * Starts a fresh task each call; results arrive asynchronously through mListener.
	 */
	public void startPost() {
		new HttpTask().execute(Suffix,postChar);
	}
	
	class HttpTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) 
		{
			return HttpPost(params[0],params[1]);
		}
		
		 @Override  
		  protected void onProgressUpdate(Integer... values) 
		 {	  
			  super.onProgressUpdate(values);  
		  }
		 /**
		  * Runs on the UI thread; a failed request still calls the listener, with an empty string.
		  */
		 @Override  
		    protected void onPostExecute(String result) {  
		        super.onPostExecute(result);  
		        Log.e("", "result:" + result);
		        mListener.onGetHttpResult(result);  
		    }  
	}
	
	/**
	 * Returns the whole body for HTTP 200 and "" for any other status or IOException, so callers
	 * cannot tell an empty reply from a failure. The body is encoded in the platform default
	 * charset.
	 */
	private String HttpPost(String Suffix, String postChar){  
		 try{
			 String strUrl = "http://" + GlobalUtil.userURL + Suffix;
			 Log.e("", "post url:" + strUrl);
			 Log.e("", "post char:" + postChar);
			 URL url = new URL(strUrl);
	         byte[] data = postChar.getBytes();
	         HttpURLConnection httpURLConnection = (HttpURLConnection)url.openConnection(); 
	         
	         httpURLConnection.setConnectTimeout(10000);//设置超时时间 
	         httpURLConnection.setReadTimeout(10000); 
	
	         httpURLConnection.setDoInput(true); 
	         httpURLConnection.setDoOutput(true); 
	         
	         httpURLConnection.setRequestMethod("POST"); 
	         httpURLConnection.setUseCaches(false); 
	         
	         OutputStream outputStream = httpURLConnection.getOutputStream(); 
	         outputStream.write(data); 
	         
	         //获取响应码   ,200为连接成功  
	         int response = httpURLConnection.getResponseCode(); 
	         Log.e("", "http res:" + response);
	         if(response == HttpURLConnection.HTTP_OK) 
	         { 
	        	 	InputStream inptStream = httpURLConnection.getInputStream();  
	             return dealResponseResult(inptStream);
	         }

	 }catch(IOException e){
		 		e.printStackTrace();
	 } 
		return "";
	 }
     //输入流转换成字符串
	 public static String dealResponseResult(InputStream inputStream) 
	 {  
		 // Reads until end of stream and decodes with the default charset; on an IOException it
		 // returns whatever was read before it.
		 String resultData = null;  
		 ByteArrayOutputStream byteArrayOutputStream = new  
		 ByteArrayOutputStream(); 
		 byte[] data = new byte[1024];  
		 int len = 0; 
		 try {   
			 while((len=inputStream.read(data))!=-1){
				 byteArrayOutputStream.write(data, 0, len); } } 
		 	catch (IOException e) { 
			 	e.printStackTrace(); } resultData = new String(byteArrayOutputStream.toByteArray());
		 return resultData;
	 }
	  
   
	
	
	
   /**
    * Strips all whitespace from the URL, then sends a body-less request through the Apache client.
    * Non-200 replies and protocol or IO errors give null; an IllegalArgumentException falls
    * through and gives "". Carriage returns are removed from a successful body.
    */
   private String HttpGet(String Suffix){  
			String strUrl = "http://" + GlobalUtil.userURL + Suffix;
			strUrl = replaceBlank(strUrl);
			Log.e("", "request http url:" + strUrl);
			String strResult = "";
	        try {  
	            HttpPost httpRequest = new HttpPost(strUrl);
	            HttpParams httpParameters = new BasicHttpParams();
	            HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
	            HttpConnectionParams.setSoTimeout(httpParameters, 10000);
	            HttpClient httpClient = new DefaultHttpClient(httpParameters);
	            HttpResponse httpResponse = httpClient.execute(httpRequest);
	            if(httpResponse.getStatusLine().getStatusCode() == 200)
	            {             
	            	strResult = EntityUtils.toString(httpResponse.getEntity());
	            	Log.e("", "http response succ:" + strResult);
	            }
	            else
	            {
	            	return null;
	            }
	        } 
	        catch (IllegalArgumentException e) 
	        {  
	            e.printStackTrace();  
	        }
	        catch (ClientProtocolException e) 
	        {  
	            e.printStackTrace();  
	            return null; 
	        }
	        catch (IOException e) 
	        {  
	            e.printStackTrace();  
	            return null; 
	        } 
	        
	        strResult = strResult.replace("\r","");          //去除回车符号
	        return strResult;      
	    }  

       /**
        * Splits on the literal separator, not a regex, keeping empty pieces: "a::b" with ":" gives
        * ["a","","b"] and "a:" gives ["a",""]. Null input or separator gives null.
        */
       public static String[] split( String str, String splitsign)   
       {   
                int index;   
                if(str==null || splitsign ==null)   
                        return null;  
                ArrayList<String> al=new ArrayList<String>();   
               
                while((index=str.indexOf(splitsign))!=-1){   
                        al.add(str.substring(0, index));   
                        str=str.substring(index+splitsign.length());   
                        }   
                al.add(str);   
                return (String[])al.toArray(new String[0]);   
        } 
       
       /**
        * Removes every whitespace character anywhere in the string; null yields "".
        */
       private static String replaceBlank(String str) {
   		String dest = "";
   		if (str!=null) {
   			Pattern p = Pattern.compile("\\s|\r|\n");
   			Matcher m = p.matcher(str);
   			dest = m.replaceAll("");
   		}
   		return dest;
   	}
       
     private static String StringFilter(String str) 
     {     
               String REGEX = "[`~!@#$%^&*()+|{}':;',\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]-_";
               
               
               Pattern p = Pattern.compile(REGEX); 
               Matcher m = p.matcher(str); 
               return m.replaceAll("").trim(); 
     }
    
	   /**
	    * RC4 with RC4_KEY over the default-charset bytes, then Base64; null input or any exception
	    * yields "". decryption reverses it.
	    */
	   public static String encryption(String srcChar) {
		   String value = "";
		   try {
			    if (srcChar == null) {
			        value = "";
			    } else {
			        value = new String(Base64.encode(RC4Test.RC4(srcChar.getBytes(), RC4_KEY)));
			    }
			} catch (Exception e) {
			    e.printStackTrace();
			}
		   return value;
	   }
	   
	   /**
	    * Returns -1 if any character appears in REGEX, used here as a plain character list with
	    * indexOf, not as a pattern; otherwise -2 if the length is outside the inclusive range
	    * len[0]..len[1]; otherwise 0. The symbol check runs first, so a string that fails both
	    * returns -1.
	    */
	   public static int symbolsVerification(String srcChar, int[] len)
	   {
		   int result = 0;


		   String REGEX = "~`!\\/@#$%^*()_-+={[}]\"|:;,。，、？；：‘“、|｝】｛【+=——-）（*&……%￥#@！~·. ";

		   for(int i = 0; i < srcChar.length(); i++) 
		   { 
			   char ch = srcChar.charAt(i); 
			   if(REGEX.indexOf(ch) >= 0)
			   {
				   result = -1;//有符号
				   return result;
			   }
		   }
		   if(srcChar.length() < len[0] || srcChar.length() > len[1] )
		   {
			   result = -2;//长度不符
		   }

		   return result;
	   }
	   
	   public static int symbolsVerification_ip(String srcChar, int[] len)
	   {
		   int result = 0;


		   String REGEX = "~`!\\/@#$%^*()_-+={[}]\"|:;,。，、？；：‘“、|｝】｛【+=——-）（*&……%￥#@！~·";

		   for(int i = 0; i < srcChar.length(); i++) 
		   { 
			   char ch = srcChar.charAt(i); 
			   if(REGEX.indexOf(ch) >= 0)
			   {
				   result = -1;//有符号
				   return result;
			   }
		   }
		   if(srcChar.length() < len[0] || srcChar.length() > len[1] )
		   {
			   result = -2;//长度不符
		   }

		   return result;
	   }
	   /**
	    * Length 1 to 10 is required (-1 otherwise), then digits only (-2 otherwise); the numeric
	    * value itself is not checked, so "99999" returns 0.
	    */
	   public static int portVerification(String srcChar)
	   {
		   int result = 0;
		   if(srcChar.length() >= 1 && srcChar.length() <= 10)
		   {
			   boolean isNum = srcChar.matches("[0-9]+");
			   if(!isNum)
			   {
				   result = -2;
			   }
		   }
		   else
		   {
			   result = -1;
			   return result;
		   }
		   return result;
	   }
	   
	   /**
	    * Only the ASCII space counts (tabs pass); a space gives -1 before the inclusive length
	    * range is checked for -2.
	    */
	   public static int spaceVerification(String srcChar, int[] len)
	   {
		   int result = 0;
		   String REGEX = " ";
		   for(int i = 0; i < srcChar.length(); i++) 
		   { 
			   char ch = srcChar.charAt(i); 
			   if(REGEX.indexOf(ch) >= 0)
			   {
				   result = -1;//有空格
				   return result;
			   }
		   }
		   if(srcChar.length() < len[0] || srcChar.length() > len[1] )
		   {
			   result = -2;//长度不符
		   }
		   
		   return result;
	   }
	   
	   /**
	    * Empty gives -1, a string that does not wholly match isEmail's pattern gives -2, otherwise
	    * 0.
	    */
	   public static int mailBoxVerification(String srcChar)
	   {
		   int result = 0;
		   if(srcChar.length() == 0)
		   {
			   result = -1;
			   return result;
		   }
		   else
		   {
			   if(!isEmail(srcChar))
			   {
				   result = -2;
			   }
		   }
		   return result;
	   }

	   /**
	    * Must be exactly ten characters (-1) and all digits (-2): "0123456789" returns 0.
	    */
	   public static int accountVerification(String srcChar)
	   {
		   int result = 0;
		   if(srcChar.length() != 10)
		   {
			   result = -1;
		   }
		   else
		   {
			   boolean isNum = srcChar.matches("[0-9]+");
			   if(!isNum)
			   {
				   result = -2;
			   }
		   }
		   return result;
	   }
	   
	   private static boolean isEmail(String strEmail)
	   {
			String strPattern = "\\w+@(\\w+.)+[a-z]{2,3}";
			Pattern p = Pattern.compile(strPattern);
			Matcher m = p.matcher(strEmail);
			boolean b = m.matches();
			if (b)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
   
   public static void parseJSON(String[] key)
   {
   }

	/**
	 * Drops a leading U+FEFF byte-order mark, which would otherwise break parsing. The result has
	 * one slot per key, in key order; a missing key or failed decryption leaves that slot null,
	 * and unparsable JSON leaves every slot null.
	 */
	public static String[] parseJSONDecryption(String jsonChar, String[] key)
	{
		if((jsonChar != null) && (jsonChar.startsWith("\ufeff"))) 
		{
		    jsonChar = jsonChar.substring("\ufeff".length());
		}
		String[] jsonValue = new String[key.length];
		try
		{
				JSONObject jsonObject = new JSONObject(jsonChar);
				for(int i = 0; i < key.length; i++)
				{	
					try
					{

						jsonValue[i] = decryption(jsonObject.getString(key[i]));
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
		}
		catch(Exception e)
		{
				e.printStackTrace();
		}
		Log.e("", "Decryption value:" + Arrays.toString(jsonValue));

		return jsonValue;
	}
	

	
	/**
	 * One row per array element and one column per key, with values returned as stored, not
	 * decrypted. If the text does not parse as an array, null is returned; a later failure returns
	 * the rows filled so far.
	 */
	public static String[][] parseJSONArray(String jsonChar, String[] key)
	{
		String[][]jsonArrValue = null;
		try
		{
			final JSONArray jsonArray=new JSONArray(jsonChar);
			int i=0,j=0;
			int size = jsonArray.length();
			jsonArrValue = new String[size][key.length];
			for(j=0;j<size;j++)    //遍历JSONArray    
			{  
				final JSONObject jsonObject=(JSONObject)jsonArray.opt(j);
					for(i = 0; i < key.length; i++)
					{
						try
						{
							jsonArrValue[j][i] = jsonObject.getString(key[i]);
						}
						catch(JSONException e)
						{
							e.printStackTrace();
						}
					}
			} 
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		Log.e("", "Decryption value:" + Arrays.toString(jsonArrValue));

		return jsonArrValue;
	}
	
	/**
	 * Base64-decodes and then applies RC4 again with the same key, undoing encryption; null or
	 * empty input gives "".
	 */
	public static String decryption(String srcChar) throws UnsupportedEncodingException
	{
		String value = "";
		if((srcChar != null) && (srcChar.length() > 0))
		{
			value = new String(RC4Test.RC4(Base64.decode(srcChar.getBytes()), RC4_KEY));
		}
       return value;
	}
}
