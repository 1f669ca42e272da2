/*
 * Animates an element in or out by scaling it uniformly toward a center point. update advances a
 * clock and sets a single zoom from 0 to 1 (or 1 to 0 when hiding). The three draw overrides read
 * that zoom to shrink the element and pull it toward the center. init resets the clock and start
 * zoom, so calling it again restarts the animation.
 */
package app.melon.level.ui.core.modulator;

import app.melon.gl2drenderer.GL2DRenderer;
import app.melon.level.GameRenderer;
import app.melon.level.object.Entity;

public class ModulatorZoom extends Modulator
{
	// ---- 状态 ------------------------------------------------------------
	public float m_center_x = 0.0f;
	public float m_center_y = 0.0f;
	/**
	 * Single factor for both axes, written by update and read by every draw method.
	 */
	public float m_zoom = 1.0f;

	/* 动画持续时间秒 */
	float m_duration;
	/* 当前已经运行的时间 */
	float m_cur_second;
	/* 是否为隐藏动画 */
	boolean m_is_hiding;

	public ModulatorZoom() {
		init(0.0f, 0.0f, 0.1f, true);
	}

	public ModulatorZoom(float centerX, float centerY, float duration, boolean isShow) {

		init(centerX, centerY, duration, isShow);
	}

	@Override
	public void drawBitmapColor(GameRenderer gameRenderer, GL2DRenderer.GLTexture glTexture, float x, float y, float w, float h,
			float rotation, int color) {
		// The position moves toward the center by (1 - m_zoom). With x=100, center 0 and zoom
		// 0.25, it lands at 25, and the size is a quarter.
		float dx = m_center_x - x;
		float dy = m_center_y - y;

		gameRenderer.save_matrix();

		translateRatio(gameRenderer, x+(dx*(1-m_zoom)), y+(dy*(1-m_zoom)));

		gameRenderer.rotate(rotation);
		scaleRatio(gameRenderer, w*m_zoom, h*m_zoom);
		gameRenderer.translate(-glTexture.getWidth() * 0.5f, -glTexture.getHeight() * 0.5f);
		gameRenderer.scale(glTexture.getWidth(), glTexture.getHeight() );

		gameRenderer.draw_bitmap_color(glTexture, color);

		gameRenderer.restore_matrix();
	}

	@Override
	public void drawBitmapColor_texture_coord(GameRenderer g, GL2DRenderer.GLTexture image, float imageWidth, float imageHeight,
			float x, float y, float w, float h, float rotation, int color, float tx, float ty, float tw, float th) {
		
		float dx = m_center_x - x;
		float dy = m_center_y - y;

		// The texture-coordinate change wraps the matrix save/restore pair and is undone last.
		g.set_texture_matrix(tx, ty, tw, th);
		g.save_matrix();
		translateRatio(g, x+(dx*(1-m_zoom)), y+(dy*(1-m_zoom)));

		g.rotate(rotation);
		scaleRatio(g, w*m_zoom, h*m_zoom);
		g.translate(-imageWidth * 0.5f, -imageHeight * 0.5f);
		g.scale(imageWidth, imageHeight);
		g.draw_bitmap_color(image, color);
		g.restore_matrix();
		g.restore_texture_matrix();
	}

	@Override
	public void drawRect(GameRenderer g, Entity.Rect rect, int color) {
		float dx = m_center_x - rect.left;
		float dy = m_center_y - rect.top;

		// Left and top are interpolated toward the center, and the size is scaled. A rect 100 to
		// 140 with center 0 and zoom 0.5 becomes 50 to 70.
		super.drawRect(g, rect.left+(dx*(1-m_zoom)), rect.top+(dy*(1-m_zoom)),
				rect.left+(dx*(1-m_zoom))+(rect.right-rect.left)*m_zoom, rect.top+(dy*(1-m_zoom))+(rect.bottom-rect.top)*m_zoom, color);
	}

	public void init(float centerX, float centerY, float duration, boolean isShow) {
		m_cur_second = 0.0f;
		m_duration = duration;
		m_center_x = centerX;
		m_center_y = centerY;
		m_is_hiding = !isShow;

		// Showing starts at 0, matching what update gives at t=0, so the element begins invisible
		// at the center.
		if (isShow) {
			m_zoom = 0.0f;
		} else {
			m_zoom = 1.0f;
		}
	}

	@Override
	public boolean is_hide_ani() {
		return m_is_hiding;
	}

	@Override
	public boolean update(float dt) {
		m_cur_second += dt;
		// Clamped at 1, so the zoom holds its end value and true is returned on every call after
		// the duration.
		float t = m_cur_second / m_duration;
		if (t > 1.0f) {
			t = 1.0f;
		}
		if (m_is_hiding) {
			m_zoom = 1.0f - t;
		} else {
			m_zoom = t;
		}
		return t == 1.0f;
	}
}
