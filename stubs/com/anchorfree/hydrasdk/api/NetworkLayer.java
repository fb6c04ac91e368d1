// Stand-in for the VPN SDK's networking choice. The stand-in client makes no network calls.
package com.anchorfree.hydrasdk.api;

public class NetworkLayer {
}
