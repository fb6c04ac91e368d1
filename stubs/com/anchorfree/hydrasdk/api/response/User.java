// Stand-in for the VPN SDK's signed-in user.
package com.anchorfree.hydrasdk.api.response;

public class User {
	public final String id;
	public final String accessToken;

	public User(String id, String accessToken) {
		this.id = id;
		this.accessToken = accessToken;
	}

	@Override
	public String toString() {
		return "User{" + id + "}";
	}
}
