// Stand-in for the VPN SDK's API error.
package com.anchorfree.hydrasdk.exceptions;

public class ApiException extends Exception {
	public ApiException(String message) {
		super(message);
	}
}
