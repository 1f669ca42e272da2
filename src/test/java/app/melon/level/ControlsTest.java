package app.melon.level;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.melon.gl2drenderer.GL2DRenderer.Draw;
import app.melon.level.frame.GameApp;
import app.melon.level.frame.GameOption;
import app.melon.level.ui.UICenterLevel;
import app.melon.level.ui.button.*;
import app.melon.level.ui.core.UIButton;
import app.melon.level.ui.core.UIView;

import com.google.android.play.core.review.ReviewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
	// UICenterLevel.update_bg_color: tint of each colour type
	static final int[] TINT = {UICenterLevel.ms_color_bg_0, UICenterLevel.ms_color_bg_1, UICenterLevel.ms_color_bg_2,
			UICenterLevel.ms_color_bg_3, UICenterLevel.ms_color_bg_4, UICenterLevel.ms_color_bg_5,
			UICenterLevel.ms_color_bg_6, UICenterLevel.ms_color_bg_7, UICenterLevel.ms_color_bg_8};

	static void press(LevelHost h, UIView b) {
		h.tap(b.m_pos.x + b.m_size.x / 2, b.m_pos.y + b.m_size.y / 2);
	}

	static Draw find(List<Draw> ds, String prefix) {
		for (Draw d : ds) if (d.texture != null && d.texture.startsWith("tex/" + prefix)) return d;
		return null;
	}

	static String toast() { return ShadowToast.getTextOfLatestToast(); }

	static File saveFile() { return new File(RuntimeEnvironment.getApplication().getFilesDir(), "save_file.bin"); }

	static GameOption saved() throws IOException {
		GameOption o = new GameOption();
		try (DataInputStream in = new DataInputStream(new FileInputStream(saveFile()))) { o.load(in); }
		return o;
	}

	// Angle button: the centre shows the big angle number and its dark backdrop instead of the bubble, and back
	@Test public void angleButtonTogglesBigAngleView() {
		LevelHost h = new LevelHost();
		h.reading(1.7f, 0, 9.65f);
		for (boolean angle : new boolean[] {false, true, false}) {
			List<Draw> ds = h.frames(1);
			assertEquals(angle, h.game().get_slope_angle_mode());
			assertEquals(angle, find(ds, "b_") != null);
			assertEquals(angle ? 0xff000000 : 0xbbeeeeee, find(ds, "bubble_3").color);
			press(h, new _2UISlopeModeButton());
		}
	}

	// Calibrate button levels the present reading (again after a new reading) and says so; the reset button undoes it
	@Test public void calibrateAndResetButtons() {
		LevelHost h = new LevelHost();
		GameApp g = h.game();
		h.frames(1);
		for (float[] r : new float[][] {{0, 2.5f, 9.4f}, {1.7f, 0, 9.65f}}) {
			h.reading(r[0], r[1], r[2]);
			press(h, new _5UILevelCorrectButton());
			h.frames(1);
			assertEquals(h.activity.getString(R.string.string_do_accel_calibration_msg), toast());
			assertArrayEquals(r, new float[] {g.get_level_cali_x(), g.get_level_cali_y(), g.get_level_cali_z()}, 0);
			// the reading turned onto the z axis: (0, 0, |reading|)
			assertArrayEquals(new float[] {0, 0, (float) Math.sqrt(r[0] * r[0] + r[1] * r[1] + r[2] * r[2])},
					new float[] {g.get_accel_adjusted().x, g.get_accel_adjusted().y, g.get_accel_adjusted().z}, 1e-4f);
		}
		press(h, new _7UIResetLevelCorrectButton());
		h.frames(1);
		assertEquals(h.activity.getString(R.string.string_level_reset_accel_calibration_msg), toast());
		assertArrayEquals(new float[] {1.7f, 0, 9.65f},
				new float[] {g.get_accel_adjusted().x, g.get_accel_adjusted().y, g.get_accel_adjusted().z}, 0);
	}

	// Sound button flips the sound and its speaker icon each press
	@Test public void soundButtonToggles() {
		LevelHost h = new LevelHost();
		boolean on = h.game().get_enable_sound_flag();
		for (int i = 0; i < 3; i++) {
			assertNotNull(find(h.frames(1), on ? "speaker_on" : "speaker_off"));
			assertEquals(on, h.game().get_enable_sound_flag());
			press(h, new _8UISoundOnOffButton());
			on = !on;
		}
	}

	// Colour button steps the tint of the level through the nine colours and wraps
	@Test public void colourButtonStepsAndWraps() {
		LevelHost h = new LevelHost();
		int type = h.game().get_bg_color_type();
		for (int i = 0; i <= 9; i++) {
			assertEquals(type, h.game().get_bg_color_type());
			assertEquals(TINT[type], find(h.frames(0), "big_bubble_8").color);
			press(h, new _9UIColorChangeButton());
			type = (type + 1) % 9;
		}
	}

	// Options menu: calibrate through the dialog's positive button (its negative button leaves it), reset
	@Test public void optionsMenuCalibrateAndReset() {
		LevelHost h = new LevelHost();
		GameApp g = h.game();
		h.reading(1.7f, 0, 9.65f);
		shadowOf(h.activity).clickMenuItem(R.id.accel_calibration);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		h.idle();
		assertEquals(h.activity.getString(R.string.string_do_accel_calibration_msg), toast());
		assertEquals(1.7f, g.get_level_cali_x(), 0);
		assertEquals(9.65f, g.get_level_cali_z(), 0);
		shadowOf(h.activity).clickMenuItem(R.id.reset_accel_calibration);
		h.idle();
		assertEquals(h.activity.getString(R.string.string_level_reset_accel_calibration_msg), toast());
		assertEquals(0, g.get_level_cali_x(), 0);
		assertEquals(0, g.get_level_cali_z(), 0);
		shadowOf(h.activity).clickMenuItem(R.id.accel_calibration);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		h.idle();
		assertEquals(0, g.get_level_cali_x(), 0);
	}

	// Stopping saves the options; the next start (a new process: fresh LevelApp state) restores them
	@Test public void optionsSurviveARestart() throws IOException {
		LevelHost h = startOnRun(4);
		GameApp g = h.game();
		h.reading(1.7f, 0, 9.65f);
		g.OnDoAccelCalibration();
		g.SetEnableSound(!g.get_enable_sound_flag());
		boolean sound = g.get_enable_sound_flag();
		g.set_bg_color_type(2);
		g.set_slope_angle_mode(true);
		saveFile().delete();
		h.controller.pause().stop();
		assertTrue(saveFile().exists());
		h.controller.destroy();

		LevelApp app = (LevelApp) RuntimeEnvironment.getApplication();
		app.m_gameApp = null;
		app.m_game_renderer = null;
		app.m_option = new GameOption();
		UICenterLevel.ms_color_bg = UICenterLevel.ms_color_bg_0;
		LevelHost h2 = new LevelHost();
		GameApp g2 = h2.game();
		assertNotSame(g, g2);
		assertArrayEquals(new float[] {1.7f, 0, 9.65f}, new float[] {g2.get_level_cali_x(), g2.get_level_cali_y(), g2.get_level_cali_z()}, 0);
		assertEquals(sound, g2.get_enable_sound_flag());
		assertEquals(2, g2.get_bg_color_type());
		assertTrue(g2.get_slope_angle_mode());
		assertEquals(4, g2.get_app_run_count());
		List<Draw> ds = h2.frames(1);
		assertEquals(TINT[2], find(ds, "big_bubble_8").color);
		assertNotNull(find(ds, sound ? "speaker_on" : "speaker_off"));
		assertNotNull(find(ds, "b_"));
	}

	// The device language sets the text mode; "text in English" overrides it
	@Test public void languageSetsTextMode() {
		Locale old = Locale.getDefault();
		try {
			LevelHost h = new LevelHost();
			Locale.setDefault(Locale.KOREAN);
			h.controller.pause().resume();
			assertEquals(GameApp.HAN_TEXT_MODE, GameApp.get_language_text_mode());
			h.game().set_dir_text_to_english(true);
			h.controller.pause().resume();
			assertEquals(GameApp.ENG_TEXT_MODE, GameApp.get_language_text_mode());
		} finally {
			Locale.setDefault(old);
			GameApp.set_english_mode();
		}
	}

	// Back on a prompting run shows the rate dialog; each of its buttons closes and counts the run, "rate" and "never" stop prompts
	@Test public void backShowsRateDialogOnPromptRuns() throws IOException {
		int launches = ReviewManager.launches;
		for (int button : new int[] {DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
			LevelHost h = startOnRun(2);
			h.activity.onBackPressed();
			h.idle();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(d.isShowing());
			assertFalse(h.activity.isFinishing());
			d.getButton(button).performClick();
			h.idle();
			assertTrue(h.activity.isFinishing());
			assertEquals(3, saved().m_run_count);
			assertEquals(button == DialogInterface.BUTTON_NEUTRAL ? 0 : 1, saved().m_do_not_show_again);
			assertEquals(button == DialogInterface.BUTTON_POSITIVE ? launches + 1 : launches, ReviewManager.launches);
		}
		// a run that does not prompt just closes and counts
		LevelHost h = startOnRun(3);
		AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
		h.activity.onBackPressed();
		h.idle();
		assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(h.activity.isFinishing());
		assertEquals(4, saved().m_run_count);
	}

	static LevelHost startOnRun(int run) throws IOException {
		GameOption o = new GameOption();
		o.m_run_count = run;
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(saveFile()))) { o.save(out); }
		return new LevelHost();
	}

	// show_rate_condition: runs 2, 5, 9, then every run after 10 where run+1 is a multiple of 5; never once "do not show again"
	@Test public void rateConditionRunNumbers() {
		LevelHost h = new LevelHost();
		LevelApp app = (LevelApp) h.activity.getApplication();
		Set<Integer> prompts = new TreeSet<>();
		for (int dna = 0; dna <= 1; dna++) {
			app.m_option.m_do_not_show_again = dna;
			for (int run = 0; run <= 25; run++) {
				h.game().set_app_run_count(run);
				if (h.activity.show_rate_condition()) prompts.add(dna * 100 + run);
			}
		}
		assertEquals(new TreeSet<>(Arrays.asList(2, 5, 9, 14, 19, 24)), prompts);
	}

	// UIButton centres each state on its own bitmap (minus 32x64 up, accel_unit 256x64 pressed), needing only that one
	@Test public void buttonStatesCentreOnTheirOwnBitmap() {
		LevelHost h = new LevelHost();
		GameApp g = h.game();
		List<Draw> ds = h.frames(0);
		UIButton up = new UIButton() {{ m_normal_bitmap = ms_bitmap_mgr.get_clip_bitmap("minus"); }};
		UIButton pressed = new UIButton() {{ m_click_bitmap = ms_bitmap_mgr.get_clip_bitmap("accel_unit"); m_pressed = true; }};
		int n = ds.size();
		up.draw(h.renderer);
		pressed.draw(h.renderer);
		LevelTest.at(g, ds.get(n), 16, 32, -1);
		LevelTest.at(g, ds.get(n + 1), 128, 32, -1);
	}
}
