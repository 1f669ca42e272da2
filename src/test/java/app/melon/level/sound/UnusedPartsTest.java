package app.melon.level.sound;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.*;

import android.media.SoundPool;

import app.melon.gl2drenderer.GL2DRenderer.Draw;
import app.melon.level.LevelHost;
import app.melon.level.LevelTest;
import app.melon.level.frame.GameApp;
import app.melon.level.object.Camera;
import app.melon.level.object.Entity;
import app.melon.level.ui.core.UIView;
import app.melon.level.ui.core.modulator.ModulatorMove;
import app.melon.level.ui.core.modulator.ModulatorMoveAndZoomOld;
import app.melon.level.ui.core.modulator.ModulatorMoveOver;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UnusedPartsTest.PoolLog.class)
public class UnusedPartsTest {
	@Implements(SoundPool.class)
	public static class PoolLog extends ShadowSoundPool {
		static String log = "";
		@Implementation protected void pause(int stream) { log += "pause" + stream + " "; }
		@Implementation protected void resume(int stream) { log += "resume" + stream + " "; }
	}

	static float gearX(List<Draw> draws) {
		for (Draw d : draws) if ("tex/gear_2.png".equals(d.texture)) return d.x;
		throw new AssertionError("no gear drawn");
	}

	static void assertRect(LevelHost h, float x, float y) {
		List<Draw> l = h.renderer.get_draw_list();
		Draw d = l.get(l.size() - 1);
		GameApp g = h.game();
		LevelTest.at(g, d, x, y, -1);
		assertArrayEquals(new float[] {100 * g.m_widthRatio, 50 * g.m_heightRatio}, new float[] {d.w, d.h}, 1e-3f);
	}

	static void assertStates(BgmSounds b, ShadowMediaPlayer.State one, ShadowMediaPlayer.State two) {
		assertEquals(one, shadowOf(b.m_bgm_1.m_bgm_player).getState());
		assertEquals(two, shadowOf(b.m_bgm_2.m_bgm_player).getState());
	}

	// Parts no screen uses: Camera scrolls to its destination, BgmSounds plays one track at a time,
	// LoopSound_1 pauses when its count drops to zero.
	@Test public void unusedPartsDoTheirOneThing() {
		LevelHost host = new LevelHost();

		Camera.reset();
		Camera.set_dest_pos_y(100);
		Camera.update(0.1f);
		// gap 100 gives speed 100*510/100 = 510; from rest it eases by 5*diff_sec of that, then moves speed*diff_sec
		assertEquals(510f * 5 * 0.1f * 0.1f, Camera.pos_y(), 0);
		for (int i = 0; i < 100 && Camera.pos_y() < 100; i++) Camera.update(0.1f);
		assertEquals(100, Camera.pos_y(), 0);
		Camera.reset();

		// any asset stands in for a track
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		BgmSounds bgm = new BgmSounds("tex/a.png", "tex/b_0.png", host.activity);
		host.idle();
		bgm.play_1();
		assertStates(bgm, STARTED, PREPARED);
		bgm.play_2();
		assertStates(bgm, PAUSED, STARTED);
		bgm.set_enable_bgm(false);
		assertStates(bgm, PAUSED, PAUSED);
		bgm.set_enable_bgm(true);
		assertStates(bgm, PAUSED, STARTED);
		// a track whose asset is missing stays silent instead of crashing
		Bgm none = new Bgm("no_such_track", host.activity);
		none.play();
		none.autoResume();
		none.stop();
		assertNull(none.m_bgm_player);

		LoopSound_1 loop = new LoopSound_1(host.activity, "tex/a.png");
		PoolLog.log = "";
		loop.add_sound();
		loop.add_sound();
		loop.dec_sound();
		assertEquals("", PoolLog.log);
		loop.dec_sound();
		int s = loop.m_stream_id;
		assertEquals("pause" + s + " ", PoolLog.log);
		loop.add_sound();
		assertEquals("pause" + s + " resume" + s + " ", PoolLog.log);
	}

	// A modulator on UIView.ms_mod moves what the views draw over its duration.
	@Test public void modulatorMovesViewDraws() {
		LevelHost host = new LevelHost();
		// ModulatorMove(100, 0, 1 s, showing) shifts draws 100*(1 - t) layout units right, t = elapsed/duration
		float x0 = gearX(host.frames(0)), r = host.game().m_widthRatio;
		ModulatorMove mod = new ModulatorMove(100, 0, 1, true);
		UIView.ms_mod = mod;
		try {
			host.renderer.onDrawFrame(null);
			assertEquals(x0 + 100 * r, gearX(host.renderer.get_draw_list()), 1e-3);
			mod.update(0.25f);
			host.renderer.onDrawFrame(null);
			assertEquals(x0 + 75 * r, gearX(host.renderer.get_draw_list()), 1e-3);
			// a rect (layout 100,100 to 200,150) keeps its size at rest and only moves while sliding in
			UIView v = new UIView();
			Entity.Rect rc = v.new Rect();
			rc.left = 100; rc.top = 100; rc.right = 200; rc.bottom = 150;
			UIView.ms_mod = new ModulatorMoveAndZoomOld(50, 0, 360, 512, 0.4f, 0.5f, 1, false); // hiding starts at rest
			v.drawRect(host.renderer, rc, -1);
			assertRect(host, 150, 125);
			ModulatorMoveOver over = new ModulatorMoveOver(100, 0, 360, 512, 0.5f, 0.2f, 1, 1, true);
			over.update(0.25f); // progress 1.5 * 0.25 = 0.375 of the slide: 100 * 0.625 to the right
			UIView.ms_mod = over;
			v.drawRect(host.renderer, rc, -1);
			assertRect(host, 150 + 62.5f, 125);
		} finally {
			UIView.ms_mod = null;
		}
	}
}
