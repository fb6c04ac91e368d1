/*
 * Holds one static client reference; the tests show each successful build replaces it and a failed
 * one leaves it.
 */
package com.bradaza.caketube;

public class AFConnectionService {
	/**
	 * The client that AFClientService.Builder.build() publishes.
	 */
	static AFClientService api;
}
