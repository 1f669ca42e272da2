/*
 * Pass-through base for UI draw modulators: each drawing override just calls the inherited Entity
 * drawing, is_hide_ani reports false, and update returns true at once. Subclasses override these
 * to change how UIView calls are drawn while UIView.ms_mod points at them.
 */
package app.melon.level.ui.core.modulator;

import app.melon.gl2drenderer.GL2DRenderer;
import app.melon.level.GameRenderer;
import app.melon.level.object.Entity;

public class Modulator extends Entity
{
	@Override
	public void drawBitmapColor(GameRenderer g, GL2DRenderer.GLTexture texture, float x, float y, float scale_x, float scale_y, float rotate, int color)
	{
		super.drawBitmapColor(g, texture, x, y, scale_x, scale_y, rotate, color);
	}

	@Override
	public void drawBitmapColor_texture_coord(GameRenderer g, GL2DRenderer.GLTexture texture, float texure_width, float texture_height, float x, float y, float scale_x, float scale_y, float rotate, int color, float tex_left, float tex_top, float tex_right, float tex_bottom)
	{
		super.drawBitmapColor_texture_coord(g, texture, texure_width, texture_height, x, y, scale_x, scale_y, rotate, color, tex_left, tex_top, tex_right, tex_bottom);
	}

	@Override
	public void drawRect(GameRenderer g, Entity.Rect rc, int color)
	{
		super.drawRect(g, rc, color);
	}

	public boolean is_hide_ani()
	{
		return false;
	}
	
	/**
	 * True signals that the animation has finished; the base has nothing to animate, so it reports
	 * done on the first call.
	 */
	public boolean update(float elapsed)
	{
		return true;
	}
	
	public static final float ms_ani_len				= 0.165f;
	
}
