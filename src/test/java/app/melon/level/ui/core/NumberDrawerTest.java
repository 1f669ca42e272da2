/*
 * Checks the float number drawers by calling each one's draw on a renderer and reading back only
 * the draws that call added. text turns them into a string through LevelTest.glyphs, textures
 * lists their texture names, and dotX finds where the dot lands.
 */
package app.melon.level.ui.core;

import static org.junit.Assert.*;

import app.melon.gl2drenderer.GL2DRenderer.Draw;
import app.melon.level.GameRenderer;
import app.melon.level.GameView;
import app.melon.level.LevelTest;
import app.melon.level.object.Entity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NumberDrawerTest {
	// The float drawers draw a minus only below zero, the whole part, a dot, the fraction truncated and zero-padded to its digit count, then the unit; G right-aligns to 4 slots.
	@Test public void digits() {
		GameRenderer r = new GameView(RuntimeEnvironment.getApplication()).GetRenderer();
		Entity.ms_bitmap_mgr.LoadImageFileSize();
		FloatNumberDrawer_n n = new FloatNumberDrawer_n(0, 0, 1, -20.75f, 2);
		assertEquals("-2.75°", text(r, n, -2.75f));
		assertEquals("12.05°", text(r, n, 12.05f));
		// -0.0f is not below zero, so no minus is drawn.
		assertEquals("0.00°", text(r, n, -0.0f));
		// The fraction is truncated, not rounded, so 0.999 with two digits stays 0.99 rather than
		// becoming 1.00.
		assertEquals("0.99°", text(r, n, 0.999f));
		FloatNumberDrawer_b b = new FloatNumberDrawer_b(0, 0, 1, -35, 1);
		// With one digit, 0.25 truncates to 2.
		assertEquals("-7.2°", text(r, b, -7.25f));
		assertTrue(textures(r, b).startsWith("tex/minus.png tex/b_7.png tex/b_dot.png tex/b_2.png tex/b_do.png"));
		FloatNumberDrawer_Accel a = new FloatNumberDrawer_Accel(0, 0, 1, -20.75f, 3, 2);
		assertEquals("9.806m/s²", text(r, a, 9.80665f));
		FloatNumberDrawer_G g = new FloatNumberDrawer_G(0, 0, 1, -20.75f, 3, 4);
		assertEquals("1.250g", text(r, g, 1.25f));
		// The dot keeps its x when the whole part grows from one digit to two, because G
		// right-aligns to 4 slots.
		float dot = dotX(r, g);
		assertEquals("10.500g", text(r, g, 10.5f));
		assertEquals(dot, dotX(r, g), 1e-3);
	}

	static List<Draw> draw(GameRenderer r, UIView d) {
		List<Draw> l = r.get_draw_list();
		// The list size before drawing marks where this call's draws begin.
		int n = l.size();
		d.draw(r);
		// The result is a view backed by the live list, so callers read it before anything else is
		// drawn.
		return l.subList(n, l.size());
	}

	static String text(GameRenderer r, UIView d, float v) {
		// Each drawer type has its own set_number, so the value goes through whichever cast
		// matches.
		if (d instanceof FloatNumberDrawer_n) ((FloatNumberDrawer_n) d).set_number(v);
		if (d instanceof FloatNumberDrawer_b) ((FloatNumberDrawer_b) d).set_number(v);
		if (d instanceof FloatNumberDrawer_G) ((FloatNumberDrawer_G) d).set_number(v);
		if (d instanceof FloatNumberDrawer_Accel) ((FloatNumberDrawer_Accel) d).set_number(v);
		return LevelTest.glyphs(draw(r, d));
	}

	static String textures(GameRenderer r, UIView d) {
		StringBuilder s = new StringBuilder();
		for (Draw x : draw(r, d)) s.append(x.texture).append(' ');
		return s.toString();
	}

	static float dotX(GameRenderer r, UIView d) {
		// Returns the x of the first dot drawn.
		for (Draw x : draw(r, d)) if (x.texture.equals("tex/n_dot.png")) return x.x;
		throw new AssertionError("no dot");
	}
}
