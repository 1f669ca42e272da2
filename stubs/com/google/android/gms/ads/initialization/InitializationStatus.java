// Stand-in for the Google Mobile Ads SDK's InitializationStatus: nothing is initialized.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
