/*
 * Animates a show or hide in which drawing slides in from an offset and, when showing, then swells
 * and settles its scale around a fixed center. update turns elapsed time into m_t and m_zoom, and
 * the draw overrides read both. The bitmap draws switch from the slide offset to a pull relative
 * to (m_center_x, m_center_y) once m_t reaches 1. Hiding only slides out and never changes m_zoom.
 */
package app.melon.level.ui.core.modulator;

import app.melon.gl2drenderer.GL2DRenderer;
import app.melon.level.GameRenderer;
import app.melon.level.object.Entity;

public class ModulatorMoveAndZoomOld extends Modulator
{
	public float m_center_x;
	public float m_center_y;
	public float m_delta_x;
	public float m_delta_y;
	public float m_t;
	public float m_zoom;
	
	public float m_max_raw_t;
	public float m_max_t;
	
	public float m_adj_zoom;
	
	
	
	
	float m_cur_second;
	float m_duration;
	boolean m_is_hiding;
	
	public ModulatorMoveAndZoomOld()
	{
		init(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.1f, true);
	}
	
	public ModulatorMoveAndZoomOld(	float delta_x, float delta_y, 
							float center_x, float center_y,
							float max_zoom,
							float adj_zoom,
							float duration, boolean is_showing)
	{
		init(delta_x, delta_y, center_x, center_y, max_zoom, adj_zoom, duration, is_showing);
	}
	
	public void init(	float delta_x, float delta_y, 
						float center_x, float center_y,
						float max_zoom,
						float adj_zoom,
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
		}
		else
		{
			m_t = 1.0f;
		}
				
		m_zoom = 1.0f;
		
		// m_max_raw_t is where showing progress ends, and m_max_t is the midpoint of the zoom
		// phase, where the zoom peaks; with max_zoom 0.2 they are 1.2 and 1.1.
		m_max_raw_t = max_zoom + 1.0f;
		m_max_t = max_zoom * 0.5f + 1.0f;
		
		// Scales how far past 1 the zoom goes: the peak m_t is 1 + (m_max_t - 1) * m_adj_zoom.
		m_adj_zoom = adj_zoom;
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
			m_t = 1.0f - (v > 1.0f ? 1.0f : v);
		}
		else
		{
			// Showing runs v from 0 to m_max_raw_t over m_duration, so time past 1 drives the zoom
			// overshoot. v stops at m_max_raw_t, so the last frame mirrors to exactly 1.
			float v = m_max_raw_t * m_cur_second / m_duration;
			if (v > m_max_raw_t)
			{
				v = m_max_raw_t;
			}
			
			// past the peak, mirror back down so the zoom overshoots and returns
			if (v >= m_max_t)
			{
				v = m_max_t - (v - m_max_t);
			}
			
			// Worked case with max_zoom 0.2, adj_zoom 0.5 and duration 1.2: at 0.5 s, v = 0.5 and
			// m_t = 0.5; at 1.1 s, v = 1.1 gives m_t = m_zoom = 1.05; at 1.2 s, v mirrors to 1.0,
			// so m_t = m_zoom = 1.
			if (v >= 1.0f)
			{
				m_t = 1.0f + (v - 1.0f) * m_adj_zoom;
				// m_zoom only changes in this branch, so it stays 1 through the slide-in.
				m_zoom = m_t;
			}
			else
			{
				m_t = v;
			}
		}
		
		// Ends on elapsed time rather than on v, which covers both branches.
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

		// Once m_t passes 1, the offset points at the center and (1 - m_t) turns negative, which
		// pushes the drawing away from the center as it grows: x = 100, center 200 and m_t 1.05
		// give 95.
		if (m_t >= 1.0f)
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

		if (m_t >= 1.0f)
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
		// The rectangle keeps its top-left plus the m_delta slide and grows its width and height
		// by m_zoom, without the center-relative offset the bitmap draws use.
		float delta_x = m_delta_x;
		float delta_y = m_delta_y;
		
		super.drawRect(g, rc.left + delta_x * (1.0f - m_t), 
						rc.top + delta_y * (1.0f - m_t), 
						rc.left + delta_x * (1.0f - m_t) + (rc.right - rc.left) * m_zoom, 
						rc.top + delta_y * (1.0f - m_t) + (rc.bottom - rc.top) * m_zoom, color);
	}
	
	
	
}
