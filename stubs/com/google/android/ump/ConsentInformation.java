// Stand-in for the UMP SDK's ConsentInformation: every update succeeds, and privacy options are
// required exactly when the default SharedPreferences hold IABTCF_gdprApplies = 1. Nothing is sent.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

public final class ConsentInformation {
	/**
	 * The real enum also has UNKNOWN, given before any update; this stub never reports it.
	 */
	public enum PrivacyOptionsRequirementStatus { NOT_REQUIRED, REQUIRED }

	public interface OnConsentInfoUpdateSuccessListener {
		void onConsentInfoUpdateSuccess();
	}

	public interface OnConsentInfoUpdateFailureListener {
		void onConsentInfoUpdateFailure(FormError error);
	}

	private final Context context;

	ConsentInformation(Context context) {
		this.context = context.getApplicationContext();
	}

	public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
			OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
		// The activity and parameters are ignored, and the failure listener is never called.
		new Handler(Looper.getMainLooper()).post(success::onConsentInfoUpdateSuccess);
	}

	public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
		int applies = PreferenceManager.getDefaultSharedPreferences(context).getInt("IABTCF_gdprApplies", 0);
		return applies == 1 ? PrivacyOptionsRequirementStatus.REQUIRED : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
	}
}
