package com.qihoo.gamecenter.sdk.common;

/** Stand-in for the sign-in SDK's answer callback: the answer is a JSON text. */
public interface IDispatcherCallback {
	void onFinished(String data);
}
