/*
 * Holds a few persisted settings and reads or writes them as a versioned binary record. save
 * always writes the current revision and then every field in one fixed order. load reads the
 * revision first and then only the fields that revision held, so a record from an older revision
 * leaves the newer fields at whatever values they had before.
 */
package app.melon.level.frame;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GameOption
{
	public int		m_run_count = 0;
	public int		m_do_not_show_again = 0;
	public float	m_level_cali_x = 0.0f;
	public float	m_level_cali_y = 0.0f;
	public float	m_level_cali_z = 0.0f;
	public int		m_sound_on = 0;
	public int 		m_bg_color_type = 6;
	public int 		m_slope_angle_mode = 0;

	/**
	 * Revision that save writes first. A new field must be appended after the last one in save, in
	 * init_from and in reset_to_default, and read in load under a new revision branch, because
	 * load reads in exactly the order save writes.
	 */
	static final int	ms_revision	= 7;

	public GameOption()
	{
		reset_to_default();
	}

	/**
	 * Copies every field one to one, so each field added to the class must also be added here.
	 */
	public void init_from(GameOption option)
	{
		m_run_count 			= option.m_run_count;
		m_do_not_show_again 	= option.m_do_not_show_again;
		m_level_cali_x			= option.m_level_cali_x;
		m_level_cali_y			= option.m_level_cali_y;
		m_level_cali_z			= option.m_level_cali_z;
		m_sound_on				= option.m_sound_on;
		m_bg_color_type 		= option.m_bg_color_type;
		m_slope_angle_mode		= option.m_slope_angle_mode;
	}

	/**
	 * Fields newer than the stored revision are not touched; for example, a revision 3 record sets
	 * the run count, the do-not-show flag and the calibration x and y, and leaves z, sound,
	 * background type and slope mode as they were. On IOException, such as a truncated stream,
	 * fields read before the failure keep their new values and the rest keep their old ones; the
	 * error is only logged.
	 */
	public void load(DataInputStream stream)
	{
		try	{
			int revision = stream.readInt();
			m_run_count 			= stream.readInt();

			if (revision >= 2)
			{
				m_do_not_show_again = stream.readInt();
			}
			if (revision >= 3)
			{
				m_level_cali_x = stream.readFloat();
				m_level_cali_y = stream.readFloat();
			}
			if (revision >= 4)
			{
				m_level_cali_z = stream.readFloat();
			}
			if (revision >= 5)
			{
				m_sound_on = stream.readInt();
			}

			if (revision >= 6)
			{
				m_bg_color_type = stream.readInt();
			}
			if (revision >= 7)
			{
				m_slope_angle_mode = stream.readInt();
			}
		}
		catch (IOException e)	{
			Log.d("abcd", "GameOption load exception : " + e.getMessage());
		}
	}

	public void reset_to_default()
	{
		m_run_count 			= 0;
		m_do_not_show_again 	= 0;
		m_level_cali_x			= 0.0f;
		m_level_cali_y			= 0.0f;
		m_level_cali_z			= 0.0f;
		m_sound_on				= 0;
		m_bg_color_type 		= 6;
		m_slope_angle_mode		= 0;
	}

	/**
	 * Writes nine 4-byte values (the revision plus eight fields), 36 bytes in all. A write failure
	 * is only logged, so the stream can end up holding a partial record.
	 */
	public void save(DataOutputStream stream)
	{
		try	{
			stream.writeInt(ms_revision);
			stream.writeInt(m_run_count);
			stream.writeInt(m_do_not_show_again);
			stream.writeFloat(m_level_cali_x);
			stream.writeFloat(m_level_cali_y);
			stream.writeFloat(m_level_cali_z);
			stream.writeInt(m_sound_on);
			stream.writeInt(m_bg_color_type);
			stream.writeInt(m_slope_angle_mode);
		}
		catch (IOException e)	{
			Log.d("abcd", "GameOption save exception : " + e.getMessage());
		}
	}
}
