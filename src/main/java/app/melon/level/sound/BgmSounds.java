/*
 * Switches between two Bgm tracks. play_1 and play_2 stop the other track before playing their own
 * and remember the choice in m_playing_bgm_id. Enabling background music replays the remembered
 * track, and disabling stops both. Pause, resume, reset and cleanup are passed on to both tracks.
 */
package app.melon.level.sound;

import android.content.Context;

public class BgmSounds {
    Bgm m_bgm_1;
    Bgm m_bgm_2;
    int m_playing_bgm_id;
    boolean m_enable_bgm;

    public void Cleanup() {
        m_bgm_1.Cleanup();
        m_bgm_2.Cleanup();
    }

    public void autoPause() {
        m_bgm_1.autoPause();
        m_bgm_2.autoPause();
    }

    public void autoResume() {
        m_bgm_1.autoResume();
        m_bgm_2.autoResume();
    }

    public boolean get_enable_bgm() {
        return m_enable_bgm;
    }

    BgmSounds(String _path_1, String _path_2, Context _context)
    {
        m_enable_bgm = true;
        // Starts at 1, so enabling music before any play call starts track 1.
        m_playing_bgm_id = 1;
        m_bgm_1 = new Bgm(_path_1, _context);
        m_bgm_2 = new Bgm(_path_2, _context);
    }

    public void play_1() {
        m_bgm_2.stop();
        m_bgm_1.play();
        m_playing_bgm_id = 1;
    }

    public void play_2() {
        m_bgm_1.stop();
        m_bgm_2.play();
        m_playing_bgm_id = 2;
    }

    public void reset_sound() {
        m_bgm_1.reset_sound();
        m_bgm_2.reset_sound();
    }

    public void set_enable_bgm(boolean enable) {
        m_enable_bgm = enable;
        // The Bgm flags must be set before the replay below, because Bgm.play checks its own
        // m_enable_bgm and would stay silent otherwise.
        m_bgm_1.set_enable_bgm(enable);
        m_bgm_2.set_enable_bgm(enable);

        if (m_enable_bgm)
        {
            // A value other than 1 or 2 matches no case, and nothing plays.
            switch (m_playing_bgm_id)
            {
                case 1:
                    play_1();
                    break;
                case 2:
                    play_2();
                    break;
            }
        }
        else
        {
            m_bgm_1.stop();
            m_bgm_2.stop();
        }
    }

    public void stop() {
        m_bgm_1.stop();
        m_bgm_2.stop();
    }
}
