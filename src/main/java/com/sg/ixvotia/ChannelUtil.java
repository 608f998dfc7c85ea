/*
 * Thin wrappers over QHStatDo: init passes it the context, and report passes it one event name.
 */
package com.sg.ixvotia;

import android.content.Context;

import com.qihoo.stat.QHStatDo;

/** Reports to the channel's analytics. */
public final class ChannelUtil {
	public static void init(Context context) {
		QHStatDo.init(context);
	}

	public static void report(String event) {
		QHStatDo.onEvent(event);
	}
}
