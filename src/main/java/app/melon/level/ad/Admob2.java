/*
 * Manages one banner ad in an activity container, like the other banner helpers. Before the banner
 * is built, it also sizes a separate view to a banner height picked from the screen height.
 * ActivateAdView sets that height, then creates the banner, adds it to the container and starts a
 * load whose personalization follows GdprUmp.ms_is_personalized_ads. Visibility changes touch only
 * the container. RemoveAdView destroys the banner so it can be rebuilt.
 */
package app.melon.level.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.melon.level.gdpr.GdprUmp;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Admob2 {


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

	Activity 				m_activity;
	int 					m_layer_id;
	/**
	 * This view's height is overwritten with get_ad_height_in_pixel each time a new banner is
	 * activated.
	 */
	int						m_ad_height_view_id;
	int 					m_ad_unit_id;
	int						m_show_ani_res_id;

	public Admob2 ( Activity activity, int layer_id_ad, int ad_height_view_id, int ad_unit_id, int show_ani_res_id ) {
		m_activity = activity;
		m_layer_id 		= layer_id_ad;
		m_ad_height_view_id = ad_height_view_id;
		m_ad_unit_id 	= ad_unit_id;
		m_show_ani_res_id = show_ani_res_id;
	}

	public void ActivateAdView() {

		// The height is set only when a new banner is built, so a rotation after activation does
		// not resize the view.
		if ( m_adView == null )
		{
			set_ad_view_height();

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

			AdRequest adRequest = BuildAdRequest(GdprUmp.ms_is_personalized_ads);
			m_adView.loadAd( adRequest );

			m_ad_flag = AD_FLAG.AD_FLAG_REQUEST;

		}
	}

	/**
	 * Without personalization, the AdMob adapter gets an extras bundle with "npa" set to "1".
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
	 * Hides the container only; the banner remains attached.
	 */
	public void HideAdView() {

		ViewGroup viewGroup = (ViewGroup) m_activity.findViewById ( m_layer_id );

		viewGroup.setVisibility( View.GONE );

		m_ad_view_is_visible = false;

	}

	public void RemoveAdView() {

		// Detach, destroy, then null, so ActivateAdView can rebuild the banner and reapply the
		// height.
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
	 * No callbacks are overridden, so load events take the AdListener defaults.
	 */
	public class AdListenerExt extends AdListener {
		private Context m_context;
		private Admob2 	m_admob;

		public  AdListenerExt ( Context ctx, Admob2 admob ) {
			m_context = ctx;
			m_admob = admob;
		}

		void show_toast ( String txt ) {
		}

	}

	/**
	 * Converts the screen height to dp, picks a 32, 50 or 90 dp banner height, and converts that
	 * back to pixels with rounding. Example: heightPixels 1920 at density 3.0 gives 640 dp, which
	 * selects 50 dp, and 50 × 3.0 + 0.5 = 150.5 truncates to 150 px.
	 */
	int get_ad_height_in_pixel () {
		DisplayMetrics displayMetrics = m_activity.getResources().getDisplayMetrics();
		float dpHeight = displayMetrics.heightPixels / displayMetrics.density;

		// banner height in dp, chosen by the screen height in dp
		int ad_standard_height = 32;

		// The boundaries are inclusive at the top of each band: exactly 400 dp gives 32, exactly
		// 720 dp gives 50, and anything above 720 gives 90.
		if ( dpHeight <= 400 )
				ad_standard_height = 32;
		else if ( dpHeight > 400 && dpHeight <= 720 )
				ad_standard_height = 50;
		else
				ad_standard_height = 90;

		int px_ad_height = (int)( ad_standard_height * m_activity.getResources().getDisplayMetrics().density + 0.5f );

		return px_ad_height;
	}

	void set_ad_view_height() {

		// The id must exist in the current layout, or txv is null and getLayoutParams throws.
		View txv = m_activity.findViewById ( m_ad_height_view_id );

		ViewGroup.LayoutParams params = txv.getLayoutParams();
		params.height = get_ad_height_in_pixel ();
		txv.setLayoutParams ( params );

	}

}
