package app.melon.level.frame;

import static org.junit.Assert.*;

import app.melon.gl2drenderer.GL2DRenderer.Draw;
import app.melon.level.GameRenderer;
import app.melon.level.GameView;
import app.melon.level.LevelHost;
import app.melon.level.frame.GameApp.FADE_MODE;
import app.melon.level.frame.GameApp.REQUEST;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameAppRulesTest {
	// SetResolution fits 720x1024 into the surface with bars (FillEmptySpace) above/below or left/right, and touches map back through the _for_point values.
	@Test public void resolution() {
		LevelHost host = new LevelHost();
		GameApp g = host.game();
		float sb = g.m_status_bar_height / 2; // touch mapping's extra y shift
		// taller: 1080 wide is 1080*1024/720 = 1536 high, bars of (1920-1536)/2 = 192
		host.renderer.onSurfaceChanged(null, 1080, 1920);
		assertArrayEquals(new float[] {0, 192, 1.5f, 1.5f, 1536, 0, 192 + sb, 720 / 1080f, 1024 / 1536f}, fit(g), 1e-4f);
		assertArrayEquals(new float[] {540, 960, 1080, 1536, 540, 96, 1080, 192, 540, 1824, 1080, 192}, rects(host.frames(1)), 1e-3f);
		// wider: 1200 high is 720*1200/1024 = 843.75 wide, bars of (1080-843.75)/2 = 118.125
		host.renderer.onSurfaceChanged(null, 1080, 1200);
		float r = 843.75f / 720;
		assertArrayEquals(new float[] {118.125f, 0, r, r, 1200, 118.125f, sb, 1 / r, 1024 / 1200f}, fit(g), 1e-4f);
		assertArrayEquals(new float[] {540, 600, 843.75f, 1200, 59.0625f, 600, 118.125f, 1200, 1020.9375f, 600, 118.125f, 1200},
				rects(host.frames(1)), 1e-3f);
		boolean sound = g.get_enable_sound_flag();
		host.tap(458 + 117 / 2f, 864 + 160 / 2f); // the sound button's box, found through the _for_point mapping
		assertEquals(!sound, g.get_enable_sound_flag());
		// exactly 720:1024: no bars
		host.renderer.onSurfaceChanged(null, 1440, 2048);
		assertArrayEquals(new float[] {0, 0, 2, 2, 2048, 0, sb, 0.5f, 0.5f}, fit(g), 1e-4f);
		assertArrayEquals(new float[] {720, 1024, 1440, 2048}, rects(host.frames(1)), 1e-3f);
	}

	// One queued request per update, none while fading out; the fade goes out at 4/s, holds black from 1.0 to 1.4, then fades in; the fade lock drops requests until the fade-out ends.
	@Test public void fadeAndRequests() {
		GameRenderer renderer = new GameView(RuntimeEnvironment.getApplication()).GetRenderer();
		renderer.onSurfaceCreated(null, null);
		GameApp g = renderer.GetGameApp();
		assertTrue(g.request(REQUEST.REQUEST_QUIT));
		assertTrue(g.request(REQUEST.FADE_MODE_MAIN_MENU));
		assertFalse(g.request(REQUEST.REQUEST_QUIT));
		step(g, 1);
		assertTrue(g.is_quit_game());
		assertEquals(FADE_MODE.FADE_NONE, g.m_fade_mode);
		step(g, 1); // each step is 45 ms (GetElapsedSecond's cap): factor += 0.045*4 = 0.18
		assertEquals(FADE_MODE.FADE_OUT, g.m_fade_mode);
		assertEquals((int) (0.18f * 255) << 24, g.m_fade_alpha);
		g.m_quit_game = false;
		g.m_request_stack.add(REQUEST.REQUEST_QUIT);
		step(g, 5); // 1.08
		assertEquals(0xFF000000, g.m_fade_alpha);
		step(g, 2); // 1.44 >= 1.4: fade-out ends, fade-in starts from black
		assertFalse(g.is_quit_game());
		assertEquals(FADE_MODE.FADE_IN, g.m_fade_mode);
		assertEquals(0xFF000000, g.m_fade_alpha);
		step(g, 1);
		assertTrue(g.is_quit_game());
		assertEquals((int) ((1 - 0.18f) * 255) << 24, g.m_fade_alpha);
		step(g, 4); // 0.1
		assertEquals(FADE_MODE.FADE_IN, g.m_fade_mode);
		step(g, 1);
		assertEquals(FADE_MODE.FADE_NONE, g.m_fade_mode);
		assertTrue(g.request(REQUEST.FADE_MODE_MAIN_MENU));
	}

	static void step(GameApp g, int n) {
		for (int i = 0; i < n; i++) {
			g.m_lastTick = 0;
			g.update();
		}
	}

	static float[] fit(GameApp g) {
		return new float[] {g.m_offsetX, g.m_offsetY, g.m_widthRatio, g.m_heightRatio, g.m_adjHeight, g.m_offsetX_for_point,
				g.m_offsetY_for_point, g.m_reverseWidthRatio_for_point, g.m_reverseHeightRatio_for_point};
	}

	/** Centre and size of each rect drawn: the game area's black fill first, then the bars. */
	static float[] rects(List<Draw> draws) {
		List<Float> v = new ArrayList<>();
		for (Draw d : draws) if (d.kind.equals("rect")) v.addAll(List.of(d.x, d.y, d.w, d.h));
		float[] a = new float[v.size()];
		for (int i = 0; i < a.length; i++) a[i] = v.get(i);
		return a;
	}
}
