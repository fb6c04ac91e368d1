/*
 * Empty success value for logout; OK() returns a new instance on every call.
 */
package com.bradaza.caketube.pojo;

public class LogoutResponse {
	public static LogoutResponse OK() {
		return new LogoutResponse();
	}
}
