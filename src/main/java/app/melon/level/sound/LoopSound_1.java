/*
 * Plays one looping asset sound through a SoundPool limited to a single stream. A reference count
 * lets several users share that stream: add_sound starts or resumes it when the count goes from 0
 * to 1, dec_sound pauses it when the count returns to 0, and reset_sound sets the count to zero
 * and pauses. After the first play the stream id is kept, so later starts resume the paused stream
 * instead of starting a new one.
 */
package app.melon.level.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

public class LoopSound_1 {
    private final static int ms_max_stream = 1; // 동시에 재생할 수 있는 최대 스트림 수
    SoundPool m_sound_pool;
    int m_sound_res_id;
    int m_sound_id;
    int m_stream_id;
    boolean m_enable_sound;
    int m_ref_count;

    String m_path;
    Context m_context;

    public void Cleanup() {
        // Unloading and setting both ids to -1 makes the next play_sound load the asset again
        // through its first branch.
        m_sound_pool.unload(m_sound_id);
        m_sound_id = -1;
        m_stream_id = -1;
        m_ref_count = 0;
    }

    public LoopSound_1(Context _context, String _path) {
        m_enable_sound = true;
        m_sound_res_id =-1;

        m_path = _path;
        m_context = _context;
        m_sound_id = -1;
        m_stream_id = -1;
        m_ref_count = 0;

        m_sound_pool = new SoundPool(ms_max_stream, AudioManager.STREAM_MUSIC, 0);
        set_listener();

        load_sound();
    }

    public void autoPause() {
    }

    public void autoResume() {
    }

    public void add_sound() {
        if (m_ref_count == 0)
        {
            play_sound();
        }

        m_ref_count++;
    }

    public void dec_sound() {
        // Calls must pair with add_sound. An extra call leaves the count at -1, and the next
        // add_sound then only raises it back to 0 without playing.
        m_ref_count--;

        if (m_ref_count == 0)
        {
            pause_sound();
        }
    }

    public void reset_sound() {
        m_ref_count = 0;
        pause_sound();
    }

    private void load_sound()
    {
        try (AssetFileDescriptor afd = m_context.getAssets().openFd(m_path)) {
            // SoundPool.load returns an id right away while the sample loads in the background;
            // the last argument is the priority.
            m_sound_id = m_sound_pool.load(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength(), 1);
        } catch (Exception e) {
        }
    }

    private void pause_sound()
    {
        if(m_stream_id != -1)
            m_sound_pool.pause(m_stream_id);
    }

    private void play_sound()
    {
        if(!m_enable_sound)
            return;

        if(m_sound_id == -1)
        {
            load_sound();
            // A loop value of -1 repeats the sound until it is paused or stopped; volumes and rate
            // are 1.
            m_stream_id = m_sound_pool.play(m_sound_id, 1, 1, 1, -1, 1);
        }
        else if(m_stream_id == -1)
        {
            m_stream_id = m_sound_pool.play(m_sound_id, 1, 1, 1, -1, 1);
        }
        else
        {
            // Both ids are known, so the stream paused by pause_sound continues from where it
            // stopped.
            m_sound_pool.resume(m_stream_id);
        }
    }

    private void set_listener()
    {
    }

    public void set_enable_sound(boolean enable)
    {
        // Only future starts check this flag, and a stream that is already playing keeps going.
        m_enable_sound = enable;
    }

    private void stop_sound()
    {
        if(m_stream_id != -1) {
            m_sound_pool.stop(m_stream_id);
            m_stream_id = -1;
        }
    }
}
