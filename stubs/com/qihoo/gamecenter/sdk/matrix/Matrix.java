package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

/**
 * Stand-in for the sign-in SDK: it keeps the intent it is asked to open and answers the callback
 * that nobody signed in (error_code -1), unless a test's own {@link #answerNext} set another answer.
 */
public class Matrix {
	public static Intent lastIntent;
	private static String nextAnswer;

	public static void answerNext(String json) {
		nextAnswer = json;
	}

	public static void init(Activity activity) {
	}

	public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
		lastIntent = intent;
		String answer = nextAnswer != null ? nextAnswer : "{\"error_code\":-1}";
		nextAnswer = null;
		callback.onFinished(answer);
	}

	public static void destroy(Context context) {
	}
}
