/*
 * Animates a zoom-in or zoom-out of drawn items toward a fixed center point. update advances a
 * timer and turns it into m_zoom, which grows from 0 to 1 and then wobbles past 1 in a fading sine
 * overshoot, or plays that curve backward when hiding. The three draw overrides read m_zoom to
 * pull each item's position toward the center and shrink its size, so update must run before
 * drawing each frame to move the effect forward. init resets the timer and curve, so one instance
 * can replay.
 */
package app.melon.level.ui.core.modulator;

import app.melon.gl2drenderer.GL2DRenderer;
import app.melon.level.GameRenderer;
import app.melon.level.object.Entity;

public class ModulatorZoomOver extends Modulator {

    public float m_center_x = 0;
    public float m_center_y = 0;
    /**
     * Current scale factor written by update and read by every draw method; 0 collapses an item
     * onto the center, 1 draws it at normal size and position.
     */
    public float m_zoom = 1;

    public float m_add_zoom;
    public float m_half_cycle;
    float m_cur_second;
    float m_duration;
    boolean m_is_hiding;

    /**
     * Upper end of the raw time range: 0..1 is the grow phase and the extra raw_t_factor beyond 1
     * is the overshoot phase.
     */
    public float m_max_raw_t;

    public ModulatorZoomOver() {
        init(0, 0, 1, 0.2f, 1, 0.1f, true);
    }

    public ModulatorZoomOver(float center_x, float center_y, float raw_t_factor, float add_zoom, float half_cycle, float duration, boolean is_showing) {
        init(center_x, center_y, raw_t_factor, add_zoom, half_cycle, duration, is_showing);
    }

    public void init(float center_x, float center_y, float raw_t_factor, float add_zoom, float half_cycle, float duration, boolean is_showing) {
        m_cur_second = 0;
        m_duration = duration;
        m_center_x = center_x;
        m_center_y = center_y;
        m_is_hiding = !is_showing;
        // A showing animation starts collapsed and a hiding one at full size, so drawing before
        // the first update already matches the start of the curve.
        if (is_showing) {
            m_zoom = 0;
        } else {
            m_zoom = 1;
        }

        m_max_raw_t = 1 + raw_t_factor;
        m_add_zoom = add_zoom;
        m_half_cycle = half_cycle;
    }

    @Override
    public boolean is_hide_ani() {
        return m_is_hiding;
    }

    @Override
    public void drawBitmapColor(GameRenderer g, GL2DRenderer.GLTexture texture, float x_pos, float y_pos, float scale_x_ratio, float scale_y_ratio, float angle, int color) {
        float dx = m_center_x - x_pos;
        float dy = m_center_y - y_pos;
        g.save_matrix();
        // Lerps the pivot from the center at zoom 0 to x_pos at zoom 1; for x_pos 100, center 0
        // and zoom 0.5 it lands at 50.
        translateRatio(g, x_pos + dx * (1 - m_zoom), y_pos + dy * (1 - m_zoom));
        g.rotate(angle);
        scaleRatio(g, scale_x_ratio * m_zoom, scale_y_ratio * m_zoom);
        // The half-size shift is applied before the size scale, so it is in the texture's own
        // pixel units and centers the image on the pivot.
        g.translate(-texture.getWidth() * 0.5f, -texture.getHeight() * 0.5f);
        g.scale(texture.getWidth(), texture.getHeight());
        g.draw_bitmap_color(texture, color);
        g.restore_matrix();
    }

    @Override
    public void drawBitmapColor_texture_coord(GameRenderer g,
                                              GL2DRenderer.GLTexture tex,
                                              float render_w, float render_h,
                                              float x_pos, float y_pos, float scale_x_ratio, float scale_y_ratio, float angle,
                                              int color, float tex_left, float tex_top, float tex_right, float tex_bottom) {
        float dx = m_center_x - x_pos;
        float dy = m_center_y - y_pos;
        // The texture matrix is set before and restored after the model matrix pair, so the
        // sub-rectangle only affects this one draw.
        g.set_texture_matrix(tex_left, tex_top, tex_right, tex_bottom);
        g.save_matrix();
        translateRatio(g, x_pos + dx * (1 - m_zoom), y_pos + dy * (1 - m_zoom));
        g.rotate(angle);
        scaleRatio(g, scale_x_ratio * m_zoom, scale_y_ratio * m_zoom);
        g.translate(-render_w * .5f, -render_h * .5f);
        g.scale(render_w, render_h);
        g.draw_bitmap_color(tex, color);
        g.restore_matrix();
        g.restore_texture_matrix();
    }

    @Override
    public void drawRect(GameRenderer g, Entity.Rect rect, int color) {
        float dx = m_center_x - rect.left;
        float dy = m_center_y - rect.top;
        // Here the top-left corner moves toward the center while width and height scale by zoom; a
        // rect spanning 10..30 with center 0 at zoom 0.5 becomes 5..15.
        super.drawRect(g,
                rect.left + dx * (1f - m_zoom),
                rect.top + dy * (1f - m_zoom),
                rect.left + dx * (1f - m_zoom) + (rect.right - rect.left) * m_zoom,
                rect.top + dy * (1f - m_zoom) + (rect.bottom - rect.top) * m_zoom,
                color);
    }

    @Override
    public boolean update(float dt) {
        m_cur_second += dt;
        // Maps elapsed time onto 0..m_max_raw_t; with the defaults (factor 1, duration 0.1) raw_t
        // is 1 at 0.05 s and 2 at 0.1 s.
        float raw_t = m_cur_second * m_max_raw_t / m_duration;
        if (raw_t > m_max_raw_t)
            raw_t = m_max_raw_t;
        // Hiding mirrors the curve, so it runs from the end of the overshoot back down to 0.
        if (m_is_hiding)
            raw_t = m_max_raw_t - raw_t;

        if (raw_t >= 1f) {
            // past full size: damped sine overshoot
            float over = raw_t - 1f;
            float over_range = m_max_raw_t - 1;
            float remain = (over_range - over) / over_range;
            // remain squared fades the amplitude to 0 at the end of the range; with the defaults
            // at raw_t 1.5 this is sin(PI*0.5)*0.2*0.25+1 = 1.05.
            m_zoom = (float) Math.sin(m_half_cycle * (float) Math.PI * over / over_range) * (m_add_zoom * remain * remain) + 1f;
        } else {
            m_zoom = raw_t;
        }
        // Reports completion once elapsed time reaches duration; m_zoom then stays at its clamped
        // final value.
        return m_cur_second >= m_duration;
    }
}
