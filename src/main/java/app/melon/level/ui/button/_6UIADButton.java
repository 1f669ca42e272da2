/*
 * A button that shows an interstitial ad and appears only while get_inter_ad_load_success reports
 * a loaded ad. That check gates hit testing, clicks, drawing and animation. Besides the shared
 * m_scale press ramp, update fades the icon in by raising m_fade_alpha_factor from 0 to 1 and
 * packing it into the alpha byte of m_button_color. Clicking shows the ad and calls reset_alpha,
 * so the icon fades in again from transparent the next time it appears.
 */
package app.melon.level.ui.button;

import app.melon.level.GameRenderer;
import app.melon.level.bitmapmgr.BitmapMgrCore;
import app.melon.level.ui.core.UIButton;
import app.melon.level.ui.core.UIView;

public class _6UIADButton extends UIButton {
    BitmapMgrCore.ClipTexture m_icon_bitmap;

    float m_scale = ms_min_scale;
    final static float ms_max_scale_speed = 20.f;
    final static float ms_scale_speed = 3.f;
    final static float ms_max_scale = 0.92f;
    final static float ms_min_scale = 0.68f;
    final float m_button_scale = 1.f;

    /**
     * Fade progress from 0 to 1; at 2.5 per second, a full fade takes 0.4 s.
     */
    float m_fade_alpha_factor = 0.f;
    /**
     * Starts with a zero alpha byte, so the icon is invisible until update raises it.
     */
    int m_button_color = 0x00ffffff;

    public _6UIADButton() {
        m_size.Set(117, 160);
        // Worked position: x = -117 + 145 = 28, y = 1024 - 160 - 117 = 747.
        m_pos.Set(-m_size.x + 145 + 0, 1024f - m_size.y - 117);
        read_bitmap();
    }

    @Override
    public UIView HitTest(float x, float y) {
        if (ms_gameApp.get_inter_ad_load_success()) {
            return super.HitTest(x, y);
        }
        return null;
    }

    @Override
    public void OnClicked() {
        ms_gameApp.PlayAndroidClickSound();
        if (ms_gameApp.get_inter_ad_load_success()) {
            ms_gameApp.ShowInterAd();
            reset_alpha();
        }
    }

    @Override
    public void draw(GameRenderer gl) {
        if (!ms_gameApp.get_inter_ad_load_success()) {
            return;
        }
        float scale = m_button_scale + (m_scale - ms_min_scale);

        if (m_pressed) {
            drawBitmapColor(gl, m_click_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, scale, scale, 0, 0xff11cccc);
            drawBitmapColor(gl, m_icon_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, m_scale * 1.15f, m_scale * 1.15f, 0, m_button_color);
        }
        else {
            drawBitmapColor(gl, m_icon_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, m_scale * 1.15f, m_scale * 1.15f, 0, m_button_color);
        }
    }

    void read_bitmap() {
        m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("ad_icon");

        m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("round_100");
        m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("round_100");
    }

    public void refresh_display() {
        read_bitmap();
    }

    public void reset_alpha() {
        m_fade_alpha_factor = 0.f;
        m_button_color = 0x00ffffff;
    }

    @Override
    public boolean update(float delta_time) {
        if (!ms_gameApp.get_inter_ad_load_success()) {
            return false;
        }
        if (m_pressed) {
            if (m_scale < ms_max_scale) {
                m_scale += ms_max_scale_speed * delta_time;
                if (m_scale >= ms_max_scale) {
                    m_scale = ms_max_scale;
                }
            }
        }
        else {
            if (m_scale > ms_min_scale) {
                m_scale -= ms_scale_speed * delta_time;
                if (m_scale <= ms_min_scale) {
                    m_scale = ms_min_scale;
                }
            }
        }

        // Once the factor reaches 1, this block stops running and the colour stays opaque until
        // reset_alpha.
        if (m_fade_alpha_factor < 1.f) {
            m_fade_alpha_factor += delta_time * 2.5f;
            if (m_fade_alpha_factor >= 1.f) {
                m_button_color = 0xffffffff;
            }
            else {
                // Example: a factor of 0.5 gives alpha 127 and a colour of 0x7fffffff. A factor at
                // or past 1 is set directly to 0xffffffff instead, so an overshoot above 1 never
                // reaches the shift.
                int cur_alpha = (int) (m_fade_alpha_factor * 255);
                m_button_color = (cur_alpha << 24) + 0x00ffffff;
            }
        }

        return false;
    }
}
