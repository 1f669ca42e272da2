// Stand-in for the Google Mobile Ads SDK's InterstitialAd: every load answers with a loaded ad,
// and show only notes that it was called; no ad is fetched or shown.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public final class InterstitialAd {
	/** Stand-in record: true once show was called. */
	public boolean shown;

	private InterstitialAd() {
	}

	public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
		new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new InterstitialAd()));
	}

	public void show(Activity activity) {
		shown = true;
	}
}
