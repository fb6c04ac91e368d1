/*
 * Turns the SDK's limit and used counts into a limit and a remaining figure, both in bytes.
 */
package com.bradaza.caketube.pojo;

import com.anchorfree.hydrasdk.api.response.RemainingTraffic;

public class RemainingTrafficResponse {
	private long trafficLimit;
	private long trafficRemaining;

	public static RemainingTrafficResponse wrap(RemainingTraffic traffic) {
		RemainingTrafficResponse response = new RemainingTrafficResponse();
		response.trafficLimit = traffic.trafficLimit;
		// Remaining is the limit minus what was used: 1073741824 minus 1000 gives 1073740824.
		// Nothing clamps it, so it goes negative once use passes the limit.
		response.trafficRemaining = traffic.trafficLimit - traffic.trafficUsed;
		return response;
	}

	public long getTrafficLimit() {
		return trafficLimit;
	}

	public long getTrafficRemaining() {
		return trafficRemaining;
	}
}
