/*
 * Sends HTTP requests for the app and reports failures as short status strings in place of a body.
 * post checks connectivity first. Then http opens an instrumented connection with agent, source
 * and language headers, plus Basic auth when a session is stored, writes the body and reads the
 * response as UTF-8. getMethodUri builds REST-style paths under the base URL that Protocols
 * supplies, and getHttpInputstream offers a bare stream without those headers.
 */
package com.rennotia.healthcenter.net.engineAPIv2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.rennotia.healthcenter.net.SessionInfo;
import com.rennotia.healthcenter.net.bean.health.ApplicationSource;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.rennotia.healthcenter.util.Common;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.rennotia.healthcenter.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class HttpTools {
	// configuration settings
	public static final String ROOT_API = Protocols.getBaseUrl();
	public static final String USER_AGENT = "User-Agent";
	public static final String SOURCE_TYPE = "Source-Type";
	public static final String ACCEPT_LANGUAGE = "Accept-Language";
	/**
	 * Thirty seconds, used for both the connect and the read time-outs.
	 */
	private static final int TIME_OUT_MS = 1000 * 30;
	public static final String AUTHORIZATION = "Authorization";
	
	/** 
	 * Please use @see {@link #getMethodUri(String, String, String, String, String) getMethodUri}
	 */ 
	private HttpTools() {
	}

	/**
	 * Appends each non-empty segment in order without encoding it, so segments must already be
	 * encoded; for example, (api, v2, user, login, null) gives the base followed by
	 * /api/v2/user/login.
	 */
	public static Uri.Builder getMethodUri(String apiName, String version, String controller, String method,
			String postfix) {

		Uri uri = Uri.parse(ROOT_API);
		Uri.Builder uriBuilder = uri.buildUpon();
		if (!TextUtils.isEmpty(apiName)) {
			uriBuilder = uriBuilder.appendEncodedPath(apiName);
		}
		if (!TextUtils.isEmpty(version)) {
			uriBuilder = uriBuilder.appendEncodedPath(version);
		}
		if (!TextUtils.isEmpty(controller)) {
			uriBuilder = uriBuilder.appendEncodedPath(controller);
		}
		if (!TextUtils.isEmpty(method)) {
			uriBuilder = uriBuilder.appendEncodedPath(method);
		}
		if (!TextUtils.isEmpty(postfix)) {
			uriBuilder = uriBuilder.appendEncodedPath(postfix);
		}

		return uriBuilder;
	}
	
	/**
	 * Joins login and pass with a colon and Base64-encodes them with the URL_SAFE alphabet and no
	 * wrapping; for example, u and p give Basic dTpw.
	 */
	private static String getB64Auth (String login, String pass) {
		String source=login+":"+pass;
		String ret="Basic "+Base64.encodeToString(source.getBytes(),
				Base64.URL_SAFE|Base64.NO_WRAP);
		return ret;
	}
	
	public static final int NETWORK_STATUS_NOT_AVAILABLE = 0;
	public static final int NETWORK_STATUS_IS_WIFI = 1;
	public static final int NETWORK_STATUS_IS_GPRS = 2;
	
	/**
	 * Wi-Fi is checked first, so with both links up the result is WIFI. Mobile counts only when
	 * Wi-Fi is down, and with no active network the result is NOT_AVAILABLE.
	 */
	public static int getNetworkStatus(Context context) {
		int v = NETWORK_STATUS_NOT_AVAILABLE;
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();

		if (null != info) {
			NetworkInfo mWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			if (null != mWifi && mWifi.isConnected()) {
				// WIFI is connected
				v = NETWORK_STATUS_IS_WIFI;
			} else {
				NetworkInfo mGPRS = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (null != mGPRS && mGPRS.isConnected())
					// GPRS is connected
					v = NETWORK_STATUS_IS_GPRS;
			}
		}
		return v;
	}
	/**
	 * These codes come back through the same string that otherwise holds a response body.
	 */
	public static final String NETWORK_NOT_AVAILABLE = "1";
	public static final String SERVER_ERR = "2";
	public static final String TIME_OUT = "3";

	public static String post(Context context, String url, String body) {
		String v;

		// Without a network no connection is opened and the caller gets NETWORK_NOT_AVAILABLE.
		v = getNetworkStatus(context) == NETWORK_STATUS_NOT_AVAILABLE ? NETWORK_NOT_AVAILABLE
		      : http(context, url, "POST", body);

		return v;
	}

	
	/**
	 * Posts as post() does and answers the body's bytes; an empty array when no answer came (no
	 * network, time-out, server error), as those codes are no encoded body.
	 */
	public static byte[] postByteArray(Context context, String url, String body) {
		String v = post(context, url, body);
		boolean failed = v == null || NETWORK_NOT_AVAILABLE.equals(v) || SERVER_ERR.equals(v) || TIME_OUT.equals(v);
		// The bytes use the platform charset; a caller such as DES.decodeValue reads them as
		// Base64 text.
		return failed ? new byte[0] : v.getBytes();
	}

	/**
	 * Opens url (GET unless method names another) and answers its content stream; the caller
	 * closes it.
	 */
	public static InputStream getHttpInputstream(String url, String method, String body) throws IOException {
		// Unlike http, this sets no agent, language or auth headers and does not disconnect; the
		// returned stream keeps the connection.
		HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(new URL(url).openConnection());
		conn.setConnectTimeout(TIME_OUT_MS);
		conn.setReadTimeout(TIME_OUT_MS);
		if (!TextUtils.isEmpty(method))
			conn.setRequestMethod(method);
		if (!TextUtils.isEmpty(body)) {
			// Output must be enabled before getOutputStream, and doing so makes the request carry
			// a body.
			conn.setDoOutput(true);
			OutputStream outputStream = conn.getOutputStream();
			outputStream.write(body.getBytes());
			outputStream.close();
		}
		return conn.getInputStream();
	}

	/**
	 * Reads InputStream fully until end and converts it into a string.
	 * 
	 * @param inputStream stream to read, may be null
	 * @param encoding charset used to decode the bytes
	 * @return the decoded string, or null if inputStream is null
	 * @throws IOException
	 */
	public static String readFully(InputStream inputStream, String encoding) throws IOException {
		// The stream is read to its end but not closed here.
		return inputStream == null ? null : new String(readFully(inputStream), encoding);
	}
	private static byte[] readFully(InputStream inputStream) throws IOException {
		byte[] output = null;

		if (inputStream != null) {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length = 0;
			// Copies in 1 KB reads until read returns -1.
			while ((length = inputStream.read(buffer)) != -1) {
				byteArrayOutputStream.write(buffer, 0, length);
			}

			output = byteArrayOutputStream.toByteArray();
		}

		return output;
	}

	public static String http(Context context, String url, String method, String body) {
		String v = NETWORK_NOT_AVAILABLE;
		HttpURLConnection conn = null;
		try {
			URL urlObj = new URL(url);
			conn = (HttpURLConnection) NBSInstrumentation.openConnection(urlObj.openConnection());
			// Headers, time-outs and method must all be set before getOutputStream or
			// getResponseCode opens the connection.
			conn.setRequestProperty(USER_AGENT, Common.AGENT);
			conn.setRequestProperty(SOURCE_TYPE, ApplicationSource.AndroidPatientManagerApp.name());
			conn.setRequestProperty(ACCEPT_LANGUAGE, Utils.getLocalLanguage());
			// The auth header is added only when a session is stored; its user key and token
			// become the Basic credentials.
			SessionInfo session = SharedPreferencesUtil.getSessionInfo(context);
			if (session != null) {
				String password = session.getToken();
				String b64AuthToken = getB64Auth(session.getUserKey(), password);
				conn.setRequestProperty(AUTHORIZATION, b64AuthToken);
			}

			// 30 seconds
			conn.setConnectTimeout(TIME_OUT_MS);
			conn.setReadTimeout(TIME_OUT_MS);
			if (!TextUtils.isEmpty(method))
				conn.setRequestMethod(method);
        	
            boolean doSth = !TextUtils.isEmpty(body);
            conn.setDoOutput(doSth);
            
            if (doSth) {
            	byte[] data = body.getBytes();
            	// Streams the body as one chunk of its own length instead of buffering it for a
            	// Content-Length; this must come before getOutputStream.
            	conn.setChunkedStreamingMode(data.length);
 				OutputStream outputStream = conn.getOutputStream();
				BufferedOutputStream bos =new BufferedOutputStream(outputStream);
				bos.write(data);
				bos.flush();
				bos.close();
            }
 
			// 200 - OK
            // 301 - Moved Permanently
            // 404 - Not Found
            // 503 - Server Busy  
            // 500 - Server Error
			InputStream inputStream = conn.getResponseCode() >= 400 ? 
					 conn.getErrorStream() : conn.getInputStream();
			// Responses with code 400 and up are read from the error stream, so their body comes
			// back in v just like a success body.
			v = readFully(inputStream, "UTF-8");  
		    // A missing error stream makes readFully return null and this close throw, which ends
		    // in SERVER_ERR.
		    inputStream.close();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			// Connect or read time-outs map to TIME_OUT; any other failure, including a malformed
			// URL, maps to SERVER_ERR.
			v = TIME_OUT;
		} catch (Exception e) {
			e.printStackTrace();
			v = SERVER_ERR;
		} finally {
			if (conn != null) { 
				// The connection is released on success and on failure.
				conn.disconnect();
			}
		}
		
		return v; 
	}
}
