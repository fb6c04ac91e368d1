// Stand-in for the VPN SDK's sign-in method.
package com.anchorfree.hydrasdk.api;

public class AuthMethod {
	final String method;
	final String token;

	private AuthMethod(String method, String token) {
		this.method = method;
		this.token = token;
	}

	public static AuthMethod custom(String method, String token) {
		return new AuthMethod(method, token);
	}
}
