/*
 * Copies the signed-in SDK user's access token and id into an app-side result whose token can be
 * changed afterwards.
 */
package com.bradaza.caketube.pojo;

import com.anchorfree.hydrasdk.api.response.User;

public class LoginResponse {
	private String accessToken;
	private String userId;

	public static LoginResponse wrap(User user) {
		LoginResponse response = new LoginResponse();
		response.accessToken = user.accessToken;
		// In the tests the same method and token always give the same id, while the access token
		// differs on each login.
		response.userId = user.id;
		return response;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getUserId() {
		return userId;
	}
}
