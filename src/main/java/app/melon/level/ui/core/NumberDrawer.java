/*
 * Draws a number string as one bitmap per character, taken from ten digit textures indexed by
 * digit value. It can put padding zeros and a prefix glyph before the digits and a unit glyph
 * after them. SetNumber or SetPointRightNumber builds m_numberString, which draw reads; the other
 * setters only store values for draw. Each glyph takes an equal slot of m_gab unscaled pixels, and
 * the alignment type picks where slot 0 starts relative to m_pos. Digit bitmaps must be set before
 * CalcOffsetGab or a top vertical alignment, since both read the bitmap for digit 0.
 */
package app.melon.level.ui.core;

import app.melon.level.GameRenderer;
import app.melon.level.bitmapmgr.BitmapMgrCore;

import lib.melon.util.Point2;
import lib.melon.util.string_util;

public class NumberDrawer extends UIView{

    public enum ALIGN_TYPE{             // 정렬타입 왼쪽, 가운데,오른족
        ALIGN_TYPE_LEFT,
        ALIGN_TYPE_CENTER,
        ALIGN_TYPE_RIGHT,
    }
    public enum VERT_ALIGN_TYPE{        // 상하 정렬
        VERT_ALIGN_TYPE_TOP,
        VERT_ALIGN_TYPE_CENTER,
    }
    public enum DRAW_TYPE{
        DRAW_TYPE_NORMAL,
        DRAW_TYPE_COLOR,
    }
    
    long m_number;
    /**
     * Indexed by digit value; subclasses fill all ten through SetBitmaps.
     */
    BitmapMgrCore.ClipTexture[] m_bitmaps = {null,null,null,null,null,null,null,null,null,null};
    BitmapMgrCore.ClipTexture   m_unit_bitmap = null;
    BitmapMgrCore.ClipTexture   m_prefix_bitmap = null;
    String          m_numberString = new String();
    Point2          m_pos = new Point2();
    /**
     * Unscaled slot width; stays 33 until CalcOffsetGab copies the width of digit 0.
     */
    int             m_gab = 33;
    /**
     * Half a slot once CalcOffsetGab runs. Center and right alignment rely on this ratio, so a
     * later SetGab with another width moves their results off m_pos.x.
     */
    float             m_offset_x = 0.f;
    float             m_offset_y = 0.f;
    float             m_scale = 1.f;
    int             m_min_number_len = 1;
    /**
     * Read only in normal draw mode; color mode uses m_color as given.
     */
    int             m_alpha = 0xff;
    int             m_color = 0xffffffff;
    DRAW_TYPE       m_draw_type = DRAW_TYPE.DRAW_TYPE_NORMAL;

    ALIGN_TYPE  m_align_type      = ALIGN_TYPE.ALIGN_TYPE_LEFT;
    VERT_ALIGN_TYPE  m_vert_align_type = VERT_ALIGN_TYPE.VERT_ALIGN_TYPE_CENTER;

    /** 가로 세로 중심 오프셋을 계산한다 */
    public void CalcOffsetGab(){
        // Without digit 0 the earlier gab and offsets are kept.
        if(m_bitmaps[0] == null)
            return;

        int width = m_bitmaps[0].getWidth();
        m_offset_x = width * 0.5f;
        m_offset_y = 0.f;
        // The width of digit 0 sets every slot, so all glyphs are spaced evenly whatever their own
        // widths.
        m_gab = width;

        // Reapplies the current vertical alignment, so TOP recomputes m_offset_y from the newly
        // loaded height instead of keeping the 0 just set.
        SetVertAlignType(m_vert_align_type);
    }

    /** Get 시리즈 */
    public float GetPosX(){
         return m_pos.x;
     }
    public float GetPosY(){
         return m_pos.y;
     }

    /** Set 시리즈 */
    public void SetAlignType( ALIGN_TYPE type ) { m_align_type = type; }
    public void SetAlpha( int alpha ) { m_alpha = alpha; }
    public void SetBitmap( int number, BitmapMgrCore.ClipTexture bitmap  ) {
        // number must be 0 to 9; any other index throws ArrayIndexOutOfBoundsException.
        m_bitmaps[number] = bitmap;
    }
    public void SetBitmaps( BitmapMgrCore.ClipTexture[] bitmaps  ){
        // Copies the first ten references; an array shorter than ten throws.
        for(int i=0; i<10; i++)
            m_bitmaps[i] = bitmaps[i];
    }
    public void SetGab( int gab ){ m_gab = gab; }
    public void SetMinNumberLen(int len) { m_min_number_len = len; }
    public void SetNumber(long number){
        m_number = number;
        m_numberString = string_util.longToString( m_number );
    }
    public void SetPointRightNumber(long number, int point_right_count ){
        m_number = number;
        m_numberString = string_util.longToString( m_number );

        // Left-pads with zeros up to point_right_count so the leading zeros of a fraction survive;
        // 5 with 3 digits gives "005". A string already that long is kept as is.
        int length_dif = point_right_count - m_numberString.length();
        for(int i=0; i<length_dif; i++){
            m_numberString = "0" + m_numberString;
        }
    }
    public void SetPos(float x, float y){
        m_pos.Set(x,y);
    }

    public void SetPosX( float x ){
        // Leaves y alone; the float drawers call this on every frame to place their parts.
        m_pos.x = x;
    }

    public void SetPrefixBitmap( BitmapMgrCore.ClipTexture prefix_bitmap ) { m_prefix_bitmap = prefix_bitmap; }
    public void SetScale(float scale){ m_scale = scale; }
    public void SetUnitBitmap( BitmapMgrCore.ClipTexture unit_bitmap ) { m_unit_bitmap = unit_bitmap; }
    public void SetVertAlignType( VERT_ALIGN_TYPE align_type ){
        m_vert_align_type = align_type;
        switch (m_vert_align_type){
            case VERT_ALIGN_TYPE_TOP:
                // Adds half of digit 0's height to the y of every glyph; reads m_bitmaps[0], so it
                // needs the bitmaps loaded.
                m_offset_y = m_bitmaps[0].getHeight() * 0.5f;
                break;
            case VERT_ALIGN_TYPE_CENTER:
                m_offset_y = 0;
                break;
        }
    }

    @Override
    public void draw(GameRenderer gl){
        // Counts every character, including any that the loop below skips.
        int length = m_numberString.length();
        int zero_pad_count = m_min_number_len > length ? (m_min_number_len - length) : 0;
        // Count of slots before the digits. Example: "42" with min length 4 and a prefix gives
        // zero_pad_count 2 and 3 slots: the prefix in slot 0, zeros in slots 1 and 2, digits in
        // slots 3 and 4.
        int right_empty_char_num = (m_prefix_bitmap != null) ? zero_pad_count + 1 : zero_pad_count;
        // half-character offsets from the position for center and right alignment
        int left_empty_char_num = (m_unit_bitmap == null) ? ( 1 - length ) - right_empty_char_num : (-length) - right_empty_char_num;
        // With n slots in all (characters, padding, prefix and one for a unit), center starts slot
        // 0 at (1 - n) half-slots and right at (1 - 2n) half-slots from m_pos.x. Example, slot
        // width 20, "42" only: center gives x - 10 and x + 10; right gives x - 30 and x - 10,
        // leaving the last glyph half a slot left of m_pos.x.
        int right_align_char_num = (m_unit_bitmap == null) ? (1 - (length*2) ) - (right_empty_char_num*2) : (-1 - (length*2) ) - (right_empty_char_num*2);

        for(int i=0; i<length; i++){
            int number = m_numberString.charAt(i) - '0';     // char 를 int 형으로 형변환
            // A non-digit draws nothing but still takes its slot, because i advances anyway.
            if( number > 9 || number < 0 ) continue;

            switch (m_align_type){
                case ALIGN_TYPE_LEFT:{
                    BitmapMgrCore.ClipTexture bitmap = m_bitmaps[number];
                    // Left alignment puts slot k at m_pos.x plus m_offset_x plus k slots, so slot
                    // 0 starts half a slot right of m_pos.x.
                    float real_draw_x = m_pos.x + m_offset_x * m_scale + ( ( i + right_empty_char_num ) * m_gab) * m_scale;
                    draw_bitmap(  gl, bitmap, real_draw_x,  m_pos.y + m_offset_y * m_scale , m_scale, m_scale);
                }
                break;
                case ALIGN_TYPE_CENTER:{
                    BitmapMgrCore.ClipTexture bitmap = m_bitmaps[number];
                    float center_draw_width  = left_empty_char_num * m_offset_x * m_scale;
                    float center_align_def_x = m_pos.x + center_draw_width;
                    float real_draw_x = center_align_def_x + ( ( i + right_empty_char_num ) * m_gab) * m_scale;
                    draw_bitmap(  gl, bitmap, real_draw_x,  m_pos.y + m_offset_y * m_scale , m_scale, m_scale);
                }
                break;
                case ALIGN_TYPE_RIGHT:{
                    BitmapMgrCore.ClipTexture bitmap = m_bitmaps[number];
                    float right_draw_width = right_align_char_num * m_offset_x * m_scale;
                    float right_align_def_x = m_pos.x + right_draw_width;
                    float real_draw_x = right_align_def_x + ( ( i + right_empty_char_num ) * m_gab) * m_scale;
                    draw_bitmap(  gl, bitmap, real_draw_x,  m_pos.y + m_offset_y * m_scale , m_scale,m_scale );
                }
                break;
            }
        }

        // Entered only when padding zeros or a prefix exist.
        if(right_empty_char_num > 0){
            int start_index = (m_prefix_bitmap != null)? 1 : 0 ;
            // Slot 0 is left for the prefix, so the padding zeros fill exactly zero_pad_count slots.
            for(int i=start_index; i<right_empty_char_num; i++){
                switch (m_align_type){
                    case ALIGN_TYPE_LEFT:{
                        BitmapMgrCore.ClipTexture bitmap = m_bitmaps[0];
                        float real_draw_x = m_pos.x + m_offset_x * m_scale + ( ( i * m_gab)) * m_scale;
                        draw_bitmap(  gl, bitmap, real_draw_x,  m_pos.y + m_offset_y * m_scale , m_scale, m_scale);
                    }
                    break;
                    case ALIGN_TYPE_CENTER:{
                        BitmapMgrCore.ClipTexture bitmap = m_bitmaps[0];
                        float center_draw_width  = left_empty_char_num * m_offset_x * m_scale;
                        float center_align_def_x = m_pos.x + center_draw_width;
                        float real_draw_x = center_align_def_x + ( i * m_gab) * m_scale;
                        draw_bitmap(  gl, bitmap, real_draw_x,  m_pos.y + m_offset_y * m_scale , m_scale, m_scale);
                    }
                    break;
                    case ALIGN_TYPE_RIGHT:{
                        BitmapMgrCore.ClipTexture bitmap = m_bitmaps[0];
                        float right_draw_width = right_align_char_num * m_offset_x * m_scale;
                        float right_align_def_x = m_pos.x + right_draw_width;
                        float real_draw_x = right_align_def_x + ( i * m_gab) * m_scale;
                        draw_bitmap(  gl, bitmap, real_draw_x,  m_pos.y + m_offset_y * m_scale , m_scale,m_scale );
                    }
                    break;
                }
            }

            // The prefix always takes slot 0, to the left of any padding zeros.
            if( m_prefix_bitmap != null ){
                switch (m_align_type){
                    case ALIGN_TYPE_LEFT:{
                        BitmapMgrCore.ClipTexture bitmap = m_prefix_bitmap;
                        float real_draw_x = m_pos.x + m_offset_x * m_scale + ( 0 * m_gab) * m_scale;
                        draw_bitmap(  gl, bitmap, real_draw_x,  m_pos.y + m_offset_y * m_scale , m_scale, m_scale);
                    }
                    break;
                    case ALIGN_TYPE_CENTER:{
                        BitmapMgrCore.ClipTexture bitmap = m_prefix_bitmap;
                        float center_draw_width  = left_empty_char_num * m_offset_x * m_scale;
                        float center_align_def_x = m_pos.x + center_draw_width;
                        float real_draw_x = center_align_def_x + ( 0 * m_gab) * m_scale;
                        draw_bitmap(  gl, bitmap, real_draw_x,  m_pos.y + m_offset_y * m_scale , m_scale, m_scale);
                    }
                    break;
                    case ALIGN_TYPE_RIGHT:{
                        BitmapMgrCore.ClipTexture bitmap = m_prefix_bitmap;
                        float right_draw_width = right_align_char_num * m_offset_x * m_scale;
                        float right_align_def_x = m_pos.x + right_draw_width;
                        float real_draw_x = right_align_def_x + ( 0 * m_gab) * m_scale;
                        draw_bitmap(  gl, bitmap, real_draw_x,  m_pos.y + m_offset_y * m_scale , m_scale,m_scale );
                    }
                    break;
                }
            }
        }

        // The unit goes in slot length + right_empty_char_num, right after the last character.
        if( m_unit_bitmap != null ){
            switch (m_align_type){
                case ALIGN_TYPE_LEFT:{
                    BitmapMgrCore.ClipTexture bitmap = m_unit_bitmap;
                    float real_draw_x = m_pos.x + m_offset_x * m_scale + ( ( length + right_empty_char_num ) * m_gab) * m_scale;
                    draw_bitmap(  gl, bitmap, real_draw_x,  m_pos.y + m_offset_y * m_scale , m_scale, m_scale);
                }
                break;
                case ALIGN_TYPE_CENTER:{
                    BitmapMgrCore.ClipTexture bitmap = m_unit_bitmap;
                    float center_draw_width  = left_empty_char_num * m_offset_x * m_scale;
                    float center_align_def_x = m_pos.x + center_draw_width;
                    float real_draw_x = center_align_def_x + ( ( length + right_empty_char_num ) * m_gab) * m_scale;
                    draw_bitmap(  gl, bitmap, real_draw_x,  m_pos.y + m_offset_y * m_scale , m_scale, m_scale);
                }
                break;
                case ALIGN_TYPE_RIGHT:{
                    BitmapMgrCore.ClipTexture bitmap = m_unit_bitmap;
                    float right_draw_width = right_align_char_num * m_offset_x * m_scale;
                    float right_align_def_x = m_pos.x + right_draw_width;
                    float real_draw_x = right_align_def_x + ( ( length + right_empty_char_num ) * m_gab) * m_scale;
                    draw_bitmap(  gl, bitmap, real_draw_x,  m_pos.y + m_offset_y * m_scale , m_scale,m_scale );
                }
                break;
            }
        }
    }
    public void draw_bitmap( GameRenderer gl,
                             BitmapMgrCore.ClipTexture clip_texture,
                             float px, float py,
                             float scale_x, float scale_y){
        switch ( m_draw_type ){
            case DRAW_TYPE_NORMAL:
                // Below full opacity the alpha goes into the top byte of white ARGB, so m_alpha
                // 0x80 gives 0x80ffffff. Values of 0xff or more draw opaque white.
                if(m_alpha < 0xff)
                    drawBitmapColor(gl, clip_texture, px, py, scale_x, scale_y, 0, 0x00ffffff + (m_alpha << 24) );
                else
                    drawBitmapColor(gl, clip_texture, px, py, scale_x, scale_y, 0, 0xffffffff);
                break;
            case DRAW_TYPE_COLOR:
                drawBitmapColor(gl, clip_texture, px, py, scale_x, scale_y, 0, m_color);
                break;
        }
    }
    /**
     * Scaled slot width; the float drawers multiply it by get_size() + 1 to find where the
     * fraction starts.
     */
    public float get_char_width(){
        return m_gab * m_scale;
    }
    /**
     * Length of m_numberString only: padding zeros, prefix and unit are not counted.
     */
    public int get_size(){
        return m_numberString.length();
    }
    /**
     * m_draw_type is assigned only here, so after this call draw ignores m_alpha.
     */
    public void set_draw_color( int color ){
        m_color = color;
        m_draw_type = DRAW_TYPE.DRAW_TYPE_COLOR;
    }
}
