// Stand-in for the VPN SDK's completion callback.
package com.anchorfree.hydrasdk.api;

import com.anchorfree.hydrasdk.exceptions.ApiException;

public interface ApiCompletableCallback {
	ApiCompletableCallback EMPTY = new ApiCompletableCallback() {
		@Override
		public void complete() {
		}

		@Override
		public void error(ApiException e) {
		}
	};

	void complete();

	void error(ApiException e);
}
