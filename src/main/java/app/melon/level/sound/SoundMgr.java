/*
 * Plays one-shot sound effects through a SoundPool with up to three streams. Sound ids are cached
 * by raw resource id in a SparseIntArray or by asset path in a HashMap, and both maps are read and
 * written only while m_lock is held. play looks the sound up: on a miss it only loads the sound
 * and records its id, so the first request for a sound is not heard, and later requests play it
 * once. cache and pre_load_sounds load ahead of time so the first play is heard, and Cleanup
 * unloads every cached id and empties both maps.
 */
package app.melon.level.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import app.melon.level.R;
import app.melon.level.object.Entity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

public class SoundMgr extends Entity {
    private final static int ms_max_stream = 3; // 동시에 재생할 수 있는 최대 스트림 수
    SoundPool m_sound_pool;
    SparseIntArray m_sound_ids;
    HashMap<String, Integer> m_asset_sound_ids;

    Context m_context;
    private boolean m_enable_sound;
    /**
     * Each method that touches m_sound_ids or m_asset_sound_ids holds this lock for the whole
     * lookup and load or play.
     */
    ReentrantLock m_lock;

    public SoundMgr(Context _context) {
        m_lock = new ReentrantLock();
        m_enable_sound = true;
        m_sound_ids = new SparseIntArray();
        m_asset_sound_ids = new HashMap<String, Integer>();
        m_context = _context;

        m_sound_pool = new SoundPool(ms_max_stream, AudioManager.STREAM_MUSIC, 0);
        set_load_listener();
    }

    private void Cleanup()
    {
        m_lock.lock();
        int len = m_sound_ids.size();
        // Unloads by index over the stored values; the keys are raw resource ids and are not
        // needed.
        for (int i = 0; i < len; i++)
        {
            int sound_id = m_sound_ids.valueAt(i);
            m_sound_pool.unload(sound_id);
        }
        m_sound_ids.clear();

        Iterator<Integer> i = m_asset_sound_ids.values().iterator();
        while(i.hasNext())
        {
            int id = i.next();
            m_sound_pool.unload(id);
        }
        m_asset_sound_ids.clear();
        m_lock.unlock();
    }

    private void cache(int resId)
    {
        m_lock.lock();
        // get returns -1 as the default when the resource has never been loaded.
        int id = m_sound_ids.get(resId, -1);
        if(id == -1)    load_sound(resId);
        m_lock.unlock();
    }

    private void cache(String path)
    {
        m_lock.lock();
        Integer id = m_asset_sound_ids.get(path);
        if(id == null)    load_sound(path);
        m_lock.unlock();
    }

    private int load_sound(int resId)
    {
        int sound_id = m_sound_pool.load(m_context, resId, 1);
        // SoundPool.load returns an id at once, so the id is stored even while the sample is still
        // loading.
        m_sound_ids.put(resId, sound_id);
        return sound_id;
    }

    private int load_sound(String path)
    {
        // Stays -1 when opening the asset fails, and then nothing is stored, so the next play or
        // cache of that path tries to load it again.
        int sound_id = -1;
        try (AssetFileDescriptor afd = m_context.getAssets().openFd(path)) {
            sound_id = m_sound_pool.load(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength(), 1);
            m_asset_sound_ids.put(path, sound_id);
        } catch (Exception e) {
        }

        return sound_id;
    }

    private void pause_playing_sound()
    {
        m_lock.lock();
        m_lock.unlock();
    }

    private void resume_paused_bgm()
    {
        m_lock.lock();
        m_lock.unlock();
    }

    private void resume_paused_sound()
    {
        m_lock.lock();
        m_lock.unlock();
    }

    private void set_load_listener()
    {
    }

    public boolean GetEnableBgm() {
        // Returns false whatever was passed to SetEnableBgm, which stores nothing.
        return false;
    }

    public void SetEnableBgm(boolean _toggle) {
    }

    public boolean get_enable_sound()
    {
        return m_enable_sound;
    }

    public void on_pause()
    {
        // pause_playing_sound only takes and releases the lock, so this has no effect on sounds
        // that are playing.
        pause_playing_sound();
    }

    public void on_resume()
    {
        resume_paused_sound();
    }

    public void on_resume_bgm()
    {
        resume_paused_bgm();
    }

    public void play(int resId)
    {
        // This check comes before the lock, so a disabled manager neither plays nor loads
        // anything.
        if(!m_enable_sound)
            return;

        m_lock.lock();
        int sound_id = m_sound_ids.get(resId, -1);
        // On a miss the sound is only loaded, so for example the first play(R.raw.sfx_on_off)
        // without pre_load_sounds is silent and the second call plays it.
        if(sound_id == -1)    load_sound(resId);
        else    m_sound_pool.play(sound_id, 1, 1, 1, 0, 1);
        m_lock.unlock();
    }

    public void play(String path)
    {
        if(!m_enable_sound)
            return;

        m_lock.lock();

        Integer sound_id = m_asset_sound_ids.get(path);
        // As with the resource version, the first request for a path only loads the sound, and a
        // path whose asset cannot be opened is tried again on each call.
        if(sound_id == null)    load_sound(path);
        else {
            m_sound_pool.play(sound_id, 1, 1, 1, 0, 1);
        }

        m_lock.unlock();
    }

    public void pre_load_sounds() {
        // Loads the on/off effect ahead of time so its first play is heard instead of being spent
        // on loading.
        cache(R.raw.sfx_on_off);
    }

    public void set_enable_sound(boolean _toggle) {
        m_enable_sound = _toggle;
    }
}
