package app.melon.level.frame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.*;

@RunWith(RobolectricTestRunner.class)
public class GameOptionTest {
	static float[] fields(GameOption o) {
		return new float[] {o.m_run_count, o.m_do_not_show_again, o.m_level_cali_x, o.m_level_cali_y,
				o.m_level_cali_z, o.m_sound_on, o.m_bg_color_type, o.m_slope_angle_mode};
	}

	static GameOption option(int run, int dna, float x, float y, float z, int sound, int bg, int slope) {
		GameOption o = new GameOption();
		o.m_run_count = run; o.m_do_not_show_again = dna; o.m_level_cali_x = x; o.m_level_cali_y = y;
		o.m_level_cali_z = z; o.m_sound_on = sound; o.m_bg_color_type = bg; o.m_slope_angle_mode = slope;
		return o;
	}

	/** Loads the first n bytes of data, with the revision replaced, into a copy of into. */
	static float[] load(byte[] data, int revision, int n, GameOption into) {
		byte[] b = java.util.Arrays.copyOf(data, n);
		b[3] = (byte) revision;
		GameOption o = new GameOption();
		o.init_from(into);
		o.load(new DataInputStream(new ByteArrayInputStream(b)));
		return fields(o);
	}

	// Save then load gives every field back; an older revision fills only its own fields, a cut stream what it held
	@Test public void revisions() {
		GameOption a = option(11, 1, 1.5f, -2.5f, 9.5f, 1, 3, 1), t = option(7, 0, 0.25f, 0.5f, 0.75f, 0, 8, 0);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		a.save(new DataOutputStream(out));
		byte[] data = out.toByteArray();
		// revision int then eight 4-byte fields
		assertEquals(4 + 8 * 4, data.length);
		assertEquals(GameOption.ms_revision, data[3]);
		float[] all = fields(a), rest = fields(t);
		// GameOption.load: fields each revision added (1 run count, 2 do-not-show, 3 x and y, 4 z, 5 sound, 6 colour, 7 slope mode)
		int[] count = {0, 1, 2, 4, 5, 6, 7, 8};
		for (int rev = 1; rev <= 7; rev++) {
			float[] want = rest.clone();
			System.arraycopy(all, 0, want, 0, count[rev]);
			assertArrayEquals("revision " + rev, want, load(data, rev, data.length, t), 0);
		}
		// cut inside the y of revision 7: run count, do-not-show and x are read, the rest keep their values
		float[] want = rest.clone();
		System.arraycopy(all, 0, want, 0, 3);
		assertArrayEquals(want, load(data, 7, 4 + 3 * 4 + 2, t), 0);
	}
}
