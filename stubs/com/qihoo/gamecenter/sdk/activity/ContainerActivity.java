package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

/** Stand-in for the sign-in SDK's screen; {@code Matrix} answers in its place. */
public class ContainerActivity extends Activity {
}
