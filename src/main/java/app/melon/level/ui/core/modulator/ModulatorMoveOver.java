/*
 * Animates a show or hide in which drawing slides in from an offset and, once it arrives, wobbles
 * its scale around a fixed center with a decaying sine. update turns elapsed time into m_raw_t,
 * m_t and m_zoom. The draw overrides branch on m_raw_t to choose between the slide offset and a
 * scale about (m_center_x, m_center_y). Hiding only slides out and leaves m_zoom untouched.
 */
package app.melon.level.ui.core.modulator;

import app.melon.gl2drenderer.GL2DRenderer;
import app.melon.level.GameRenderer;
import app.melon.level.object.Entity;

public class ModulatorMoveOver extends Modulator
{
	public float m_center_x;
	public float m_center_y;
	public float m_delta_x;
	public float m_delta_y;
	public float m_t;
	public float m_zoom;
	
	/**
	 * m_raw_t is the raw progress; drawing branches on it because m_t dips below 1 during
	 * the wobble.
	 */
	public float m_raw_t;
	
	/**
	 * End value of showing progress; the span above 1 is the wobble phase, so the wobble takes
	 * max_zoom / (max_zoom + 1) of the duration.
	 */
	public float m_max_raw_t;
	
	/**
	 * Peak wobble amplitude added to a zoom of 1.
	 */
	public float m_add_zoom;
	/**
	 * Number of half sine periods the wobble runs through between arrival and the end.
	 */
	public float m_half_cycle;
	

	float m_cur_second;
	float m_duration;
	boolean m_is_hiding;
	
	public ModulatorMoveOver()
	{
		init(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.1f, true);
	}
	
	public ModulatorMoveOver(	float delta_x, float delta_y, 
							float center_x, float center_y,
							float max_zoom,
							float add_zoom,
							float half_cycle,
							float duration, boolean is_showing)
	{
		init(delta_x, delta_y, center_x, center_y, max_zoom, add_zoom, half_cycle, duration, is_showing);
	}
	
	public void init(	float delta_x, float delta_y, 
						float center_x, float center_y,
						float max_zoom,
						float add_zoom,
						float half_cycle,
						float duration, boolean is_showing)
	{
		m_cur_second = 0.0f;
		m_duration = duration;
		
		m_delta_x = delta_x;
		m_delta_y = delta_y;
		m_center_x = center_x;
		m_center_y = center_y;
		
		m_is_hiding = ! is_showing;
				
		if (is_showing == true)
		{
			m_t = 0.0f;
			m_raw_t = 0.0f;
		}
		else
		{
			m_t = 1.0f;
			m_raw_t = 1.0f;
		}
		
		m_zoom = 1.0f;
		
		m_max_raw_t = max_zoom + 1.0f;
		
		m_add_zoom = add_zoom;
		m_half_cycle = half_cycle;
	}
	
	@Override
	public boolean is_hide_ani()
	{
		return m_is_hiding;
	}
	
	@Override
	public boolean update(float elapsed)
	{
		m_cur_second += elapsed;

		if (m_is_hiding == true)
		{
			float v = m_cur_second / m_duration;
			// Not clamped, so m_raw_t reaches 1 exactly at the duration and keeps climbing if
			// update goes on being called.
			m_raw_t = v;
			m_t = 1.0f - (v > 1.0f ? 1.0f : v);
		}
		else
		{			
			// Showing slides in while v < 1, then uses the rest of the time for the zoom wobble.
			// v stops at m_max_raw_t, where the wobble has faded out.
			float v = m_max_raw_t * m_cur_second / m_duration;
			if (v > m_max_raw_t)
			{
				v = m_max_raw_t;
			}
			m_raw_t = v;
			
			if (v >= 1.0f)
			{
				// damped sine wobble of the zoom after arrival
				float n = v - 1.0f;
				float d = m_max_raw_t - 1.0f;
				// Worked case with max_zoom 0.5, add_zoom 0.2, half_cycle 3 and duration 1.5: at
				// 1.25 s, n = 0.25, d = 0.5, s = sin(1.5π) = -1 and p = 0.5, so m_t = m_zoom =
				// 0.95.
				float s = (float)Math.sin(m_half_cycle * (float)Math.PI * n / d);
				// p falls linearly from 1 at arrival to 0 at the end, and squaring it damps the
				// wobble, so m_t lands on exactly 1 when n equals d.
				float p = (d - n) / d;
				m_t = 1.0f + m_add_zoom * p * p * s;
				m_zoom = m_t;
			}
			else
			{
				m_t = v;
			}
		}
		
		if (m_cur_second >= m_duration)
		{
			return true;
		}
		
		return false;
	}

	
	@Override
	public void drawBitmapColor(GameRenderer g, GL2DRenderer.GLTexture texture, float x, float y, float scale_x, float scale_y, float rotate, int color)
	{
		float delta_x;
		float delta_y;
		
		// During the wobble the offset points toward the center and is scaled by (1 - m_t). That
		// moves the drawing outward when the zoom is above 1 and inward when it is below, matching
		// a scale about the center: x = 100, center 200 and m_t 0.95 give 105.
		if (m_raw_t >= 1.0f)
		{
			delta_x = m_center_x - x;
			delta_y = m_center_y - y;
		}
		else
		{
			delta_x = m_delta_x;
			delta_y = m_delta_y;
		}
		
		g.save_matrix();
		translateRatio(g, x + delta_x * (1.0f - m_t), y + delta_y * (1.0f - m_t));
		g.rotate(rotate);
		scaleRatio(g, scale_x * m_zoom, scale_y * m_zoom);
		g.translate(-texture.getWidth() * 0.5f, -texture.getHeight() * 0.5f);
		g.scale(texture.getWidth(), texture.getHeight());
		g.draw_bitmap_color(texture, color);
		g.restore_matrix();
	}
	

	@Override
	public void drawBitmapColor_texture_coord(GameRenderer g, GL2DRenderer.GLTexture texture, float texure_width, float texture_height, float x, float y, float scale_x, float scale_y, float rotate, int color, float tex_left, float tex_top, float tex_right, float tex_bottom)
	{
		float delta_x;
		float delta_y;
		
		if (m_raw_t >= 1.0f)
		{
			delta_x = m_center_x - x;
			delta_y = m_center_y - y;
		}
		else
		{
			delta_x = m_delta_x;
			delta_y = m_delta_y;
		}
		
		g.set_texture_matrix(tex_left, tex_top, tex_right, tex_bottom);
		
		g.save_matrix();
		translateRatio(g, x + delta_x * (1.0f - m_t), y + delta_y * (1.0f - m_t));
		g.rotate(rotate);
		scaleRatio(g, scale_x * m_zoom, scale_y * m_zoom);
		g.translate(-texure_width * 0.5f, -texture_height * 0.5f);
		g.scale(texure_width, texture_height);
		g.draw_bitmap_color(texture, color);
		g.restore_matrix();
		
		g.restore_texture_matrix();
	}
	

	@Override
	public void drawRect(GameRenderer g, Entity.Rect rc, int color)
	{
		if (m_raw_t >= 1.0f)
		{
			// Scales the rectangle about the center: left becomes center + (left - center) *
			// m_zoom, so left 100, center 200 and zoom 1.1 give 90, and a width of 50 becomes 55.
			float dx = m_center_x - rc.left;
			float dy = m_center_y - rc.top;
			
			super.drawRect(g, rc.left + dx * (1.0f - m_zoom), 
							rc.top + dy * (1.0f - m_zoom), 
							rc.left + dx * (1.0f - m_zoom) + (rc.right - rc.left) * m_zoom, 
							rc.top + dy * (1.0f - m_zoom) + (rc.bottom - rc.top) * m_zoom, color);
			
		}
		else
		{
			// Before arrival the rectangle only slides by the offset and keeps its size.
			float delta_x = m_delta_x;
			float delta_y = m_delta_y;
			
			super.drawRect(g, rc.left + delta_x * (1.0f - m_t), 
							rc.top + delta_y * (1.0f - m_t), 
							rc.right + delta_x * (1.0f - m_t), 
							rc.bottom + delta_y * (1.0f - m_t), color);
		}
	}
	
	
	
}
