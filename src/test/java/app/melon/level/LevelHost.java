package app.melon.level;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.melon.gl2drenderer.GL2DRenderer;
import app.melon.level.activi.PreferenceActivi;
import app.melon.level.frame.GameApp;
import app.melon.level.gdpr.GdprUmp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.List;

/**
 * Does the host's part that Robolectric leaves out: it builds LevelActivi with its LevelApp from
 * the manifest, gives the renderer a phone-sized surface, hands readings over as sensor events
 * and runs frames.
 */
public class LevelHost {
	public static final int WIDTH = 720, HEIGHT = 1280;

	public final ActivityController<LevelActivi> controller;
	public final LevelActivi activity;
	public final GameRenderer renderer;
	final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

	public LevelHost() {
		// Each test is a fresh process: the statics that the app sets once go back to their start.
		LevelActivi.ms_on_create_pass = true;
		PreferenceActivi.ms_remove_ads_item_purchased = false;
		GdprUmp.ms_is_personalized_ads = true;
		GdprUmp.ms_show_privacy_consent_button = false;
		sensors().addSensor(accelerometer);
		controller = Robolectric.buildActivity(LevelActivi.class).setup();
		activity = controller.get();
		renderer = activity.GetGameView().GetRenderer();
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, WIDTH, HEIGHT);
		idle();
	}

	static org.robolectric.shadows.ShadowSensorManager sensors() {
		return shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
	}

	public GameApp game() { return renderer.GetGameApp(); }

	/** Runs what the main looper holds, the callbacks of the stand-ins included. */
	public void idle() { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); }

	public void reading(float x, float y, float z) {
		sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] {x, y, z}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
	}

	/** Runs frames until the level views exist, then n more; returns the last frame's draws. */
	public List<GL2DRenderer.Draw> frames(int n) {
		for (int i = 0; i < 10 && !views_drawn(); i++) renderer.onDrawFrame(null);
		for (int i = 0; i < n; i++) renderer.onDrawFrame(null);
		idle();
		return renderer.get_draw_list();
	}

	/** Runs frames 20 ms apart for 0.6 s, so the views ease to the reading and their numbers update. */
	public List<GL2DRenderer.Draw> settle() throws InterruptedException {
		frames(0);
		for (int i = 0; i < 30; i++) frame();
		idle();
		return renderer.get_draw_list();
	}

	/** One frame 20 ms of real time after the last. */
	public void frame() throws InterruptedException {
		Thread.sleep(20);
		renderer.onDrawFrame(null);
	}

	boolean views_drawn() {
		for (GL2DRenderer.Draw d : renderer.get_draw_list()) if (d.texture != null) return true;
		return false;
	}

	/** A tap where the layout (720x1024) point lies on the screen. */
	public void tap(float x, float y) {
		GameApp g = game();
		float sx = x * g.m_widthRatio + g.m_offsetX, sy = y * g.m_heightRatio + g.m_offsetY;
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, sx, sy, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, sx, sy, 0));
		frames(1);
	}
}
