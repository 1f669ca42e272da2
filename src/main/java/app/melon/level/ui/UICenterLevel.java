/*
 * Draws a round level gauge centred on m_draw_pos, driven by the adjusted reading from ms_gameApp.
 * update stores each new reading as a target and smooths the shown x, y and z toward it. It
 * refreshes the slope-angle number about every quarter second, then derives m_sum_xy,
 * m_slope_factor and the level colour that draw_level_slope_dot uses. In angle mode the gauge
 * shows direction arrows and a large number. Otherwise it shows a bubble, needles, a triangle and
 * a small number. The static ms_color_bg set here also tints UIBottomLevel.
 */
package app.melon.level.ui;

import app.melon.level.GameRenderer;
import app.melon.level.R;
import app.melon.level.bitmapmgr.BitmapMgrCore;
import app.melon.level.ui.core.FloatNumberDrawer_b;
import app.melon.level.ui.core.FloatNumberDrawer_n;
import app.melon.level.ui.core.UIView;

import lib.melon.util.Point2;
import lib.melon.util.Point3;
import lib.melon.util.util;

public class UICenterLevel extends UIView {
	final private static float ms_range = 20.2f;
	final private static float ms_scale_range_2 = 244.622f;
	final private static float ms_triangle_range = 71.71f;
	final private static float ms_speed_factor = 20.2f;
	final private static float ms_bubble_adj = 1.01f;

	final static float ms_update_second = 0.25f;
	/**
	 * This countdown is static, so every instance of this class shares one update timer.
	 */
	static float ms_update_gab = 0;
	/**
	 * This is a static countdown between bubble sounds, also shared by all instances.
	 */
	static float ms_sound_play_gab = 0;

	///// slope number
	final static float ms_dot_adj = -20.75f;
	final static float ms_big_dot_adj = -35f;
	
	final private static float ms_slope_number_font_scale = 0.43f;
	final private static float ms_slope_text_range = 95.95f; 
	final static float ms_slope_text_offset_x = -50;
	
	final private static float ms_big_scale_range = 224.72499f;
	final private static float ms_center_slope_number_font_scale = 0.70f;
	final private static float ms_center_angle_text_offset_y = 0f;
	final static float ms_center_slope_text_offset_over_angle_10do_x = -141;
	final static float ms_center_slope_text_offset_x = -119;
	
	float m_scale = 0.6842374f;
	/**
	 * This is computed once from the starting m_scale, so a later change to m_scale does not
	 * change the arrow scale.
	 */
	private float m_director_scale = m_scale * 1.0333333f;
	
	Point2 m_draw_pos = new Point2(360, 512); 
	
	BitmapMgrCore.ClipTexture m_center_grid_bitmap;
	BitmapMgrCore.ClipTexture m_center_circle_bitmap;
	BitmapMgrCore.ClipTexture m_center_triangle_bitmap;
	BitmapMgrCore.ClipTexture m_needle_bitmap;
	
	BitmapMgrCore.ClipTexture m_director_1_bitmap;
	BitmapMgrCore.ClipTexture m_director_2_bitmap;
	
	BitmapMgrCore.ClipTexture m_center_grid_filled_bitmap;
	
	
	boolean m_first_time = true; 

	float m_accel_x = 0;
	float m_accel_y = 0;
	float m_accel_z = 0;
	
	float m_accel_dx = 0;
	float m_accel_dy = 0;
	float m_accel_dz = 0;
	
	float m_dest_accel_x = 0;
	float m_dest_accel_y = 0;
	float m_dest_accel_z = 0; 
	/**
	 * m_sum_xy is the length of the smoothed x,y pair. m_slope_factor is that length divided by
	 * |z|. update_sound_play sets both each update, and draw_level_slope_dot reads them.
	 */
	float m_sum_xy = 1;
	float m_slope_factor = 1;
	
	/**
	 * This holds the last angle in degrees from update_slope_number. It is used to shift the big
	 * number left once it passes 10.
	 */
	float m_last_slope_numner_text = 0;
	
	boolean m_center_circle_blue = false;
	
	boolean m_show_center_slope_angle = false; 
	
	FloatNumberDrawer_n m_slope_number;
	FloatNumberDrawer_b m_big_slope_number;
	
	
	final public static int ms_color_bg_0 = 0xaa21bed5;
	final public static int ms_color_bg_1 = 0xaa60e060;
	final public static int ms_color_bg_2 = 0xaa2245e8;
	final public static int ms_color_bg_3 = 0xaff0aa11;
	final public static int ms_color_bg_4 = 0xaaab82ff;
	final public static int ms_color_bg_5 = 0xaaff2020;
	final public static int ms_color_bg_6 = 0xaaeeeeee;
	final public static int ms_color_bg_7 = 0xaa555555;
	final public static int ms_color_bg_8 = 0xaa000000;
	/**
	 * This colour is shared across views and is changed only by update_bg_color.
	 */
	public static int ms_color_bg = ms_color_bg_0;
	
	/**
	 * Types 0 to 8 each select one colour. Any other value leaves ms_color_bg as it was.
	 */
	public static void update_bg_color() {
		switch (ms_gameApp.GetBgColorType()) {
		case 0: ms_color_bg = ms_color_bg_0; break;
		case 1: ms_color_bg = ms_color_bg_1; break;
		case 2: ms_color_bg = ms_color_bg_2; break;
		case 3: ms_color_bg = ms_color_bg_3; break;
		case 4: ms_color_bg = ms_color_bg_4; break;
		case 5: ms_color_bg = ms_color_bg_5; break;
		case 6: ms_color_bg = ms_color_bg_6; break;
		case 7: ms_color_bg = ms_color_bg_7; break;
		case 8: ms_color_bg = ms_color_bg_8; break;
		}
		
	}
	

	
	
	
	
	public UICenterLevel() {

		m_draw_pos.x = 433;
		m_draw_pos.y = 442;
		
		m_pos.Set(260, 412);
				
		m_size.Set(200, 200);
		
		m_slope_number = new FloatNumberDrawer_n(
				m_draw_pos.x, m_draw_pos.y, 
				ms_slope_number_font_scale, ms_dot_adj, 1);
		
		m_big_slope_number = new FloatNumberDrawer_b(
				m_draw_pos.x, m_draw_pos.y, 
				ms_center_slope_number_font_scale, ms_big_dot_adj, 2);
		
		// This mode is read here and again in refresh_display. Nothing else changes it.
		m_show_center_slope_angle  = ms_gameApp.get_slope_angle_mode();
		
		read_dir_bitmap();
	}

	
	private void read_dir_bitmap() {
		m_center_grid_bitmap = ms_bitmap_mgr.get_clip_bitmap("center_grid_156");
		m_center_circle_bitmap = ms_bitmap_mgr.get_clip_bitmap("bubble_3");
		m_center_triangle_bitmap = ms_bitmap_mgr.get_clip_bitmap("triangle");
		m_needle_bitmap = ms_bitmap_mgr.get_clip_bitmap("scale_2");
		
		m_director_1_bitmap = ms_bitmap_mgr.get_clip_bitmap("director_6");
		m_director_2_bitmap = ms_bitmap_mgr.get_clip_bitmap("director_9");
		
		
		m_center_grid_filled_bitmap = ms_bitmap_mgr.get_clip_bitmap("big_bubble_8");
		
	}


	@Override
	public UIView HitTest(float x, float y) {
		return null;
	}
	
	@Override
	public void draw(GameRenderer render) {
		// The tinted fill goes first, then the white grid, then the optional backdrop, then the
		// moving parts on top.
		drawBitmapColor(render, m_center_grid_filled_bitmap, m_draw_pos.x, m_draw_pos.y, m_scale, m_scale, 0, ms_color_bg);
		drawBitmapColor(render, m_center_grid_bitmap, m_draw_pos.x, m_draw_pos.y, m_scale, m_scale, 0, 0xffffffff);

		if (m_show_center_slope_angle) { 
			// dark backdrop behind the big angle number
			drawBitmapColor(render, m_center_circle_bitmap, m_draw_pos.x, m_draw_pos.y, 2.45f, 2.45f, 0, 0xff000000);
		}
		
		draw_level_slope_dot(render, m_accel_x, m_accel_y, m_accel_z);
	}
	
	
	/**
	 * In angle mode the method returns early, so the bubble, needles and small number are not
	 * drawn.
	 */
	void draw_level_slope_dot(GameRenderer render, float dx, float dy, float dz) {
		
		if (m_show_center_slope_angle) {
			// A factor above zero means m_sum_xy is positive here, so dividing by it gives a unit
			// direction.
			if (m_slope_factor > 0.00174533f) {
				// dx2 and dy2 form the unit tilt direction. The two arrows sit at opposite ends of
				// that direction, at ms_big_scale_range.
				float dx2 = dx / m_sum_xy;
				float dy2 = dy / m_sum_xy;
				float ang = util.GetAngleRadian_reverse_dir(dx2, dy2);
				float angle = util.RadToDeg(ang);
				drawBitmapColor(render, 
						m_director_2_bitmap,
						m_draw_pos.x + dx2 * ms_big_scale_range,
						m_draw_pos.y - dy2 * ms_big_scale_range,
						m_director_scale, m_director_scale, 
						angle, 
						0xffffffff);
				drawBitmapColor(render, 
						m_director_1_bitmap,
						m_draw_pos.x - dx2 * ms_big_scale_range,
						m_draw_pos.y + dy2 * ms_big_scale_range,
						m_director_scale, m_director_scale, 
						angle, 
						0xffffffff);
			}
			
			float text_adj_x = 0;
			// A value over 10 degrees uses the larger left offset, -141 instead of -119, so the
			// wider number still sits near the centre.
			if (m_last_slope_numner_text > 10) text_adj_x = ms_center_slope_text_offset_over_angle_10do_x;
			else text_adj_x = ms_center_slope_text_offset_x;
			
			m_big_slope_number.set_pos(m_draw_pos.x + text_adj_x, m_draw_pos.y + ms_center_angle_text_offset_y);
			m_big_slope_number.draw(render);
			return;
		}
		
		int col = 0xbbeeeeee;
		if (m_center_circle_blue) 
			col = 0xbb00ffcc; // nearly level
			
		// Screen y grows downward, so dy is subtracted to move the bubble up for a positive y.
		drawBitmapColor(render, 
				m_center_circle_bitmap,
				m_draw_pos.x + dx * ms_range,
				m_draw_pos.y - dy * ms_range,
				m_scale, m_scale, 
				0,
				col);
		
		
		// The needles, triangle and number appear only once the tilt ratio reaches this threshold.
		// This also keeps m_sum_xy above zero for the divisions below.
		if (m_slope_factor >= 0.0524f) {
			float dx2 = dx / m_sum_xy;
			float dy2 = dy / m_sum_xy;
			float ang = util.GetAngleRadian_reverse_dir(dx2, dy2);
			float angle = util.RadToDeg(ang);
			// The needle on the positive side is hidden when the ratio exceeds this bound. The
			// opposite needle is always drawn.
			if (m_slope_factor <= 1.07237f) {
				drawBitmapColor(render, 
						m_needle_bitmap,
						m_draw_pos.x + dx2 * ms_scale_range_2,
						m_draw_pos.y - dy2 * ms_scale_range_2,
						m_scale, m_scale, 
						angle, 
						0xffffffff);
			}
			
			drawBitmapColor(render, 
					m_needle_bitmap,
					m_draw_pos.x - dx2 * ms_scale_range_2,
					m_draw_pos.y + dy2 * ms_scale_range_2,
					m_scale, m_scale, 
					angle, 
					0xffffffff);

			
			float tri_range = ms_triangle_range;
			
			// The triangle sits ms_triangle_range beyond the bubble along the tilt direction, so
			// it follows the bubble.
			drawBitmapColor(render, 
					m_center_triangle_bitmap, 
					m_draw_pos.x + dx  * ms_range + dx2 * tri_range,
					m_draw_pos.y - dy  * ms_range - dy2 * tri_range,
					m_scale, m_scale, 
					angle,
					0xbbeeeeee);
			
			
			// number
			Point2 dir = new Point2(0,0);
			// The text direction is the reversed tilt angle turned a further quarter of pi. The
			// number is then placed ms_slope_text_range from the bubble and shifted left by 50.
			util.GetDirVector(
					util.ReverseAngleRadian(ang) + (float)(Math.PI / 4f), 
					dir);
			
			m_slope_number.set_pos(
					m_draw_pos.x + dx * ms_range + dir.x * ms_slope_text_range + ms_slope_text_offset_x,
					m_draw_pos.y - dy * ms_range - dir.y * ms_slope_text_range
					);
			m_slope_number.draw(render);
		}
	}

	
	
	/**
	 * Each axis closes the gap by gap times dt times ms_speed_factor, and snaps to the target once
	 * the gap is no more than dt. For example, with dt 0.016 and a y gap of 0.5, y moves 0.1616.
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
		
		if (m_accel_y > m_dest_accel_y) {
			float dp = m_dest_accel_y - m_accel_y;
			if (dp < -1 * dt) {
				m_accel_y += dp * dt * ms_speed_factor;
			} else {
				m_accel_y = m_dest_accel_y;
			}
		} else if (m_dest_accel_y > m_accel_y) {
			float dp = m_dest_accel_y - m_accel_y;
			if (dp > 1 * dt) {
				m_accel_y += dp * dt * ms_speed_factor;
			} else {
				m_accel_y = m_dest_accel_y;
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
	 * The mode and the bitmaps are reloaded, and both number drawers get new fonts and are placed
	 * back at the centre. m_first_time makes the next update snap to the current reading.
	 */
	public void refresh_display() {
		m_first_time = true;
		m_show_center_slope_angle  = ms_gameApp.get_slope_angle_mode();
		
		read_dir_bitmap();
		
		m_slope_number.reset_font_bitmap();
		m_slope_number.set_pos(m_draw_pos.x, m_draw_pos.y);
		
		m_big_slope_number.reset_font_bitmap();
		m_big_slope_number.set_pos(m_draw_pos.x, m_draw_pos.y);
	}
	
	void set_first_time_reset() {
		m_accel_x = m_dest_accel_x;
		m_accel_y = m_dest_accel_y;	
		m_accel_z = m_dest_accel_z;	
		
		m_accel_dx = 0;
		m_accel_dy = 0;
		m_accel_dz = 0;	
	}
	
	@Override
	public boolean update(float dt) {
		// The previous targets are saved so the m_accel_d fields hold the change in target since
		// the last update.
		float last_dest_x = m_dest_accel_x;
		float last_dest_y = m_dest_accel_y;
		float last_dest_z = m_dest_accel_z;
		
		Point3 adj = ms_gameApp.get_accel_adjusted();

		m_dest_accel_x = adj.x;
		m_dest_accel_y = adj.y;
		m_dest_accel_z = adj.z;
		
		m_accel_dx = m_dest_accel_x - last_dest_x;
		m_accel_dy = m_dest_accel_y - last_dest_y;
		m_accel_dz = m_dest_accel_z - last_dest_z;
		
		// The snap happens after the new reading is stored and before interpolation, so the first
		// frame shows the reading directly.
		if (m_first_time) {
			m_first_time = false;
			set_first_time_reset();	
		}
		
		interpolate_accel(dt);
		
		// Interpolation runs first, so update_sound_play computes its ratios from this frame's
		// smoothed values.
		update_slope_number(dt);
		update_sound_play(dt);
		
		return false;
	}

	/**
	 * The countdown drops by dt and the number updates once it reaches zero or below. The 0.25 is
	 * added back rather than assigned, which keeps the average rate. For example, with dt 0.1 the
	 * countdown goes 0, then -0.1 (update, becomes 0.15), then 0.05, then -0.05 (update, becomes
	 * 0.2).
	 */
	void update_slope_number(float dt) {
		ms_update_gab -= dt;
		if (ms_update_gab > 0) return;
		
		ms_update_gab += ms_update_second;
		// The number uses the raw target, not the smoothed value, so it does not lag behind the
		// reading.
		float x = m_dest_accel_x;
		float y = m_dest_accel_y;
		float length = (float)Math.sqrt(x * x + y * y);
		
		// tilt angle from the horizontal plane
		float rad = (float)Math.atan(Math.abs(length / m_dest_accel_z));
		
		float text = util.RadToDeg(rad);
		
		m_slope_number.set_number(text);
		m_big_slope_number.set_number(text);
		m_last_slope_numner_text = text;
	}
	
	
	/**
	 * Besides sound, this recomputes m_sum_xy, m_slope_factor and m_center_circle_blue from the
	 * smoothed values, which draw relies on.
	 */
	void update_sound_play(float dt) {
		m_sum_xy  = (float)Math.sqrt(m_accel_x * m_accel_x + m_accel_y * m_accel_y);
		m_slope_factor = Math.abs(m_sum_xy / m_accel_z);
		
		float rx = Math.abs(m_accel_x / m_accel_z);
		float ry = Math.abs(m_accel_y / m_accel_z);
		
		// Both x/z and y/z must be within the threshold. If z is zero the ratios are Infinity or
		// NaN and the test fails.
		if (rx <= 0.01920098f && ry <= 0.01920098f) 
		{
			m_center_circle_blue = true;
			ms_sound_play_gab -= dt;
			// The sound repeats every 0.6 seconds while level. The countdown keeps its value when
			// not level, so on returning the first sound waits only for what is left of it.
			if (ms_sound_play_gab <= 0) {
				ms_sound_play_gab += 0.6f;
				ms_gameApp.PlaySound(R.raw.level_bubble);
			}
		}
		else {
			m_center_circle_blue = false;
		}
	}
	
}
