package app.melon.level;

import app.melon.gl2drenderer.GL2DRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app under Robolectric with the reading given as -Dreading=x,y,z (m/s²) and
 * prints the last frame's draw list. The normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelStart {
	@Test public void start() throws InterruptedException {
		String[] r = System.getProperty("reading", "0,0,9.80665").split(",");
		LevelHost host = new LevelHost();
		host.frames(1);
		host.reading(Float.parseFloat(r[0]), Float.parseFloat(r[1]), Float.parseFloat(r[2]));
		for (GL2DRenderer.Draw d : host.settle()) System.out.println(d);
	}
}
