// Stand-in for the offer-wall SDK's connect callback (no ad service here).
package com.tapjoy;

public interface TapjoyConnectNotifier {
	void connectSuccess();

	void connectFail();
}
