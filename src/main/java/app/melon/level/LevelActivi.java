/*
 * Runs the level game screen. It feeds the accelerometer into the renderer's GameApp, keeps
 * calibration and display options in LevelApp and the default shared preferences, and drives
 * banner and interstitial ads, billing and consent. Game code calls the public On*, Purchase* and
 * Apply* methods, which post message codes to static handlers; those handlers call the private
 * workers through LevelActivi_this. onCreate must run first, since it sets that reference, the
 * game view and the billing manager. onResume loads locale, preferences and options into GameApp,
 * and onStop and the exit paths save them back.
 */
package app.melon.level;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.melon.level.activi.PreferenceActivi;
import app.melon.level.ad.AdmobAdaptive;
import app.melon.level.ad.AdmobInter;
import app.melon.level.frame.GameApp;
import app.melon.level.gdpr.GdprUmp;
import app.melon.level.object.Entity;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import lib.melon.billing.BillingManager;

public class LevelActivi extends Activity implements SensorEventListener{
	/**
	 * Static pointer to the live activity, assigned in onCreate; both static handlers and the
	 * polling runnable call through it, so it must be set before any message is handled.
	 */
	static LevelActivi	LevelActivi_this;

	/**
	 * Its only field is loaded from the "option_keep_screen_on" preference in read_preference and
	 * gates LockScreenPower.
	 */
	class LevelOption{
		boolean m_keep_screen_power_on=false;
	}
	
	/**
	 * Application object cast in onCreate; its m_option is filled by LoadData and written by
	 * SaveData.
	 */
	LevelApp	m_app;
	
	// dispatches ad, billing and UI requests from the game to the activity
	private static Handler ms_ad_handler = new Handler() {
		// Codes 0-4, 9-11 and 15-17 are literals that match the On* senders below, the rest come
		// from AH_ENUM, and an unknown code matches no case and is dropped.
		@Override public void handleMessage(Message msg) {
			switch(msg.what) {
			case 0:
				LevelActivi_this.ShowAdView();
				break;
				
			case 1:
				LevelActivi_this.HideAdView();
				break;
				
			case 2:
				LevelActivi_this.ActivateAdView();
				break;
				
			case 3:
				LevelActivi_this.RemoveAdView();
				break;

			case 4:
				LevelActivi_this.open_google_market();
				break;

			case AH_ENUM.LOAD_INSTERSTITIAL_AD:
				LevelActivi_this.load_insterstitial_ad();
				break;
				
			case 9:
				LevelActivi_this.show_insterstitial_ad();
				break;

			case 10:
				LevelActivi_this.show_option();
				break;

			case 11:
				LevelActivi_this.play_android_click_sound();
				break;

			case 15:
				LevelActivi_this.make_toast_accel_calibration();
				break;

			case 16:
				LevelActivi_this.make_toast_reset_accel_calibration();
				break;

			case 17:
				LevelActivi_this.save_try_count_of_inter_ad();
				break;
				
			case AH_ENUM.SHOW_PRIVACY_OPTIONS_FORM:
				LevelActivi_this.show_privacy_options_form();
				break;	

			case AH_ENUM.AD_INIT_AND_LOAD_ADS:
				LevelActivi_this.Init_and_load_ads();
				break;

			case AH_ENUM.PURCHASE_REMOVE_ADS_ITEM:
				LevelActivi_this.purchase_remove_ads_item();
				break;

			case AH_ENUM.APPLY_REMOVE_ADS_ITEM:
				LevelActivi_this.apply_remove_ads_item();
				break;

			case AH_ENUM.NOTIFY_ACTIVITY_BILLING_INIT_FINISHED:
				LevelActivi_this.on_billing_init_finished();
				break;
			}
		}
	};
	
	/**
	 * Named codes share one number space with the literal codes above, so a new code must not
	 * reuse 0-4, 9-11, 15-17 or any value here.
	 */
	static class AH_ENUM{
		static final int LOAD_INSTERSTITIAL_AD = 5;
		static final int SHOW_PRIVACY_OPTIONS_FORM = 18;
		final static int AD_INIT_AND_LOAD_ADS = 19;
		final static int PURCHASE_REMOVE_ADS_ITEM = 20;

		final static int APPLY_REMOVE_ADS_ITEM = 21;
		final static int NOTIFY_ACTIVITY_BILLING_INIT_FINISHED = 22;
	}

	/**
	 * Has one code only, 0, sent by OnRequestShowRateDialog, so showDialog runs on a later turn of
	 * the handler's loop rather than inside the caller.
	 */
	private static Handler ms_show_dialog_handler = new Handler() {
		@Override public void handleMessage(Message msg) {
			switch(msg.what) {
			case 0:
				LevelActivi_this.show_rate_dialog();
				break;
			}
		}
	};
	
	/**
	 * Read only by updateCounterText, which reads the count into a local and does nothing more
	 * with it.
	 */
	private final static String KEY_MY_PREFERENCE = "key_my_preference";
	/**
	 * In calc_accuracy_state, any m_magnetic_field at or above this value makes the field abnormal
	 * and forces accuracy state 0.
	 */
	final static float ms_normal_magnetic_strength = 90;
	private final static int REQUEST_CODE_PREFERENCES = 1;
	private final static int RATE_DIALOG = 1;
	
	/**
	 * Static, so it outlives activity recreation in the same process: only the first
	 * read_preference after process start skips refresh_display.
	 */
	static boolean ms_on_create_pass = true;
	/**
	 * Preference key under which the interstitial attempt count is read in onCreate and written by
	 * save_try_count_of_inter_ad.
	 */
	static String key_try_count_of_inter_ad = "try_count_of_inter_ad";
	
	private final static int LEVEL_CORRECTION_DIALOG = 2;
	/**
	 * Holds the default accelerometer fetched in onCreate; it is the only sensor passed to
	 * registerListener.
	 */
	private Sensor m_gravitySensor;
	private SensorManager m_sensorManager;
	boolean m_sensor_on = false;
	/**
	 * Latest accelerometer x, y and z, copied from each event before being passed to GameApp.
	 */
	private float[] m_accel	= new float[3];
	boolean m_accel_acquired = false;
	boolean m_magnet_acquired = false;
	boolean m_accel_magnet_acquired = false;
	PowerManager.WakeLock m_wl = null;
	private GameView m_gameView = null;
	/**
	 * Both accuracies start at HIGH, so calc_accuracy_state gives state 2 until onAccuracyChanged
	 * reports a different status.
	 */
	int			m_magnetic_accuracy_value=SensorManager.SENSOR_STATUS_ACCURACY_HIGH;
	int			m_accel_accuracy_value	=SensorManager.SENSOR_STATUS_ACCURACY_HIGH;
	float		m_magnetic_field = 0;
	boolean		m_normal_magnetic = true;

	LevelOption	m_option = new LevelOption();
	private LocationManager	m_location_mangaer = null;
	boolean		m_location_requested = false;
	BillingManager m_billing_mgr = null;

	/**
	 * Atomic flags, written by handler workers and read by the polling runnable and the ad
	 * wrappers.
	 */
	private AtomicBoolean m_remove_ads_item_purchased = new AtomicBoolean(false);
	private AtomicBoolean m_billing_init_finished = new AtomicBoolean(false);

	GdprUmp	m_gdpr_ump = null;

	AdmobAdaptive	m_admob = null;
	AdmobInter		m_admob_interstitial = null;
	/**
	 * Set by Load_ads after both ad objects exist; every wrapper that touches m_admob or
	 * m_admob_interstitial checks it through is_ads_init.
	 */
	private final AtomicBoolean m_is_ads_initialized = new AtomicBoolean(false);

	
	/**
	 * Does nothing after a remove-ads purchase or before Load_ads has run.
	 */
	void ActivateAdView(){
		if(!m_remove_ads_item_purchased.get()){	
			if(is_ads_init())
				m_admob.ActivateAdView();
		}
	}
	
	/**
	 * The flag is set before hiding, so later Show, Activate and interstitial requests are refused
	 * for the rest of this activity.
	 */
	private void apply_remove_ads_item(){
		m_remove_ads_item_purchased.set(true);
		HideAdView();
	}

	private void HideAdView(){
		if(is_ads_init()) m_admob.HideAdView();
	}
	private void RemoveAdView(){
		if(is_ads_init()) m_admob.RemoveAdView();
	}
	private void ShowAdView(){
		if(!m_remove_ads_item_purchased.get()) {
			if(is_ads_init()) {
				m_admob.ShowAdView();
			}
		}
	}
	/**
	 * Runs on each exit path; the saved count comes back through load_option next session and
	 * drives show_rate_condition.
	 */
	private void inc_run_count_and_save_option(){
		++m_app.m_option.m_run_count;
		save_option();
	}

	private void load_insterstitial_ad(){
		if(!m_remove_ads_item_purchased.get()) {
			if(is_ads_init())
				m_admob_interstitial.loadInterstitial();
		}
	}

	/**
	 * LevelApp data is loaded first, then pushed into GameApp, with int flags mapped to booleans
	 * (nonzero becomes true); onResume calls it after read_preference.
	 */
	private void load_option(){
		m_app.LoadData();
		GameApp game_app = m_gameView.GetRenderer().m_gameApp;
		game_app.set_app_run_count(m_app.m_option.m_run_count);
		game_app.set_level_cali(m_app.m_option.m_level_cali_x, m_app.m_option.m_level_cali_y, m_app.m_option.m_level_cali_z);
		game_app.set_enable_sound_flag(m_app.m_option.m_sound_on!=0);
		game_app.set_bg_color_type(m_app.m_option.m_bg_color_type);
		game_app.set_slope_angle_mode(m_app.m_option.m_slope_angle_mode!=0);
	}
	private void make_toast_accel_calibration(){
		Toast.makeText(this, getString(R.string.string_do_accel_calibration_msg), Toast.LENGTH_SHORT).show();
	}
	private void make_toast_reset_accel_calibration(){
		Toast.makeText(this, getString(R.string.string_level_reset_accel_calibration_msg), Toast.LENGTH_SHORT).show();
	}

	private void on_billing_init_finished(){
		m_billing_init_finished.set(true);
	}

	/**
	 * Starts the Play in-app review flow instead of opening a store page.
	 */
	private void open_google_market(){
		requestInAppReview();
	}
	private void play_android_click_sound(){
		GetGameView().playSoundEffect(SoundEffectConstants.CLICK);
	}
	/**
	 * Starts the purchase of the "remove_ads" product; recording a completed purchase is done
	 * separately through ApplyRemoveAdsItem.
	 */
	private void purchase_remove_ads_item(){
		String sku_id = "remove_ads";

		m_billing_mgr.launchPurchaseFlow(sku_id);
	}
	/**
	 * Falls back to 0 when the key is absent; onCreate calls it after m_gameView is set, because
	 * the value is pushed into GameApp.
	 */
	private void read_inter_ad_try_count(){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		m_try_count_of_inter_ad = preferences.getInt(key_try_count_of_inter_ad, 0);
		GameApp game_app = m_gameView.GetRenderer().m_gameApp;
		game_app.init_try_count_of_inter_ad(m_try_count_of_inter_ad);
	}
	/**
	 * The first matching language code wins, and any other code falls through to English; for
	 * example "de" selects deutsch mode and "pt" selects English.
	 */
	private void read_locale(){
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		if (language.equals("ko")){
			GameApp.set_hangul_mode();
			return;
		}
		if (language.equals("ja")){
			GameApp.set_japan_mode();
			return;
		}
		if (language.equals("de")){
			GameApp.set_deutsch_mode();
			return;
		}
		if (language.equals("fr")){
			GameApp.set_france_mode();
			return;
		}
		if (language.equals("it")){
			GameApp.set_italia_mode();
			return;
		}
		if (language.equals("es")){
			GameApp.set_spain_mode();
			return;
		}

		GameApp.set_english_mode();
	}
	/**
	 * Language text mode is recomputed on each call; read_locale must run before it so the mode it
	 * sets is applied.
	 */
	private void read_preference(){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		m_option.m_keep_screen_power_on = preferences.getBoolean("option_keep_screen_on", false);
		GameApp game_app = m_gameView.GetRenderer().m_gameApp;
		game_app.calc_language_text_mode();
		
		if(ms_on_create_pass){
			ms_on_create_pass = false;
			return;
		}
		game_app.refresh_display();
	}
	/**
	 * Both steps are asynchronous: a failed request skips the launch, and the launch result is
	 * ignored.
	 */
	private void requestInAppReview() {
		ReviewManager manager = ReviewManagerFactory.create(LevelActivi_this);
		Task<ReviewInfo> request = manager.requestReviewFlow();
		request.addOnCompleteListener(task -> {
			if (task.isSuccessful()) {
				ReviewInfo reviewInfo = task.getResult();
				Task<Void> flow = manager.launchReviewFlow(LevelActivi_this, reviewInfo);
				flow.addOnCompleteListener(task2 -> {
				});
			}
		});
	}
	private void reset_inter_ad_button(){
		m_gameView.GetRenderer().m_gameApp.reset_inter_ad_button();
	}
	private void reset_true_north_division(){
		GameApp game_app = m_gameView.GetRenderer().m_gameApp;
		game_app.reset_true_north_division();
	}
	
	/**
	 * Mirror of load_option: it copies GameApp settings back into LevelApp, maps booleans to 1 or
	 * 0, and saves; run count and the do-not-show flag are set on m_app.m_option directly, not
	 * here.
	 */
	private void save_option(){
		GameApp game_app = m_gameView.GetRenderer().m_gameApp;
		m_app.m_option.m_level_cali_x = game_app.get_level_cali_x();
		m_app.m_option.m_level_cali_y = game_app.get_level_cali_y();
		m_app.m_option.m_level_cali_z = game_app.get_level_cali_z();
		m_app.m_option.m_sound_on = game_app.get_enable_sound_flag() ? 1 : 0;
		m_app.m_option.m_bg_color_type = game_app.get_bg_color_type();
		m_app.m_option.m_slope_angle_mode = game_app.get_slope_angle_mode() ? 1 : 0;
		m_app.SaveData();
	}
	/**
	 * commit writes synchronously; OnSaveTryCountOfInterAd stores the new value before posting
	 * code 17, so the value written is current.
	 */
	private void save_try_count_of_inter_ad(){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key_try_count_of_inter_ad, m_try_count_of_inter_ad);
		editor.commit();
	}
	/**
	 * Any exception from startActivity, such as no app handling the market: link, is swallowed.
	 */
	private void show_in_market(String appId) {
		try {
		    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId));
		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    startActivity(intent);
		} catch (Exception e) {
	
		}
	}
	private void show_insterstitial_ad(){
		if(!m_remove_ads_item_purchased.get()) {
			if(is_ads_init()) {
				m_admob_interstitial.show();
			}
		}
	}
	/**
	 * The purchase state goes to PreferenceActivi through a static field before it starts; changed
	 * preferences are picked up by read_preference on the next onResume.
	 */
	private void show_option(){
		final boolean is_purchased = m_remove_ads_item_purchased.get();
		PreferenceActivi.ms_remove_ads_item_purchased = is_purchased;
		startActivityForResult(new Intent().setClass(this, PreferenceActivi.class), REQUEST_CODE_PREFERENCES);

	}
	/**
	 * An exception from showDialog is swallowed and the back press is simply lost.
	 */
	private void show_rate_dialog(){
		try {
			showDialog(RATE_DIALOG);
		} catch (Exception e) {
		}
	}

	// polls until billing init finishes or the activity is destroyed, then starts consent and ads
	// unless ads were removed
	private void try_init_gdpr_ump_ads(){
		// A new main-looper handler reposts the check every 20 ms; if billing finishes after a
		// purchase was recorded, GdprUmp is never created and the loop ends.
		android.os.Handler h = new android.os.Handler(Looper.getMainLooper());
		h.postDelayed( new Runnable(){
			@Override public void run() {
				if(m_billing_init_finished.get()) {
					if (m_remove_ads_item_purchased.get() == false) {
						m_gdpr_ump = new GdprUmp(LevelActivi_this);
						m_gdpr_ump.Init_UMP_and_Ads();
					}
				}else if(!isDestroyed())
					try_init_gdpr_ump_ads();
			}
		}, 20);
	}

	/**
	 * Attempt counter: loaded from preferences in onCreate, updated through
	 * OnSaveTryCountOfInterAd.
	 */
	int	m_try_count_of_inter_ad = 0;
	/**
	 * Shows only when GameApp asks for it, the count is a multiple of 3 and the ad has loaded;
	 * counts 0, 3 or -3 pass and 4 does not.
	 */
	private void try_show_inter_ad(){
		if(Entity.ms_gameApp.get_flag_try_show_inter_ad()){
			if(Math.abs(m_try_count_of_inter_ad)%3 == 0){
				if(Entity.ms_gameApp.get_inter_ad_load_success())
					Entity.ms_gameApp.ShowInterAd();
			}
		}
	}
	private void updateCounterText() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		int count = preferences.getInt(KEY_MY_PREFERENCE, 0);
	}
	
	/**
	 * The public entry points only post a code, so the worker runs on the handler's thread instead
	 * of the caller's.
	 */
	public void ApplyRemoveAdsItem(){
		ms_ad_handler.sendEmptyMessage(AH_ENUM.APPLY_REMOVE_ADS_ITEM);
	}
	public GameView GetGameView(){return m_gameView;}

	/**
	 * Does nothing unless the keep-screen-on option is set, and does nothing while a lock is held,
	 * so repeated onResume calls never stack locks; ReleaseScreenPower in onPause releases it.
	 */
	public void LockScreenPower(){
		if(!m_option.m_keep_screen_power_on) return;
		if(m_wl != null) return;
		PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
		if(pm == null) return;
		m_wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "GameFrame");
		if(m_wl == null) return;
		m_wl.acquire();
	}
	public void NotifyActivityBillingInitFinished(){
		ms_ad_handler.sendEmptyMessage(AH_ENUM.NOTIFY_ACTIVITY_BILLING_INIT_FINISHED);
	}
	public void OnActivateAdView(){
		ms_ad_handler.sendEmptyMessage(2);
	}
	public void OnHideAdView(){
		ms_ad_handler.sendEmptyMessage(1);
	}
	public void OnMakeAccelCalibrationToast(){
		ms_ad_handler.sendEmptyMessage(15);
	}
	public void OnMakeResetAccelCalibrationToast(){
		ms_ad_handler.sendEmptyMessage(16);
	}
	public void OnOpenGoogleMarket(){
		ms_ad_handler.sendEmptyMessage(4);
	}
	public void OnPlayAndroidClickSound(){
		ms_ad_handler.sendEmptyMessage(11);
	}
	public void OnRemoveAdView(){
		ms_ad_handler.sendEmptyMessage(3);
	}
	public void OnRequestInitAndLoadAds(){
		ms_ad_handler.sendEmptyMessage(AH_ENUM.AD_INIT_AND_LOAD_ADS);
	}
	public void OnRequestShowRateDialog(){
		ms_show_dialog_handler.sendEmptyMessage(0);
	}
	/**
	 * The value is stored before the message is posted, so the save worker writes the new value.
	 */
	public void OnSaveTryCountOfInterAd(int new_val){
		m_try_count_of_inter_ad = new_val;
		ms_ad_handler.sendEmptyMessage(17);
	}
	public void OnShowAdView(){
		ms_ad_handler.sendEmptyMessage(0);
	}
	public void OnShowInterstitialAd(){
		ms_ad_handler.sendEmptyMessage(9);
	}
	public void OnShowOption(){
		ms_ad_handler.sendEmptyMessage(10);
	}
	public void OpenPrivacyOptionsFormOnActivity(){
		ms_ad_handler.sendEmptyMessage(AH_ENUM.SHOW_PRIVACY_OPTIONS_FORM);
	}
	public void OnLoadInterstitialAd(){
		ms_ad_handler.sendEmptyMessage(AH_ENUM.LOAD_INSTERSTITIAL_AD);
	}

	public void PurchaseRemoveAdsItem(){
		ms_ad_handler.sendEmptyMessage(AH_ENUM.PURCHASE_REMOVE_ADS_ITEM);
	}

	/**
	 * The initialized flag must be set before load_insterstitial_ad and ActivateAdView, because
	 * both do nothing while is_ads_init is false.
	 */
	private void Load_ads(){
		m_admob = new AdmobAdaptive(this, R.id.main_ads_layout);
		m_admob_interstitial = new AdmobInter(this);
		m_is_ads_initialized.set(true);
		load_insterstitial_ad();
		ActivateAdView();
	}
	/**
	 * Only the ad objects are built here: the listener is created but not passed anywhere, and
	 * Load_ads runs at once.
	 */
	private void Init_and_load_ads(){
		OnInitializationCompleteListener initializationListener = new OnInitializationCompleteListener() {
			@Override public void onInitializationComplete(InitializationStatus initializationStatus) { }
		};
		Load_ads();
	}
	/**
	 * Both flags are cleared before the manager exists; the poll then waits until
	 * NotifyActivityBillingInitFinished posts code 22.
	 */
	private void Init_billing_gdpr_ads(){
		m_remove_ads_item_purchased.set(false);
		m_billing_init_finished.set(false);
		m_billing_mgr = new BillingManager(LevelActivi_this);
		try_init_gdpr_ump_ads();
	}
	public void show_privacy_options_form(){
		m_gdpr_ump.Show_privacy_options_form();
	}
	/**
	 * m_sensor_on prevents a second registration when onResume runs again; events arrive at the
	 * SENSOR_DELAY_UI rate.
	 */
	public void RegisterSensorListener(){
		if(!m_sensor_on){
			m_sensorManager.registerListener(this, m_gravitySensor, SensorManager.SENSOR_DELAY_UI);
			m_sensor_on = true;
		}
	}

	public void ReleaseScreenPower(){
		if(m_wl == null) return;
		m_wl.release();
		m_wl = null;
	}
	/**
	 * requestWindowFeature must be called before setContentView, so this must run before content
	 * is set.
	 */
	public void SetFullScreen()
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	public void UnregisterSensorListener(){
		if(m_sensor_on){
			m_sensorManager.unregisterListener(this);
			m_sensor_on = false;
		}
	}

	// accuracy state: 2 good, 1 normal, 0 bad
	void calc_accuracy_state(){
		boolean normal_magnetic = m_magnetic_field < ms_normal_magnetic_strength;
		GameApp game_app; 
		if(SensorManager.SENSOR_STATUS_ACCURACY_HIGH == m_magnetic_accuracy_value && SensorManager.SENSOR_STATUS_ACCURACY_HIGH == m_accel_accuracy_value && normal_magnetic){
			game_app = m_gameView.GetRenderer().m_gameApp;
			game_app.set_accuracy_state(2);
		}else if(SensorManager.SENSOR_STATUS_ACCURACY_HIGH == m_magnetic_accuracy_value && SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM == m_accel_accuracy_value && normal_magnetic){
			game_app = m_gameView.GetRenderer().m_gameApp;
			game_app.set_accuracy_state(2);
		}else if(SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM == m_magnetic_accuracy_value && SensorManager.SENSOR_STATUS_ACCURACY_HIGH == m_accel_accuracy_value && normal_magnetic){
			game_app = m_gameView.GetRenderer().m_gameApp;
			game_app.set_accuracy_state(2);
		}else if(SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM == m_magnetic_accuracy_value && SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM == m_accel_accuracy_value && normal_magnetic){
			game_app = m_gameView.GetRenderer().m_gameApp;
			game_app.set_accuracy_state(1);
		}else if(SensorManager.SENSOR_STATUS_UNRELIABLE != m_magnetic_accuracy_value && SensorManager.SENSOR_STATUS_UNRELIABLE != m_accel_accuracy_value && normal_magnetic){
			game_app = m_gameView.GetRenderer().m_gameApp;
			game_app.set_accuracy_state(0);
		}else{
			game_app = m_gameView.GetRenderer().m_gameApp;
			game_app.set_accuracy_state(0);
		}
	}
	public int get_accel_accuracy_value(){return m_accel_accuracy_value;}
	public int get_magnetic_accuracy_value(){return m_magnetic_accuracy_value;}
	boolean is_ads_init(){ return this.m_is_ads_initialized.get(); };
	/**
	 * Shared by back without the rate dialog and by all four rate-dialog exits, so the run count
	 * and options are saved on each of them.
	 */
	void must_call_function_on_finish(){
		inc_run_count_and_save_option();
		reset_inter_ad_button();
	}
	/**
	 * Only the four known status values are stored; any other value leaves the field unchanged,
	 * but the state is recomputed either way.
	 */
	@Override public void onAccuracyChanged(Sensor sensor, int accuracy) {
		switch(sensor.getType()){
		case Sensor.TYPE_ACCELEROMETER:
			if(SensorManager.SENSOR_STATUS_ACCURACY_HIGH == accuracy
				||SensorManager.SENSOR_STATUS_ACCURACY_LOW == accuracy
				||SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM == accuracy
				||SensorManager.SENSOR_STATUS_UNRELIABLE == accuracy){
				m_accel_accuracy_value = accuracy;
			}
			break;
		case Sensor.TYPE_MAGNETIC_FIELD:
			if(SensorManager.SENSOR_STATUS_ACCURACY_HIGH == accuracy
				||SensorManager.SENSOR_STATUS_ACCURACY_LOW == accuracy
				||SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM == accuracy
				||SensorManager.SENSOR_STATUS_UNRELIABLE == accuracy){
				m_magnetic_accuracy_value = accuracy;
			}
			break;
		default:
			break;
		}
		calc_accuracy_state();
	}
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * When the rate dialog is due, back is consumed here, and finishing is left to the dialog's
	 * buttons and cancel.
	 */
	@Override public void onBackPressed(){
		if(show_rate_condition()){
			OnRequestShowRateDialog();
			return;
		}
		must_call_function_on_finish();
		super.onBackPressed();
	}
	/**
	 * Order matters: LevelActivi_this is set before anything can post a message, and m_gameView
	 * before set_screen_res and read_inter_ad_try_count, which reach the renderer.
	 */
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LevelActivi_this = this;
		m_app = (LevelApp)this.getApplicationContext();
		m_app.SetActivity(this);
		m_sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
		m_gravitySensor = m_sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		setContentView(R.layout.level);
		m_gameView = (GameView) findViewById(R.id.level_activi_panel);

		set_screen_res();
		Init_billing_gdpr_ads();
		read_inter_ad_try_count();
	}
	/**
	 * Positive and negative set m_do_not_show_again to 1 before must_call_function_on_finish
	 * saves, while neutral and cancel leave it as is so the dialog can appear in a later run.
	 */
	@Override protected Dialog onCreateDialog(int id) {
		switch(id){
		case RATE_DIALOG:
			return new AlertDialog.Builder(this).setIcon(R.drawable.ic_launcher)
					.setTitle(R.string.rate_dialog_title)
					.setMessage(R.string.rate_dialog_message)
					.setPositiveButton(R.string.rate_dialog_positive_btn, new DialogInterface.OnClickListener() {
						@Override public void onClick(DialogInterface dialog, int which) {
							m_app.m_option.m_do_not_show_again = 1;
							open_google_market();
							must_call_function_on_finish();
							finish();
						}
					})
					.setNeutralButton(R.string.rate_dialog_neutral_btn, new DialogInterface.OnClickListener() {
						@Override public void onClick(DialogInterface dialog, int which) {
							must_call_function_on_finish();
							finish();
						}
					})
					.setNegativeButton(R.string.rate_dialog_negative_btn, new DialogInterface.OnClickListener() {
						@Override public void onClick(DialogInterface dialog, int which) {
							m_app.m_option.m_do_not_show_again = 1;
							must_call_function_on_finish();
							finish();
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override public void onCancel(DialogInterface dialog) {
							must_call_function_on_finish();
							finish();
						}
					}).create();
		// Only the positive button calibrates; negative and cancel close the dialog with no
		// change.
		case LEVEL_CORRECTION_DIALOG:
			return new AlertDialog.Builder(this).setIcon(R.drawable.ic_launcher)
					.setTitle(R.string.accel_correction_dlg_title)
					.setMessage(R.string.accel_correction_dlg_msg)
					.setPositiveButton(R.string.accel_correction_dlg_btn,
							new DialogInterface.OnClickListener(){
						@Override public void onClick(DialogInterface dialog, int which){
							m_gameView.GetRenderer().m_gameApp.OnDoAccelCalibration();
							Toast.makeText(LevelActivi.this, getString(R.string.string_do_accel_calibration_msg), Toast.LENGTH_SHORT).show();
						}
					})
					.setNegativeButton(R.string.reset_accel_correction_dlg_cancel,
							new DialogInterface.OnClickListener(){
						@Override public void onClick(DialogInterface dialog, int which){
						}
					}).setOnCancelListener(new DialogInterface.OnCancelListener(){
						@Override public void onCancel(DialogInterface dialog){
						}
					}).create();
		}
		return null;
	}
	@Override public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.level, menu);
		return true;
	}
	/**
	 * Only the banner is destroyed, and only when ads were built.
	 */
	@Override protected void onDestroy(){
		if(is_ads_init()) m_admob.destroy();
		super.onDestroy();
	}
	@Override public boolean onKeyDown(int keyCode, KeyEvent event){
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Back goes to the framework so the onBackPressed path runs; every other key is forwarded to
	 * the renderer, whose result is returned.
	 */
	@Override public boolean onKeyUp(int keyCode, KeyEvent event){
		if(keyCode == KeyEvent.KEYCODE_BACK) return super.onKeyUp(keyCode, event);
		return m_gameView.GetRenderer().doKeyUp(keyCode, event);
	}
	/**
	 * Calibration first asks for confirmation through a dialog, while reset runs at once and shows
	 * its toast.
	 */
	@Override public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.accel_calibration:
			try {
				showDialog(LEVEL_CORRECTION_DIALOG);
			} catch (Exception e) {
			}

			return true;
		case R.id.reset_accel_calibration:
			m_gameView.GetRenderer().m_gameApp.OnResetAccelCalibration();
			Toast.makeText(this, getString(R.string.string_level_reset_accel_calibration_msg), Toast.LENGTH_SHORT).show();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	/**
	 * The wake lock and sensor are released before the renderer and GL view pause, so no sensor
	 * values arrive while paused.
	 */
	@Override protected void onPause()
	{
		ReleaseScreenPower();
		UnregisterSensorListener();
		m_gameView.GetRenderer().setPause(true);
		m_gameView.onPause();

		if(is_ads_init()) m_admob.pause();
		super.onPause();
	}
	/**
	 * read_locale runs before read_preference, which applies the language mode, and
	 * LockScreenPower runs last because read_preference sets the keep-screen-on flag it reads.
	 */
	@Override protected void onResume()
	{
		super.onResume();

		if(!m_remove_ads_item_purchased.get()) {
			if(is_ads_init()) m_admob.resume();
		}
		// m_billing_mgr is created in onCreate, so onResume depends on onCreate having run.
		m_billing_mgr.startConnection_onResume();
		m_gameView.GetRenderer().setPause(false);
		m_gameView.onResume();
		RegisterSensorListener();
		read_locale();
		read_preference();
		load_option();
		try_show_inter_ad();
		LockScreenPower();
	}
	/**
	 * Only the accelerometer is registered, so the type check passes for the events this activity
	 * receives.
	 */
	@Override public void onSensorChanged(SensorEvent event)
	{
		if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER){			
			m_accel_acquired = true;
			// The three values are copied because the framework may reuse event.values after the
			// callback returns.
			System.arraycopy(event.values, 0, m_accel, 0, 3);
			GameApp app = m_gameView.GetRenderer().m_gameApp;
			app.SetAccelSensorValue(m_accel[0], m_accel[1], m_accel[2]);
		}
		if(!m_accel_magnet_acquired && m_accel_acquired && m_magnet_acquired) m_accel_magnet_acquired = true;
	}
	/**
	 * Saving here keeps calibration and settings even when the activity is stopped without a back
	 * press.
	 */
	@Override protected void onStop() {
		UnregisterSensorListener();
		save_option();
		super.onStop();
	}
	/**
	 * The renderer always sees the event, and super still decides the return value.
	 */
	@Override public boolean onTouchEvent(MotionEvent event){
		m_gameView.GetRenderer().onTouchEvent(event);
		return super.onTouchEvent(event);
	}
	/**
	 * Passes the default display's size in pixels to GameApp.
	 */
	void set_screen_res(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screen_width = dm.widthPixels;
		int screen_height = dm.heightPixels;
		GameApp game_app = m_gameView.GetRenderer().m_gameApp;
		game_app.set_screen_res(screen_width, screen_height);
	}
	/**
	 * Runs 2, 5 and 9 show the dialog; above 10, a run shows it when run+1 is a multiple of 5 (14,
	 * 19, 24); runs 10 and 11 do not.
	 */
	boolean show_rate_condition(){
		if(m_app.m_option.m_do_not_show_again == 1) return false;
		GameApp app = m_gameView.GetRenderer().m_gameApp;
		int run_num = app.get_app_run_count();
		final boolean is_early_run = (run_num == 2 || run_num == 5 || run_num == 9);
		if(run_num > 10) return 0 == ((run_num+1)%5);
		return is_early_run;
	}
	/**
	 * Pads the game layout by the system-bar insets at top and bottom so content stays clear of
	 * the bars, and returns the insets unconsumed.
	 */
	void solve_SDK35_padding_problem(){
        View layout = findViewById(R.id.mainlevel_gameview_layout);

        ViewCompat.setOnApplyWindowInsetsListener(layout, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {

					v.setPadding(0,
									insets.getInsets(WindowInsetsCompat.Type.systemBars()).top,
									0,
									insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);

					return insets;
            }
        });

	}
}
