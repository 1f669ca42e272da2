/*
 * Plays one looping background track from an app asset through a MediaPlayer, with m_playing
 * recording whether the track is meant to be sounding. The constructor loads at once: it opens the
 * asset descriptor, hands it to the player, turns looping on and starts asynchronous preparation.
 * play and stop go through play_sound and stop_sound, whose m_playing guard makes repeated calls
 * do nothing. autoPause and autoResume pause and restart the player without touching m_playing, so
 * a resume restarts only a track that was playing before.
 */
package app.melon.level.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

public class Bgm {
    boolean m_enable_bgm;
    MediaPlayer m_bgm_player;

    Context m_context;
    boolean m_playing;
    String m_path;

    public void Cleanup() {
    }

    public Bgm(String _path, Context _context) {
        m_playing = false;
        m_enable_bgm = true;

        m_path = _path;
        m_context = _context;

        load();
    }

    private MediaPlayer create_media_player(String path) {
        MediaPlayer mp = new MediaPlayer();
        // The descriptor is closed when this block ends, after setDataSource has taken its file
        // descriptor, start offset and length.
        try (AssetFileDescriptor afd = m_context.getAssets().openFd(path))
        {
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        }
        catch(Exception e)
        {
            Log.d("abcd", "sound load exception : " + path + " : " + e.getMessage());
            // On any failure null is returned, so m_bgm_player stays null and play_sound's null
            // check turns later play calls into no-ops.
            mp = null;
        }

        return mp;
    }

    private void play_sound() {
        if (!m_playing && m_enable_bgm && m_bgm_player != null)
        {
            try {
                // m_playing is set even when start threw, for example before preparation finished,
                // so a later autoResume calls start again.
                m_bgm_player.start();
            } catch (IllegalStateException ise) {
            }
            m_playing = true;
        }
    }

    private void stop_sound() {
        if (m_playing)
        {
            try {
                m_bgm_player.pause();
            } catch (IllegalStateException ise) {
            }
            m_playing = false;
        }
    }

    public void autoPause() {
        try {
            if (m_playing) {
                // m_playing stays true here so that autoResume can tell this track should restart.
                m_bgm_player.pause();
            }
        } catch (IllegalStateException ise) {
        }
    }

    public void autoResume() {
        try {
            if (m_playing && m_enable_bgm) {
                m_bgm_player.start();
            }
        } catch (IllegalStateException ise) {
        }
    }

    void load()
    {
        try {
            m_bgm_player = create_media_player(m_path);

            if (m_bgm_player != null) {
                m_bgm_player.setLooping(true);
                // prepareAsync returns immediately and preparation finishes in the background.
                m_bgm_player.prepareAsync();
            }
        } catch (Exception e) {
        }
    }

    public void play() {
        if (m_enable_bgm)
            play_sound();
    }

    public void reset_sound() {
        stop_sound();
    }

    public void set_enable_bgm(boolean enable) {
        m_enable_bgm = enable;
    }

    public void stop() {
        stop_sound();
    }
}
