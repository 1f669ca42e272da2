/*
 * Draws a level gauge with a bubble that moves horizontally with the x part of
 * ms_gameApp.get_accel_adjusted(), over a tinted background and a grid. Each update stores the
 * newest reading as a target, and interpolate_accel moves the shown value toward it, so draw
 * always uses the smoothed value. The background tint is the static colour that
 * UICenterLevel.update_bg_color picks.
 */
package app.melon.level.ui;

import app.melon.level.GameRenderer;
import app.melon.level.bitmapmgr.BitmapMgrCore;
import app.melon.level.ui.core.UIView;

import lib.melon.util.Point2;

public class UIBottomLevel extends UIView {
	final private static float ms_range = 20.2f;
	final private static float ms_speed_factor = 20.2f;
	final private static float ms_bubble_adj = 1.01f;
	
	///
	
	float m_scale = 0.6842374f;

	/**
	 * The constructor overwrites this starting value. draw centres every bitmap on this point.
	 */
	Point2 m_draw_pos = new Point2(360, 512);
	
	
	BitmapMgrCore.ClipTexture m_cross_line_bitmap;
	BitmapMgrCore.ClipTexture m_center_circle_bitmap;
	BitmapMgrCore.ClipTexture m_side_grid_filled_bitmap;
	
	boolean m_show_level = true;
	boolean m_first_time = true; 


	float m_accel_x = 0;
	float m_accel_z = 0;
	
	float m_accel_dx = 0;
	float m_accel_dz = 0;
	
	float m_dest_accel_x = 0;
	float m_dest_accel_z = 0; 
	
	
	
	public UIBottomLevel() {
		
		m_draw_pos.x = 433;
		m_draw_pos.y = 792;
		
		m_pos.Set(260, 412);
				
		m_size.Set(200, 200);

		
		read_dir_bitmap();
	}
	
	
	private void read_dir_bitmap() {
		m_cross_line_bitmap = ms_bitmap_mgr.get_clip_bitmap("side_grid_156");
		m_center_circle_bitmap = ms_bitmap_mgr.get_clip_bitmap("bubble_3");
		m_side_grid_filled_bitmap = ms_bitmap_mgr.get_clip_bitmap("side_grid_filled_sh");
	}


	/**
	 * Returning null means a hit test never resolves to this view.
	 */
	@Override
	public UIView HitTest(float x, float y) {
		return null;
	}
	
	@Override
	public void draw(GameRenderer render) {
		// The tinted fill is drawn first so the white grid and the bubble are painted over it.
		drawBitmapColor(render, m_side_grid_filled_bitmap, m_draw_pos.x, m_draw_pos.y, m_scale, m_scale, 0, UICenterLevel.ms_color_bg);
		
		drawBitmapColor(render, m_cross_line_bitmap, m_draw_pos.x, m_draw_pos.y, m_scale, m_scale, 0, 0xffffffff);
		
		draw_level_slope_dot(render, m_accel_x, 0, m_accel_z);
	}
	
	
	/**
	 * draw passes dy as 0, so the bubble stays on one horizontal line. The colour switches when
	 * |dx/dz| is at or under the threshold. If dz is zero, the ratio is Infinity or NaN, both fail
	 * the test, and the bubble stays grey.
	 */
	void draw_level_slope_dot(GameRenderer render, float dx, float dy, float dz) {
		
		float rx = Math.abs(dx / dz);
		int col = 0xbbeeeeee;
		if (rx <= 0.01920098f) {
			col = 0xbb00ffcc; // nearly level
		}
		
		drawBitmapColor(render, 
				m_center_circle_bitmap,
				m_draw_pos.x + dx * ms_range, 
				m_draw_pos.y - dy * ms_range, 
				m_scale, m_scale, 
				0,
				col);
	}
	
	
	/**
	 * Each axis moves by the remaining gap times dt times ms_speed_factor, so the motion slows as
	 * it nears the target. For example, with dt 0.016, a value of 0 and a target of 1, the gap 1
	 * exceeds dt and the value becomes 0.3232. Once the gap is no more than dt, the value snaps
	 * onto the target so it does not creep forever.
	 */
	void interpolate_accel(float dt) {
		if (m_accel_x > m_dest_accel_x) {
			float dp = m_dest_accel_x - m_accel_x; // negative
			if (dp < -1 * dt) {
				m_accel_x += dp * dt * ms_speed_factor;
			} else {
				m_accel_x = m_dest_accel_x;
			}	
		} else if (m_dest_accel_x > m_accel_x) {
			float dp = m_dest_accel_x - m_accel_x;
			if (dp > 1 * dt) {
				m_accel_x += dp * dt * ms_speed_factor;
			} else {
				m_accel_x = m_dest_accel_x;
			}	
		}
		
		
		
		if (m_accel_z > m_dest_accel_z) {
			float dp = m_dest_accel_z - m_accel_z; // negative
			if (dp < -1 * dt) {
				m_accel_z += dp * dt * ms_speed_factor;
			} else {
				m_accel_z = m_dest_accel_z;
			}
		} else if (m_dest_accel_z > m_accel_z) {
			float dp = m_dest_accel_z - m_accel_z;
			if (dp > 1 * dt) {
				m_accel_z += dp * dt * ms_speed_factor;
			} else {
				m_accel_z = m_dest_accel_z;
			}
		}
	}

	
	/**
	 * Setting m_first_time makes the next update jump straight to the current reading instead of
	 * sliding there.
	 */
	public void refresh_display() {
		m_first_time = true;
		read_dir_bitmap();
	}
	
	/**
	 * The shown values jump to the target, so the first frame does not animate from 0. The
	 * per-update deltas are cleared.
	 */
	void set_first_time_reset() {
		m_accel_x = m_dest_accel_x;
		m_accel_z = m_dest_accel_z;	
		
		m_accel_dx = 0;
		m_accel_dz = 0;	
	}
	
	@Override
	public boolean update(float dt) {
		// The previous targets are saved before being replaced, so m_accel_dx and m_accel_dz hold
		// this frame's change in target.
		float last_dest_x = m_dest_accel_x;
		float last_dest_z = m_dest_accel_z;
		

		m_dest_accel_x =  ms_gameApp.get_accel_adjusted().x;
		m_dest_accel_z =  ms_gameApp.get_accel_adjusted().z;		
		
		m_accel_dx = m_dest_accel_x - last_dest_x;
		m_accel_dz = m_dest_accel_z - last_dest_z;		
		
		// This runs after the new target is read, so the snap uses the fresh reading. It runs
		// before interpolate_accel, which then finds no gap.
		if (m_first_time) {
			m_first_time = false;
			set_first_time_reset();	
		}
		
		interpolate_accel(dt);
		
		return false;
	}
}
