/*
 * Shows the length of the acceleration sensor vector twice: once as a raw value and once divided
 * by standard gravity. Each value goes to its own float number drawer, placed relative to one
 * anchor point. update counts down a timer and reads the sensor only every quarter second, pushing
 * the results into the drawers; draw just renders them while the show flag is on. set_draw_pos
 * must run before the drawers are built or moved, because both read its offsets.
 */
package app.melon.level.ui;

import app.melon.level.GameRenderer;
import app.melon.level.ui.core.FloatNumberDrawer_Accel;
import app.melon.level.ui.core.FloatNumberDrawer_G;
import app.melon.level.ui.core.UIView;

import lib.melon.util.Point2;
import lib.melon.util.Point3;

public class UIGForceText extends UIView 
{
	static final float ms_update_second = 0.25f;
	static final float ms_1G = 9.80665f;		// このプログラムのロジックはg=9.80665以外考慮してない
	static final float ms_dot_adj = -20.75f;
	
	float m_update_second = 0.0f;
	Point2 m_draw_pos_1 = new Point2();
	/**
	 * Offsets are derived from m_scale in set_draw_pos, so changing the scale moves both numbers.
	 */
	float m_accel_offset_x, m_accel_offset_y;
	float m_gravity_offset_x, m_gravity_offset_y;
	
	boolean m_show = true;

	float m_scale = 0.47f;
	
	FloatNumberDrawer_Accel	m_accelNumber;
	FloatNumberDrawer_G m_gravityNumber;
	
	public UIGForceText()
	{
		set_draw_pos();
		
		m_size.Set(720.0f, 300.0f);
		m_pos.Set(0.0f, 1280.0f - 300.0f - 11.0f);

		// 数字の位置はピクセル単位なので別に調整
		m_accelNumber = new FloatNumberDrawer_Accel( 
			m_draw_pos_1.x + m_accel_offset_x, m_draw_pos_1.y + m_accel_offset_y,
			m_scale, ms_dot_adj, 3, 2 );
			
		m_gravityNumber = new FloatNumberDrawer_G( 
			m_draw_pos_1.x + m_gravity_offset_x, m_draw_pos_1.y + m_gravity_offset_y, 
			m_scale, ms_dot_adj, 3, 4 );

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
		
		m_accelNumber.draw(renderer);
		m_gravityNumber.draw(renderer);
	}
	
	void read_xy_bitmap()
	{
	}
	
	public void refresh_display()
	{
		m_show = ms_gameApp.get_show_slope_angle();
		set_draw_pos();
		read_xy_bitmap();
		
		m_accelNumber.reset_font_bitmap();
		m_gravityNumber.reset_font_bitmap();
		m_accelNumber.set_pos(m_draw_pos_1.x + m_accel_offset_x, m_draw_pos_1.y + m_accel_offset_y);
		m_gravityNumber.set_pos(m_draw_pos_1.x + m_gravity_offset_x, m_draw_pos_1.y + m_gravity_offset_y);
	}
	
	void set_draw_pos()
	{
		m_draw_pos_1.x = 365.0f;
		m_draw_pos_1.y = 130.1f;
		
		// With m_scale 0.47 the x offset is -16.45 + 160 = 143.55 and the accel y offset is -61.1.
		// That puts the accel number at (508.55, 69.0) and the gravity number at (508.55, 116.0).
		m_accel_offset_x = -35.0f * m_scale + 160.0f;
		m_accel_offset_y = -130.0f * m_scale;
		m_gravity_offset_x = -35.0f * m_scale + 160.0f;
		m_gravity_offset_y = -30.0f * m_scale;
	}
	
	@Override
	public boolean update(float dt)
	{
		if ( m_show == false ) return false;
		
		// The timer starts at 0, so the first shown frame computes at once. Adding the period back
		// instead of resetting keeps the average rate: from 0 with dt 0.3 the timer ends at -0.05,
		// so the next frame updates again. While hidden, the timer stays frozen.
		m_update_second -= dt;
		if ( m_update_second <= 0.0f )
		{
			m_update_second += ms_update_second;	// 毎フレーム計算しないよう調整
			
			update_number();
		}
		return false;
	}
	
	void update_number()
	{
		Point3 sensor = ms_gameApp.get_accel_sensor();
		
		// A device at rest reading (0, 0, 9.80665) shows 9.80665 here and 1.0 on the gravity
		// number.
		float accel = (float) Math.sqrt(sensor.x*sensor.x + sensor.y*sensor.y + sensor.z*sensor.z);
		m_accelNumber.set_number(accel);
		
		m_gravityNumber.set_number(accel/ms_1G);
	}
}
