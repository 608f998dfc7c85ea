package com.chinaMobile;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the mobile operator's analytics SDK: logs and keeps the events it gets. */
public class MobileAgent {
	public static final List<String> events = new ArrayList<String>();

	public static void onEvent(Context context, String event) {
		Log.i("MobileAgent", event);
		events.add(event);
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
