package app.melon.level;

import static app.melon.level.OptionsScreenTest.*;
import static com.android.billingclient.api.BillingClient.BillingResponseCode.*;
import static com.android.billingclient.api.Purchase.PurchaseState.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Sensor;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import app.melon.level.activi.PreferenceActivi;
import app.melon.level.gdpr.GdprUmp;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.List;

import lib.melon.billing.BillingManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	static BillingResult result(int code) { return BillingResult.newBuilder().setResponseCode(code).build(); }

	static Purchase purchase(String id, int state, boolean acknowledged) throws Exception {
		return new Purchase(new JSONObject().put("productId", id).put("purchaseToken", "t")
				.put("purchaseState", state).put("acknowledged", acknowledged).toString(), "");
	}

	static InterstitialAd inter(LevelHost h) throws Exception {
		return (InterstitialAd) LevelTest.field(h.activity.m_admob_interstitial, "m_interstitialAd");
	}

	static LevelHost start(int gdpr, String purposes, String vendors) {
		prefs().edit().putInt("IABTCF_gdprApplies", gdpr).putString("IABTCF_PurposeConsents", purposes)
				.putString("IABTCF_VendorConsents", vendors).commit();
		return new LevelHost();
	}

	static String npa(LevelHost h) {
		Bundle b = ((AdView) ads(h).getChildAt(0)).lastRequest.getNetworkExtrasBundle(AdMobAdapter.class);
		return b == null ? null : b.getString("npa");
	}

	// Stored consent decides at start whether ads run and whether requests ask npa=1
	@Test public void consentAtStart() {
		String all = "1111111111", google = "1".repeat(755); // Google is vendor 755
		LevelHost none = start(1, all, "1".repeat(754)); // first: the game outlives the hosts of one test
		assertEquals(0, ads(none).getChildCount());
		assertFalse(none.game().get_inter_ad_load_success());
		assertNull(npa(start(1, all, google)));
		assertEquals("1", npa(start(1, "1100001011", google))); // purposes 1, 2, 7, 9, 10 without 3, 4
		assertNull(npa(start(0, "", "")));
	}

	// The banner hidden by the game is shown again
	@Test public void bannerShownAgain() {
		LevelHost h = new LevelHost();
		LevelApp app = (LevelApp) h.activity.getApplication();
		app.OnHideAdView();
		h.idle();
		assertEquals(View.GONE, ads(h).getVisibility());
		app.OnShowAdView();
		h.idle();
		assertEquals(View.VISIBLE, ads(h).getVisibility());
	}

	// An owned remove_ads purchase hides the banner for good and a loaded interstitial is not shown
	@Test public void ownedPurchaseRemovesAds() throws Exception {
		prefs().edit().putInt(TRIES, 2).commit(); // the next return from options is the third
		LevelHost h = new LevelHost();
		InterstitialAd ad = inter(h);
		h.activity.m_billing_mgr.onPurchasesUpdated(result(OK), List.of(purchase("remove_ads", PURCHASED, true)));
		h.idle();
		assertEquals(View.GONE, ads(h).getVisibility());
		((LevelApp) h.activity.getApplication()).OnShowAdView();
		h.idle();
		assertEquals(View.GONE, ads(h).getVisibility());
		back(h, open(h));
		assertFalse(ad.shown);
	}

	// Every third return from options shows the loaded interstitial; the next visit loads a new one
	@Test public void interstitialEveryThirdReturn() throws Exception {
		prefs().edit().putInt(TRIES, 0).commit();
		LevelHost h = new LevelHost();
		for (int n = 1; n <= 6; n++) {
			PreferenceActivi p = open(h);
			InterstitialAd ad = inter(h);
			assertNotNull(ad);
			back(h, p);
			assertEquals("return " + n, n % 3 == 0, ad.shown);
		}
	}

	// Purpose and vendor rules of canShowAds / canShowPersonalizedAds
	@Test public void consentRules() {
		String g = "1".repeat(755);
		check("1111111111", "", g, "", true, true);
		check("1110001011", "", g, "", true, false);             // 4 not consented
		check("1101001011", "", g, "", true, false);             // 3 not consented
		check("1000000000", "0100001011", g, g, true, false);    // 2, 7, 9, 10 by legitimate interest
		check("1000000000", "0100001011", g, "", false, false);  // ... without Google's legitimate interest
		check("0111111111", "1111111111", g, g, false, false);   // purpose 1 only by legitimate interest
		check("1111111111", "", "1".repeat(754), g, false, false); // vendor consents lack 755
		check("111111111", "", g, "", false, false);             // purposes lack 10
	}

	void check(String pc, String pli, String vc, String vli, boolean ads, boolean personalized) {
		prefs().edit().putString("IABTCF_PurposeConsents", pc).putString("IABTCF_PurposeLegitimateInterests", pli)
				.putString("IABTCF_VendorConsents", vc).putString("IABTCF_VendorLegitimateInterests", vli).commit();
		Activity a = Robolectric.buildActivity(Activity.class).get();
		GdprUmp u = new GdprUmp(null);
		assertEquals(pc + " " + pli, ads, u.canShowAds(a));
		assertEquals(pc + " " + pli, personalized, u.canShowPersonalizedAds(a));
	}

	// BillingManager: only an owned remove_ads purchase applies, an unacknowledged one after its acknowledgement; then no new interstitial loads
	@Test public void purchaseStates() throws Exception {
		prefs().edit().putInt(TRIES, 2).commit();
		LevelHost h = new LevelHost();
		PreferenceActivi p = open(h);
		InterstitialAd ad = inter(h);
		back(h, p);
		assertTrue(ad.shown);
		BillingManager b = h.activity.m_billing_mgr;
		b.onPurchasesUpdated(result(OK), List.of(purchase("remove_ads", PENDING, false), purchase("game_coin_100", PURCHASED, true)));
		b.onPurchasesUpdated(result(USER_CANCELED), List.of(purchase("remove_ads", PURCHASED, true)));
		b.onPurchasesUpdated(result(FEATURE_NOT_SUPPORTED), List.of(purchase("remove_ads", PURCHASED, true)));
		b.onPurchasesUpdated(result(OK), null);
		h.idle();
		assertEquals(View.VISIBLE, ads(h).getVisibility());
		b.onPurchasesUpdated(result(OK), List.of(purchase("remove_ads", PURCHASED, false)));
		shadowOf(Looper.getMainLooper()).runOneTask(); // the acknowledgement's answer
		assertEquals(View.VISIBLE, ads(h).getVisibility());
		h.idle();
		assertEquals(View.GONE, ads(h).getVisibility());
		open(h);
		assertFalse(h.game().get_inter_ad_load_success());
	}

	// Start path: a purchase owned before billing init finishes means consent and ads never start
	@Test public void ownedAtStart() throws Exception {
		LevelActivi.ms_on_create_pass = true;
		LevelHost.sensors().addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ActivityController<LevelActivi> c = Robolectric.buildActivity(LevelActivi.class).create();
		c.get().m_billing_mgr.onPurchasesUpdated(result(OK), List.of(purchase("remove_ads", PURCHASED, true)));
		c.start().resume();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		assertNull(c.get().m_gdpr_ump);
		assertEquals(0, ((android.view.ViewGroup) c.get().findViewById(R.id.main_ads_layout)).getChildCount());
	}
}
