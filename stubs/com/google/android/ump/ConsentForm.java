// Stand-in for the UMP SDK's ConsentForm: only its dismissal listener; no form exists.
package com.google.android.ump;

public interface ConsentForm {
	interface OnConsentFormDismissedListener {
		void onConsentFormDismissed(FormError error);
	}
}
