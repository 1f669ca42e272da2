/*
 * Draws a signed decimal value as an integer part and a fixed count of fractional digits, using
 * two NumberDrawer_n instances side by side. set_number splits the value into three parts: the
 * sign goes to m_negative, the integer part to the left drawer, and the scaled fraction to the
 * right drawer. draw then places the minus image, the left drawer and the right drawer, with
 * offsets taken from the left drawer's size and character width. reset_font_bitmap fetches every
 * bitmap again, and set_pos moves both drawers.
 */
package app.melon.level.ui.core;

import app.melon.level.GameRenderer;
import app.melon.level.bitmapmgr.BitmapMgrCore;

public class FloatNumberDrawer_Accel extends UIView
{
	NumberDrawer_n m_number_drawer_left = new NumberDrawer_n();
	NumberDrawer_n m_number_drawer_right = new NumberDrawer_n();
	float m_draw_pos_x, m_draw_pos_y, m_dot_adj, m_minus_offset;
	float m_scale;
	int m_point_right_count;
	int m_base_num_char_for_align_right;
	BitmapMgrCore.ClipTexture m_minus_bitmap;
	boolean m_negative = false;
	
	public FloatNumberDrawer_Accel(float draw_pos_x, float draw_pos_y, float scale, float dot_adj, int point_right_count, int base_num_char_for_align_right)
	{
		m_draw_pos_x = draw_pos_x;
		m_draw_pos_y = draw_pos_y;
		m_scale = scale;
		m_dot_adj = dot_adj * m_scale;
		m_point_right_count = point_right_count;
		// This space is always added in draw, even for positive numbers, so the digits do not
		// shift when the sign changes.
		m_minus_offset = m_scale * 32.0f;
		m_base_num_char_for_align_right = base_num_char_for_align_right;
		InitTextDrawer();				
		m_minus_bitmap = ms_bitmap_mgr.get_clip_bitmap("minus");
	}

	private void InitTextDrawer() 
	{
		m_number_drawer_left.set_font();
		m_number_drawer_left.SetAlignType(NumberDrawer.ALIGN_TYPE.ALIGN_TYPE_LEFT);
		m_number_drawer_left.SetPos(m_draw_pos_x, m_draw_pos_y);
		m_number_drawer_left.CalcOffsetGab();
		m_number_drawer_left.SetScale(m_scale);
		m_number_drawer_left.set_draw_color(0xFFFFFFFF);
		// draw reserves get_size() + 1 character widths for the left drawer, which covers this
		// unit image after the digits.
		m_number_drawer_left.SetUnitBitmap(ms_bitmap_mgr.get_clip_bitmap("n_dot"));
		
		m_number_drawer_right.set_font();
		m_number_drawer_right.SetAlignType(NumberDrawer.ALIGN_TYPE.ALIGN_TYPE_LEFT);
		m_number_drawer_right.SetPos(m_draw_pos_x, m_draw_pos_y);
		m_number_drawer_right.CalcOffsetGab();
		m_number_drawer_right.SetScale(m_scale);
		m_number_drawer_right.set_draw_color(0xFFFFFFFF);
		m_number_drawer_right.SetUnitBitmap(ms_bitmap_mgr.get_clip_bitmap("accel_unit"));		
	}

	private int get_right_num(float number, int right_pos)
	{
		// For 3.14159 with right_pos 2, the fraction is 0.14159, the multiplier is 100, and
		// floor(14.159) gives 14. The result is truncated, not rounded.
		float right_float = number - (float) Math.floor(number);
		float multiplier = 1.0f;
		for(int ii=0;ii<right_pos;++ii) multiplier *= 10.0f;
		return (int) Math.floor(right_float * multiplier);
	}
	
	@Override
	public void draw(GameRenderer render) 
	{
		float minus_offset = m_minus_offset;
		if (m_negative)
		{
			// Centred half its scaled width right of m_draw_pos_x, so the left edge sits at the
			// draw position; align_right_offset does not move it.
			drawBitmapColor(render, m_minus_bitmap, m_draw_pos_x + 0.5f * m_scale * m_minus_bitmap.getWidth(), m_draw_pos_y, m_scale, m_scale, 0, 0xFFFFFFFF);
		}
		int left_char_count = m_number_drawer_left.get_size() + 1;
		float align_right_offset = 0.0f;
		
		if (m_base_num_char_for_align_right > 0)
		{
			// With base 4 and a left size of 1, the count is 2, so the offset is 2 character
			// widths. A count above the base gives a negative offset, which shifts left.
			align_right_offset = (m_base_num_char_for_align_right - left_char_count) * m_number_drawer_left.get_char_width();
		}
		
		m_number_drawer_left.SetPosX(m_draw_pos_x + minus_offset + align_right_offset);
		m_number_drawer_left.draw(render);
		float right_offset_x = m_number_drawer_left.get_char_width() * left_char_count;
		// The right drawer starts after the left drawer's reserved widths, plus the scaled
		// m_dot_adj.
		m_number_drawer_right.SetPosX(m_draw_pos_x + minus_offset + right_offset_x + align_right_offset + m_dot_adj);
		m_number_drawer_right.draw(render);
	}

	public void reset_font_bitmap() 
	{
		m_minus_bitmap = ms_bitmap_mgr.get_clip_bitmap("minus");
		m_number_drawer_left.set_font();
		m_number_drawer_right.set_font();
		m_number_drawer_left.SetUnitBitmap(ms_bitmap_mgr.get_clip_bitmap("n_dot"));
		m_number_drawer_right.SetUnitBitmap(ms_bitmap_mgr.get_clip_bitmap("accel_unit"));		
	}

	public void set_number(float number)
	{
		// Both parts come from the absolute value, so -2.5 draws as a minus, then 2, then 5.
		m_negative = number < 0;
		float abs_number = Math.abs(number);
		// The cast truncates toward zero; values beyond the int range become Integer.MAX_VALUE.
		m_number_drawer_left.SetNumber((int)abs_number);
		int right_num = get_right_num(abs_number, m_point_right_count);
		m_number_drawer_right.SetPointRightNumber(right_num, m_point_right_count);
	}

	@Override
	public void set_pos(float x, float y) 
	{
		// draw overwrites each drawer's X every frame, so the Y given here is what persists.
		m_draw_pos_x = x;
		m_draw_pos_y = y;
		m_number_drawer_left.SetPos(x, y);
		m_number_drawer_right.SetPos(x, y);
	}
}
