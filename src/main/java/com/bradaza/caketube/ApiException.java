/*
 * Gives callers an app-side checked error that keeps the SDK error's message and holds the SDK
 * error as its cause.
 */
package com.bradaza.caketube;

public class ApiException extends Exception {
	public ApiException(String message, Throwable cause) {
		super(message, cause);
	}

	public static ApiException wrap(com.anchorfree.hydrasdk.exceptions.ApiException e) {
		return new ApiException(e.getMessage(), e);
	}
}
