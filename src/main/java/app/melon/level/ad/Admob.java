/*
 * Manages one banner ad inside a layout container that is looked up by id in the activity.
 * ActivateAdView builds the banner once, adds it to the container and starts a load. Whether that
 * load is personalized follows GdprUmp.ms_is_personalized_ads. ShowAdView and HideAdView only
 * change the container's visibility. RemoveAdView detaches and destroys the banner, so a later
 * ActivateAdView builds a fresh one. The pause, resume and destroy methods forward lifecycle calls
 * only while a banner exists.
 */
package app.melon.level.ad;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.melon.level.LevelActivi;
import app.melon.level.gdpr.GdprUmp;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Admob {


	/**
	 * Request states. In this class, ActivateAdView sets REQUEST and RemoveAdView resets the flag
	 * to NONE.
	 */
	enum AD_FLAG 
	{
		AD_FLAG_NONE,
		AD_FLAG_REQUEST,
		AD_FLAG_SUCCESS,
		AD_FLAG_FAIL
	}

	AD_FLAG		m_ad_flag = AD_FLAG.AD_FLAG_NONE;
	/**
	 * Set by ShowAdView, HideAdView and RemoveAdView, and not by the load result.
	 */
	boolean		m_ad_view_is_visible = false;

	AdView 					m_adView 							= null;

	LevelActivi 			m_activity;
	int 					m_layer_id;
	/**
	 * This is a string resource id, resolved to the unit string at activation.
	 */
	int 					m_ad_unit_id;
	int						m_show_ani_res_id;

	public Admob ( LevelActivi activity, int layer_id_ad, int ad_unit_id, int show_ani_res_id ) {
		m_activity 		= activity;
		m_layer_id 		= layer_id_ad;
		m_ad_unit_id 	= ad_unit_id;
		m_show_ani_res_id = show_ani_res_id;
	}

	public void ActivateAdView() {

		// The null check makes repeat calls no-ops while a banner exists. The container id must be
		// in the activity's current layout, or findViewById returns null and addView fails.
		if ( m_adView == null )
		{
			m_adView = new AdView(m_activity);

			String __ad_unit_id = m_activity.getResources().getString ( m_ad_unit_id );
			m_adView.setAdUnitId ( __ad_unit_id );
			m_adView.setAdSize(AdSize.SMART_BANNER);

			AdListenerExt listener = new AdListenerExt ( m_activity, this);
			m_adView.setAdListener(listener);

			ViewGroup viewGroup = (ViewGroup) m_activity.findViewById ( m_layer_id );

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT);

			viewGroup.addView ( m_adView , layoutParams );

			// Consent is read once, at activation. A later change takes effect only after
			// RemoveAdView and a new ActivateAdView.
			AdRequest adRequest = BuildAdRequest(GdprUmp.ms_is_personalized_ads);
			m_adView.loadAd( adRequest );

			m_ad_flag = AD_FLAG.AD_FLAG_REQUEST;

		}
	}

	/**
	 * Builds a plain request when personalized. Otherwise it attaches an AdMob adapter extras
	 * bundle with "npa" set to "1".
	 */
	AdRequest BuildAdRequest ( boolean is_personalized ) {
		Bundle extras = new Bundle();
		AdRequest adRequest = null;

		if ( is_personalized ) {
		    adRequest = new AdRequest.Builder().build();
		}
		else {
			// request non-personalized ads
			extras.putString ( "npa", "1" );
		    adRequest = new AdRequest.Builder().addNetworkExtrasBundle ( AdMobAdapter.class, extras).build();
		}

		return adRequest;
	}

	/**
	 * The banner stays attached and keeps loading. ShowAdView makes it visible again.
	 */
	public void HideAdView() {

		ViewGroup viewGroup = (ViewGroup) m_activity.findViewById ( m_layer_id );

		viewGroup.setVisibility( View.GONE );

		m_ad_view_is_visible = false;

	}

	public void RemoveAdView() {

		// The banner is removed from the container before being destroyed. Nulling the field
		// afterwards lets ActivateAdView create a new banner.
		if ( m_adView != null )
		{
			ViewGroup viewGroup = (ViewGroup) m_activity.findViewById ( m_layer_id );
			viewGroup.removeView ( m_adView );  

			m_adView.destroy();
			m_adView = null;

			viewGroup.setVisibility( View.GONE );

			m_ad_flag = AD_FLAG.AD_FLAG_NONE;
			m_ad_view_is_visible = false;

		}
	}

	public void ShowAdView() {

		ViewGroup viewGroup = (ViewGroup) m_activity.findViewById ( m_layer_id );

		viewGroup.setVisibility( View.VISIBLE );

		m_ad_view_is_visible = true;

	}

	/**
	 * Unlike RemoveAdView, this leaves the view attached and the field set.
	 */
	public void destroy() {

		if ( m_adView != null )
			m_adView.destroy();
	}

	public void pause() {

		if ( m_adView != null )
			m_adView.pause();
	}

	public void resume() {

		if ( m_adView != null )
			m_adView.resume();
	}

	/**
	 * Overrides no AdListener callbacks, so ad events take the base class behaviour.
	 */
	public class AdListenerExt extends AdListener {
		private Context m_context;
		private Admob 	m_admob;

		public  AdListenerExt ( Context ctx, Admob admob ) {
			m_context = ctx;
			m_admob = admob;
		}

		void show_toast ( String txt ) {
		}

	}
}
