/*
 * A button that plays the click sound and asks the app to run accelerometer calibration, shown
 * only when get_show_level_error_button is true. It reads that flag in its constructor as well as
 * in refresh_display, so ms_gameApp must already be set when the button is built. While hidden,
 * HitTest returns null, draw and update return early, and read_bitmap keeps whatever textures it
 * loaded before. The press animation uses the same m_scale ramp between 0.68 and 0.92, which draw
 * turns into highlight and icon sizes.
 */
package app.melon.level.ui.button;

import app.melon.level.GameRenderer;
import app.melon.level.bitmapmgr.BitmapMgrCore;
import app.melon.level.ui.core.UIButton;
import app.melon.level.ui.core.UIView;

public class _5UILevelCorrectButton extends UIButton {
    BitmapMgrCore.ClipTexture m_icon_bitmap;

    float m_scale = ms_min_scale;
    final static float ms_max_scale_speed = 20.f;
    final static float ms_scale_speed = 3.f;
    final static float ms_max_scale = 0.92f;
    final static float ms_min_scale = 0.68f;
    float m_button_scale = 1.f;

    boolean m_show = true;

    public _5UILevelCorrectButton() {
        m_size.Set(117, 160);
        // x = 145 + 192 + 4 = 341 and y = 1024 - 160 = 864, so the bottom edge sits at 1024.
        m_pos.Set(145 + 192 + 4, 1024f - m_size.y);

        m_show = ms_gameApp.get_show_level_error_button();
        read_bitmap();
    }

    @Override
    public UIView HitTest(float x, float y) {
        if (m_show) {
            return super.HitTest(x, y);
        }
        return null;
    }

    @Override
    public void OnClicked() {
        ms_gameApp.PlayAndroidClickSound();
        ms_gameApp.OnDoAccelCalibration();
    }

    @Override
    public void draw(GameRenderer gl) {
        if (!m_show) {
            return;
        }
        float scale = m_button_scale + (m_scale - ms_min_scale);
        if (m_pressed) {
            drawBitmapColor(gl, m_click_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, scale, scale, 0, 0xff11cccc);
            // The icon is drawn at 1.15 times m_scale, which is 0.782 at rest and 1.058 when fully
            // pressed.
            drawBitmapColor(gl, m_icon_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, m_scale * 1.15f, m_scale * 1.15f, 0, 0xffffffff);
        }
        else {
            drawBitmapColor(gl, m_icon_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, m_scale * 1.15f, m_scale * 1.15f, 0, 0xffffffff);
        }
    }

    void read_bitmap() {
        if (m_show) {
            m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("level_cali_icon");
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
