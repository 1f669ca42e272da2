/*
 * Central app state for the level screen. It holds the language mode, the fit from a 720x1024
 * design space to the real surface, accelerometer calibration, user options, ad flags and a fade
 * overlay. The constructor sets the design resolution, sound, context, renderer and tick, then
 * makes the MainMode. Each frame, update() takes the capped elapsed time, updates the mode,
 * handles one queued request and advances the fade. draw() paints the mode and then the fade on
 * top. InitVars publishes this instance and its bitmap manager through Entity's static fields.
 */
package app.melon.level.frame;

import android.content.Context;
import android.graphics.BitmapFactory;

import app.melon.level.GameRenderer;
import app.melon.level.LevelActivi;
import app.melon.level.LevelApp;
import app.melon.level.bitmapmgr.BitmapMgr;
import app.melon.level.object.Entity;
import app.melon.level.sound.SoundMgr;
import app.melon.level.ui.UICenterLevel;

import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

import lib.melon.util.Matrix3;
import lib.melon.util.Point3;

public class GameApp {
	/**
	 * Language modes. calc_language_text_mode maps each one to the text-mode constant with the
	 * same number.
	 */
	public static final int ENG_MODE = 0;
	public static final int HAN_MODE = 1;
	public static final int JPN_MODE = 2;
	public static final int DEU_MODE = 3;
	public static final int FRA_MODE = 4;
	public static final int ITA_MODE = 5;
	public static final int ESP_MODE = 6;
	
	public static final int ENG_TEXT_MODE = 0;
	public static final int HAN_TEXT_MODE = 1;
	public static final int JPN_TEXT_MODE = 2;
	public static final int DEU_TEXT_MODE = 3;
	public static final int FRA_TEXT_MODE = 4;
	public static final int ITA_TEXT_MODE = 5;
	public static final int ESP_TEXT_MODE = 6;
	
	/**
	 * Design resolution. SetResolution fits this 1024/720 aspect inside the real surface without
	 * stretching.
	 */
	public static final float ms_orgWidth = 720.0f;
	public static final float ms_orgHeight = 1024.0f;
	
	public static boolean ms_show_debug = false;
	/**
	 * Static, so the set_*_mode methods change it for every instance and calc_language_text_mode
	 * reads it from there.
	 */
	static int ms_language_mode = ENG_MODE;
	static int ms_language_text_mode = ENG_TEXT_MODE;
	
	public Context m_context;
	
	/**
	 * Half of it is added to the touch-point Y offset in SetResolution. The constructor calls
	 * SetResolution before InitVars fills this in, so that first call uses 0.
	 */
	public float m_status_bar_height = 0.0f;
	
	public BitmapMgr   m_bitmap_mgr   = new BitmapMgr();
	
	public Random      m_rand         = new Random();
	
	// for resolution
	public BitmapFactory.Options m_bmpOption =	new BitmapFactory.Options();
		
	public float  m_fps       = 0.0f;
	
	/**
	 * Hold the values from the last SetResolution call. m_adjHeight is the height of the fitted
	 * design area in screen pixels.
	 */
	public  float m_width  = ms_orgWidth;
	public  float m_height = ms_orgHeight;
	public  float m_adjHeight = ms_orgHeight;
	public  float m_offsetX = 0;
	public  float m_offsetY = 0;
	public  float m_offsetX_no_ad = 0;
	public  float m_offsetY_no_ad = 0;
	
	float m_screen_width  = ms_orgWidth;
	float m_screen_height = ms_orgHeight;
	
	/**
	 * Design-to-screen scale factors; the reverse pair maps screen back to design. SetResolution
	 * sets both.
	 */
	public float m_widthRatio  = 1.0f;
	public float m_heightRatio = 1.0f;
	public float m_reverseWidthRatio  = 1.0f;
	public float m_reverseHeightRatio = 1.0f;
	
	/**
	 * Touch mapping, kept apart from the drawing ratios so the status bar share can go into the Y
	 * offset.
	 */
	public float m_offsetX_for_point = 0;
	public float m_offsetY_for_point = 0;
	
	public float m_reverseWidthRatio_for_point  = 1.0f;
	public float m_reverseHeightRatio_for_point = 1.0f;
	
	public float m_widthRatio_no_ad  = 1.0f;
	public float m_heightRatio_no_ad = 1.0f;
	
	
	/**
	 * Time of the previous GetElapsedSecond call. Init sets it so the first frame does not see a
	 * huge gap.
	 */
	long       m_lastTick;

	boolean    m_init_game          = false; 
	boolean    m_bGameIsInProgress  = false;
	boolean    m_quit_game          = false;
	boolean    m_onetime_quit_game  = true;
	/**
	 * OnSurfaceChanged forwards only while this is true, and clears it on the first call.
	 */
	boolean    m_bOneTimeResolution = true;
	
	/**
	 * The mode that update, draw and touch calls go to. InitLogo points both fields at the same
	 * MainMode.
	 */
	Mode m_mode;
	MainMode m_mainMode;
	
	enum FADE_MODE{
		FADE_NONE,	
		FADE_IN,
		FADE_OUT,
	};
	
	/**
	 * m_fade_alpha_factor runs from 0 to 1.4 on fade-out and from 1 to 0 on fade-in. m_fade_alpha
	 * is that factor as a colour with only the top (alpha) byte set.
	 */
	FADE_MODE m_fade_mode         = FADE_MODE.FADE_NONE;
	float     m_fade_alpha_factor = 0.0f;
	int       m_fade_alpha        = 0;
	/**
	 * Set when a main-menu fade is requested and cleared in ProcessEndOfFadeOut. While set,
	 * request() turns down all requests.
	 */
	boolean   m_fade_lock         = false;
	
	public enum REQUEST{
		MODE_NONE,
		FADE_MODE_MAIN_MENU,
		REQUEST_QUIT,
	};
	
	/**
	 * The request that started the running fade-out. It is read and reset once the fade-out ends.
	 */
	REQUEST m_fade_mode_change = REQUEST.MODE_NONE;
	
	/**
	 * A FIFO queue despite its name, and concurrent, so request() can add while update polls
	 * without extra locking.
	 */
	ConcurrentLinkedQueue<REQUEST> m_request_stack = new ConcurrentLinkedQueue<REQUEST>();	
	
	int                        m_buy_result               = -1;
	/**
	 * check_show_rate_dialog acts only when this equals exactly 2.
	 */
	int                        m_app_run_count            = 0;
	
	// google play
	boolean m_rate_message_show = false;
	
	//AD	
	boolean m_ad_load_success       = false;
	/**
	 * What ShowAdView/HideAdView last asked for. It lets repeat calls skip the application round
	 * trip.
	 */
	boolean m_ad_view_is_visible    = false;
	
	boolean m_inter_ad_load_success = false;
	boolean m_flag_try_show_inter_ad = false;
	/**
	 * Raised by set_flag_try_show_inter_ad and saved through the activity each time.
	 */
	int     m_try_count_of_inter_ad = 0;
	
	/**
	 * Rotation built from the calibration vector. m_recalc_adj_matrix marks it stale whenever the
	 * calibration changes, and calc_accel_adjusted rebuilds it lazily.
	 */
	Matrix3 m_adj_matrix = new Matrix3();
	boolean m_recalc_adj_matrix = false;
	/**
	 * A zero vector here means no calibration; calc_accel_adjusted then passes raw values through.
	 */
	private Point3 m_accel_cali = new Point3(0.0f, 0.0f, 0.0f);
	private Point3 m_accel_sensor = new Point3(0.0f, 0.0f, 0.0f);
	private Point3 m_accel_adj = new Point3(0.0f, 0.0f, 0.0f);
	float m_magnetic_field = 0.0f;
	int   m_accuracy_state = 2;
	
	
	
	/**
	 * User preferences read and written by the getters and setters below. m_bg_color_type cycles
	 * through 0 to 8.
	 */
	class Option {
		boolean m_show_level = true;
		boolean m_show_slope_angle = true;
		boolean m_dir_text_to_english = false;
		boolean m_show_level_error_button = true;
		boolean m_use_location_service = true;
		boolean m_use_true_north_division = false;
		boolean m_align_rotate_angle = true;
		boolean m_enable_sound_flag = true;
		boolean m_slope_angle_mode = false;
		int   m_bg_color_type = 0;
	}
	
	Option m_option = new Option();
	private SoundMgr m_sound_mgr;

	
	//-----------------------
	// Functions
	//-----------------------
	public GameApp(Context context, GameRenderer renderer){
		
		// Order matters. The design-size resolution makes every ratio valid before a surface
		// exists. InitVars must set m_context before anything reaches the application. InitLogo
		// runs last, after Entity's statics point at this instance.
		SetResolution(ms_orgWidth, ms_orgHeight);
		
		m_sound_mgr = new SoundMgr(context);
		
		InitVars(context);

		SetRenderer(renderer);
		
		Init();
		
		InitLogo();
	}
	
	/**
	 * The axis (-y, x, 0) lies in the xy-plane at right angles to the calibration vector. The
	 * angle is its tilt away from z: atan(sqrt(x²+y²)/z). For a calibration of (0,1,1), the axis
	 * is (-1,0,0) and the angle is atan(1)=π/4. If z is 0, float division gives infinity and the
	 * angle becomes π/2.
	 */
	private void calc_adj_matrix(){
		
		Point3 axis;
		axis = new Point3();
		axis.x = -m_accel_cali.y;
		axis.y = m_accel_cali.x;
		axis.z = 0.0f;
		axis.Normalize();
		
		float angle;
		angle = (float)Math.atan((float)Math.sqrt(m_accel_cali.x * m_accel_cali.x + m_accel_cali.y * m_accel_cali.y ) / m_accel_cali.z);
		
		m_adj_matrix.MakeRotation(angle, axis.x, axis.y, axis.z);
	}
	
	private static boolean get_hangul_mode(){
		return (ms_language_mode == HAN_MODE);
	}
	
	public static boolean get_japan_mode(){
		return (ms_language_mode == JPN_MODE);
	}
	
	public static int get_language_mode(){
		return ms_language_mode;
	}
	
	public static int get_language_text_mode(){
		return ms_language_text_mode;
	}
	
	public static boolean is_kor_language(){
		return (ms_language_mode == HAN_MODE);
	}
	
	/**
	 * Handles at most one request per call and none during a fade-out, so later requests wait in
	 * the queue. MODE_NONE has no case and is dropped once polled.
	 */
	private void process_request_stack(){
		if (m_fade_mode == FADE_MODE.FADE_OUT)
		{
			return;
		}
		
		REQUEST req = m_request_stack.poll();
		
		if (req == null)
		{
			return;
		}
		
		switch (req)
		{
			case FADE_MODE_MAIN_MENU:
			{
				// Remembered so that ProcessEndOfFadeOut knows what to do when the screen is fully
				// dark.
				m_fade_mode_change = req;
				start_fade_out();
			}
			break;
			
			case REQUEST_QUIT:
			{
				Quit();
			}
			break;
		}
	}
	
	private void resume_bgm(){
		m_sound_mgr.on_resume_bgm();
	}
	
	private void resume_sound(){
		m_sound_mgr.on_resume();
	}
	
	public static void set_deutsch_mode(){
		ms_language_mode = DEU_MODE;
	}
	
	public static void set_english_mode(){
		ms_language_mode = ENG_MODE;
	}
	
	public static void set_france_mode(){
		ms_language_mode = FRA_MODE;
	}
	
	public static void set_hangul_mode(){
		ms_language_mode = HAN_MODE;
	}
	
	public static void set_italia_mode(){
		ms_language_mode = ITA_MODE;
	}
	
	public static void set_japan_mode(){
		ms_language_mode = JPN_MODE;
	}
	
	public static void set_spain_mode(){
		ms_language_mode = ESP_MODE;
	}	
	
	void ActivateAdView(){
		// The application context must be a LevelApp, or this cast throws ClassCastException. The
		// same holds for every method here that casts it.
		LevelApp app = (LevelApp)m_context.getApplicationContext();
		app.OnActivateAdView();
	}
	
	public void ApplySoundOption(boolean enable_bgm, boolean enable_sound){
			
		SetEnableBgm(enable_bgm);
		SetEnableSound(enable_sound);
	}
	
	/**
	 * Hides and then shows again, so a newly loaded ad appears in a view already meant to be
	 * visible. It does nothing if the view is meant to be hidden.
	 */
	void ForceShowIfAdViewIsVisible(){
		if (m_ad_view_is_visible == false)
		{
			return;
		}
		
		LevelApp app = (LevelApp)m_context.getApplicationContext();
		
		app.OnHideAdView();
		app.OnShowAdView();
	}
	
	public LevelActivi GetActivity(){
		LevelApp app = (LevelApp)m_context.getApplicationContext();
		
		return app.GetActivity();
	}
	
	public int  GetBgColorType(){
		return m_option.m_bg_color_type;
	}
	
	public long GetCurTick(){
		return System.currentTimeMillis();
	}
	
	/**
	 * Clamps the gap to 0–45 ms and returns it in seconds. A 100 ms stall yields 0.045, and a
	 * clock set backwards yields 0. It also moves m_lastTick, so a second call in the same frame
	 * returns about 0.
	 */
	public float GetElapsedSecond(){
		long cur_tick = System.currentTimeMillis();
		
		long diff = cur_tick - m_lastTick;
		
		final long diff_max_ms = 45; // milli-second
		
		// cap the step at 45 milliseconds
		if ( diff > diff_max_ms )
			diff = diff_max_ms;
		
		if ( diff < 0 )
			diff = 0;
		
		// we're working in seconds, not milliseconds
		final float diffSeconds = diff * 0.001f;
				
		// set our last time to the current time
		m_lastTick = cur_tick;
		
		return diffSeconds;
	}
	
	public boolean GetEnableSensor(){
		return true;
	}
	
	void HideAdView(){
		if (m_ad_view_is_visible == false)
		{
			return;
		}
		
		LevelApp app = (LevelApp)m_context.getApplicationContext();
		app.OnHideAdView();
		
		m_ad_view_is_visible = false;
	}
	
	public void Init(){
		m_lastTick = System.currentTimeMillis();
		
		m_bmpOption.inScaled = false;
	}
	
	void InitGame(){
		// Guarded so bitmaps and sounds load once per instance, however often this is called.
		if (m_init_game)
		{
			return;
		}
		
		m_init_game = true;
		
		m_bitmap_mgr.LoadImageFileSize();
		m_bitmap_mgr.LoadBmp();		
		
		m_sound_mgr.pre_load_sounds();
		
		// Background music starts off. Effects follow the saved sound option.
		ApplySoundOption(false, m_option.m_enable_sound_flag);
	}
	
	void InitLogo(){
		m_mode = m_mainMode = new MainMode();
	}
	
	public void InitVars(Context context){
		m_context = context;
		
		m_bitmap_mgr.set_res (context.getResources());
		
		m_status_bar_height = getStatusBarHeight();
		
		
		
		// ReInitStatic reaches this again to point these statics at a new context's instance
		// state.
		Entity.ms_gameApp = this;
		Entity.ms_bitmap_mgr = m_bitmap_mgr;
	}
	
	public void LoadInterAd(){
		LevelApp app = (LevelApp)m_context.getApplicationContext();
		app.OnLoadInterstitialAd();
	}
	
	public void OnAdShowFail(){
		m_ad_load_success = false;
	}
	
	public void OnAdShowSuccess(){
		
		m_ad_load_success = true;
		
		ForceShowIfAdViewIsVisible();
	}
	
	public void OnBackKeyPressed(){
	}
	
	/**
	 * Steps to the next colour type and wraps 8 back to 0, then tells the UI to refresh its
	 * colours.
	 */
	public void OnChangeBgColorType(){
	
		m_option.m_bg_color_type++;
		
		if (m_option.m_bg_color_type >= 9){
			m_option.m_bg_color_type = 0;
		}
		
		UICenterLevel.update_bg_color();
		
	}

	/**
	 * Uses the latest raw reading as the new reference. The flag makes the next
	 * calc_accel_adjusted rebuild the rotation.
	 */
	public void OnDoAccelCalibration(){
		m_accel_cali.x = m_accel_sensor.x;
		m_accel_cali.y = m_accel_sensor.y;
		m_accel_cali.z = m_accel_sensor.z;
		m_recalc_adj_matrix = true;
		GetActivity().OnMakeAccelCalibrationToast();
	}
	
	public void OnInterAdLoadFail(){
		m_inter_ad_load_success = false;
	}

	public void OnInterAdLoadSuccess(){
		m_inter_ad_load_success = true;			
	}
	
	/**
	 * The zero vector turns calibration off; calc_accel_adjusted then copies raw values unchanged.
	 */
	public void OnResetAccelCalibration(){
		m_accel_cali.x = 0.0f;
		m_accel_cali.y = 0.0f;
		m_accel_cali.z = 0.0f;
		m_recalc_adj_matrix = true;
		GetActivity().OnMakeResetAccelCalibrationToast();
	}
	
	public void OnShowPreference(){
		GetActivity().OnShowOption();
	}

	/**
	 * Only the first surface change reaches the mode; later ones, for example after rotation, are
	 * ignored.
	 */
	public void OnSurfaceChanged(){
		if ( m_bOneTimeResolution ){
			m_bOneTimeResolution = false;
			if ( m_mode != null )
				m_mode.OnSurfaceChanged();
		}
	}

	public void OpenGoogleMarket(){
		LevelApp app = (LevelApp)m_context.getApplicationContext();
		app.OnOpenGoogleMarket();
	}
	
	public void PlayAndroidClickSound(){
		GetActivity().OnPlayAndroidClickSound();
	}

	public void PlaySound(int resId){
		m_sound_mgr.play(resId);
	}
	
	public void PlaySound(String filename){
		m_sound_mgr.play(filename);
	}
	
	/**
	 * Clears the pending request before acting on it. For a main-menu request, fading in starts
	 * from full black. It then drops the fade lock so new requests are accepted again.
	 */
	void ProcessEndOfFadeOut(){
		REQUEST cur_request = m_fade_mode_change;
		m_fade_mode_change = REQUEST.MODE_NONE;
		
		switch (cur_request)
		{
			case FADE_MODE_MAIN_MENU:
			{
				start_fade_in();
			}
			break;
		}
		
		m_fade_lock = false;
	}
	
	public void Quit(){
		m_quit_game = true;
	}
	
	/**
	 * Rebinds context, statics and renderer without touching resolution, options or the current
	 * mode.
	 */
	public void ReInitStatic(Context context, GameRenderer renderer){
		InitVars(context);
		
		SetRenderer(renderer);		
	}
	
	/**
	 * Stores the raw reading only; the adjusted vector changes only when calc_accel_adjusted runs.
	 */
	public void SetAccelSensorValue(float vx, float vy, float vz){
		
		m_accel_sensor.x = vx;
		m_accel_sensor.y = vy;
		m_accel_sensor.z = vz;
		
	}
	
	public void SetEnableBgm(boolean enable){
		m_sound_mgr.SetEnableBgm(enable);
	}
	
	/**
	 * Unlike SetEnableBgm, this also writes the option flag so InitGame reuses it.
	 */
	public void SetEnableSound(boolean enable){
		
		m_option.m_enable_sound_flag = enable;
		
		m_sound_mgr.set_enable_sound(enable);
	}

	public void SetRenderer(GameRenderer renderer){
		m_bitmap_mgr.SetRenderer ( renderer );
	}
	
	/**
	 * Fits the design area inside the surface. At 1080x1920 the aspect 1.78 is at least 1.42, so
	 * the else branch runs: adjHeight = 1080*1024/720 = 1536, offsetY = (1920-1536)/2 = 192, and
	 * both ratios are 1.5. At 1600x1600 the first branch runs: adjWidth = 1125, offsetX = 237.5,
	 * and both ratios are 1.5625.
	 */
	public void SetResolution(float width, float height){
				
		m_width  = width;
		m_height = height;
		
		m_screen_width  = width;
		m_screen_height = height;
		
		float org_screen_aspect = ms_orgHeight / ms_orgWidth;
		float cur_screen_aspect = m_height / m_width;
		
		// The surface is wider than the design, so the height fills the screen and the area is
		// centred horizontally.
		if (cur_screen_aspect < org_screen_aspect){
						
			m_adjHeight = height;
			
			float adjWidth = (ms_orgWidth * m_adjHeight) / ms_orgHeight;
			
			m_offsetX = (m_width - adjWidth) * 0.5f;
			m_offsetY = 0; 
			
			// for sprite batch rendering
			m_widthRatio  = adjWidth    / ms_orgWidth ;
			m_heightRatio = m_adjHeight / ms_orgHeight ;
			
			m_reverseWidthRatio  = ms_orgWidth / adjWidth;
			m_reverseHeightRatio = ms_orgHeight / m_adjHeight ;

		}else{
			
			// The surface is taller than or equal to the design, so the width fills the screen and
			// the area is centred vertically.
			m_adjHeight = width * ms_orgHeight / ms_orgWidth;
			m_offsetX = 0;
			m_offsetY = ( m_height - m_adjHeight ) * 0.5f;
			
			// for sprite batch rendering			
			m_widthRatio  = m_width / ms_orgWidth ;
			m_heightRatio = m_adjHeight / ms_orgHeight ;
			
			m_reverseWidthRatio  = ms_orgWidth / m_width;
			m_reverseHeightRatio = ms_orgHeight / m_adjHeight ;			

		}
		
		// The same fit again for touch points, with half the status bar added to Y. With a 72 px
		// bar at 1080x1920, offsetY_for_point = 192 + 36 = 228.
		if (cur_screen_aspect < org_screen_aspect){
			
			float adjWidth = (ms_orgWidth * height) / ms_orgHeight;
			
			m_offsetX_for_point = (m_width - adjWidth) * 0.5f;
			m_offsetY_for_point = (m_status_bar_height * 0.5f)  ; 
			
			m_reverseWidthRatio_for_point  = ms_orgWidth / adjWidth;
			m_reverseHeightRatio_for_point = ms_orgHeight / height ;

		}else{
			
			float adjHeight = width * ms_orgHeight / ms_orgWidth;
			
			m_offsetX_for_point = 0;
			m_offsetY_for_point = ( m_height - adjHeight ) * 0.5f + (m_status_bar_height * 0.5f);
			m_reverseWidthRatio_for_point  = ms_orgWidth / m_width;
			m_reverseHeightRatio_for_point = ms_orgHeight / adjHeight ;			

		}
	}
	
	void ShowAdView(){
		if (m_ad_view_is_visible)
		{
			return;
		}
		
		LevelApp app = (LevelApp)m_context.getApplicationContext();
		app.OnShowAdView();
		
		m_ad_view_is_visible = true;
	}
	
	public void ShowInterAd(){
		LevelApp app = (LevelApp)m_context.getApplicationContext();
		
		m_inter_ad_load_success = false;
		
		app.OnShowInterstitialAd();
	}
	
	/**
	 * An exact all-zero calibration copies the sensor reading. Otherwise the matrix is rebuilt if
	 * stale and the raw vector is rotated into m_accel_adj. get_accel_adjusted returns whatever
	 * the last call produced.
	 */
	void calc_accel_adjusted(){
		
		if (  ( m_accel_cali.x == 0 )
			&&( m_accel_cali.y == 0 )
			&&( m_accel_cali.z == 0 )){
			m_accel_adj.Set(m_accel_sensor);
			return;
		}

		if (m_recalc_adj_matrix){
			m_recalc_adj_matrix = false;
			calc_adj_matrix();			
		}
		
		Matrix3.multiply(m_adj_matrix, m_accel_sensor, m_accel_adj);
	}
	
	/**
	 * The English override wins. Otherwise each mode maps to its same-numbered text mode, and
	 * unknown values fall to English through default.
	 */
	public void calc_language_text_mode(){
		
		ms_language_text_mode = ENG_TEXT_MODE;

		if (get_dir_text_to_english())	
		{
			ms_language_text_mode = ENG_TEXT_MODE;
			return;
		}
		
		switch (ms_language_mode)
		{
			case ENG_MODE:
			default:
			{
				ms_language_text_mode = ENG_TEXT_MODE;
			}
			break;
			
			case HAN_MODE:
			{
				ms_language_text_mode = HAN_TEXT_MODE;
			}
			break;
			
			case JPN_MODE:
			{
				ms_language_text_mode = JPN_TEXT_MODE;
			}
			break;
			
			case DEU_MODE:
			{
				ms_language_text_mode = DEU_TEXT_MODE;
			}
			break;
			
			case FRA_MODE:
			{
				ms_language_text_mode = FRA_TEXT_MODE;
			}
			break;
			
			case ITA_MODE:
			{
				ms_language_text_mode = ITA_TEXT_MODE;
			}
			break;
			
			case ESP_MODE:
			{
				ms_language_text_mode = ESP_TEXT_MODE;
			}
			break;
		}		
	}
	
	/**
	 * Fires on the run where the count is exactly 2, and only once per instance because of
	 * m_rate_message_show.
	 */
	public void check_show_rate_dialog(){
		if (m_app_run_count != 2)
			return;
		
		if (m_rate_message_show)
			return;
		
		m_rate_message_show = true;
		
		LevelApp app = (LevelApp)m_context.getApplicationContext();
		app.GetActivity().OnRequestShowRateDialog();
	}
	
	public void do_quit_game(){
		if (m_onetime_quit_game)
		{
			m_onetime_quit_game = false;
		}
	}

	/**
	 * The fade is drawn after the mode so the overlay covers it.
	 */
	public void draw(GameRenderer renderer){
		m_mode.draw(renderer);
		draw_fade(renderer);
	}
	
	/**
	 * Draws only during FADE_IN or FADE_OUT. The colour is black with the alpha byte from
	 * m_fade_alpha.
	 */
	void draw_fade(GameRenderer renderer){
		switch (m_fade_mode)
		{
			default:
			{
				return;
			}
			
			case FADE_IN:
			case FADE_OUT:
			{
				
			}
			break;
		}
		
		renderer.drawColor(m_fade_alpha);
	}
	
	/**
	 * Looks up the system dimension by name and returns 0 if it is absent. It needs m_context,
	 * which InitVars sets before calling it.
	 */
	public int getStatusBarHeight() {
	    int result = 0;
	    int resourceId = m_context.getResources().getIdentifier("status_bar_height", "dimen", "android");	    
	    if (resourceId > 0) {
	        result = m_context.getResources().getDimensionPixelSize(resourceId);
	    }
	    return result;
	}
	
	/**
	 * Returns the field object itself, so callers see later updates in place.
	 */
	public Point3 get_accel_adjusted(){
		return m_accel_adj;
	}	
	
	public Point3 get_accel_sensor(){
		return m_accel_sensor;
	}
	
	public int get_accuracy_state(){
		return m_accuracy_state;
	}
	
	public boolean get_align_rotate_angle(){
		return m_option.m_align_rotate_angle;
	}
	
	public int get_app_run_count(){
		return m_app_run_count;
	}	
	
	public int get_bg_color_type(){
		return m_option.m_bg_color_type;
	}
	
	public boolean get_dir_text_to_english(){
		return m_option.m_dir_text_to_english;
	}
	
	public boolean get_enable_sound_flag(){
		return m_option.m_enable_sound_flag;
	}
	
	/**
	 * Read-and-clear: each set_flag_try_show_inter_ad yields true exactly once here.
	 */
	public boolean get_flag_try_show_inter_ad(){
		
		boolean flag = m_flag_try_show_inter_ad;
		
		m_flag_try_show_inter_ad = false;
		
		return flag;
	}
	
	public boolean get_inter_ad_load_success(){
		return m_inter_ad_load_success;
	}
	
	public float get_level_cali_x(){
		return m_accel_cali.x;
	}
	
	public float get_level_cali_y(){
		return m_accel_cali.y;
	}
	
	public float get_level_cali_z(){
		return m_accel_cali.z;
	}
	
	public float get_magnetic_field(){
		return m_magnetic_field;
	}
	
	public boolean get_show_level(){
		return m_option.m_show_level;
	}
	
	public boolean get_show_level_error_button(){
		return m_option.m_show_level_error_button;
	}
	
	public boolean get_show_slope_angle(){
		return m_option.m_show_slope_angle;
	}
	
	public boolean get_slope_angle_mode(){
		return m_option.m_slope_angle_mode;
	}
	
	public boolean get_use_location_service(){
		return m_option.m_use_location_service;
	}
	
	public boolean get_use_true_north_division(){
		return m_option.m_use_true_north_division;
	}
	
	public void init_try_count_of_inter_ad(int count){
		m_try_count_of_inter_ad = count;
	}
	
	public boolean is_hangul_text_mode(){
		return get_hangul_mode() && !(get_dir_text_to_english());
	}
	
	public boolean is_japan_text_mode(){
		return get_japan_mode() && !(get_dir_text_to_english());
	}
	
	public boolean is_quit_game(){
		return m_quit_game;
	}
	
	public void on_pause_sound(){
		m_sound_mgr.on_pause();
	}
	
	public void refresh_display(){
		m_mainMode.refresh_display();
	}
	
	/**
	 * Returns false and queues nothing while a main-menu fade holds the lock. A main-menu request
	 * takes the lock, so a second one cannot queue until the fade-out completes. Quit requests do
	 * not lock.
	 */
	public boolean request(REQUEST req){
		if (m_fade_lock)
		{
			return false;
		}
		
		m_request_stack.add(req);
		
		switch (req)
		{
			case FADE_MODE_MAIN_MENU:
			{
				m_fade_lock = true;
			}
			break;
		}
		
		return true;
	}
	
	public void request_show_ad_view(){
	}
	
	public void reset_inter_ad_button(){
		
		m_inter_ad_load_success = false;
		
		m_mainMode.reset_inter_ad_button();
	}
	
	public void reset_true_north_division(){
		m_option.m_use_true_north_division = false;
	}
	
	public void set_accuracy_state(int accuracy_state){
		m_accuracy_state = accuracy_state;
	}
	
	public void set_align_rotate_angle(boolean enable){
		m_option.m_align_rotate_angle = enable;
	}
	
	public void set_app_run_count(int count){
		m_app_run_count = count;
	}
	
	public void set_bg_color_type(int bg_color_type){
		m_option.m_bg_color_type = bg_color_type;
		
		UICenterLevel.update_bg_color();
	}
	
	public void set_dir_text_to_english(boolean enable){
		m_option.m_dir_text_to_english = enable;
	}
	
	public void set_enable_sound_flag(boolean enable){
		m_option.m_enable_sound_flag = enable;
	}
	
	/**
	 * Each call raises the counter and saves it through the activity, as well as raising the
	 * one-shot flag.
	 */
	public void set_flag_try_show_inter_ad(){
	
		m_flag_try_show_inter_ad = true;
		m_try_count_of_inter_ad++;
		
		GetActivity().OnSaveTryCountOfInterAd(m_try_count_of_inter_ad);
	}
	
	/**
	 * Like OnDoAccelCalibration but with given values and no toast, for restoring a saved
	 * calibration.
	 */
	public void set_level_cali(float x, float y, float z){
		m_accel_cali.x = x;
		m_accel_cali.y = y;
		m_accel_cali.z = z;
		
		m_recalc_adj_matrix = true;
	}
	
	public void set_magnetic_field(float value){
		m_magnetic_field = value;
	}
	
	/**
	 * Changes only the stored screen size; the ratios and offsets from SetResolution stay as they
	 * were.
	 */
	public void set_screen_res(int w, int h){
		m_screen_width  = w;
		m_screen_height = h; 
	}
	
	public void set_show_level(boolean show){
		m_option.m_show_level = show;
	}
	
	public void set_show_level_error_button(boolean show){
		m_option.m_show_level_error_button = show;
	}
	
	public void set_show_slope_angle(boolean show){
		m_option.m_show_slope_angle = show;
	}
	
	public void set_slope_angle_mode(boolean angle_mode){
		m_option.m_slope_angle_mode = angle_mode;
	}
	
	public void set_use_location_service(boolean enable){
		m_option.m_use_location_service = enable;
		// Turning location off also clears the true-north option.
		if (!enable){
			reset_true_north_division();
		}
	}
	
	void show_rate_dialog(){
		LevelApp app = (LevelApp)m_context.getApplicationContext();
		app.GetActivity().OnRequestShowRateDialog();
	}
	
	void start_fade_in(){
		m_fade_mode = FADE_MODE.FADE_IN;
		m_fade_alpha_factor = 1.0f;
		// 255 << 24 is 0xFF000000 as a negative int, which is fully opaque black.
		m_fade_alpha = ((int)(m_fade_alpha_factor * 255.0f)) << 24;
	}
	
	void start_fade_out(){
		m_fade_mode = FADE_MODE.FADE_OUT;
		m_fade_alpha_factor = 0.0f;
		m_fade_alpha = ((int)(m_fade_alpha_factor * 255.0f)) << 24;		
	}
	
	public void try_to_load_inter_ad(){
		if (get_inter_ad_load_success() == false)	
			LoadInterAd();
	}
	
	/**
	 * The mode updates first, then one request may start a fade, which advances with this same
	 * frame's time.
	 */
	public void update(){
		float sec = GetElapsedSecond();
		
		m_mode.update(sec);
		
		process_request_stack();
		
		update_fade(sec);
	}
	
	public void updateTouchPos(float x, float y, int action, int pointerId, boolean bPointerUp){
		m_mode.updateTouchPos(x, y, action, pointerId, bPointerUp);
	}
	
	/**
	 * The factor moves 4 per second, so a full fade takes 0.25 s. With the 45 ms cap, each frame
	 * adds at most 0.18, so a fade-out needs at least 8 frames to reach 1.4.
	 */
	void update_fade(float sec){
		switch (m_fade_mode)
		{
			case FADE_NONE:
			{
				
			}
			break;
			
			case FADE_IN:
			{
				m_fade_alpha_factor -= (sec * 4.0f);
				
				m_fade_alpha = (((int)(m_fade_alpha_factor * 255.0f)) << 24); 
				
				// Stopping here ends drawing, because draw_fade skips FADE_NONE.
				if (m_fade_alpha_factor <= 0.0f)
				{
					m_fade_alpha_factor = 0.0f;
					m_fade_mode = FADE_MODE.FADE_NONE;
				}				
			}
			break;
			
			case FADE_OUT:
			{
				m_fade_alpha_factor += (sec * 4.0f);
				
				if (m_fade_alpha_factor >= 1.0f)
				{
					// Clamp needed: a factor of 1.2 gives 306, and shifting that leaves only 0x32
					// in the alpha byte, so the screen would lighten.
					m_fade_alpha = 0xFF000000;
				}else{
					m_fade_alpha = ((int)(m_fade_alpha_factor * 255.0f)) << 24;
				}
				
				// Running to 1.4 holds full black for about 0.1 s before the fade-out ends.
				if (m_fade_alpha_factor >= 1.4f)
				{
					m_fade_mode = FADE_MODE.FADE_NONE;
					
					ProcessEndOfFadeOut();
				}
			}
			break;
		}
	}
}
