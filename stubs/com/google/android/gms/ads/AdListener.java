// Stand-in for the Google Mobile Ads SDK's AdListener: banner events a caller may override.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
