/*
 * A press-and-release view: on_point_down marks it pressed, on_point_move keeps the press only
 * while the pointer stays inside HitTest bounds, and on_point_up clears it and calls OnClicked if
 * the release lands inside. draw picks the click or the normal clip from that same flag, so both
 * clips must be set before the first draw.
 */
package app.melon.level.ui.core;

import app.melon.level.GameRenderer;
import app.melon.level.bitmapmgr.BitmapMgrCore;

public class UIButton extends UIView
{
	protected BitmapMgrCore.ClipTexture 	m_normal_bitmap;
	protected BitmapMgrCore.ClipTexture 	m_click_bitmap;

	protected boolean 		m_pressed;
	
	
	
	public void OnClicked()
	{
		
	}
	
	@Override
	public void draw(GameRenderer g)
	{
		if (m_pressed == true)
		{
			// The draw calls position a clip by its center, so half the clip size is added to the
			// top-left m_pos; a 100x40 clip at (10,20) is centered at (60,40).
			drawBitmapColor(g, m_click_bitmap, m_pos.x + m_click_bitmap.getWidth() * 0.5f, m_pos.y + m_click_bitmap.getHeight() * 0.5f, 1.0f, 1.0f, 0.0f, -1);
		}
		else
		{
			drawBitmapColor(g, m_normal_bitmap, m_pos.x + m_normal_bitmap.getWidth() * 0.5f, m_pos.y + m_normal_bitmap.getHeight() * 0.5f, 1.0f, 1.0f, 0.0f, -1);
		}
	}
	
	public boolean getButtonState()
	{
		return m_pressed;
	}

	@Override
	public void on_point_down(float x, float y)
	{
		// Sets the flag without a hit test of its own.
		m_pressed = true;
	}
	
	@Override
	public void on_point_move(float x, float y)
	{
		m_pressed = (HitTest(x, y) != null); 
	}
	
	@Override
	public void on_point_up(float x, float y)
	{
		m_pressed = false;
		
		// Leaving and coming back before release still clicks, because only the release point is
		// tested.
		if (HitTest(x, y) != null)
		{
			OnClicked();
		}
	}
	
	@Override
	public boolean update(float elapsed)
	{
		return false;
	}
	
}
