package com.zentero.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Util for network connection
 *
 */
public final class NetworkUtil {

	/**
	 * get the active network info
	 * 
	 * @param cxt
	 *            context object, using it for Context.getSystemService
	 * @return active NetworkInfo, or null if it can't be obtained
	 */
	public static NetworkInfo getNetworkInfo(Context cxt) {
	    NetworkInfo ni = null;
	    try {
	        ConnectivityManager cm = (ConnectivityManager) cxt.getSystemService(Context.CONNECTIVITY_SERVICE);
	        ni = cm == null ? null : cm.getActiveNetworkInfo();
	    } catch (Exception e) {
	        Logger.error();
	    }
		return ni;
	}
}
