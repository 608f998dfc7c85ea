package com.sg.ixvotia;

import android.content.Context;

import com.qihoo.stat.QHStatDo;

/** Reports to the channel's analytics. */
final class ChannelUtil {
	static void init(Context context) {
		QHStatDo.init(context);
	}

	static void report(String event) {
		QHStatDo.onEvent(event);
	}
}
