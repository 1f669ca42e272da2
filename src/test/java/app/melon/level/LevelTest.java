package app.melon.level;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.media.SoundPool;
import android.view.ViewGroup;

import app.melon.gl2drenderer.GL2DRenderer.Draw;
import app.melon.level.frame.GameApp;

import com.android.billingclient.api.BillingClient;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowViewRootImpl;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {
	static final float G = 9.80665f;

	// Start: the game draws, billing connects, consent passes, the banner and the interstitial load.
	@Test public void start() throws Exception {
		LevelHost host = new LevelHost();
		assertTrue(textures(host.frames(1)).contains("tex/center_grid_156.png"));
		assertTrue(((BillingClient) field(host.activity.m_billing_mgr, "m_billingClient")).isReady());
		assertNotNull(host.activity.m_gdpr_ump);
		ViewGroup ads = host.activity.findViewById(R.id.main_ads_layout);
		assertEquals(1, ads.getChildCount());
		AdView banner = (AdView) ads.getChildAt(0);
		assertEquals(host.activity.getString(R.string.ad_unit_id), banner.getAdUnitId());
		assertNull(banner.lastRequest.getNetworkExtrasBundle(AdMobAdapter.class)); // no GDPR: personalized
		assertTrue(host.game().get_inter_ad_load_success());
	}

	// Level: flat puts the three bubbles at their grids' centres in 0xbb00ffcc; a tilt moves them by reading*20.2 (ms_range).
	@Test public void level() throws Exception {
		LevelHost host = new LevelHost();
		GameApp g = host.game();
		host.reading(0, 0, G);
		List<Draw> b = bubbles(host.frames(1));
		at(g, b.get(0), 433, 442, 0xbb00ffcc); // UICenterLevel m_draw_pos
		at(g, b.get(1), 433, 792, 0xbb00ffcc); // UIBottomLevel
		at(g, b.get(2), 83, 442, 0xbb00ffcc); // UILeftSideLevel
		host.reading(2, -1, 9.5f);
		b = bubbles(host.settle());
		at(g, b.get(0), 433 + 2 * 20.2f, 442 + 20.2f, 0xbbeeeeee);
		at(g, b.get(1), 433 + 2 * 20.2f, 792, 0xbbeeeeee);
		at(g, b.get(2), 83, 442 + 20.2f, 0xbbeeeeee);
	}

	// Readouts for a 30° tilt about y: x -30.00°, y 0.00°, total 30.00°, centre 30.0°, 9.806 m/s², 1.000 g.
	@Test public void readouts() throws Exception {
		LevelHost host = new LevelHost();
		GameApp g = host.game();
		host.reading(4.903325f, 0, 8.492808f); // G*sin 30°, G*cos 30°
		Map<Integer, String> rows = rows(host.settle());
		// rows at layout y -130*0.47+130.1 = 69 and -30*0.47+130.1 = 116 (UISlopeAngleText, UIGForceText)
		assertEquals("x-30.00°a30.00°9.806m/s²", rows.remove(Math.round(69 * g.m_heightRatio + g.m_offsetY)));
		assertEquals("y0.00°1.000g", rows.remove(Math.round(116 * g.m_heightRatio + g.m_offsetY)));
		assertEquals("[30.0°]", rows.values().toString()); // UICenterLevel's number beside the bubble
	}

	// Level sound: while flat with sound on (sound button) R.raw.level_bubble plays; turned off, it does not.
	@Test public void levelSound() throws Exception {
		LevelHost host = new LevelHost();
		host.reading(0, 0, G);
		host.frames(1);
		assertFalse(host.game().get_enable_sound_flag()); // GameOption m_sound_on starts 0
		host.tap(458 + 117 / 2f, 864 + 160 / 2f); // _8UISoundOnOffButton's box
		assertTrue(host.game().get_enable_sound_flag());
		ShadowSoundPool pool = shadowOf((SoundPool) field(field(host.game(), "m_sound_mgr"), "m_sound_pool"));
		// every 0.6 s while level; the first play of an id only loads it: at most 1.2 s of frames
		for (int i = 0; i < 100 && !pool.wasResourcePlayed(R.raw.level_bubble); i++) host.frame();
		assertTrue(pool.wasResourcePlayed(R.raw.level_bubble));
		host.tap(458 + 117 / 2f, 864 + 160 / 2f);
		assertFalse(host.game().get_enable_sound_flag());
		pool.clearPlayed();
		for (int i = 0; i < 40; i++) host.frame(); // >= 0.8 s: past the next 0.6 s beat
		assertFalse(pool.wasResourcePlayed(R.raw.level_bubble));
	}

	// Losing focus with the keyguard locked stops frames from drawing; unlocked, frames go on,
	// and once unlocked with focus back, they draw again.
	@Test public void screenLock() {
		LevelHost host = new LevelHost();
		host.frames(1);
		KeyguardManager keyguard = host.activity.getSystemService(KeyguardManager.class);
		ShadowViewRootImpl root = Shadow.extract(host.activity.getWindow().getDecorView().getViewRootImpl());
		root.callWindowFocusChanged(false);
		host.idle();
		assertTrue(textures(host.frames(1)).contains("tex/bubble_3.png"));
		root.callWindowFocusChanged(true);
		host.idle();
		shadowOf(keyguard).setinRestrictedInputMode(true);
		root.callWindowFocusChanged(false);
		host.idle();
		assertEquals("[]", host.frames(1).toString());
		host.controller.pause();
		shadowOf(keyguard).setinRestrictedInputMode(false);
		host.controller.resume();
		root.callWindowFocusChanged(true);
		host.idle();
		assertTrue(textures(host.frames(3)).contains("tex/bubble_3.png"));
	}

	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static List<String> textures(List<Draw> draws) {
		List<String> t = new ArrayList<>();
		for (Draw d : draws) t.add(d.texture);
		return t;
	}

	static List<Draw> bubbles(List<Draw> draws) {
		List<Draw> b = new ArrayList<>();
		for (Draw d : draws) if ("tex/bubble_3.png".equals(d.texture)) b.add(d);
		assertEquals(3, b.size());
		return b;
	}

	public static void at(GameApp g, Draw d, float x, float y, int color) {
		assertEquals(x * g.m_widthRatio + g.m_offsetX, d.x, 1e-3);
		assertEquals(y * g.m_heightRatio + g.m_offsetY, d.y, 1e-3);
		assertEquals(color, d.color);
	}

	/** The glyphs drawn at each surface y (rounded), left to right. */
	static Map<Integer, String> rows(List<Draw> draws) {
		Map<Integer, List<Draw>> by = new TreeMap<>();
		for (Draw d : draws) if (!glyphs(List.of(d)).isEmpty()) by.computeIfAbsent(Math.round(d.y), k -> new ArrayList<>()).add(d);
		Map<Integer, String> rows = new TreeMap<>();
		by.forEach((y, l) -> rows.put(y, glyphs(l)));
		return rows;
	}

	/** Text of the digit and sign textures, left to right: n_/b_ digits, dot '.', do '°', minus, g, m/s². */
	public static String glyphs(List<Draw> draws) {
		List<Draw> s = new ArrayList<>(draws);
		s.sort(Comparator.comparingDouble(d -> d.x));
		StringBuilder b = new StringBuilder();
		for (Draw d : s) {
			String n = d.texture == null ? "" : d.texture.replaceAll("^tex/|\\.png$", "");
			b.append(n.matches("[nb]_\\d") ? n.substring(2) : n.matches("[nb]_dot") ? "." : n.matches("[nb]_do") ? "°"
					: n.matches("[xya]") ? n : n.equals("minus") ? "-" : n.equals("text_g") ? "g" : n.equals("accel_unit") ? "m/s²" : "");
		}
		return b.toString();
	}
}
