/*
 * A worker thread that runs one GET or POST with the Apache client and reads a 200 response body
 * as UTF-8. It posts the state code and body text to the Handler given at construction. Both
 * request paths get a client from ClientFactory, switch to a WAP proxy when checkWapProxy finds
 * one, and map failures to state codes. cancel sets a volatile flag that is checked between steps
 * and while reading, and a cancelled run reports state -1. Since a Thread starts only once, clone
 * makes a fresh loader with the same arguments.
 */
package com.zentero.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public final class HttpLoader extends Thread {
	private static String TAG = "HttpLoadThread";

	/**
	 * One value, 30 s, used for both the connect timeout and the read timeout.
	 */
	private static int TIMEOUT_MS = 30000;
	private Context context;
	private HttpMethod method;
	private String url;
	private Map params;
	private Map headers;
	private Handler handler;
	/**
	 * volatile so that cancel() called from another thread is seen by readStream and by the checks
	 * in run and doPost.
	 */
	private volatile boolean cancelled;
	/**
	 * Set only by checkWapProxy; on a fresh loader they are null and 0 when no WAP APN is found.
	 */
	private String proxyHost;
	private int proxyPort;

	/**
	 * constructor
	 * 
	 * @param cxt
	 *            context object, used for getting ConnectivityManager
	 * @param handler
	 *            Handler object, used for sending result back
	 * @param httpMethod
	 *            http method,value is HttpMethod.GET or HttpMethod.POST
	 * @param url
	 *            url resource(GET method, it shape as follow:
	 *            "http://host:port/path?f1=v1&f2=v2...&fn=vn";POST method, it
	 *            like "http://host:port/path")
	 * @param params
	 *            request parameters
	 * @param headers
	 *            request header
	 */
	public HttpLoader(Context cxt, Handler handler, HttpMethod httpMethod,
			String url, Map params, Map headers) {
		context = cxt;
		method = httpMethod;
		this.url = url;
		this.params = params;
		this.headers = headers;
		this.handler = handler;
	}

	/**
	 * read content from InputStream, in UTF-8 code
	 * 
	 * @param ins
	 *            InputStream
	 * @return result
	 */
	private String readStream(InputStream ins) throws InterruptedException,
			IOException {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		int c;
		try {
			// The flag is checked after each chunk of up to 1024 bytes, so cancelling stops at the
			// next read rather than instantly. The stream is closed either way.
			while ((c = ins.read(b)) != -1) {
				if (cancelled)
					throw new InterruptedException();
				outStream.write(b, 0, c);
			}
		} finally {
			ins.close();
		}
		outStream.close();
		// Decoding happens once at the end, so a multibyte UTF-8 character split across two chunks
		// still decodes correctly.
		return new String(outStream.toByteArray(), "UTF-8");
	}

	/**
	 * encode url
	 * 
	 * @param raw
	 *            url to encode
	 * @return encoded url
	 */
	private static String encodeUrl(String raw) throws Exception {
		// Spaces become %20 first. Each char the platform charset encodes as one byte, including
		// ?, & and =, is kept. Any other char is percent-encoded as UTF-8. With a UTF-8 default,
		// "a b/é" becomes "a%20b/%C3%A9".
		String rst = raw;
		Logger.debug();

		rst = rst.replaceAll(" ", "%20");

		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < rst.length(); i++) {
			char c = rst.charAt(i);
			String t = String.valueOf(c);
			byte[] bytes = t.getBytes();
			if (bytes == null || bytes.length <= 0) {
				throw new UnsupportedEncodingException();
			} else if (bytes.length == 1) {
				buffer.append(c);
			} else {
				buffer.append(URLEncoder.encode(new String(bytes),
						"UTF-8"));
			}
		}

		return buffer.toString();
	}

	/**
	 * send the result back to UI thread
	 * 
	 * @param state
	 * @param json
	 */
	private void sendResult(int state, String json) {
		// Puts state and body into the Message's Bundle under the keys state and json, which
		// ResponseHandler reads on the Handler's looper thread.
		Message message = new Message();
		Bundle b = new Bundle();
		b.putInt("state", state);
		b.putString("json", json);
		message.setData(b);
		handler.sendMessage(message);
	}

	/**
	 * check wap proxy
	 * 
	 * @return true:wap; false:net
	 */
	private boolean checkWapProxy() {
		// Returns true for an available mobile network whose lowercased APN name ends in wap. Only
		// the four listed names set proxyHost and proxyPort. Any other wap APN still returns true
		// and leaves the proxy fields as they were.
		try {
			NetworkInfo ni = NetworkUtil.getNetworkInfo(context);
			if (ni != null && ni.isAvailable()) {
				if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
					if (ni.getExtraInfo() != null) {
						String apn = ni.getExtraInfo().toLowerCase();
						Logger.debug();
						if (apn.equals("cmwap") || apn.equals("uniwap")
								|| apn.equals("3gwap")) {
							proxyHost = "10.0.0.172";
							proxyPort = 80;
						} else if (apn.equals("ctwap")) {
							proxyHost = "10.0.0.200";
							proxyPort = 80;
						}
						return apn.endsWith("wap");
					}
				}
			}
		} catch (Exception e) {
			Logger.error();
		}

		return false;
	}

	// POST method
	private void doPost() {
		// thisState stays 1 both on success and on a non-200 status; in the latter case rspJson
		// remains null.
		String rspJson = null;
		int thisState = 1;
		DefaultHttpClient client = null;

		try {
			ClientFactory factory = new ClientFactory();
			client = (DefaultHttpClient) factory
					.createClient(TIMEOUT_MS, proxyHost, proxyPort);

			// proxy
			if (checkWapProxy()) {
				HttpHost proxy = new HttpHost(proxyHost, proxyPort);
				client.getParams().setParameter(
						ConnRoutePNames.DEFAULT_PROXY, proxy);
			}

			if (cancelled)
				throw new InterruptedException();

			HttpPost post = new HttpPost(encodeUrl(url));
			post.setHeader("Content-Type", "application/x-www-form-urlencoded");
			post.setHeader("Charset", "UTF-8");

			// Map entries are sent as a UTF-8 form body. A key or value that is not a String
			// throws ClassCastException, which ends as state 5.
			if (params != null && !params.isEmpty()) {
				List<BasicNameValuePair> formParams = new ArrayList<BasicNameValuePair>();
				Set set = this.params.entrySet();
				Iterator it = set.iterator();
				while (it.hasNext()) {
					Entry entry = (Entry) it.next();
					formParams.add(new BasicNameValuePair(
							(String) entry.getKey(), (String) entry.getValue()));
				}
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
						formParams, "utf-8");
				post.setEntity(entity);
			}

			HttpResponse rsp = client.execute(post);
			if (rsp != null) {
				int status = rsp.getStatusLine().getStatusCode();
				if (cancelled)
					throw new InterruptedException();
				Logger.debug();
				if (status == HttpURLConnection.HTTP_OK) {
					InputStream content = rsp.getEntity().getContent();
					if (content != null) {
						rspJson = readStream(content);
						Logger.debug();
					}
				}
			}
		} catch (InterruptedException e) {
			// A cancellation interrupt leaves thisState at 1, but cancelled is set, so -1 is
			// reported.
			Logger.warn();
		} catch (UnknownHostException e) {
			thisState = 5;
			Logger.error();
		} catch (SocketException e) {
			thisState = 5;
			Logger.error();
		} catch (SocketTimeoutException e) {
			thisState = 3;
			Logger.error();
		} catch (IOException e) {
			thisState = 2;
			Logger.error();
		} catch (NullPointerException e) {
			// State 4, for example when a response carries no entity and getContent is called on
			// null.
			thisState = 4;
			Logger.error();
		} catch (Exception e) {
			thisState = 5;
			Logger.error();
		} finally {
			// The connection manager is shut down after every attempt, so each request uses its
			// own client.
			client.getConnectionManager().shutdown();
		}
		// Cancellation overrides every other state, even when it happened after the body was read.
		sendResult(cancelled ? -1 : thisState, rspJson);
	}

	/**
	 * cancel this thread
	 */
	public final void cancel() {
		// Only sets the flag; a blocking execute or read is not aborted, and the flag takes effect
		// at the next check.
		cancelled = true;
	}

	/**
	 * clone this thread for reuse
	 */
	@Override
	public final Object clone() {
		// The new loader is unstarted and not cancelled, and its proxy fields start empty until
		// its own checkWapProxy runs.
		return new HttpLoader(context, handler, method, url, params, headers);
	}

	/**
	 * run
	 */
	@Override
	public final void run() {
		// GET is handled inline and POST in doPost; any other method value sends no result at all.
		if (method == HttpMethod.GET) {
			String rspJson = null;
			int thisState = 1;
			DefaultHttpClient client = null;
			try {
				ClientFactory factory = new ClientFactory();
				client = (DefaultHttpClient) factory
						.createClient(TIMEOUT_MS, proxyHost, proxyPort);

				// proxy
				if (checkWapProxy()) {
					HttpHost proxy = new HttpHost(proxyHost, proxyPort);
					client.getParams().setParameter(
							ConnRoutePNames.DEFAULT_PROXY, proxy);
				}

				if (cancelled)
					throw new InterruptedException();

				StringBuilder sb = new StringBuilder(url);
				if (params != null && !params.isEmpty()) {
					sb.append("?");
					Set set = this.params.entrySet();
					Iterator it = set.iterator();
					while (it.hasNext()) {
						Entry entry = (Entry) it.next();
						sb.append((String) entry.getKey())
								.append("=")
								.append(URLEncoder.encode((String) entry
										.getValue(), "UTF-8")).append("&");
					}
					sb.deleteCharAt(sb.length() - 1);
				}
				// The % and + produced by URLEncoder are single-byte, so encodeUrl leaves them
				// untouched.
				HttpGet get = new HttpGet(encodeUrl(sb.toString()));
				get.setHeader("Content-Type",
						"application/x-www-form-urlencoded");
				get.setHeader("Charset", "UTF-8");

				HttpResponse rsp = client.execute(get);
				if (rsp != null) {
					int status = rsp.getStatusLine().getStatusCode();
					if (cancelled)
						throw new InterruptedException();
					Logger.debug();
					if (status == HttpURLConnection.HTTP_OK) {
						InputStream content = rsp.getEntity().getContent();
						if (content != null) {
							rspJson = readStream(content);
							Logger.debug();
						}
					}
				}
			} catch (InterruptedException e) {
				Logger.warn();
			} catch (UnknownHostException e) {
				thisState = 5;
				Logger.error();
			} catch (SocketException e) {
				thisState = 5;
				Logger.error();
			} catch (SocketTimeoutException e) {
				thisState = 3;
				Logger.error();
			} catch (IOException e) {
				thisState = 2;
				Logger.error();
			} catch (NullPointerException e) {
				thisState = 4;
				Logger.error();
			} catch (Exception e) {
				thisState = 5;
				Logger.error();
			} finally {
				client.getConnectionManager().shutdown();
			}
			sendResult(cancelled ? -1 : thisState, rspJson);
		} else if (method == HttpMethod.POST) {
			doPost();
		}
	}
}
