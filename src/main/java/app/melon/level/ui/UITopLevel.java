/*
 * Shows a top-view level indicator fed by the adjusted accelerometer x and z, read from the shared
 * game app on each update. The displayed x and z ease toward those readings over frames, and draw
 * places a dot on a grid according to the eased x. Construction and refresh_display set a one-shot
 * flag that makes the next update jump directly to the reading. The dot gets a second color when
 * the x/z ratio falls within a small limit.
 */
package app.melon.level.ui;

import app.melon.level.GameRenderer;
import app.melon.level.bitmapmgr.BitmapMgrCore;
import app.melon.level.ui.core.UIView;

import lib.melon.util.Point2;

/*
  上面ビュー
 */
public class UITopLevel extends UIView {

    float m_scale = 0.6842374f;

    BitmapMgrCore.ClipTexture m_cross_line_bitmap;
    BitmapMgrCore.ClipTexture m_center_circle_bitmap;
    BitmapMgrCore.ClipTexture m_side_grid_filled_bitmap;

    Point2 m_draw_pos = new Point2(260+100, 412+100);
    boolean m_show_level = true;
    boolean m_first_time = true;

    float m_accel_x = 0, m_accel_z = 0, m_accel_dx = 0, m_accel_dz = 0;
    float m_dest_accel_x = 0, m_dest_accel_z = 0;
    private final static float ms_speed_factor = 20.2f;
    private final static float ms_range = 20.2f;
    private final static float ms_bubble_adj = 1.01f;

    public UITopLevel() {
        // Overrides the initializer's value; the grid center ends at (433, 792).
        m_draw_pos.x = 260+173;
        m_draw_pos.y = 412+380;
        m_pos.Set(260, 412);
        m_size.Set(200, 200);
        read_dir_bitmap();
    }

    private void read_dir_bitmap() {
        // 関係するビットマップのみ読み込み
        m_cross_line_bitmap = ms_bitmap_mgr.get_clip_bitmap("side_grid_156");
        m_center_circle_bitmap = ms_bitmap_mgr.get_clip_bitmap("center_circle_156");
        m_side_grid_filled_bitmap = ms_bitmap_mgr.get_clip_bitmap("side_grid_filled_156");
    }

    /**
     * Reloads the clip textures and rearms the snap, so the dot jumps to the current reading
     * rather than easing from its old place.
     */
    public void refresh_display() {
        m_first_time = true;
        read_dir_bitmap();
    }

    /**
     * The step is proportional to the remaining gap, so movement slows as the value nears the
     * target. Example: x is 1, the target is 0 and dt is 0.02. The gap of -1 is below -0.02, so x
     * becomes 1 - 0.404 = 0.596. A gap whose size is no larger than dt ends the motion by
     * assigning the target.
     */
    void interpolate_accel(float dt) {
        float move_dist;
        float dist;

        float src_v1 = m_accel_x;
        float dest_v1 = m_dest_accel_x;
        if (src_v1 > dest_v1) {
            dist = dest_v1 - src_v1;
            if (dist < -1 * dt) {
                move_dist = dist * dt * ms_speed_factor;
                m_accel_x = src_v1 + move_dist;
            } else
                m_accel_x = dest_v1;
        } else if (dest_v1 > src_v1) {
            dist = dest_v1 - src_v1;
            if (dist > 1 * dt) {
                move_dist = dist * dt * ms_speed_factor;
                m_accel_x = src_v1 + move_dist;
            } else
                m_accel_x = dest_v1;
        }

        float src_v2 = m_accel_z;
        float dest_v2 = m_dest_accel_z;
        if (src_v2 > dest_v2) {
            dist = dest_v2 - src_v2;
            if (dist < -1 * dt) {
                move_dist = dist * dt * ms_speed_factor;
                m_accel_z = src_v2 + move_dist;
            } else
                m_accel_z = dest_v2;
        } else if (dest_v2 > src_v2) {
            dist = dest_v2 - src_v2;
            if (dist > 1 * dt) {
                move_dist = dist * dt * ms_speed_factor;
                m_accel_z = src_v2 + move_dist;
            } else
                m_accel_z = dest_v2;
        }
    }

    /**
     * Makes the displayed values equal the targets, so interpolation on the same frame changes
     * nothing.
     */
    void set_first_time_reset() {
        m_accel_x = m_dest_accel_x;
        m_accel_z = m_dest_accel_z;

        m_accel_dx = 0;
        m_accel_dz = 0;
    }


    @Override
    public boolean update(float dt) {
        float old_dest_accel_x = m_dest_accel_x;
        float old_dest_accel_z = m_dest_accel_z;
        m_dest_accel_x = ms_gameApp.get_accel_adjusted().x;
        m_dest_accel_z = ms_gameApp.get_accel_adjusted().z;
        // These deltas are computed before the first-time reset, which then zeroes them.
        m_accel_dx = m_dest_accel_x - old_dest_accel_x;
        m_accel_dz = m_dest_accel_z - old_dest_accel_z;

        if (m_first_time) {
            m_first_time = false;
            set_first_time_reset();
        }

        interpolate_accel(dt);

        return false;
    }

    void draw_level_slope_dot( GameRenderer renderer, float x, float y, float z) {
        // A z of 0 gives infinity or NaN here; neither passes the <= test, so the dot keeps
        // 0xBBEEEEEE.
        float atan2_slope = Math.abs(x/z);
        float atan2_limit = 0.0192009756555201f;

        int color = 0xBBEEEEEE;
        if (atan2_slope <= atan2_limit)// 水平状態（スロープ角０) ？
            color = 0xBB00FFCC;

        drawBitmapColor(renderer, m_center_circle_bitmap, m_draw_pos.x + x*ms_range, m_draw_pos.y + -y*ms_range, m_scale, m_scale, 0, color);
    }

    @Override
    public void draw(GameRenderer renderer) {
        // The angle argument here is 0, where the side view passes 90 for the same images.
        drawBitmapColor(renderer, m_side_grid_filled_bitmap, m_draw_pos.x, m_draw_pos.y, m_scale, m_scale, 0, UICenterLevel.ms_color_bg);
        drawBitmapColor(renderer, m_cross_line_bitmap, m_draw_pos.x, m_draw_pos.y, m_scale, m_scale, 0, 0xFFFFFFFF);

        // y is passed as 0, so the dot only moves sideways, by m_accel_x * 20.2 pixels. z only
        // affects its color.
        draw_level_slope_dot( renderer, m_accel_x, 0, m_accel_z);
    }

    @Override
    public UIView HitTest(float x, float y) {
        return null;
    }
}
