/*
 * Loads and shows a single interstitial ad for the game. loadInterstitial starts a load, with a
 * flag that blocks overlapping loads. On success it stores the ad and notifies Entity.ms_gameApp;
 * on failure it clears the flag and reports the failure. show displays the stored ad once, then
 * drops it and clears the flag so the next load can begin.
 */
package app.melon.level.ad;

import android.content.Context;
import android.os.Bundle;

import app.melon.level.LevelActivi;
import app.melon.level.R;
import app.melon.level.gdpr.GdprUmp;
import app.melon.level.object.Entity;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdmobInter {


	/**
	 * Holds the loaded ad between a successful load and show; null at all other times.
	 */
	private InterstitialAd 	m_interstitialAd	 				= null;

	LevelActivi 			m_activity;
	boolean					m_loading_ad 						= false;

	public AdmobInter ( LevelActivi activity) {
		m_activity 			= activity;
	}

	AdRequest BuildAdRequest ( boolean is_personalized )
	{
		Bundle extras = new Bundle();
		AdRequest adRequest = null;

		if ( is_personalized )
		    adRequest = new AdRequest.Builder().build();
		else 
		{
			// request non-personalized ads
			extras.putString ( "npa", "1" );
		    adRequest = new AdRequest.Builder().addNetworkExtrasBundle ( AdMobAdapter.class, extras).build();
		}

		return adRequest;
	}

	private void onAdLoaded()
	{
		Entity.ms_gameApp.OnInterAdLoadSuccess();
	}

	private void onAdFailedToLoad()
	{
		m_loading_ad = false;
		Entity.ms_gameApp.OnInterAdLoadFail();
	}

	public void show()
	{
		// Does nothing if no ad has loaded yet.
		if ( m_interstitialAd == null )
			return;

		m_interstitialAd.show( m_activity );
		// An interstitial is shown once, so the reference is dropped and loading is re-enabled.
		m_interstitialAd = null;
		m_loading_ad = false;
	}

	public void loadInterstitial()
	{
		// Blocks overlapping loads. A failed load or a shown ad clears the flag, so while a loaded
		// ad waits to be shown further calls return at once.
		if ( m_loading_ad == true )
			return;

		m_loading_ad = true;

		InterstitialAdLoadCallback adLoadCallback = new InterstitialAdLoadCallback() {

			@Override
			public void onAdLoaded(InterstitialAd ad) {
				// The ad is stored before the game is notified, so a show() made from that
				// notification finds it.
				m_interstitialAd = ad;
				AdmobInter.this.onAdLoaded();
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				AdmobInter.this.onAdFailedToLoad();
			}
		};

		// The interstitial unit comes from a fixed resource, unlike the banner units passed to
		// constructors.
		String __inter_ad_unit_id = m_activity.getResources().getString ( R.string.inter_ad_unit_id );

		InterstitialAd.load(	m_activity, 
								__inter_ad_unit_id, 
								BuildAdRequest ( GdprUmp.ms_is_personalized_ads ), 
								adLoadCallback );
	}

	/**
	 * Holds a context and the owning AdmobInter, and overrides no AdListener callbacks.
	 */
	public class AdListenerInter extends AdListener {
		private Context 	 m_context;
		private AdmobInter	 m_admob_inter;

		public  AdListenerInter ( Context ctx, AdmobInter admob_inter ) {
			m_context 		= ctx;
			m_admob_inter = admob_inter;
		}

		void show_toast ( String txt ) {
		}

	}
}
