package app.melon.level.object;

/**
 * Static camera state shared by the whole level. Scrolling up lowers ms_posY, as the comments
 * below note.
 */
public class Camera {
    final private static float ms_camera_speed = 510;                       /// 카메라 스크롤 기본 스피드
    public final static float ms_initial_idle_speed = 10;                   /// 카메라 스크롤 처음 시작 스피드
    public final static float ms_max_add_idle_speed = 45;                   /// 카메라 스크롤 위로 올라갈 때 증가시키는 최대 스피드.

    private static float ms_posX;
    private static float ms_posY;
    private static float ms_dest_y;
    private static float ms_idle_speed = 60;

    final private static float ms_max_scroll_stop_count = 1.0f;
    private static float ms_scroll_stop_count = ms_max_scroll_stop_count;   /// 카메라 위로 올릴 때 일정시간 멈추기 위한 변수.
    static float ms_cur_camera_speed;

    public static float get_dest_y() { return ms_dest_y; }
    public static float pos_x() { return ms_posX; }
    public static float pos_y() { return ms_posY; }

    public static void reset() {
        ms_posX = 0;
        ms_posY = 0;
        ms_dest_y = 0;
        ms_idle_speed = ms_initial_idle_speed;
        ms_scroll_stop_count = ms_max_scroll_stop_count;
        ms_cur_camera_speed = 0;
    }

    /**
     * A new destination also restarts the hold before idle scrolling.
     */
    public static void set_dest_pos_y(float y) { ms_dest_y = y; ms_scroll_stop_count = ms_max_scroll_stop_count; }
    public static void set_idle_speed(float v) { ms_idle_speed = v; }
    /**
     * The destination follows the position so the camera does not glide back.
     */
    public static void set_pos(float x, float y) { ms_posX = x; ms_posY = y; ms_dest_y = y; }
    public static void set_pos_x(float x) { ms_posX = x; }
    public static void set_pos_y(float y) { ms_posY = y; ms_dest_y = y; }

    /**
    * 목표 y좌표까지 카메라 속도를 서서히 맞추며 이동하고, 목표가 없으면 대기 후 아이들 속도로 위로 스크롤한다.
    * */
    public static void update(float diff_sec) {
        float dest_y_delta = (ms_dest_y - ms_posY);
        if (dest_y_delta > 0) {
            // Target speed scales with the remaining gap. A gap of 20 gives 20 * 510 / 100 = 102,
            // clamped to 10..510, so gaps over 100 run at full speed and tiny gaps still finish.
            float camera_speed = (dest_y_delta * ms_camera_speed / 100);
            if (camera_speed > ms_camera_speed)
                camera_speed = ms_camera_speed;
            else if (camera_speed < 10)
                camera_speed = 10;

            if (ms_cur_camera_speed > camera_speed)     /// 감속
            {
                // Eases toward the target by closing 5 * diff_sec of the gap each update; at
                // diff_sec = 0.016 that is 8% per frame. The clamp below stops overshoot once
                // 5 * diff_sec exceeds 1.
                ms_cur_camera_speed -= (ms_cur_camera_speed - camera_speed) * 5 * diff_sec;
                if (ms_cur_camera_speed < camera_speed)
                    ms_cur_camera_speed = camera_speed;
            }
            else if(ms_cur_camera_speed < camera_speed) /// 가속
            {
                ms_cur_camera_speed += (camera_speed - ms_cur_camera_speed) * 5 * diff_sec;
                if (ms_cur_camera_speed > camera_speed)
                    ms_cur_camera_speed = camera_speed;
            }

            float y = ms_cur_camera_speed * diff_sec;
            // Snaps to the destination when this step would pass it, so the camera never
            // oscillates around ms_dest_y.
            if (dest_y_delta >= y)
                ms_posY += y;
            else
                ms_posY = ms_dest_y;
        }
        else if (dest_y_delta < 0) {
            // Mirror of the downward case with negative speeds: a gap of -20 gives -102, clamped
            // to -510..-10.
            float camera_speed = (dest_y_delta * ms_camera_speed / 100);
            if (camera_speed < -ms_camera_speed)
                camera_speed = -ms_camera_speed;
            else if (camera_speed > -10)
                camera_speed = -10;

            if (ms_cur_camera_speed > camera_speed)     /// 가속
            {
                ms_cur_camera_speed -= (ms_cur_camera_speed - camera_speed) * 5 * diff_sec;
                if (ms_cur_camera_speed < camera_speed)
                    ms_cur_camera_speed = camera_speed;
            }
            else if(ms_cur_camera_speed < camera_speed) /// 감속
            {
                ms_cur_camera_speed += (camera_speed - ms_cur_camera_speed) * 5 * diff_sec;
                if (ms_cur_camera_speed > camera_speed)
                    ms_cur_camera_speed = camera_speed;
            }

            float y = ms_cur_camera_speed * diff_sec;
            // Both values are negative here, so this checks that the step stays short of the
            // destination.
            if (dest_y_delta <= y)
                ms_posY += y;
            else
                ms_posY = ms_dest_y;
        }
        else {  /// y == 0 일 때 아이들 스크롤. (목표지점 없어도 뒤로 후퇴중임.)
            // Reached only when the position equals the destination exactly. The camera first
            // holds still for ms_max_scroll_stop_count (1.0 second).
            if (ms_scroll_stop_count > 0)
            {
                ms_scroll_stop_count -= diff_sec;
            }

            if (ms_scroll_stop_count <= 0) {
                float y = ms_idle_speed * diff_sec;
                ms_posY -= y;   /// 카메라는 위로 올라가므로 y좌표값은 감소
                // Keeping the destination on the position holds the delta at zero, so idle
                // scrolling continues every update.
                ms_dest_y = ms_posY;
                ms_cur_camera_speed = -ms_idle_speed;    /// 카메라는 위로 올라가므로 -
            }
            else
            {
                ms_cur_camera_speed = 0;
            }
        }
    }
}
