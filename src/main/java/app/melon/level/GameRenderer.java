/*
 * Runs the game once per GL frame: it draws nothing while paused, lets the base renderer run, then
 * calls update and draw on a shared GameApp. The GameApp is kept in the LevelApp application
 * object, so a new renderer, or ReInitContext with a new Context, reuses it through ReInitStatic
 * instead of building a fresh one. Surface size changes go to GameApp, and touch events become
 * per-pointer updateTouchPos calls with an up flag.
 */
package app.melon.level;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.melon.gl2drenderer.GL2DRenderer;
import app.melon.level.frame.GameApp;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameRenderer extends GL2DRenderer {

	GameApp 	m_gameApp;

	/**
	 * Starts true, so onDrawFrame draws nothing until setPause(false) is called.
	 */
	boolean			m_bPaused = true;

	/**
	 * Reported through the is_screen_lock override; GameView sets it from the keyguard state
	 * whenever window focus changes.
	 */
	boolean 		m_screen_lock = false;

	long			m_lastTick = 0; // frame rate 계산 위해
	float			m_fps = 1f; // update fps
	
////////////////////////////////////////////////////////////////////////////////
// basic methods

	GameRenderer(Context context) {
		super();
		this.set_context(context);
		this.set_filter_mode();

		MakeGameApp();
	}

	public GameApp GetGameApp() { return m_gameApp; }

	void MakeGameApp() {
		// The application class must be LevelApp, or this cast throws.
		LevelApp levelApp = (LevelApp)this.m_context.getApplicationContext();

		GameApp game_app = levelApp.GetGameApp();

		// A GameApp left from an earlier renderer is kept and pointed at the new context and
		// renderer, so game state survives.
		if (game_app != null) {
			m_gameApp = game_app;
			m_gameApp.ReInitStatic(this.m_context, this);
		} else {
			game_app = new GameApp(this.m_context, this);
			m_gameApp = game_app;
		}
		// Stored back so the next MakeGameApp call finds this instance.
		levelApp.SetGameApp(m_gameApp);
	}

	public void ReInitContext(Context context) {
		this.set_context(context);
		this.set_filter_mode();

		MakeGameApp();
	}

	public void SurfaceChanged(int width, int height) {
		m_gameApp.SetResolution(width, height);
		m_gameApp.OnSurfaceChanged();
	}
	
	////////////////////////////////////////////////////////////////////////////////
	// inline, override methods
	void calc_fps() {
		long curTick = System.currentTimeMillis();
		// Frames 16 ms apart give 1/(16/1000) = 62.5. On the first call m_lastTick is 0, so the
		// delta is the whole clock value and the result is close to zero.
		m_fps = 1f/((curTick-m_lastTick)/1000f);
		m_lastTick = curTick;
		m_gameApp.m_fps = m_fps;
	}


	/**
	 * Both key handlers report the key as handled without acting on it.
	 */
	public boolean doKeyDown(int keyCode, KeyEvent msg) {
		return true;
	}

	public boolean doKeyUp(int keyCode, KeyEvent msg) {
		return true;
	}

	public boolean getPause() {
		return m_bPaused;
	}

	@Override
	protected boolean is_screen_lock() {
		return m_screen_lock;
	}

	@Override
	public void onDrawFrame(GL10 g) {
		if (m_bPaused) return;

		//=========================================================================
		super.onDrawFrame(g);

		// Leaves before update and draw when the base renderer says this frame should be skipped.
		if (cancel_draw_frame() == true) return;

		m_gameApp.update();
		////////////////////////////////////////////////////////////////////////////////

		m_gameApp.draw(this); // ★★★★★★★★★★★★★★★★★★★★★★シーン別の draw
	}

	@Override
	public void onSurfaceChanged(GL10 g, int width, int height) {
		super.onSurfaceChanged(g, width, height);
		SurfaceChanged(width, height);
	}
		
	@Override
	public void onSurfaceCreated(GL10 g, EGLConfig config) {
		super.onSurfaceCreated(g, config);
	}
	public void onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int id = event.getPointerId(0);
		
		// With several pointers down, the bits of the action above the action code give the index
		// of the pointer that went down or up, and its id is looked up from that index.
		if (event.getPointerCount() >1){
			id = event.getPointerId((action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT);
		}
		
		boolean isUpAction;
		int idx;

		// Switches on the raw action with its pointer-index bits, so only pointer indices 0 to 2
		// match the POINTER cases. For example, 0x105 is POINTER_2_DOWN, pointer index 1. Higher
		// indices fall to default and are ignored.
		switch(action){//touch action + id
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_1_DOWN:
		case MotionEvent.ACTION_POINTER_2_DOWN:
		case MotionEvent.ACTION_POINTER_3_DOWN:
			isUpAction = false;
			// findPointerIndex gives -1 when the id is not in this event, and then the event is
			// skipped.
			idx = event.findPointerIndex(id);
			if (-1 != idx) m_gameApp.updateTouchPos(event.getX(idx), event.getY(idx), action, id, isUpAction);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_1_UP:
		case MotionEvent.ACTION_POINTER_2_UP:
		case MotionEvent.ACTION_POINTER_3_UP:
			isUpAction = true;
			idx = event.findPointerIndex(id);
			if (-1 != idx) m_gameApp.updateTouchPos(event.getX(idx), event.getY(idx), action, id, isUpAction);
			break;
		case MotionEvent.ACTION_MOVE:
			// A move event carries every pointer, so each one is reported with isUpAction false.
			for (int i=0; i < event.getPointerCount(); i++) {
				id = event.getPointerId(i);
				idx = event.findPointerIndex(id);
				if (-1 != idx) {
					m_gameApp.updateTouchPos(event.getX(idx), event.getY(idx), action, id, false);
				}
			}
			break;
		default:
			return; // 처리 안함
		}
	}

	public void setPause(boolean pause){
		m_bPaused = pause;
	}
	//
	////////////////////////////////////////////////////////////////////////////////
	void set_filter_mode() {
	}

	public void set_screen_lock(boolean in_screen_lock) {
		m_screen_lock = in_screen_lock;
	}

	////////////////////////////////////////////////////////////////////////////////

}
