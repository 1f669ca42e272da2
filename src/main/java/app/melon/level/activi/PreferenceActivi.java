/*
 * Shows a settings screen built from R.xml.preferences. onCreate inflates it, pads the list for
 * the system bars and wires the click handlers. It then removes entries that don't apply: the
 * privacy options item when GdprUmp shows no consent button, and the purchase category once the
 * remove-ads item is bought. Clicks go to LevelApp (privacy form, purchase), open the policy page
 * in a browser, or start an in-app review. The game is reached through the static
 * Entity.ms_gameApp, which loads an interstitial ad on create and flags it for showing on back.
 */
package app.melon.level.activi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.melon.level.LevelApp;
import app.melon.level.R;
import app.melon.level.frame.GameApp;
import app.melon.level.gdpr.GdprUmp;
import app.melon.level.object.Entity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public class PreferenceActivi extends PreferenceActivity {

	/**
	 * Static, so the purchase state outlasts any single instance of this screen.
	 */
	public static boolean ms_remove_ads_item_purchased = false;

	////////////////////////////////////////////////////////////////////////////////
	void open_privacy_options_form() {
		LevelApp levelApp = (LevelApp)getApplicationContext();
		levelApp.OpenPrivacyOptionsFormOnActivity();
		// Asks the activity to show the privacy form, then closes this screen through the
		// onBackPressed override, which also sets the interstitial flag.
		super.onBackPressed();
	}
	void open_url(String url) {
		Uri uri = null;
		if (url.startsWith("http://") || url.startsWith("https://")) {
			uri = Uri.parse(url);
		} else {
			uri = Uri.parse("http://" + url);
		}
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	void purchase_remove_ads_item() {
		LevelApp levelApp = (LevelApp)getApplicationContext();
		levelApp.OnRequestPurchaseRemoveAdsItem();
	}

	void remove_preference_privacy_form() {
		if (GdprUmp.ms_show_privacy_consent_button == false) {
			// Both keys must be in the XML, because the results are used without a null check.
			PreferenceCategory category = (PreferenceCategory)findPreference("category_other_key");
			Preference preference = findPreference("key_open_privacy_options_form");
			category.removePreference(preference);
		}
	}

	void remove_preference_purchase_item_of_remove_ads() {
		if (ms_remove_ads_item_purchased == true) {
			Preference preference;
			PreferenceScreen preferenceScreen = this.getPreferenceScreen();
			// The category may already be missing, so it is removed only when found.
			preference = (PreferenceCategory)findPreference("category_purchase_key");
			if (preference != null) {
				preferenceScreen.removePreference(preference);
			}
		}
	}

	void remove_preference_text_to_english() {
		GameApp.get_language_mode();
	}

	void set_button_listener() {
		Preference preference;
		// Each findPreference result is used directly, so this must run before the remove_ methods
		// take those entries out.
		preference = findPreference("key_view_privacy_policy");
		preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				view_privacy_policy();
				return true;
			}
		});

		preference = findPreference("key_open_privacy_options_form");
		preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				open_privacy_options_form();
				return true;
			}
		});

		preference = findPreference("key_purchase_remove_ads");
		preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				purchase_remove_ads_item();
				return true;
			}
		});

		preference = findPreference("key_rate_app");
		preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			 @Override
			 public boolean onPreferenceClick(Preference preference) {
				 requestInAppReview();
				 return true;
			 }
		});

	}

	void solve_SDK35_padding_problem_for_preferenceActivi() {
		ViewCompat.setOnApplyWindowInsetsListener(getListView(), new OnApplyWindowInsetsListener() {
			@Override
			public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
				// Only top and bottom padding come from the system bars; left and right are set to
				// zero. The insets are returned unchanged so later listeners still get them.
				v.setPadding(0, insets.getInsets(WindowInsetsCompat.Type.systemBars()).top, 0, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
				return insets;
			}
		});
	}

	void view_privacy_policy() {
		open_url("https://policy-site.example/2020/04/privacy-policy_6.html");
	}

	////////////////////////////////////////////////////////////////////////////////

	@Override
	public void onBackPressed () {
		// The flag is set before super closes the screen.
		Entity.ms_gameApp.set_flag_try_show_inter_ad();
		super.onBackPressed();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences); //xml resource -> preference
		solve_SDK35_padding_problem_for_preferenceActivi();
		// Listeners are wired before the removals below, which may drop entries this step looks
		// up.
		set_button_listener();
		remove_preference_text_to_english();
		remove_preference_privacy_form();
		remove_preference_purchase_item_of_remove_ads();

		// Loads an interstitial ad now, so one can be ready when the back press sets the show
		// flag.
		Entity.ms_gameApp.try_to_load_inter_ad();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	////////////////////////////////////////////////////////////////////////////////
	private void requestInAppReview() {
		ReviewManager manager = ReviewManagerFactory.create(this);
		Task<ReviewInfo> request = manager.requestReviewFlow();
		// If the request fails, nothing happens and the user sees no message.
		request.addOnCompleteListener(task -> {
			if (task.isSuccessful()) {
				ReviewInfo reviewInfo = task.getResult();
				Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
				// The listener is empty, so the app continues the same whether or not a review was
				// shown.
				flow.addOnCompleteListener(task2 -> {
				});
			}
		});
	}
}
