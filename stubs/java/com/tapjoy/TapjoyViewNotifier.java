// Stand-in for the offer-wall SDK's view callback (no ad service here).
package com.tapjoy;

public interface TapjoyViewNotifier {
	void viewWillOpen(int viewType);

	void viewWillClose(int viewType);

	void viewDidOpen(int viewType);

	void viewDidClose(int viewType);
}
