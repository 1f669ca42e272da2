/*
 * Draws a signed decimal value, ending in a "text_g" unit image, as an integer drawer and a
 * fraction drawer side by side. set_number stores the sign and gives the integer part to the left
 * drawer and the truncated fractional digits to the right drawer. draw positions the minus image
 * and then both drawers, using the left drawer's size and character width. The constructor sets up
 * both drawers before any draw; reset_font_bitmap and set_pos keep them in step.
 */
package app.melon.level.ui.core;

import app.melon.level.GameRenderer;
import app.melon.level.bitmapmgr.BitmapMgrCore;

public class FloatNumberDrawer_G extends UIView
{
	NumberDrawer_n m_number_drawer_left = new NumberDrawer_n();
	NumberDrawer_n m_number_drawer_right = new NumberDrawer_n();
	float m_draw_pos_x, m_draw_pos_y, m_dot_adj, m_minus_offset;
	float m_scale;
	int m_point_right_count;
	int m_base_num_char_for_align_right;
	BitmapMgrCore.ClipTexture m_minus_bitmap;
	boolean m_negative = false;
	
	public FloatNumberDrawer_G(float draw_pos_x, float draw_pos_y, float scale, float dot_adj, int point_right_count, int base_num_char_for_align_right)
	{
		m_draw_pos_x = draw_pos_x;
		m_draw_pos_y = draw_pos_y;
		m_scale = scale;
		m_dot_adj = dot_adj * m_scale;
		m_point_right_count = point_right_count;
		// A constant 32 * scale gap is kept for the minus sign whether or not the value is
		// negative.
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
		// draw gives the left drawer get_size() + 1 character widths, leaving room for this unit
		// image.
		m_number_drawer_left.SetUnitBitmap(ms_bitmap_mgr.get_clip_bitmap("n_dot"));
		
		m_number_drawer_right.set_font();
		m_number_drawer_right.SetAlignType(NumberDrawer.ALIGN_TYPE.ALIGN_TYPE_LEFT);
		m_number_drawer_right.SetPos(m_draw_pos_x, m_draw_pos_y);
		m_number_drawer_right.CalcOffsetGab();
		m_number_drawer_right.SetScale(m_scale);
		m_number_drawer_right.set_draw_color(0xFFFFFFFF);
		m_number_drawer_right.SetUnitBitmap(ms_bitmap_mgr.get_clip_bitmap("text_g"));		
	}

	private int get_right_num(float number, int right_pos)
	{
		// For 9.875 with right_pos 1, the fraction is 0.875 and the multiplier is 10, so
		// floor(8.75) gives 8. The digits are truncated.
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
			// The left edge of the minus image lands on m_draw_pos_x and ignores the right-align
			// offset.
			drawBitmapColor(render, m_minus_bitmap, m_draw_pos_x + 0.5f * m_scale * m_minus_bitmap.getWidth(), m_draw_pos_y, m_scale, m_scale, 0, 0xFFFFFFFF);
		}
		int left_char_count = m_number_drawer_left.get_size() + 1;
		float align_right_offset = 0.0f;
		
		if (m_base_num_char_for_align_right > 0)
		{
			// With base 3 and a left size of 2, the count is 3, so the offset is 0. A smaller
			// integer part moves right by one width for each missing character.
			align_right_offset = (m_base_num_char_for_align_right - left_char_count) * m_number_drawer_left.get_char_width();
		}
		
		m_number_drawer_left.SetPosX(m_draw_pos_x + minus_offset + align_right_offset);
		m_number_drawer_left.draw(render);
		float right_offset_x = m_number_drawer_left.get_char_width() * left_char_count;
		// The fraction begins where the left drawer's reserved widths end, plus the scaled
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
		m_number_drawer_right.SetUnitBitmap(ms_bitmap_mgr.get_clip_bitmap("text_g"));		
	}

	public void set_number(float number)
	{
		// The sign is kept apart and both parts use the absolute value, so -1.25 shows a minus, 1,
		// then the fraction.
		m_negative = number < 0;
		float abs_number = Math.abs(number);
		// The int cast drops the fraction toward zero and clamps at Integer.MAX_VALUE.
		m_number_drawer_left.SetNumber((int)abs_number);
		int right_num = get_right_num(abs_number, m_point_right_count);
		m_number_drawer_right.SetPointRightNumber(right_num, m_point_right_count);
	}

	@Override
	public void set_pos(float x, float y) 
	{
		// Only Y survives until drawing, because draw resets each drawer's X.
		m_draw_pos_x = x;
		m_draw_pos_y = y;
		m_number_drawer_left.SetPos(x, y);
		m_number_drawer_right.SetPos(x, y);
	}
}
