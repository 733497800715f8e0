/*
 * Receives cloud-messaging broadcasts for registration and incoming messages, and also offers
 * static helpers to start registration, push a message to another device, and store per-app
 * receive options. A registration broadcast hands the registration id to a background thread. That
 * thread posts the id to a registration server along with manifest metadata and a phone number or
 * device-id fallback. It writes the "pushSaveOpt" file when the server answers "1", and isRegisted
 * later treats that file's existence as the registered flag. An incoming message is decoded,
 * classed as a user or admin message by a leading backslash, filtered against the option bytes
 * kept in "pushRcvSaveOpt", and shown as a toast and/or notification as the manifest metadata
 * allows.
 */
package com.lantarex;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import dalvik.system.PathClassLoader;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class C2DMReceiver extends BroadcastReceiver {
	/**
	 * Option-file byte values; handleMessage only compares against RECEIVE_DENY, so any nonzero
	 * byte at a slot lets that kind of message through.
	 */
	public static final byte RECEIVE_ACCESS 						= 1;
	public static final byte RECEIVE_DENY 							= 0;
	
	
	/**
	 * Slot positions in the option array: slot 0 gates admin messages and slot 1 gates user
	 * messages.
	 */
	public static final int RECEIVER_OPTION_INDEX_ADMIN_MESSAGE_ACCESS  = 0;
	public static final int RECEIVER_OPTION_INDEX_USER_MESSAGE_ACCESS   = 1;
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("onReceive Called!");
		
	    // Dispatches on the action string; any other action is ignored.
	    if (intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION")) {
	        handleRegistration(context, intent);
	    } else if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
	        handleMessage(context, intent);
	    }
	}

	/**
	 * The error extra is checked before the unregistered extra, and the registration id is
	 * forwarded only when neither is present; only the GCM upload path is started from here.
	 */
	private void handleRegistration(Context context, Intent intent) {
		Log.e("C2DM", "handleRegistration");
		
	    String registration = intent.getStringExtra("registration_id");
	    if (intent.getStringExtra("error") != null) {
	        Log.e("C2DM Error", intent.getStringExtra("error"));
	    } else if (intent.getStringExtra("unregistered") != null) {
	        Log.e("C2DM Error", intent.getStringExtra("unregistered"));
	    } else if (registration != null) {
	        Log.e("C2DM", registration);
	        SendRegistCodeGCM(context, registration);
	    }
	}

	private void handleMessage(Context context, Intent intent) {	
		//AndroidManifest.xml 로부터  각종  메타 데이터중
		//토스트 메시지 사용여부/Notification 메시지 사용여부   정보를 가져옴.
		ApplicationInfo appInfo;

        try   {
        	appInfo = context.getPackageManager()
        			.getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
        }catch(PackageManager.NameNotFoundException e)   {  return; } 
        
	    // Bundle.getBoolean yields false for an absent key, so toast and notification stay off
	    // unless the manifest sets them.
	    Bundle aBundle = appInfo.metaData;
	    Boolean c2dm_view_toast = aBundle.getBoolean("c2dm_view_toast");
        Boolean c2dm_view_noti  = aBundle.getBoolean("c2dm_view_noti");
        
        
        // The "msg" extra is URL-decoded with the ksc5601 charset; any exception in this block,
        // including a missing extra, is caught at the end and only logged, so nothing is shown.
        try {
        	//근래에  들어온 메시지를 읽음.
        	String EngMsg  = URLDecoder.decode(intent.getStringExtra("msg"), "ksc5601");
        	
        	byte[] options = getAllReceiverOptions(context);
        	
        	// With no option file, or an empty one, a 20-byte default is built with the admin and
        	// user slots set to allow; the other slots stay 0.
        	if(options == null)  {
        		options = new byte[20];
        		options[0] = RECEIVE_ACCESS;
        		options[1] = RECEIVE_ACCESS;
        	}
        		
        	// A message whose first character is a backslash counts as a user message, e.g.
        	// "\hello" is a user message while "hello" is an admin message.
        	boolean bIsUserMsg = false;
        	
        	// 역슬래시로 시작하는 메시지는 사용자 메시지
        	if(EngMsg.indexOf("\\") == 0)  bIsUserMsg = true;

        	int nIndex;
        	
        	nIndex = RECEIVER_OPTION_INDEX_ADMIN_MESSAGE_ACCESS;
        	
        	
        	// The length checks let a short option file pass unchecked slots, e.g. a one-byte file
        	// written by setReceiverOption(ctx, 0, RECEIVE_DENY) blocks admin messages but never
        	// checks the user slot, so user messages pass.
        	int nOptLen = options.length;
        	
        	if(bIsUserMsg == false && nOptLen > nIndex && options[nIndex] == RECEIVE_DENY) {
        		Log.e("C2DM Info", "ADMIN PUSH MESSAGE DENIED!");
        		return;
        	}
        	
        	nIndex = RECEIVER_OPTION_INDEX_USER_MESSAGE_ACCESS;
        	if(bIsUserMsg == true && nOptLen > nIndex && options[nIndex] == RECEIVE_DENY) {
        		Log.e("C2DM Info", "USER PUSH MESSAGE DENIED!");
        		return;
        	}

        	
        	// The marker is stripped only after filtering, so "\hello" is displayed as "hello".
        	if(bIsUserMsg == true)  EngMsg = EngMsg.substring(1);
        	 

        	if(c2dm_view_toast == true)  {
                //Toast를  생성  발송
                Toast.makeText(context, EngMsg, 1000).show();
            }
            		
            String pack      = context.getPackageName(); 

    		String title = null;
    		Class<?> nClass = null;
	    	int icon = -1;

			// Loads the app's own R$drawable class and main activity class through a class loader
			// over the installed APK, then reads the static icon field. Any failure resets all
			// three values, and the null title then suppresses the notification.
			try {
	    		title = aBundle.getString("c2dm_title");
	    		String mainClassName = aBundle.getString("c2dm_main_class");
	    		
	    		String rName = pack+".R$drawable";
	    		String apk = context.getPackageManager().
					getApplicationInfo(pack, 0).sourceDir;
	    		PathClassLoader pathclassloader = new  PathClassLoader(apk, ClassLoader.getSystemClassLoader());
	    		
				Class<?> rClass = Class.forName(rName, false, pathclassloader);
				nClass          = Class.forName(pack+"."+mainClassName, false, pathclassloader);
				
			
				Field f = rClass.getField("icon");
				icon = f.getInt(rClass);
			} catch (final Exception e) {
				System.out.println(e);
				icon = -1;
				title = null;
				nClass = null;
			}
			
			// The toast above is already shown at this point; the notification additionally needs
			// a title from metadata and the noti flag.
			if(title != null) {				
				//타이틀이 있을  경우에만 NOTI를 보여줌.				
				if(c2dm_view_noti == true) {
					 NotificationManager noti;
					 noti  = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
				
					 Notification notification = new Notification(icon, EngMsg, System.currentTimeMillis());
					 CharSequence contentTitle = title;
	
					 CharSequence contentText  = EngMsg;
					 Context context2     = context.getApplicationContext();
					 
					 // Request code 1 for the PendingIntent and id 1 in notify mean each new
					 // message replaces the previous notification instead of stacking;
					 // FLAG_AUTO_CANCEL removes it once tapped.
					 Intent notificationIntent = new Intent(context, nClass);
					 PendingIntent contentIntent = PendingIntent.getActivity(context2, 1, notificationIntent, 0);
	
					 notification.setLatestEventInfo(context2, contentTitle, contentText, contentIntent);
					 notification.defaults |= Notification.DEFAULT_SOUND;
					 notification.defaults |= Notification.DEFAULT_VIBRATE;
	
					 notification.flags |= Notification.FLAG_AUTO_CANCEL;
					 noti.notify(1, notification); 
				}

			}
			else {
				Log.e("C2DM Error", "Not Exist Title Name!");
			}
        } catch (Exception e) {
        	Log.e("C2DM Error", "handleMessage Error!");
    		System.out.println(e);
        } 
	}

	/* register 수행시키는 함수 */
	public static void registration(Context context) {
	    // The "app" extra is a broadcast PendingIntent that identifies the calling package to the
	    // registration service. The sender comes from c2dm_admin_mail metadata, and the "" +
	    // concatenation turns a missing value into the text "null". A lookup failure for the
	    // package silently skips the request.
	    final Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
	    registrationIntent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
	    
	    try {
	    ApplicationInfo appInfo = context.getPackageManager()
	    		.getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
	    Bundle aBundle = appInfo.metaData;
	    String c2dm_admin_mail = aBundle.getString("c2dm_admin_mail");

	    String sender = "" + c2dm_admin_mail;
	    
	    registrationIntent.putExtra("sender", sender);
	    context.startService(registrationIntent);
	    
	    }catch (PackageManager.NameNotFoundException e) {
		}
	}

	/**
	 * Builds the same request as registration, but the sender is the gcm_id metadata with its
	 * first character dropped, e.g. a stored "a123" yields sender "123".
	 */
	public static void registrationGCM(Context context) {
	    final Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
	    registrationIntent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
	    
	    try {
	    ApplicationInfo appInfo = context.getPackageManager()
	    		.getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
	    Bundle aBundle = appInfo.metaData;
	    String gcm_id = aBundle.getString("gcm_id");

	    String sender = "" + gcm_id.substring(1);
	    
	    registrationIntent.putExtra("sender", sender);
	    context.startService(registrationIntent);
	    
	    }catch (PackageManager.NameNotFoundException e) {
		}
	}

	/**
	 * Returns true when "pushSaveOpt" can be opened, a file the upload threads write only after a
	 * "1" reply. The byte read is not inspected, and the exception openFileInput throws for a
	 * missing file yields false.
	 */
	public static boolean isRegisted(Context context) {
		byte[] optdat = new byte[1];
		boolean bIsRegistered = false;
		try {
	    	FileInputStream fis = context.openFileInput("pushSaveOpt");
	    	if(fis != null) {
				fis.read(optdat);
				fis.close();
				bIsRegistered = true;
	    	}
		}
		catch (Exception e) {
			System.out.println(e);
		}
		return bIsRegistered;
	}

	/**
	 * Runs the upload on its own thread so the broadcast callback does not block on the network.
	 * It posts game_id, reg_id, mdn and tel_co as a UTF-8 form; both integers fall back to 0 when
	 * the metadata is absent. A body of exactly "1" writes the single byte 1 to "pushSaveOpt", any
	 * other body is logged, and exceptions are only logged.
	 */
	private void SendRegistCode(final Context context, final String regCode) {
		Thread thSendRegist = new Thread() {
			public void run() {
				try {
					HttpPost post;
					HttpClient client = new DefaultHttpClient(); 
					HttpResponse responsePOST;
					String postURL = "https://push.example/pushReg/pushReg.php";
					post			   = new HttpPost(postURL); 
					List <NameValuePair> params = new ArrayList <NameValuePair>();
					
					ApplicationInfo appInfo = context.getPackageManager()
				    		.getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
				    Bundle aBundle = appInfo.metaData;
				    int game_id = aBundle.getInt("c2dm_game_id");
				    int tel_co  = aBundle.getInt("c2dm_tel");
	
				    String c2dm_game_id = "" + game_id;
				    String c2dm_tel  = "" + tel_co;
	   
					
	    			String 	t_mdn = getPhoneNumber(context);
					params.add(new BasicNameValuePair("game_id", c2dm_game_id));
					params.add(new BasicNameValuePair("reg_id", regCode));
					params.add(new BasicNameValuePair("mdn", t_mdn));
					params.add(new BasicNameValuePair("tel_co", c2dm_tel));
					
					UrlEncodedFormEntity ent = new UrlEncodedFormEntity(params,"UTF-8");
					post.setEntity(ent);
	    				    		
					HttpEntity resEntity;
					responsePOST = client.execute(post);	
					resEntity = responsePOST.getEntity();	
					if (resEntity != null) {
						String resultStr = EntityUtils.toString(resEntity);
						
						if(resultStr.equals("1")) {
							FileOutputStream fos = context.openFileOutput("pushSaveOpt", Context.MODE_PRIVATE);
							fos.write(1);
							fos.close();
						}
						else {
							Log.e("C2DM SendRegistCode Error", "Error code : "+resultStr);
						}
					}
					sleep(100);
				} catch (Exception e)
				{
					Log.e("C2DM SendRegistCode Error", e.toString());
				}
			}
		};
		thSendRegist.start();         	   	     		
    }
	
	/**
	 * Same upload and success handling as SendRegistCode, but to the GCM registration endpoint;
	 * handleRegistration calls this one.
	 */
	private void SendRegistCodeGCM(final Context context, final String regCode) {
		Thread thSendRegist = new Thread() {
			public void run() {
				try {
					HttpPost post;
					HttpClient client = new DefaultHttpClient(); 
					HttpResponse responsePOST;
					String postURL = "https://push.example/pushReg/pushRegGCM.php";
					post			   = new HttpPost(postURL); 
					List <NameValuePair> params = new ArrayList <NameValuePair>();
					
					ApplicationInfo appInfo = context.getPackageManager()
				    		.getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
				    Bundle aBundle = appInfo.metaData;
				    int game_id = aBundle.getInt("c2dm_game_id");
				    int tel_co  = aBundle.getInt("c2dm_tel");
	
				    String c2dm_game_id = "" + game_id;
				    String c2dm_tel  = "" + tel_co;
	   
					
	    			String 	t_mdn = getPhoneNumber(context);
					params.add(new BasicNameValuePair("game_id", c2dm_game_id));
					params.add(new BasicNameValuePair("reg_id", regCode));
					params.add(new BasicNameValuePair("mdn", t_mdn));
					params.add(new BasicNameValuePair("tel_co", c2dm_tel));
					
					UrlEncodedFormEntity ent = new UrlEncodedFormEntity(params,"UTF-8");
					post.setEntity(ent);
	    				    		
					HttpEntity resEntity;
					responsePOST = client.execute(post);	
					resEntity = responsePOST.getEntity();	
					if (resEntity != null) {
						String resultStr = EntityUtils.toString(resEntity);
						
						if(resultStr.equals("1")) {
							FileOutputStream fos = context.openFileOutput("pushSaveOpt", Context.MODE_PRIVATE);
							fos.write(1);
							fos.close();
						}
						else {
							Log.e("C2DM SendRegistCode Error", "Error code : "+resultStr);
						}
					}
					sleep(100);
				} catch (Exception e)
				{
					Log.e("C2DM SendRegistCode Error", e.toString());
				}
			}
		};
		thSendRegist.start();         	   	     		
    }
	
	
	//gcmKey 를 갖고 gcm에 메시지를 보내는 함수
	public static void sendMessageGCM(final Context context, final String gcmKey,final String msg) {
		// gcmKey is the target device's registration id, while the server key comes from
		// gcm_auth_key metadata. The work runs on its own thread and every exception, including
		// the IOExceptions thrown below, is swallowed, so the caller never learns the outcome.
		Thread thSendMessage = new Thread() {
			public void run() {
				try {

					String gPush = msg;
					
					
					// The backslash prefix makes the receiving handleMessage treat this as a user
					// message, gated by option slot 1, and strip the prefix before display.
					gPush = "\\"+gPush;
					
					
					ApplicationInfo appInfo = context.getPackageManager()
				    		.getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
				    Bundle aBundle = appInfo.metaData;
				    String gcm_key = aBundle.getString("gcm_auth_key");
				    
					//Send update message
		            StringBuilder postDataBuilder = new StringBuilder();
		            // data.msg reaches the receiving device as the "msg" extra that handleMessage
		            // reads; collapse_key lets the service keep only the latest pending message
		            // with that key.
		            postDataBuilder.append("registration_id").append("=").append(URLEncoder.encode(gcmKey, "UTF-8"));
		            postDataBuilder.append("&").append("data.msg").append("=").append(URLEncoder.encode(gPush, "UTF-8"));
		            postDataBuilder.append("&").append("collapse_key").append("=").append("update");
		            
		            byte[] postData = postDataBuilder.toString().getBytes("UTF8");

		            URL url = new URL("https://android.googleapis.com/gcm/send");
		            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		            conn.setDoOutput(true);
 
		            conn.setUseCaches(false);
		            conn.setRequestMethod("POST");
		            conn.setRequestProperty("Content-Type",
		                            "application/x-www-form-urlencoded;charset=UTF-8");
		            // Content-Length uses the byte length of the UTF-8 body, not the string
		            // length, so multibyte characters are counted correctly.
		            conn.setRequestProperty("Content-Length", Integer.toString(postData.length));
		            conn.setRequestProperty("Authorization", "key=" + gcm_key);
		            OutputStream out = conn.getOutputStream();
		            out.write(postData);
		            out.close();
		            int responseCode = conn.getResponseCode();
		            // Authorization failures (401 or 403) abort before the body is read; other
		            // status codes go on to parse the reply line.
		            if (responseCode == 401 || responseCode == 403) {
		            	Log.e("C2DM", "Error "+ responseCode);
		            	Log.e("C2DM", "Error "+conn.getResponseMessage());
		                    throw new IOException("responseCode Error");
		             }      
		             //Read the output from Google AC2DM
		             BufferedReader reader = new BufferedReader(
		                             new InputStreamReader(conn.getInputStream()));
		             String responseLine = reader.readLine();
		             reader.close();
		             if (responseLine == null || responseLine.equals("")) {
		            	 Log.e("C2DM", "Got " + responseCode
		                             + " response from Google AC2DM endpoint.");
		                     throw new IOException(
		                                     "Got empty response from Google AC2DM endpoint.");
		             }
		             // Only the first response line is used, split on the first "=", e.g.
		             // "id=0:123" gives ["id", "0:123"] and "Error=NotRegistered" gives an error;
		             // a line with no "=" is rejected.
		             String[] responseParts = responseLine.split("=", 2);
		             if (responseParts.length != 2) {
		            	 Log.e("C2DM", "Invalid message from google: "
		                             + responseCode + " " + responseLine);
		                     throw new IOException("Invalid response from Google "
		                                     + responseCode + " " + responseLine);
		             }
		             if (responseParts[0].equals("id")) {
		             }
		             if (responseParts[0].equals("Error")) {
		                     String err = responseParts[1];
		                     Log.e("C2DM",
		                                     "Got error response from Google datamessaging endpoint: "
		                                                     + err);
		                     throw new IOException(err);
		             }

					sleep(100);
				} catch (Exception e)
				{
				}
			}
		};
		thSendMessage.start();         	   	     		

    }
		 

    /**
     * Read-modify-write of the whole option array. When the file is missing or too short, the
     * array grows to index+1 with old bytes copied and new slots left 0 (RECEIVE_DENY). For
     * example, with no file, setReceiverOption(ctx, 1, RECEIVE_ACCESS) writes [0, 1], which also
     * denies admin messages.
     */
    public static void setReceiverOption(Context context, int index, byte val) {
    	byte[] data = getAllReceiverOptions(context);
    	
    	
    	if(data  == null) {
    		data = new byte[index+1];
    	}
    	else {
    		if(data.length <= index) {
    			byte[] tmpData = new byte[index+1];
    			
    			System.arraycopy(data, 0, tmpData, 0, data.length);
    			data = tmpData;
    		}
    	}
    	data[index] = val;
    	setAllReceiverOptions(context, data);
    }
    
    /**
     * MODE_PRIVATE replaces the previous file contents entirely; write failures are silently
     * ignored.
     */
    public static void setAllReceiverOptions(Context context, byte[] data) {
        //수신 옵션을 변경.
		try {
	    	FileOutputStream fos = context.openFileOutput("pushRcvSaveOpt", Context.MODE_PRIVATE);
			fos.write(data);	
			fos.close();
		} catch (Exception e) {
		}  
    }
    
    /**
     * Returns -1 when there is no option file or the index lies past its end, a value distinct
     * from RECEIVE_ACCESS and RECEIVE_DENY.
     */
    public static byte getReceiverOption(Context context, int index) {
    	
    	byte data[] = getAllReceiverOptions(context);
    	byte nRet = -1;
    	
		if(data != null && data.length > index)  nRet =  data[index];
    	
		return nRet;
    }

    
	/**
	 * Sizes the buffer from available(), which for a local file is its length. A missing or empty
	 * file returns null, which handleMessage replaces with its 20-byte default.
	 */
	public static byte[] getAllReceiverOptions(Context context) {
		byte[] data;
		try {
	    	FileInputStream fis = context.openFileInput("pushRcvSaveOpt");
	    	
			int nAvailable = fis.available();
			
			if(nAvailable == 0) {
				data = null;
				fis.close();
			}
			else {
				data = new byte[nAvailable];	
					
				fis.read(data);
				fis.close();
			}
		}
		catch(Exception ex) {
			data = null;
		}	
		
		return data;
	}

	/**
	 * Fetches the line number and device id. An exception, such as a SecurityException when
	 * permission is lacking, leaves both null, and the result then falls back to null as well.
	 */
	private  String getPhoneNumber(Context context)  {
		String chPhoneNumber = null;
		String dId = null;
		
		try {
			TelephonyManager telManager = 
					(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			
			chPhoneNumber = telManager.getLine1Number();	
			dId		      = telManager.getDeviceId();
		}
		catch(Exception ex) {
			System.out.println(ex);
		}
		
		return selectPhoneNumber(chPhoneNumber, dId);
	}
	
	// 전화번호가 없거나 쓸 수 없으면 기기 ID의 끝 11자리를 사용
	private String selectPhoneNumber(String phoneNumber, String dId)  {

		// Null, empty, or '1'-leading numbers fall back to the device id: the whole id if it is
		// shorter than 11 characters (null if absent), otherwise its tail, e.g. "123456789012345"
		// gives "56789012345". A '+' number drops its first three characters and gains a leading
		// "0", e.g. "+821012345678" becomes "01012345678". Any other number is returned unchanged.
		int len = (dId == null) ? 0 : dId.length();
		
		if(phoneNumber == null){
			if(len < 11) {
				phoneNumber = dId;
			}
			else{
				phoneNumber = dId.substring(len-11, len);
			}
		}
		else if(phoneNumber.length() == 0){
			if(len < 11) {
				phoneNumber = dId;
			}
			else{
				phoneNumber = dId.substring(len-11, len);
			}
		}
		else if( phoneNumber.indexOf('1') == 0 ){
			if(len < 11) {
				phoneNumber = dId;
			}
			else{
				phoneNumber = dId.substring(len-11, len);
			}
		}
		else if(phoneNumber.charAt(0) == '+'){
			phoneNumber = "0" + phoneNumber.substring(3);
		}
		
		return phoneNumber;
	}

}
