// Stand-in for the offer-wall SDK's earned-points callback (no ad service here).
package com.tapjoy;

public interface TapjoyEarnedPointsNotifier {
	void earnedTapPoints(int amount);
}
