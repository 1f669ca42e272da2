/*
 * Drives a screen that starts in a short startup phase and then switches to a main loop around a
 * UI manager. In the startup phase update counts calls; from the second call on it runs
 * ms_gameApp.InitGame and tries to load image sizes, and it moves to the main phase only once the
 * renderer reports that its surface was created. In the main phase each update applies any pending
 * display refresh, recomputes adjusted accelerometer values and updates the UI. refresh_display
 * only raises a flag, so the reload happens on the next main-phase update.
 */
package app.melon.level.frame;

import app.melon.level.GameRenderer;

import lib.melon.uimgr.UIMgrGame;

public class MainMode extends Mode
{

	final float		_180 = 180.0f;
	final float		_360 = 360.0f;

	public static final float	ms_center_offset_x = 73.0f;
	public static final float	ms_center_offset_y = -70.0f;

	public static final float	ms_scale_adj = 0.94f;
	public static final float	m_scale      = 0.7179508f;


	boolean	m_initial_bitmap_load = false;
	boolean m_main_update = false;

	long	m_logo_mode_last_tick;
	float	m_logo_mode_second = 0;
	int		m_logo_mode_count = 0;

	UIMgrGame m_ui_mgr;

	boolean m_refresh_display_once = false;
	private final boolean m_liquid_gyro_rotate = true;

	MainMode()
	{
		m_ui_mgr = new UIMgrGame();
	}


	/**
	 * Does nothing until the surface exists, so update keeps calling it on later frames. The flag
	 * makes the image size load and the UI Ready call happen once.
	 */
	void confirm_bg_bitmap()
	{
		// load image sizes once, after the GL surface exists
		if (ms_bitmap_mgr.GetRenderer().m_surface_created && !m_initial_bitmap_load)
		{
			m_initial_bitmap_load = true;
			ms_bitmap_mgr.LoadImageFileSize();

			m_ui_mgr.Ready();
		}
	}

	public void DeleteTexture()
	{
	}


	/**
	 * Gives 5 per elapsed second, capped at 360; 0.5 s gives 2.5 and 100 s gives 500, which is cut
	 * to 360.
	 */
	float decide_angle_speed(float diff_sec)
	{
		float angle = 5f * diff_sec ;
		if (angle > 360.f)
		{
			angle = 360.f;
		}
		return angle;
	}


	/**
	 * Gives 1 per elapsed second, capped at 240; 300 s gives 300, which is cut to 240.
	 */
	float decide_angle_speed_2(float diff_sec)
	{
		float angle = 1f * diff_sec ;
		if (angle > 240.f)
		{
			angle = 240.f;
		}
		return angle;
	}



	@Override
	public void update(float diff_sec)
	{
		if (m_main_update)
		{
			update_compass(diff_sec);
			m_ui_mgr.update(diff_sec);
		}
		else
		{
			// The first call sets the last tick to now, so the first difference is zero rather
			// than the full millisecond clock value measured from the field's default of zero.
			if (m_logo_mode_count == 0)
			{
				m_logo_mode_last_tick = System.currentTimeMillis();
			}

			long this_tick  = System.currentTimeMillis();
			long diff_tick  = this_tick - m_logo_mode_last_tick;
			m_logo_mode_last_tick = this_tick;

			// Accumulates elapsed seconds; a 16 ms gap adds 0.016.
			m_logo_mode_second += (float)diff_tick  / 1000.0f;

			m_logo_mode_count++;
			// InitGame runs on every startup-phase call from the second onward, until the surface
			// exists and the main phase starts.
			if (m_logo_mode_count >= 2)
			{
				ms_gameApp.InitGame();
				confirm_bg_bitmap();
				if (m_initial_bitmap_load)
				{
					m_main_update = true;
				}
			}
		}

	}

	@Override
	public void draw(GameRenderer renderer)
	{
		drawRect(renderer, 0.0f, 0.0f, GameApp.ms_orgWidth, GameApp.ms_orgHeight, 0xFF000000);
		m_ui_mgr.draw(renderer);

		// Runs after the UI draw so that the margin bars are painted over anything drawn outside
		// the game area.
		FillEmptySpace(renderer, m_black_color);
	}

	@Override
	public void updateTouchPos(float x, float y, int action, int pointerId, boolean bPointerUp )
	{
		m_ui_mgr.updateTouchPos(x, y, action, pointerId, bPointerUp);
	}

	void update_compass(float diff_sec)
	{
	    update_refresh_display_once();
        ms_gameApp.calc_accel_adjusted();
	}

	void update_refresh_display_once()
	{
        // Clearing the flag first makes the reload run once per request; several requests before
        // one update collapse into a single reload.
        if (m_refresh_display_once)
        {
            m_refresh_display_once = false;

            ms_bitmap_mgr.LoadImageFileSize();
            m_ui_mgr.refresh_display();
        }
	}

	public void refresh_display()
	{
		m_refresh_display_once = true;
	}

	public void reset_inter_ad_button()
	{
		if (m_ui_mgr != null)
		{
			m_ui_mgr.reset_inter_ad_button();
		}
	}




}
