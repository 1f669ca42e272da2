package lib.melon.uimgr;

import static org.junit.Assert.*;

import android.view.MotionEvent;

import app.melon.level.LevelHost;
import app.melon.level.frame.GameApp;
import app.melon.level.ui.core.UIButton;
import app.melon.level.ui.core.UIView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class UIMgrCoreTest {
	final List<String> log = new ArrayList<>();
	final UIMgrCore mgr = new UIMgrCore();
	GameApp g;

	class View extends UIView {
		final String name;
		View(String name, float x, float y, float w, float h) { this.name = name; set_pos(x, y); set_size(w, h); }
		@Override public void on_point_down(float x, float y) { log.add(name + " down " + Math.round(x) + "," + Math.round(y)); }
		@Override public void on_point_move(float x, float y) { log.add(name + " move " + Math.round(x) + "," + Math.round(y)); }
		@Override public void on_point_up(float x, float y) { log.add(name + " up " + Math.round(x) + "," + Math.round(y)); }
	}

	/** Queues a touch at a layout point, given on the screen as the renderer hands it over, and runs an update. */
	void touch(int action, int pointer, float x, float y) {
		boolean up = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP;
		mgr.updateTouchPos(x / g.m_reverseWidthRatio_for_point + g.m_offsetX_for_point,
				y / g.m_reverseHeightRatio_for_point + g.m_offsetY_for_point, action, pointer, up);
		mgr.update(0);
	}

	// The top view under a down captures the pointer; only that pointer's moves and up reach it, wherever they are
	@Test public void captureRouting() {
		g = new LevelHost().game();
		mgr.m_uiList.add(new View("a", 0, 0, 200, 200));
		mgr.m_uiList.add(new View("b", 100, 100, 200, 200));
		mgr.m_uiList.add(new View("hidden", 0, 0, 720, 1024) { @Override public UIView HitTest(float x, float y) { return null; } });
		touch(MotionEvent.ACTION_DOWN, 0, 150, 150);
		touch(MotionEvent.ACTION_POINTER_2_DOWN, 1, 50, 50); // second pointer down while captured
		touch(MotionEvent.ACTION_MOVE, 1, 60, 60);
		touch(MotionEvent.ACTION_MOVE, 0, 500, 600);
		touch(MotionEvent.ACTION_POINTER_UP, 1, 60, 60);
		touch(MotionEvent.ACTION_UP, 0, 500, 700);
		touch(MotionEvent.ACTION_DOWN, 1, 50, 50);
		touch(MotionEvent.ACTION_UP, 1, 50, 50);
		touch(MotionEvent.ACTION_DOWN, 0, 600, 600); // on no view: nothing captured
		touch(MotionEvent.ACTION_MOVE, 0, 50, 50);
		touch(MotionEvent.ACTION_UP, 0, 50, 50);
		touch(MotionEvent.ACTION_DOWN, 0, 250, 250);
		assertEquals(Arrays.asList("b down 150,150", "b move 500,600", "b up 500,700", "a down 50,50", "a up 50,50",
				"b down 250,250"), log);
	}

	// A button clicks only on a release inside it; dragging off and back shows it released and pressed
	@Test public void buttonReleaseOutside() {
		g = new LevelHost().game();
		int[] clicks = {0};
		UIButton b = new UIButton() { @Override public void OnClicked() { clicks[0]++; } };
		b.set_pos(100, 100);
		b.set_size(100, 100);
		mgr.m_uiList.add(b);
		touch(MotionEvent.ACTION_DOWN, 0, 150, 150);
		assertTrue(b.getButtonState());
		touch(MotionEvent.ACTION_MOVE, 0, 300, 150);
		assertFalse(b.getButtonState());
		touch(MotionEvent.ACTION_MOVE, 0, 150, 150);
		assertTrue(b.getButtonState());
		touch(MotionEvent.ACTION_UP, 0, 300, 150);
		assertFalse(b.getButtonState());
		assertEquals(0, clicks[0]);
		touch(MotionEvent.ACTION_DOWN, 0, 150, 150);
		touch(MotionEvent.ACTION_UP, 0, 160, 160);
		assertEquals(1, clicks[0]);
	}
}
