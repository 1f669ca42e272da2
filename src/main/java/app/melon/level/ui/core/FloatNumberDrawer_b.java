/*
 * Renders a float as an optional minus glyph, a whole part and a fixed count of fractional digits,
 * using two NumberDrawer_b instances side by side. set_number stores the sign and splits the
 * absolute value into a whole part and a truncated, zero-padded fraction. draw lays the pieces out
 * left to right each frame. The left drawer draws the clip "b_dot" as its unit glyph right after
 * the whole digits, and the right drawer starts one slot past it. set_pos, set_scale and
 * reset_font_bitmap pass their changes on to both drawers.
 */
package app.melon.level.ui.core;

import app.melon.level.GameRenderer;
import app.melon.level.bitmapmgr.BitmapMgrCore;

public class FloatNumberDrawer_b extends UIView {
    NumberDrawer_b  m_number_drawer_left  = new NumberDrawer_b();
    NumberDrawer_b  m_number_drawer_right = new NumberDrawer_b();
    boolean          m_negative            = false;
    float              m_dot_adj_pre_calc;
    float              m_draw_pos_x;
    float              m_draw_pos_y;
    float              m_scale;
    float              m_dot_adj;
    int m_point_right_count;
    /**
     * Gap of 32 px at scale 1 kept for the minus sign. Digits start after it even for non-negative
     * values, so they sit at the same x whatever the sign.
     */
    float              m_minus_offset;

    BitmapMgrCore.ClipTexture m_minus_bitmap;

    public FloatNumberDrawer_b(float draw_pos_x, float draw_pos_y, float scale, float dot_adj, int point_right_count){
        m_dot_adj_pre_calc   = dot_adj;                             //   scale 이 1 일떄, dot 사이의 간격 보정을 위한  gab
        m_draw_pos_x         = draw_pos_x;                          // real draw position X
        m_draw_pos_y         = draw_pos_y;                          // real draw position Y
        m_scale              = scale;                               // draw scale
        m_dot_adj            = dot_adj * m_scale;       // dot_adj 를 scale 을 곱해서 보정
        m_point_right_count = point_right_count;                    // 소숫점 아랫자릿수를 몇자리까지 표시할것인가
        m_minus_offset  =  32 * scale;

        InitTextDrawer();
        m_minus_bitmap = ms_bitmap_mgr.get_clip_bitmap( "minus" );

    }

    /**
     * set_font must run before CalcOffsetGab, which returns early while digit 0 has no bitmap and
     * otherwise takes the slot width from it. set_draw_color puts both drawers in color mode, so
     * their alpha is not used.
     */
    private void InitTextDrawer(){
        m_number_drawer_left.set_font();
        m_number_drawer_left.SetAlignType(NumberDrawer.ALIGN_TYPE.ALIGN_TYPE_LEFT);
        m_number_drawer_left.SetPos(m_draw_pos_x,m_draw_pos_y);
        m_number_drawer_left.CalcOffsetGab();
        m_number_drawer_left.SetScale( m_scale );
        m_number_drawer_left.set_draw_color( 0xffffffff );
        m_number_drawer_left.SetUnitBitmap(ms_bitmap_mgr.get_clip_bitmap( "b_dot" ));

        m_number_drawer_right.set_font();
        m_number_drawer_right.SetAlignType(NumberDrawer.ALIGN_TYPE.ALIGN_TYPE_LEFT);
        m_number_drawer_right.SetPos(m_draw_pos_x,m_draw_pos_y);
        m_number_drawer_right.CalcOffsetGab();
        m_number_drawer_right.SetScale( m_scale );
        m_number_drawer_right.set_draw_color( 0xffffffff );
        m_number_drawer_right.SetUnitBitmap(ms_bitmap_mgr.get_clip_bitmap( "b_do" ));
    }

    /**
     * Returns the first point_right_count fractional digits, truncated. Example: 3.0625 with 3
     * digits gives multiplier = 1000 and floor(62.5) = 62. With 0 digits it always returns 0.
     */
    private int get_right_num(float num, int point_right_count){
        float     multiplier = 1;
        for(int i=0; i<point_right_count; i++){
            multiplier *= 10;
        }
        num = num - (float)Math.floor(num);  // get num
        return (int)Math.floor( num * multiplier );
    }

    @Override
    public void draw(GameRenderer gl) {
        float offset = m_minus_offset;
        if( m_negative )
            drawBitmapColor(gl, m_minus_bitmap, m_draw_pos_x + m_minus_bitmap.getWidth() * m_scale * 0.5f ,m_draw_pos_y,m_scale, m_scale,0, 0xffffffff);

        m_number_drawer_left.SetPosX(m_draw_pos_x + offset );
        m_number_drawer_left.draw(gl);

        // The +1 counts the unit glyph the left drawer draws after its digits. Example at scale 1
        // with char width 20, whole part 12 and m_dot_adj 2: the width is 20 * 3 = 60, so the
        // fraction starts at m_draw_pos_x + 32 + 60 + 2.
        int left_num_plus_dot_size = m_number_drawer_left.get_size() + 1;           // 소숫점까지 자리수
        float left_draw_width        = m_number_drawer_left.get_char_width() * left_num_plus_dot_size;   // 자리수 기반으로

        m_number_drawer_right.SetPosX(m_draw_pos_x + offset  + left_draw_width + m_dot_adj);
        m_number_drawer_right.draw(gl);
    }

    /**
     * Reloads the glyph clips but leaves the slot width and offsets that CalcOffsetGab computed at
     * construction.
     */
    public void reset_font_bitmap(){
        m_minus_bitmap = ms_bitmap_mgr.get_clip_bitmap( "minus" );

        m_number_drawer_left.set_font();
        m_number_drawer_right.set_font();

        m_number_drawer_left.SetUnitBitmap(ms_bitmap_mgr.get_clip_bitmap( "b_dot" ));
        m_number_drawer_right.SetUnitBitmap(ms_bitmap_mgr.get_clip_bitmap( "b_do" ));
    }

    /**
     * Example with 2 fractional digits: -3.75 sets m_negative, puts 3 on the left and 75 on the
     * right. The int cast truncates, and Java clamps values above Integer.MAX_VALUE to that
     * maximum.
     */
    public void set_number(float number){
        m_negative = number < 0 ;
        number = Math.abs( number );
        int left_num_2_draw = (int) number;
        m_number_drawer_left.SetNumber( left_num_2_draw );

        int right_num_2_draw = get_right_num( number, m_point_right_count);
        m_number_drawer_right.SetPointRightNumber( right_num_2_draw, m_point_right_count );
    }

    /**
     * Only y persists: draw recomputes each drawer's x from m_draw_pos_x on every frame.
     */
    @Override
    public void set_pos(float x ,float y){
        m_draw_pos_x = x;
        m_draw_pos_y = y;
        m_number_drawer_left.SetPos(x ,y);
        m_number_drawer_right.SetPos(x ,y);
    }

    public void set_scale(float scale){
        m_scale = scale;
        // Rebuilt from the unscaled value, so repeated set_scale calls do not compound the scale.
        m_dot_adj = m_dot_adj_pre_calc * m_scale;
        m_minus_offset = 32 * m_scale;

        m_number_drawer_left.SetScale(scale);
        m_number_drawer_right.SetScale(scale);
    }
}
