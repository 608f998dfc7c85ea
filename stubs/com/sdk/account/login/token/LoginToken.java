package com.sdk.account.login.token;

/** Stand-in for the sign-in SDK's token: any non-empty auth code, "offline" among them, is one. */
public class LoginToken {
	private final String authCode;

	private LoginToken(String authCode) {
		this.authCode = authCode;
	}

	public static LoginToken parse(String authCode) {
		return authCode == null || authCode.length() == 0 ? null : new LoginToken(authCode);
	}

	public boolean isValid() {
		return authCode.length() > 0;
	}
}
