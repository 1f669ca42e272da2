/*
 * Draws a round button that asks the game app to switch the background color type. It uses the
 * same press pulse as the sound toggle. update eases m_scale between 0.68 and 0.92 according to
 * m_pressed. draw uses that value for the background circle and for the icon, which is rotated 135
 * degrees. Unlike the sound toggle, this button has no hidden state.
 */
package app.melon.level.ui.button;

import app.melon.level.GameRenderer;
import app.melon.level.bitmapmgr.BitmapMgrCore;
import app.melon.level.ui.core.UIButton;

public class _9UIColorChangeButton extends UIButton
{
	/**
	 * Used to centre this 140-high button vertically within a 160-high band at the bottom.
	 */
	final static float prev_size_y = 160.0f;
	final static float ms_max_scale_speed = 20;
	final static float ms_scale_speed = 3;
	final static float ms_min_scale = 0.68f;
	final static float ms_max_scale = 0.92f;
	
	float m_scale, m_button_scale;
	BitmapMgrCore.ClipTexture m_icon_bitmap;
	
	public _9UIColorChangeButton() 
	{
		m_scale = ms_min_scale;
		m_button_scale = 0.99f;
		
		m_size.Set(117, 140);
		// x = -117 + 145 = 28; y = 1024 - 160 + (160 - 140) * 0.5 = 874.
		m_pos.Set(-m_size.x + 145, 1024.0f - prev_size_y + (prev_size_y - m_size.y) * 0.5f);
		read_bitmap();
	}

	@Override
	public void OnClicked()	{
		ms_gameApp.PlayAndroidClickSound();
		ms_gameApp.OnChangeBgColorType();
	}
	
	@Override
	public void draw(GameRenderer render) 
	{
		// The background is 0.99 at rest and 0.99 + 0.24 = 1.23 fully pressed; the icon uses
		// m_scale directly.
		float scale = m_button_scale + (m_scale - ms_min_scale);
		if (m_pressed) 
		{
			drawBitmapColor(render, m_click_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, scale, scale, 0.0f, 0xFF11CCCC);
			drawBitmapColor(render, m_icon_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, m_scale, m_scale, 135.0f, 0xFFFFFFFF);
		}
		else 
		{
			drawBitmapColor(render, m_normal_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, scale, scale, 0.0f, 0xFFFFFFFF);
			drawBitmapColor(render, m_icon_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, m_scale, m_scale, 135.0f, 0xFFFFFFFF);
		}
	}

	void read_bitmap()
	{
		{
			m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("black_white");
			m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("round_100");
			m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("circle_100");
		}		
	}
	
	/**
	 * Fetches all three textures again from the bitmap manager.
	 */
	public void refresh_display() {
		read_bitmap();
	}

	@Override
	public boolean update(float dt)
	{
		if (m_pressed) 
		{
			if (m_scale < ms_max_scale)
			{
				m_scale += ms_max_scale_speed * dt;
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
