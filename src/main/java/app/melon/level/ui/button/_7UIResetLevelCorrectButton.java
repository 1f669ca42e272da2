/*
 * A button that plays the click sound and asks the app to reset the accelerometer calibration. It
 * always draws a background circle with the icon on top, swapping to the highlight texture and
 * colour while pressed. update ramps m_scale up quickly while pressed and down slowly after
 * release, clamped to 0.68 to 0.92, and draw sizes the background from it.
 */
package app.melon.level.ui.button;

import app.melon.level.GameRenderer;
import app.melon.level.bitmapmgr.BitmapMgrCore;
import app.melon.level.ui.core.UIButton;

public class _7UIResetLevelCorrectButton  extends UIButton {
    BitmapMgrCore.ClipTexture m_icon_bitmap;

    float m_scale = ms_min_scale;
    final static float ms_max_scale_speed = 20.f;
    final static float ms_scale_speed = 3.f;
    final static float ms_max_scale = 0.92f;
    final static float ms_min_scale = 0.68f;
    final static float prev_size_y = 160.f;
    float m_button_scale = 0.99f;

    public _7UIResetLevelCorrectButton() {
        m_size.Set(117, 140);
        // x = -117 + 145 + 117 = 145 and y = (160 - 140) * 0.5 + 1024 - 160 = 874, which centres
        // the 140-high button in a 160-high band.
        m_pos.Set(-m_size.x + 145 + 117, (prev_size_y - m_size.y) * 0.5f + 1024f - prev_size_y);
        read_bitmap();
    }

    @Override
    public void OnClicked() {
        ms_gameApp.PlayAndroidClickSound();
        ms_gameApp.OnResetAccelCalibration();
    }

    @Override
    public void draw(GameRenderer gl) {
        // The resting background scale is 0.99 + (0.68 - 0.68) = 0.99; fully pressed, it is 1.23.
        float scale = m_button_scale + (m_scale - ms_min_scale);
        if (m_pressed) {
            drawBitmapColor(gl, m_click_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, scale, scale, 0, 0xff11cccc);
            drawBitmapColor(gl, m_icon_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, m_scale, m_scale, 22.5f, 0xffffffff);
        }
        else {
            drawBitmapColor(gl, m_normal_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, scale, scale, 0, 0xffffffff);
            drawBitmapColor(gl, m_icon_bitmap, m_pos.x + m_size.x * 0.5f, m_pos.y + m_size.y * 0.5f, m_scale, m_scale, 22.5f, 0xffffffff);
        }
    }

    /**
     * Textures load unconditionally, so each refresh_display call reloads all three.
     */
    void read_bitmap() {
        m_icon_bitmap = ms_bitmap_mgr.get_clip_bitmap("refresh_2");
        m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("round_100");
        m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("circle_100");
    }

    public void refresh_display() {
        read_bitmap();
    }

    @Override
    public boolean update(float delta_time) {
        // m_scale grows at 20 per second while pressed and shrinks at 3 per second after release,
        // clamped at each end; the method always returns false.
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
