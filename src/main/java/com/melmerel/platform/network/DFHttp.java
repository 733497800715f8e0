/*
 * Sends HTTP form posts and query-string gets, each on a new background thread, and reports the
 * response body or an error message through a callback. A single shared instance comes from
 * getInstance. Post and Get build the request, run it on a fresh DefaultHttpClient and shut that
 * client's connection manager down when done. MapToURIParams and URIParamsToMap convert between a
 * parameter map and an encoded query string.
 */
package com.melmerel.platform.network;

import android.util.Log;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class DFHttp {
	
	private String TAG = "DFHTTP";
	
	/**
	 * Callback for a request: exactly one of the two methods is called per request, and both run
	 * on the request's worker thread rather than the caller's thread.
	 */
	public interface DFHttpResponsed {
		public void onSuccess(String data);
		public void onFaild(String errMessage);
	}

	private static DFHttp _instance = null;
	/**
	 * Creates the instance on the first call and hands back that same instance on every later
	 * call.
	 */
	public static DFHttp getInstance()
	{
		if (_instance == null)
		{
			_instance = new DFHttp();
		}
		return _instance;
	}
	
	public void Post(final String url, final HashMap<String,Object> args, final DFHttpResponsed responsed){
		// An empty or null url fails at once, on the caller's thread, and no thread is started.
		if (url == null || url.length() == 0) {
			if (responsed != null) {
				responsed.onFaild("Url is null or length zero!!");
			}
		}else {
			new Thread(){
				@Override
				public void run() {
					HttpClient httpClient = new DefaultHttpClient();
					try {

						HttpPost httpPost = new HttpPost();
						httpPost.setURI(new URI(url));
						
						Log.d(TAG, "Post URL : " + url);
						
						// Each map value becomes text through String.valueOf, so a null value is
						// sent as "null"; the capacity of 2 is only a starting size.
						List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(2);
						
						for (Map.Entry<String, Object> entry : args.entrySet()) {
							nameValuePairs.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
							Log.d(TAG, entry.getKey() + " : " + entry.getValue());
						}

						httpPost.setEntity( new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
						HttpResponse httpResponse = httpClient.execute(httpPost);
						// The body is passed to onSuccess whatever the HTTP status code, so an
						// error page still arrives as success.
						String _responseText =  EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
						if (responsed != null) {
							responsed.onSuccess(_responseText);
						}
						Log.d(TAG, _responseText);

					} catch (URISyntaxException e) {
						Log.e(TAG, e.getLocalizedMessage());
						if (responsed != null) {
							responsed.onFaild(e.getMessage());
						}
						e.printStackTrace();
					} catch (ClientProtocolException e) {
						Log.e(TAG, e.getLocalizedMessage());
						if (responsed != null) {
							responsed.onFaild(e.getMessage());
						}
						e.printStackTrace();
					} catch (IOException e) {
						Log.e(TAG, e.getLocalizedMessage());
						if (responsed != null) {
							responsed.onFaild(e.getMessage());
						}
						e.printStackTrace();
					} finally {
						// Shuts the client's connection manager down on success and on failure,
						// since every call creates its own client.
						httpClient.getConnectionManager().shutdown();
					}
				}
			}.start();
		}
	}
	
	public void Get(final String url, final HashMap<String,Object> args, final DFHttpResponsed responsed){
		if (url == null || url.length() == 0) {
			if (responsed != null) {
				responsed.onFaild("Url is null or length zero!!");
			}
		}else {
			new Thread(){
				@Override
				public void run() {
					HttpClient httpClient = new DefaultHttpClient();
					try {

						String paramString = MapToURIParams(args);

						// The "?" is always appended, so an empty map gives a url ending in "?".
						HttpGet httpGet = new HttpGet(url + "?" + paramString);
						Log.d(TAG, "HttpGet : " + httpGet.getURI().toString());
						HttpResponse httpResponse = httpClient.execute(httpGet);
						String _responseText =  EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
						if (responsed != null) {
							responsed.onSuccess(_responseText);
						}
						Log.d(TAG, _responseText);

					} catch (IllegalArgumentException e) {
						Log.e(TAG, e.getLocalizedMessage());
						if (responsed != null) {
							responsed.onFaild(e.getMessage());
						}
						e.printStackTrace();
					} catch (ClientProtocolException e) {
						Log.e(TAG, e.getLocalizedMessage());
						if (responsed != null) {
							responsed.onFaild(e.getMessage());
						}
						e.printStackTrace();
					} catch (IOException e) {
						Log.e(TAG, e.getLocalizedMessage());
						if (responsed != null) {
							responsed.onFaild(e.getMessage());
						}
						e.printStackTrace();
					} finally {
						httpClient.getConnectionManager().shutdown();
					}
				}
			}.start();
		}
	}
	
	/**
	 * Form-encodes each pair in UTF-8 and joins the pairs with "&"; for example {"a":1,"b":"x y"}
	 * gives "a=1&b=x+y", with pairs in HashMap iteration order, which is unspecified.
	 */
	public static String MapToURIParams(HashMap<String,Object> args)
	{
		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		
		for (Map.Entry<String, Object> entry : args.entrySet()) {
			nameValuePairs.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
		}
		return URLEncodedUtils.format(nameValuePairs, "UTF-8");
	}
		
	/**
	 * Reads the query part of a full URI into a map of String values; a repeated name keeps its
	 * last value, and an unparsable string yields an empty map.
	 */
	public static HashMap<String,Object> URIParamsToMap(String UriParams)
	{
		HashMap<String,Object> params = new HashMap<String, Object>();
		
		try {
			URI uri = new URI(UriParams);
			List<NameValuePair> namevalueList = URLEncodedUtils.parse(uri, "UTF-8");
			for (NameValuePair nameValuePair : namevalueList) {
				params.put(nameValuePair.getName(), nameValuePair.getValue());
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		return params;
	}
}
