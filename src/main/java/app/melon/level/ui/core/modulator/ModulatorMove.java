/*
 * Slides drawing between an offset position and the requested one. update adds elapsed time and
 * turns it into m_t, rising from 0 to 1 when showing or falling from 1 to 0 when hiding. Each draw
 * call then shifts its target by the delta times (1 - m_t), so m_t = 1 draws in place and m_t = 0
 * draws a full delta away. update has to be called between draws for the slide to move.
 */
package app.melon.level.ui.core.modulator;

import app.melon.gl2drenderer.GL2DRenderer;
import app.melon.level.GameRenderer;
import app.melon.level.object.Entity;

public class ModulatorMove extends Modulator
{
	public float m_delta_x = 0.0f;
	public float m_delta_y = 0.0f;
	
	/**
	 * 1 means drawn at its own position; 0 means shifted by the full m_delta_x, m_delta_y.
	 */
	public float m_t = 1.0f;
	
	
	
	float m_cur_second;
	float m_duration;
	boolean m_is_hiding;
	
	public ModulatorMove()
	{
		// Default is a 0.1 second show with zero offset, so nothing visibly moves.
		init(0.0f, 0.0f, 0.1f, true);
	}
	
	public ModulatorMove(float delta_x, float delta_y, float duration, boolean is_showing)
	{
		init(delta_x, delta_y, duration, is_showing);
	}
	
	public void init(float delta_x, float delta_y, float duration, boolean is_showing)
	{
		m_cur_second = 0.0f;
		m_duration = duration;
		
		m_delta_x = delta_x;
		m_delta_y = delta_y;
		
		m_is_hiding = ! is_showing;
		
		if (is_showing == true)
		{
			m_t = 0.0f;
		}
		else
		{
			m_t = 1.0f;
		}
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

		// Fraction of the duration gone, clamped to 1: with duration 0.2 and 0.05 seconds elapsed,
		// v = 0.25, so showing gives m_t = 0.25 (offset 0.75 of delta) and hiding gives m_t =
		// 0.75.
		float v = m_cur_second / m_duration;
		
		if (v > 1.0f)
		{
			v = 1.0f;
		}
		
		if (m_is_hiding == true)
		{
			m_t = 1.0f - v;
		}
		else
		{
			m_t = v;
		}
		
		// Finished once v has reached its clamp.
		if (v == 1.0f)
		{
			return true;
		}
		
		return false;
	}
	
	@Override
	public void drawBitmapColor(GameRenderer g, GL2DRenderer.GLTexture texture, float x, float y, float scale_x, float scale_y, float rotate, int color)
	{
		float delta_x = m_delta_x;
		float delta_y = m_delta_y;
		
		g.save_matrix();
		translateRatio(g, x + delta_x * (1.0f - m_t), y + delta_y * (1.0f - m_t));
		g.rotate(rotate);
		scaleRatio(g, scale_x, scale_y);
		g.translate(-texture.getWidth() * 0.5f, -texture.getHeight() * 0.5f);
		g.scale(texture.getWidth(), texture.getHeight());
		g.draw_bitmap_color(texture, color);
		g.restore_matrix();
	}
	

	@Override
	public void drawBitmapColor_texture_coord(GameRenderer g, GL2DRenderer.GLTexture texture, float texure_width, float texture_height, float x, float y, float scale_x, float scale_y, float rotate, int color, float tex_left, float tex_top, float tex_right, float tex_bottom)
	{
		float delta_x = m_delta_x;
		float delta_y = m_delta_y;
		
		// Texture coordinates are set before the model matrix and restored after it, so the
		// sub-rectangle applies only to this one draw.
		g.set_texture_matrix(tex_left, tex_top, tex_right, tex_bottom);
		
		g.save_matrix();
		translateRatio(g, x + delta_x * (1.0f - m_t), y + delta_y * (1.0f - m_t));
		g.rotate(rotate);
		scaleRatio(g, scale_x, scale_y);
		g.translate(-texure_width * 0.5f, -texture_height * 0.5f);
		g.scale(texure_width, texture_height);
		g.draw_bitmap_color(texture, color);
		g.restore_matrix();
		
		g.restore_texture_matrix();
	}
	

	@Override
	public void drawRect(GameRenderer g, Entity.Rect rc, int color)
	{
		float delta_x = m_delta_x;
		float delta_y = m_delta_y;
		
		// All four edges move by the same offset, so the rectangle keeps its size.
		super.drawRect(g, rc.left + delta_x * (1.0f - m_t), rc.top + delta_y * (1.0f - m_t), rc.right + delta_x * (1.0f - m_t), rc.bottom + delta_y * (1.0f - m_t), color);
	}
	
	
	
}
