/*
 * Base view for the on-screen UI: it holds a top-left position and a size, answers hit tests, and
 * gives empty pointer, refresh, update and draw hooks for subclasses to fill in. Each drawing call
 * it overrides checks the static ms_mod first and, when one is set, hands the call to that
 * modulator instead of the inherited Entity drawing. Because ms_mod is static, one modulator
 * reshapes how every view draws for as long as it stays set.
 */
package app.melon.level.ui.core;

import app.melon.gl2drenderer.GL2DRenderer;
import app.melon.level.GameRenderer;
import app.melon.level.bitmapmgr.BitmapMgrCore;
import app.melon.level.object.Entity;
import app.melon.level.ui.core.modulator.Modulator;

import lib.melon.util.Point2;

public class UIView extends Entity
{
	/**
	 * Top-left corner, in the same coordinates HitTest receives; m_size is the width and height
	 * measured from it.
	 */
	public Point2 m_pos = new Point2(0.0f, 0.0f);
	public Point2 m_size = new Point2(0.0f, 0.0f);
	
	/**
	 * Returns this view when the point is inside, else null. Both x edges count as inside but the
	 * bottom y edge does not: with pos (10,20) and size (100,40), x = 110 hits while y = 60
	 * misses.
	 */
	public UIView HitTest(float x, float y)
	{
		if (x < m_pos.x)						return null;
		if (x > m_pos.x + m_size.x)				return null;
		

		if (y < m_pos.y)						return null;
		if (y >= m_pos.y + m_size.y)			return null;
		
		return this;
	}
	
	public void set_pos(float x, float y)
	{
		m_pos.Set(x, y);
	}

	public void set_size(float x, float y)
	{
		m_size.Set(x, y);
	}
	
	
	public void refresh()
	{
		
	}

	public void on_point_down(float x, float y)
	{
		
	}
	
	public void on_point_move(float x, float y)
	{
		
	}
	
	public void on_point_up(float x, float y)
	{
		
	}

	public boolean update(float elapsed)
	{
		return false;
	}

	
	public void draw(GameRenderer g)
	{
		
	}


	// When set, all UI drawing is routed through this modulator (e.g. show/hide animations)
	public static Modulator ms_mod;
	@Override
	public void drawBitmapColor(GameRenderer g, GL2DRenderer.GLTexture texture, float x, float y, float scale_x, float scale_y, float rotate, int color)
	{
		if (ms_mod != null)
		{
			ms_mod.drawBitmapColor(g, texture, x, y, scale_x, scale_y, rotate, color);
		}
		else
		{
			super.drawBitmapColor(g, texture, x, y, scale_x, scale_y, rotate, color);
		}
	}

	@Override
	public void drawBitmapColor(GameRenderer g, BitmapMgrCore.ClipTexture bitmap_info, float x, float y, float scale_x, float scale_y, float rotate, int color)
	{
		if (ms_mod != null)
		{
			// The clip is unpacked into its texture, its size, and its texture-coordinate origin
			// and scale, so the modulator only needs the texture-coordinate form of the call.
			ms_mod.drawBitmapColor_texture_coord(g, bitmap_info.m_texture, bitmap_info.m_width, bitmap_info.m_height, x, y, scale_x, scale_y, rotate, color, bitmap_info.m_tex_x, bitmap_info.m_tex_y, bitmap_info.m_tex_scale_x, bitmap_info.m_tex_scale_y);
		}
		else
		{
			super.drawBitmapColor(g, bitmap_info, x, y, scale_x, scale_y, rotate, color);
		}
	}
	
	@Override
	public void drawBitmapColor_texture_coord(GameRenderer g, GL2DRenderer.GLTexture texture, float texure_width, float texture_height, float x, float y, float scale_x, float scale_y, float rotate, int color, float tex_left, float tex_top, float tex_right, float tex_bottom)
	{
		if (ms_mod != null)
		{
			ms_mod.drawBitmapColor_texture_coord(g, texture, texure_width, texture_height, x, y, scale_x, scale_y, rotate, color, tex_left, tex_top, tex_right, tex_bottom);
		}
		else
		{
			super.drawBitmapColor_texture_coord(g, texture, texure_width, texture_height, x, y, scale_x, scale_y, rotate, color, tex_left, tex_top, tex_right, tex_bottom);
		}
	}

	@Override
	public void drawRect(GameRenderer g, Entity.Rect rc, int color)
	{
		if (ms_mod != null)
		{
			ms_mod.drawRect(g, rc, color);
		}
		else
		{
			// Falls back to the inherited four-coordinate drawRect, taking the edges out of rc.
			super.drawRect(g, rc.left, rc.top, rc.right, rc.bottom, color);
		}
	}

}
