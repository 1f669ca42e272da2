/*
 * Draws a round sound toggle: a background circle with a speaker-on or speaker-off icon on top,
 * both growing while pressed. The constructor and refresh_display read the visibility flag and the
 * sound flag from the shared game app, then load textures. OnClicked flips the local flag and
 * writes it back to the app. update eases m_scale toward ms_max_scale while m_pressed and back
 * toward ms_min_scale otherwise, and draw reads that value each frame. While hidden, HitTest, draw
 * and update all return early.
 */
package app.melon.level.ui.button;

import app.melon.level.GameRenderer;
import app.melon.level.bitmapmgr.BitmapMgrCore;
import app.melon.level.ui.core.UIButton;
import app.melon.level.ui.core.UIView;

public class _8UISoundOnOffButton extends UIButton
{
	/**
	 * Rates are per second and get multiplied by dt: growing across the 0.24 range takes 0.24 / 20
	 * = 0.012 s, and shrinking back takes 0.24 / 3 = 0.08 s.
	 */
	final static float ms_max_scale_speed = 20;
	final static float ms_scale_speed = 3;
	final static float ms_min_scale = 0.68f;
	final static float ms_max_scale = 0.92f;
	final static float ms_icon_scale = 1.5f;
	
	float m_scale, m_button_scale;
	boolean m_show, m_speaker_on;
	
	BitmapMgrCore.ClipTexture m_icon_on_bitmap;
	BitmapMgrCore.ClipTexture m_icon_off_bitmap;
	
	public _8UISoundOnOffButton()
	{
		m_scale = ms_min_scale;
		m_button_scale = 1.0f;
		m_show = true;
		m_speaker_on = true;
		
		m_size.Set(117, 160);
		// The bottom edge sits at y 1024, so the top is at 1024 - 160 = 864.
		m_pos.Set(458.0f, 1024.0f - m_size.y);
		// Replaces the defaults above with the app's state; m_show must be set before read_bitmap,
		// which loads nothing while hidden.
		m_show = ms_gameApp.get_show_level_error_button();
		m_speaker_on = ms_gameApp.get_enable_sound_flag();
		read_bitmap();
	}

	@Override
	public UIView HitTest(float px, float py)
	{
		// A hidden button takes no touches, so OnClicked cannot fire.
		if (m_show) return super.HitTest(px, py);
		return null;
	}
	
	@Override
	public void OnClicked() 
	{
		ms_gameApp.PlayAndroidClickSound();
		// The local flag drives which icon draw shows; refresh_display re-reads the app's flag if
		// it changes elsewhere.
		m_speaker_on = !m_speaker_on;
		ms_gameApp.SetEnableSound(m_speaker_on);
	}
	
	@Override
	public void draw(GameRenderer render) 
	{
		if (!m_show) return;
		
		// The background grows by the icon's gain above its minimum: 1.0 at rest, 1.0 + 0.24 =
		// 1.24 fully pressed. The icon uses m_scale * 1.5, so 1.02 at rest and 1.38 pressed.
		float scale = m_button_scale + (m_scale - ms_min_scale);
		if (m_pressed) 
		{
			drawBitmapColor(render, m_click_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, scale, scale, 0.0f, 0xFF11CCCC);
			if (m_speaker_on)
			{
				drawBitmapColor(render, m_icon_on_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, m_scale * ms_icon_scale, m_scale * ms_icon_scale, 0.0f, 0xFFFFFFFF);
			}
			else
			{
				drawBitmapColor(render, m_icon_off_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, m_scale * ms_icon_scale, m_scale * ms_icon_scale, 0.0f, 0xFFFFFFFF);				
			}
		}
		else 
		{
			drawBitmapColor(render, m_normal_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, scale, scale, 0.0f, 0xFFFFFFFF);
			if (m_speaker_on)
			{
				drawBitmapColor(render, m_icon_on_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, m_scale * ms_icon_scale, m_scale * ms_icon_scale, 0.0f, 0xFFFFFFFF);
			}
			else
			{
				drawBitmapColor(render, m_icon_off_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, m_scale * ms_icon_scale, m_scale * ms_icon_scale, 0.0f, 0xFFFFFFFF);				
			}
		}
	}

	/**
	 * While hidden nothing is fetched, so this class's icon fields keep their earlier values.
	 */
	void read_bitmap()
	{
		// --- speaker
		if (m_show) 
		{
			m_icon_on_bitmap = ms_bitmap_mgr.get_clip_bitmap("speaker_on");
			m_icon_off_bitmap = ms_bitmap_mgr.get_clip_bitmap("speaker_off");
			m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("round_100");
			m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("circle_100");
		}		
	}
	
	public void refresh_display() 
	{
		m_show = ms_gameApp.get_show_level_error_button();
		m_speaker_on = ms_gameApp.get_enable_sound_flag();
		read_bitmap();
	}

	@Override
	public boolean update(float dt)
	{
		// Every path returns false.
		if (!m_show) return false;
		
		if (m_pressed) 
		{
			if (m_scale < ms_max_scale)
			{
				m_scale += ms_max_scale_speed * dt;
				// Clamping keeps a large dt from pushing the scale past the limit.
				if (m_scale >= ms_max_scale) m_scale = ms_max_scale;
			}
		}
		else 
		{
			if (m_scale > ms_min_scale)
			{
				m_scale -= ms_scale_speed * dt;
				if (m_scale <= ms_min_scale) m_scale = ms_min_scale;
			}
		}
		return false;
	}	
}
