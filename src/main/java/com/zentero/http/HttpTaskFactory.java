package com.zentero.http;

import android.content.Context;

import java.util.Map;

public final class HttpTaskFactory {

	static String TAG = "HttpCreater";

	/**
	 * Create a HttpLoader instance
	 * 
	 * @param cxt
	 *            context object, used for geting ConnectivityManager
	 * @param httpMethod
	 *            http method,value is HttpMethod.GET or HttpMethod.POST
	 * @param url
	 *            url resource(GET method, it shape as follow:
	 *            "http://host:port/path?f1=v1&f2=v2...&fn=vn";POST method, it
	 *            like "http://host:port/path")
	 * @param params
	 *            request parameters
	 * @param callback
	 *            callback for get the loaded result
	 * @return HttpLoader instance
	 */
	public final HttpLoader create(Context cxt, HttpMethod httpMethod,
			String url, Map params, HttpCallback callback) {
		return new HttpLoader(cxt, new ResponseHandler(callback, this),
				httpMethod, url, params, null);
	}
}
