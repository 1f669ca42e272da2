/*
 * Draws a side-view level: a filled grid, a cross-line grid and a bubble whose vertical position
 * follows the y component of the adjusted accelerometer vector. Each update reads the adjusted y
 * and z as targets, and interpolate_accel eases the drawn values toward them. The first update
 * after construction or refresh_display snaps straight to the targets instead. draw reads only the
 * eased values, so the bubble moves smoothly even when the sensor jumps.
 */
package app.melon.level.ui;

import app.melon.level.GameRenderer;
import app.melon.level.bitmapmgr.BitmapMgrCore;
import app.melon.level.ui.core.UIView;

import lib.melon.util.Point2;

public class UILeftSideLevel extends UIView 
{
	private static final float ms_speed_factor = 20.2f;
	private static final float ms_bubble_adj = 1.01f;			// 見た目用の微調整。理論とは全く無関係な数字。

	private static final float ms_range = ms_speed_factor;		// 動く範囲は計算だけ考えたらxy軸とも±１ｇの範囲です。

	BitmapMgrCore.ClipTexture m_cross_line_bitmap;
	BitmapMgrCore.ClipTexture m_center_circle_bitmap;
	BitmapMgrCore.ClipTexture m_side_grid_filled_bitmap;
	float m_scale = 0.6842374f;

	/**
	 * The constructor overwrites this starting value with (83, 442).
	 */
	Point2 m_draw_pos = new Point2(360.0f, 512.0f);
	boolean m_first_time = true;
	float m_accel_y = 0.0f, m_accel_z = 0.0f, m_accel_dy = 0.0f, m_accel_dz = 0.0f;
	float m_dest_accel_y = 0.0f, m_dest_accel_z = 0.0f;

	public UILeftSideLevel()
	{
		m_draw_pos.x = 83.0f;
		m_draw_pos.y = 442.0f;

		m_pos.Set(260.0f, 412.0f);
		m_size.Set(200.0f, 200.0f);

		read_dir_bitmap();
	}

	private void read_dir_bitmap()
	{
		m_cross_line_bitmap = ms_bitmap_mgr.get_clip_bitmap("side_grid_156");
		m_center_circle_bitmap = ms_bitmap_mgr.get_clip_bitmap("bubble_3");
		m_side_grid_filled_bitmap = ms_bitmap_mgr.get_clip_bitmap("side_grid_filled_sh");
	}

	@Override
	public UIView HitTest(float x, float y)
	{
		return null;
	}

	@Override
	public void draw(GameRenderer renderer)
	{
		// Both grid layers are drawn before the bubble, with opposite rotations of -90 and 90
		// degrees.
		drawBitmapColor(renderer, m_side_grid_filled_bitmap, m_draw_pos.x , m_draw_pos.y, m_scale, m_scale, -90.0f, UICenterLevel.ms_color_bg);
		
		drawBitmapColor(renderer, m_cross_line_bitmap, m_draw_pos.x, m_draw_pos.y, m_scale, m_scale, 90.0f, -1);

		draw_level_slope_dot(renderer, 0.0f, m_accel_y, m_accel_z);
	}

	/**
	 * The only call passes x as 0, so the bubble moves only vertically. With y at 1 it is drawn at
	 * 442 - 1 * 20.2 = 421.8.
	 */
	void draw_level_slope_dot(GameRenderer renderer, float x, float y, float z)
    {
		
		// A zero z with a nonzero y gives an infinite ratio, and both zero gives NaN. Either case
		// fails the test and takes the second color.
		int color = (Math.abs( y / z ) <= 0.01920098f ) ? 0xBB00FFCC : 0xBBEEEEEE;

		drawBitmapColor(
    		renderer
    		, m_center_circle_bitmap
    		, m_draw_pos.x + x * ms_range 
    		, m_draw_pos.y - y * ms_range	// bottomから引くものにしたいので
    		, m_scale, m_scale
    		, 0.0f
    		, color );
    }

	/**
	 * Each axis moves by its remaining gap times dt times ms_speed_factor, or snaps to the target
	 * when the gap is no larger than dt. Example: from 0 toward 0.5 with dt 0.016, the gap 0.5
	 * exceeds 0.016, so y becomes 0.5 * 0.016 * 20.2 = 0.1616. A gap of 0.01 would snap instead.
	 */
	void interpolate_accel(float dt)
	{
		if ( m_accel_y > m_dest_accel_y )
		{
			float velocity_y = m_dest_accel_y - m_accel_y;
			if ( velocity_y < -1.0f * dt )
			{
				m_accel_y += velocity_y * dt * ms_speed_factor;
			}
			else
			{
				m_accel_y = m_dest_accel_y;
			}
		}
		else if ( m_dest_accel_y > m_accel_y )
		{
			float velocity_y = m_dest_accel_y - m_accel_y;
			if ( velocity_y > 1.0f * dt )
			{
				m_accel_y += velocity_y * dt * ms_speed_factor;
			}
			else
			{
				m_accel_y = m_dest_accel_y;
			}
		}

		if ( m_accel_z > m_dest_accel_z )
		{
			float velocity_z = m_dest_accel_z - m_accel_z;
			if ( velocity_z < -1.0f * dt )
			{
				m_accel_z += velocity_z * dt * ms_speed_factor;
			}
			else
			{
				m_accel_z = m_dest_accel_z;
			}
		}
		else if ( m_dest_accel_z > m_accel_z )
		{
			float velocity_z = m_dest_accel_z - m_accel_z;
			if ( velocity_z > 1.0f * dt )
			{
				m_accel_z += velocity_z * dt * ms_speed_factor;
			}
			else
			{
				m_accel_z = m_dest_accel_z;
			}
		}
    }

    public void refresh_display()
	{
		// Makes the next update jump to the current sensor value instead of easing from the old
		// one.
		m_first_time = true;
		read_dir_bitmap();
	}

	void set_first_time_reset()
    {
		m_accel_y = m_dest_accel_y;
		m_accel_z = m_dest_accel_z;
		m_accel_dy = 0.0f;
		m_accel_dz = 0.0f;
    }

	@Override
	public boolean update(float dt)
	{
		// Targets are replaced every frame without throttling. The first-time snap comes after
		// they are read, so it uses the fresh sensor value.
		float last_accel_y = m_dest_accel_y, last_accel_z = m_dest_accel_z;
		m_dest_accel_y = ms_gameApp.get_accel_adjusted().y;
		m_dest_accel_z = ms_gameApp.get_accel_adjusted().z;
		m_accel_dy = m_dest_accel_y - last_accel_y;
		m_accel_dz = m_dest_accel_z - last_accel_z;

    	if ( m_first_time )
		{
    		m_first_time = false;

    		set_first_time_reset();
		}
    	
    	interpolate_accel(dt);
    	
		return false;
	}

}
