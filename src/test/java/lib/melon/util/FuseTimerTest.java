/*
 * Redirects standard output into a buffer, starts the timer and waits 1.6 s so one tick falls due.
 * It then checks the first printed line's format and that its time lies between one second after
 * the start and the end.
 */
package lib.melon.util;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Timer;

import org.junit.Test;

public class FuseTimerTest {
	// The timer prints a tick line with the millisecond time, the first one 1000 ms after the start.
	@Test public void printsTicks() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		FuseTimer ft = new FuseTimer();
		long start = System.currentTimeMillis();
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			ft.startTimer();
			Thread.sleep(1600);
		} finally {
			System.setOut(out);
			// The private timer is reached by reflection and cancelled so it stops ticking after
			// the test.
			Field f = FuseTimer.class.getDeclaredField("fuseTimer");
			f.setAccessible(true);
			((Timer) f.get(ft)).cancel();
		}
		long end = System.currentTimeMillis();
		// \R splits on any line break.
		String first = buf.toString("UTF-8").split("\\R")[0];
		assertTrue(first, first.matches("타이머 실행됨: \\d+"));
		long t = Long.parseLong(first.substring(first.indexOf(": ") + 2));
		assertTrue(first, t >= start + 1000 && t <= end);
	}
}
