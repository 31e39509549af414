// Stand-in for the offer-wall SDK's offer-wall callback (no ad service here).
package com.tapjoy;

public interface TapjoyOffersNotifier {
	void getOffersResponse();

	void getOffersResponseFailed(String error);
}
