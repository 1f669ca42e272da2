/*
 * A toggle button that flips the app's slope-angle mode and then refreshes the display. Its
 * visibility is held in m_show, which refresh_display copies from get_show_level_error_button.
 * That flag gates hit testing, drawing, animation and texture loading, and until the first
 * refresh_display the button is shown. update eases m_scale toward its upper bound while m_pressed
 * is set and back toward its lower bound otherwise, and draw turns m_scale into the sizes of the
 * pressed highlight and the icon.
 */
package app.melon.level.ui.button;

import app.melon.level.GameRenderer;
import app.melon.level.bitmapmgr.BitmapMgrCore;
import app.melon.level.ui.core.UIButton;
import app.melon.level.ui.core.UIView;

public class _2UISlopeModeButton extends UIButton {
    BitmapMgrCore.ClipTexture m_icon_bitmap;

    /**
     * m_scale stays between ms_min_scale and ms_max_scale; it rises at 20 per second and falls at
     * 3, so a press takes about 0.012 s to go from 0.68 to 0.92 and a release about 0.08 s to
     * return.
     */
    float m_scale = ms_min_scale;
    final static float ms_max_scale_speed = 20.f;
    final static float ms_scale_speed = 3.f;
    final static float ms_max_scale = 0.92f;
    final static float ms_min_scale = 0.68f;
    float m_button_scale = 1.f;

    boolean m_show = true;

    public _2UISlopeModeButton() {
        m_size.Set(117, 160);
        // Worked position: x = -117 + 145 = 28, y = 1024 - 160 - 117 - 30 = 717.
        m_pos.Set(-m_size.x + 145 + 0, 1024f - m_size.y - 117 - 30);
        read_bitmap();
    }

    @Override
    public UIView HitTest(float x, float y) {
        if (m_show) {
            return super.HitTest(x, y);
        }
        // Returning null while hidden means no hit is reported, so a hidden button cannot become
        // pressed.
        return null;
    }

    @Override
    public void OnClicked() {
        ms_gameApp.PlayAndroidClickSound();
        ms_gameApp.set_slope_angle_mode(!ms_gameApp.get_slope_angle_mode());
        ms_gameApp.refresh_display();
    }

    @Override
    public void draw(GameRenderer gl) {
        if (!m_show) {
            return;
        }
        // At rest m_scale is 0.68, so the highlight scale is 1.0; fully pressed it is 1.0 + 0.24 =
        // 1.24.
        float scale = m_button_scale + (m_scale - ms_min_scale);
        if (m_pressed) {
            drawBitmapColor(gl, m_click_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, scale, scale, 0, 0xff11cccc);
            drawBitmapColor(gl, m_icon_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, m_scale * 1.15f, m_scale * 1.15f, 0, 0xffffffff);
        }
        else {
            drawBitmapColor(gl, m_icon_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, m_scale * 1.15f, m_scale * 1.15f, 0, 0xffffffff);
        }
    }

    void read_bitmap() {
        // While hidden, no textures are loaded and any loaded earlier are kept.
        if (m_show) {
            m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("s_icon");
            m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("round_100");
            m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("round_100");
        }
    }

    public void refresh_display() {
        m_show = ms_gameApp.get_show_level_error_button();
        read_bitmap();
    }

    @Override
    public boolean update(float delta_time) {
        if (!m_show) {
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
        return false;
    }
}
