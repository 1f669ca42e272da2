/*
 * Shows three tilt angles in degrees, derived from the adjusted accelerometer vector: about x,
 * about y, and the combined tilt. Each angle has a letter bitmap drawn to its left. update limits
 * recalculation to every quarter second, and update_number writes the values into three number
 * drawers, which draw renders with the labels while the show flag is on. set_draw_pos supplies the
 * positions used at construction and again in refresh_display. refresh_display also rereads the
 * show flag and reloads the letter and font bitmaps.
 */
package app.melon.level.ui;

import app.melon.level.GameRenderer;
import app.melon.level.bitmapmgr.BitmapMgrCore;
import app.melon.level.ui.core.FloatNumberDrawer_n;
import app.melon.level.ui.core.UIView;

import lib.melon.util.Point2;
import lib.melon.util.Point3;
import lib.melon.util.util;

public class UISlopeAngleText extends UIView 
{
	static final float ms_update_second = 0.25f;
	static final float ms_dot_adj = -20.75f;
	
	float m_update_second = 0.0f;
	
	Point2 m_draw_pos_1 = new Point2(), m_draw_pos_2 = new Point2(), m_draw_pos_3 = new Point2();
	float m_alphabet_offset_x;
	
	BitmapMgrCore.ClipTexture m_x_bitmap, m_y_bitmap, m_a_bitmap;
	
	boolean m_show = true;

	float m_scale = 0.47f;
	
	FloatNumberDrawer_n m_x_angle_number;
	FloatNumberDrawer_n m_y_angle_number;
	FloatNumberDrawer_n m_xy_sum_angle_number;
	
	public UISlopeAngleText()
	{
		set_draw_pos();
		
		m_size.Set(720.0f, 300.0f);
		m_pos.Set(0.0f, 1280.0f - 300.0f - 11.0f);

		// 数字の位置はピクセル単位なので別に調整
		m_x_angle_number = new FloatNumberDrawer_n( m_draw_pos_1.x, m_draw_pos_1.y, m_scale, ms_dot_adj, 2/*既定値でok*/ );
		m_y_angle_number = new FloatNumberDrawer_n( m_draw_pos_2.x, m_draw_pos_2.y, m_scale, ms_dot_adj, 2/*既定値でok*/ );
		m_xy_sum_angle_number = new FloatNumberDrawer_n( m_draw_pos_3.x, m_draw_pos_3.y, m_scale, ms_dot_adj, 2/*既定値でok*/ );

		read_xy_bitmap();
		m_show  = ms_gameApp.get_show_slope_angle();
	}

	@Override
	public UIView HitTest(float x, float y) 
	{
		return null;
	}

	@Override
	public void draw(GameRenderer renderer)
	{
		if ( m_show == false ) return;
		
		// Labels are drawn at 0.945 of the number scale, about 0.444 with the default m_scale.
		drawBitmapColor(renderer, m_x_bitmap, m_draw_pos_1.x + m_alphabet_offset_x, m_draw_pos_1.y, 0.945f * m_scale, 0.945f * m_scale, 0.0f, -1);
		drawBitmapColor(renderer, m_y_bitmap, m_draw_pos_2.x + m_alphabet_offset_x, m_draw_pos_2.y, 0.945f * m_scale, 0.945f * m_scale, 0.0f, -1);
		drawBitmapColor(renderer, m_a_bitmap, m_draw_pos_3.x + m_alphabet_offset_x, m_draw_pos_3.y, 0.945f * m_scale, 0.945f * m_scale, 0.0f, -1);
		
		m_x_angle_number.draw(renderer);
		m_y_angle_number.draw(renderer);
		m_xy_sum_angle_number.draw(renderer);
	}
	
	void read_xy_bitmap()
	{
		m_x_bitmap = ms_bitmap_mgr.get_clip_bitmap("x");
		m_y_bitmap = ms_bitmap_mgr.get_clip_bitmap("y");
		m_a_bitmap = ms_bitmap_mgr.get_clip_bitmap("a");
	}
	
	public void refresh_display()
	{
		m_show = ms_gameApp.get_show_slope_angle();
		set_draw_pos();
		read_xy_bitmap();
		
		// 文字のbitmapはリロードかけるからこれは必須。
		m_x_angle_number.reset_font_bitmap();
		m_y_angle_number.reset_font_bitmap();
		m_xy_sum_angle_number.reset_font_bitmap();
		m_x_angle_number.set_pos(m_draw_pos_1.x, m_draw_pos_1.y);
		m_y_angle_number.set_pos(m_draw_pos_2.x, m_draw_pos_2.y);
		m_xy_sum_angle_number.set_pos(m_draw_pos_3.x, m_draw_pos_3.y);
	}
	
	void set_draw_pos()
	{
		m_draw_pos_1.x = 60.0f;
		// With m_scale 0.47 the rows land at y 69.0 and 116.0. The x and combined angles share the
		// top row at x 60 and 233, with the y angle below the x angle. Labels shift left by 14.1.
		m_draw_pos_1.y = -130.0f * m_scale + 200.1f + -70.0f;
		m_draw_pos_2.x = 60.0f;
		m_draw_pos_2.y = -30.0f * m_scale + 200.1f + -70.0f;
		m_draw_pos_3.x = 233.0f;
		m_draw_pos_3.y = -130.0f * m_scale + 200.1f + -70.0f;
		
		m_alphabet_offset_x = -30.0f * m_scale;
	}
	
	@Override
	public boolean update(float dt)
	{
		if ( m_show == false ) return false;

		m_update_second -= dt;
		// Starting from 0 computes on the first shown frame. Adding the period back rather than
		// resetting keeps the average at four updates a second, even when a frame overshoots.
		if ( m_update_second <= 0.0f )
		{
			m_update_second += ms_update_second;	// 毎フレーム計算しない

			update_number();
		}
		return false;
	}

	void update_number()
	{
		Point3 adj = ms_gameApp.get_accel_adjusted();

		// Each angle is atan of a horizontal magnitude over |z|, so it falls in 0 to 90 degrees
		// before signs are applied. A zero z gives an infinite ratio and 90 degrees, or NaN when
		// the numerator is also zero.
		float xy_sum = (float) Math.sqrt(adj.x*adj.x + adj.y*adj.y);
		float x_angle = (float) Math.atan( Math.abs( adj.x / adj.z) );
		float y_angle = (float) Math.atan( Math.abs( adj.y / adj.z) );
		float xy_sum_angle = (float) Math.atan( Math.abs( xy_sum / adj.z) );

		// 軸と z の向きから表示用の符号を決める
		x_angle = util.RadToDeg(x_angle) * (adj.x < 0 ? 1 : -1) * (adj.z < 0 ? -1 : 1);
		y_angle = util.RadToDeg(y_angle) * (adj.y < 0 ? 1 : -1) * (adj.z < 0 ? -1 : 1);
		// xy_sum is never negative, so only z decides this sign.
		xy_sum_angle = util.RadToDeg(xy_sum_angle) * (adj.z < 0 ? -1 : 1);

		m_x_angle_number.set_number(x_angle);
		m_y_angle_number.set_number(y_angle);
		m_xy_sum_angle_number.set_number(xy_sum_angle);
	}
}
