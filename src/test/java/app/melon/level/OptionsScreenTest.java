package app.melon.level;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import app.melon.level.activi.PreferenceActivi;

import com.android.billingclient.api.Purchase;
import com.google.android.play.core.review.ReviewManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class OptionsScreenTest {
	static final String TRIES = "try_count_of_inter_ad";

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static ViewGroup ads(LevelHost h) { return h.activity.findViewById(R.id.main_ads_layout); }

	/** Taps the options button (_3UIOptionButton: m_pos 575,874, m_size 117x140; its centre) and opens the screen it starts. */
	static PreferenceActivi open(LevelHost h) {
		h.tap(575 + 117 / 2f, 874 + 140 / 2f);
		Intent i = shadowOf(h.activity).getNextStartedActivity();
		assertEquals(PreferenceActivi.class.getName(), i.getComponent().getClassName());
		h.controller.pause();
		return Robolectric.buildActivity(PreferenceActivi.class, i).setup().get();
	}

	/** Back from the options screen to the resumed level screen. */
	static void back(LevelHost h, PreferenceActivi p) {
		p.onBackPressed();
		h.controller.resume();
		h.idle();
	}

	static void click(PreferenceActivi p, String key) {
		p.findPreference(key).performClick(p.getPreferenceScreen());
	}

	// The options button opens the screen; privacy policy, rate app, keep-screen-on and back work
	@Test public void optionsScreen() {
		LevelHost h = new LevelHost();
		PreferenceActivi p = open(h);
		assertNull(p.findPreference("key_open_privacy_options_form"));
		click(p, "key_view_privacy_policy");
		Intent web = shadowOf(p).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("https", web.getData().getScheme());
		int launches = ReviewManager.launches;
		click(p, "key_rate_app");
		h.idle();
		assertEquals(launches + 1, ReviewManager.launches);
		click(p, "option_keep_screen_on");
		int tries = prefs().getInt(TRIES, 0);
		back(h, p);
		assertEquals(tries + 1, prefs().getInt(TRIES, 0));
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		h.controller.pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	// The privacy-options entry shows when consent requires it (GDPR); it closes the screen without counting a try
	@Test public void privacyOptionsEntryUnderGdpr() {
		prefs().edit().putInt("IABTCF_gdprApplies", 1).commit();
		LevelHost h = new LevelHost();
		PreferenceActivi p = open(h);
		int tries = prefs().getInt(TRIES, 0);
		click(p, "key_open_privacy_options_form");
		h.idle();
		assertTrue(p.isFinishing());
		assertEquals(tries, prefs().getInt(TRIES, 0));
	}

	// The remove-ads entry runs the purchase flow until a purchase is applied, then it is gone
	@Test public void removeAdsEntry() throws Exception {
		LevelHost h = new LevelHost();
		PreferenceActivi p = open(h);
		click(p, "key_purchase_remove_ads");
		h.idle();
		// BillingManager logs the USER_CANCELED answer with the billing stand-in's debug message
		assertTrue(ShadowLog.getLogsForTag("abcd").stream().anyMatch(l -> l.msg.contains("stand-in: nothing is sold")));
		back(h, p);
		assertEquals(View.VISIBLE, ads(h).getVisibility());
		assertEquals(1, ads(h).getChildCount());
		h.activity.m_billing_mgr.onPurchasesUpdated(AdsTest.result(0), List.of(AdsTest.purchase("remove_ads", Purchase.PurchaseState.PURCHASED, true)));
		h.idle();
		assertNull(open(h).findPreference("category_purchase_key"));
	}
}
