/*
 * Receives the result of the login screen opened by MainActivity.checkNetworkAndLogin as a JSON
 * string, and picks success, cancel or failure from error_code. A successful online login grants a
 * one-time gift guarded by PayCenter.flags[17]. That flag is set before saving, so the gift is not
 * given twice.
 */
package com.sg.ixvotia;

import android.text.TextUtils;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.sdk.account.login.token.LoginToken;
import com.sg.game.core.util.PayCenter;
import com.sg.game.core.util.SaveData;
import com.sg.game.logic.data.PlayerData;

import org.json.JSONException;
import org.json.JSONObject;

	final class LoginCallback implements IDispatcherCallback {
		final MainActivity activity;
		
		LoginCallback(MainActivity activity) {
			this.activity = activity;
		}
		
		public final void onFinished(String data) {
			/**
			 * 登陆回调，errno==-1,登陆取消，errno==0,登陆成功，其他登陆失败。
			 */
			if (!TextUtils.isEmpty(data)) {
				try {
					JSONObject jsonRes = new JSONObject(data);
					// optInt returns 0 when error_code is missing, so a JSON object without it
					// takes the success branch.
					int errno = jsonRes.optInt("error_code");
					System.out.println(jsonRes);
					String authcode = jsonRes.optString("data");
					System.out.println(authcode);
					switch (errno) {
						// 登录成功。
						case 0:
							LoginToken token = LoginToken.parse(authcode);
							if (token != null && token.isValid()) {
								// An authcode of "offline" only logs. Any other valid token counts
								// as online and can earn the gift.
								if (authcode.equals("offline")) {
									// 状态验证结束。并判定玩家为离线状态
									System.out.println("离线");
								} else {
									// 状态验证结束。并判定玩家为在线状态
									System.out.println("在线");
									System.out.println("360gift:"+PayCenter.flags[17]);
									if(PayCenter.flags[17]==false){
										// The same flag also drops the gift background from later
										// login screens in checkNetworkAndLogin.
										PayCenter.flags[17]=true;
										PlayerData.setShieldCount(PlayerData.getShieldCount() + 2);
										PlayerData.setBombCount(PlayerData.getBombCount() + 2);
										PlayerData.addGems(2888);
										SaveData.save();
										Toast.makeText(MainActivity.instance, "护盾*2，必杀*2，宝石*2888", Toast.LENGTH_LONG).show();
									}
								}
							}
							break;
						// 取消登录。
						case -1:
							Toast.makeText(activity, "取消登录", Toast.LENGTH_SHORT).show();
							break;
						default:
							Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
							break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			System.out.println("end-------360sdk");
		}
	}
