package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for an analytics SDK: logs and keeps the events it gets. */
public class TCAgent {
	public static final List<String> events = new ArrayList<String>();

	public static void init(Context context) {
	}

	public static void onEvent(Context context, String event) {
		Log.i("TCAgent", event);
		events.add(event);
	}

	public static void onPause(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}
}
