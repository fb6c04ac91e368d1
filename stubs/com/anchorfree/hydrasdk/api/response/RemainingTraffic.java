// Stand-in for the VPN SDK's traffic answer. Both values are in bytes.
package com.anchorfree.hydrasdk.api.response;

public class RemainingTraffic {
	public final long trafficLimit;
	public final long trafficUsed;

	public RemainingTraffic(long trafficLimit, long trafficUsed) {
		this.trafficLimit = trafficLimit;
		this.trafficUsed = trafficUsed;
	}
}
