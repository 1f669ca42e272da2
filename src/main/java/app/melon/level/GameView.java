/*
 * Hosts the game's renderer in a GLSurfaceView that asks for an 8-bit RGBA config with no depth or
 * stencil buffer. The renderer comes from LevelApp when one exists, with its context refreshed;
 * otherwise a new one is made and stored there. Each change of window focus passes the keyguard
 * lock state into the renderer.
 */
package app.melon.level;

import android.app.KeyguardManager;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class GameView extends GLSurfaceView {
	boolean			m_make_z_buffer = false;

	GameRenderer	m_renderer;

	public GameView (Context context) {
		super(context);
		this.setEGLConfigChooser(false);
		this.setEGLConfigChooser(8, 8, 8, 8,  0, 0);
	
		MakeRenderer(context);
	}

	public GameView (Context context, AttributeSet attr) {
		super(context, attr);
		this.setEGLConfigChooser(false);
		this.setEGLConfigChooser(8, 8, 8, 8,  0, 0);
	
		MakeRenderer(context);
	}

	public GameRenderer GetRenderer() { return m_renderer; }

	public void MakeRenderer(Context context) {
		LevelApp levelApp = (LevelApp)context.getApplicationContext();

		GameRenderer game_renderer = levelApp.GetGameRenderer();

		if (game_renderer != null) {
			m_renderer = game_renderer;
			m_renderer.ReInitContext(context);
		} else {
			game_renderer = new GameRenderer(context);
			m_renderer = game_renderer;
			levelApp.SetGameRenderer(m_renderer);
		}
		// GLSurfaceView takes its renderer once, here, and this starts its rendering thread.
		this.setRenderer(m_renderer);
	}

	public void ReInitContext(Context context) {
		m_renderer.ReInitContext(context);
	}

	////////////////////////////////////////////////////////////////////////////////
	boolean is_screen_lock() {
		// Uses the context held by GameApp, which the renderer's MakeGameApp refreshed for this
		// view.
		Context context = m_renderer.m_gameApp.m_context;
		KeyguardManager keyguardManager  = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		return keyguardManager.inKeyguardRestrictedInputMode();
	}
	// focus를 잃을 때 화면 잠금 상태를 기록
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Losing focus and regaining it both record the lock state, so an unlocked screen draws again.
		if (hasFocus) {
			m_renderer.set_screen_lock(is_screen_lock());
		} else {
			m_renderer.set_screen_lock(is_screen_lock());
		}
	}
	////////////////////////////////////////////////////////////////////////////////
}
