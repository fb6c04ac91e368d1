// Stand-in for the VPN SDK's VPN protocol choice.
package com.anchorfree.hydrasdk.api.caketube;

public enum ConnectionType {
	OPENVPN_UDP, OPENVPN_TCP
}
