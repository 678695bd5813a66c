// Stand-in for the ad SDK's interstitial, which is not served here. No ad can be shown:
// loadAd makes it loaded, and show closes it at once, handing straight on to onAdClosed.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		if (listener != null) {
			listener.onAdClosed();
		}
	}
}
