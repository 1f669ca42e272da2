// Stand-in for the Google Mobile Ads SDK's LoadAdError: the stand-in never fails a load, so it
// carries nothing.
package com.google.android.gms.ads;

public final class LoadAdError {
	private LoadAdError() {
	}
}
