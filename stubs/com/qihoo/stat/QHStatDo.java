package com.qihoo.stat;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the sign-in vendor's analytics SDK: logs and keeps the events it gets. */
public class QHStatDo {
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	public static void init(Context context) {
	}

	public static void onEvent(String event) {
		Log.i("QHStatDo", event);
		events.add(event);
	}

	public static void finishLevel(String level) {
		onEvent("finishLevel " + level);
	}
}
