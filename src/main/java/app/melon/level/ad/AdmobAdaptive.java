/*
 * Shows one anchored adaptive banner, sized to the full screen width, inside an activity
 * container. ActivateAdView computes the size from the display width in dp. It then reads the
 * fixed ad unit from R.string.ad_unit_id, adds the banner to the container and loads it with
 * personalization taken from GdprUmp.ms_is_personalized_ads. Show and hide only toggle the
 * container. RemoveAdView destroys the banner so a later activation builds a new one sized for the
 * current width. Lifecycle calls are forwarded while a banner exists.
 */
package app.melon.level.ad;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.melon.level.LevelActivi;
import app.melon.level.R;
import app.melon.level.gdpr.GdprUmp;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdmobAdaptive {


	enum AD_FLAG 
	{
		AD_FLAG_NONE,
		AD_FLAG_REQUEST,
		AD_FLAG_SUCCESS,
		AD_FLAG_FAIL
	}

	AD_FLAG		m_ad_flag = AD_FLAG.AD_FLAG_NONE;
	boolean		m_ad_view_is_visible = false;

	AdView 					m_adView 							= null;

	LevelActivi 			m_activity;
	int 					m_layer_id;

	public AdmobAdaptive ( LevelActivi activity, int layer_id_ad ) {
		m_activity 		= activity;
		m_layer_id 		= layer_id_ad;
	}

	/**
	 * The width is in dp and truncated toward zero. Example: 1080 px at density 2.75 gives 392.7,
	 * so 392 dp is passed. The SDK then returns a portrait anchored banner size for that width.
	 */
	private AdSize getAdaptiveAdSize() {
	    Display display = m_activity.getWindowManager().getDefaultDisplay();
	    DisplayMetrics outMetrics = new DisplayMetrics();
	    display.getMetrics(outMetrics);

	    float density = outMetrics.density;

	    float adWidthPixels = outMetrics.widthPixels;

	    int adWidth = (int) (adWidthPixels / density);
	    return AdSize.getPortraitAnchoredAdaptiveBannerAdSize( m_activity, adWidth );
	}

	public void ActivateAdView() {

		// Repeat calls are ignored while a banner exists, so the size is computed only once per
		// banner. A width change needs RemoveAdView first.
		if ( m_adView == null )
		{
			m_adView = new AdView(m_activity);

			String __ad_unit_id = m_activity.getResources().getString ( R.string.ad_unit_id );
			m_adView.setAdUnitId ( __ad_unit_id );

			AdSize adSize = getAdaptiveAdSize();
			m_adView.setAdSize ( adSize );

			AdListenerExt listener = new AdListenerExt ( m_activity, this);
			m_adView.setAdListener( listener );

			ViewGroup viewGroup = (ViewGroup) m_activity.findViewById ( m_layer_id );
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT);

			viewGroup.addView ( m_adView , layoutParams );

			AdRequest adRequest = BuildAdRequest(GdprUmp.ms_is_personalized_ads);
			m_adView.loadAd( adRequest );

			// Marks that a load was started; the load result does not change this flag.
			m_ad_flag = AD_FLAG.AD_FLAG_REQUEST;

		}
	}

	/**
	 * The non-personalized branch adds "npa" set to "1" in the AdMob adapter extras.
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

	public void HideAdView() {

		ViewGroup viewGroup = (ViewGroup) m_activity.findViewById ( m_layer_id );

		viewGroup.setVisibility( View.GONE );

		m_ad_view_is_visible = false;

	}

	/**
	 * Removes the banner before destroying it, then nulls the field so activation can start over.
	 */
	public void RemoveAdView() {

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
	 * Destroys the banner but keeps it attached and referenced.
	 */
	public void destroy() {

		if ( m_adView != null )
			m_adView.destroy();
	}

	public void resume() {

		if ( m_adView != null )
			m_adView.resume();
	}

	public void pause() {

		if ( m_adView != null )
			m_adView.pause();
	}


	public class AdListenerExt extends AdListener {
		private Context 	 m_context;
		private AdmobAdaptive m_admob;

		public  AdListenerExt ( Context ctx, AdmobAdaptive admob ) {
			m_context = ctx;
			m_admob = admob;
		}

		void show_toast ( String txt ) {
		}

	}

}
