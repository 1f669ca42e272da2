/*
 * Animates an element in or out by squeezing it toward a fixed center point. update advances a
 * clock and sets two zoom factors, and the three draw overrides read those factors to shrink and
 * shift whatever they draw. Horizontal zoom runs between m_min_zoom_x and 1, while vertical zoom
 * runs between 0 and 1, so the element opens from a flat line of partial width. init sets the
 * start state and resets the clock, so calling it again restarts the animation.
 */
package app.melon.level.ui.core.modulator;

import app.melon.gl2drenderer.GL2DRenderer;
import app.melon.level.GameRenderer;
import app.melon.level.object.Entity;

public class ModulatorSideLine extends Modulator
{
	// ---- 状态 ------------------------------------------------------------
	public float m_center_x = 0.0f;
	public float m_center_y = 0.0f;
	/**
	 * Horizontal scale when fully collapsed; the vertical scale collapses all the way to 0.
	 */
	public float m_min_zoom_x = 0.5f;
	/**
	 * Written by update and read by every draw method, so a draw shows whatever the last update
	 * left.
	 */
	public float m_zoom_x = 1.0f;
	public float m_zoom_y = 1.0f;

	/* 动画持续时间秒 */
	float m_duration;
	/* 当前已经运行的时间 */
	float m_cur_second;
	/* 是否为隐藏动画 */
	boolean m_is_hiding;

	public ModulatorSideLine() {
		init(0.0f, 0.0f, 0.5f, 0.1f, true);
	}

	public ModulatorSideLine(float centerX, float centerY, float minZoomX, float duration, boolean isShow) {
		init(centerX, centerY, minZoomX, duration, isShow);
	}

	@Override
	public void drawBitmapColor(GameRenderer gameRenderer, GL2DRenderer.GLTexture glTexture, float x, float y, float w, float h,
			float rotation, int color) {
		// The draw position is pulled toward the center by (1 - zoom). With x=100, m_center_x=0
		// and m_zoom_x=0.5, it lands at 50; at zoom 0 it sits on the center.
		float dx = m_center_x - x;
		float dy = m_center_y - y;

		gameRenderer.save_matrix();

		translateRatio(gameRenderer, x+(dx*(1-m_zoom_x)), y+(dy*(1-m_zoom_y)));

		gameRenderer.rotate(rotation);

		scaleRatio(gameRenderer, w*m_zoom_x, h*m_zoom_y);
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

		// The texture matrix is set before save_matrix and undone after restore_matrix, so it
		// brackets the whole draw.
		g.set_texture_matrix(tx, ty, tw, th);
		g.save_matrix();

		translateRatio(g, x+(dx*(1-m_zoom_x)), y+(dy*(1-m_zoom_y)));
		g.rotate(rotation);

		scaleRatio(g, w*m_zoom_x, h*m_zoom_y);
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

		// Only the left and top edges are interpolated toward the center, and the width and height
		// are then scaled. A rect from 100 to 140 with center 0 and zoom 0.5 becomes 50 to 70.
		super.drawRect(g, rect.left+(dx*(1-m_zoom_x)), rect.top+(dy*(1-m_zoom_y)),
				rect.left+(dx*(1-m_zoom_x))+(rect.right-rect.left)*m_zoom_x, rect.top+(dy*(1-m_zoom_y))+(rect.bottom-rect.top)*m_zoom_y, color);
	}

	public void init(float centerX, float centerY, float minZoomX, float duration, boolean isShow) {
		m_cur_second = 0.0f;
		m_duration = duration;
		m_center_x = centerX;
		m_center_y = centerY;
		m_min_zoom_x = minZoomX;
		m_is_hiding = !isShow;

		// Showing starts from the values update gives at t=0, so the first frame does not jump;
		// hiding starts fully open.
		if (isShow) {
			m_zoom_x = m_min_zoom_x;
			m_zoom_y = 0;
		} else {
			m_zoom_x = 1.0f;
			m_zoom_y = 1.0f;
		}
	}

	@Override
	public boolean is_hide_ani() {
		return m_is_hiding;
	}

	@Override
	public boolean update(float dt) {
		m_cur_second += dt;
		// t is clamped to 1, so after the duration the zooms hold their end values and each call
		// returns true. A zero duration with positive dt gives an infinite ratio that clamps
		// straight to 1.
		float t = m_cur_second / m_duration;
		if (t > 1.0f) {
			t = 1.0f;
		}
		if (m_is_hiding) {
			m_zoom_x = m_min_zoom_x + (1.0f-m_min_zoom_x)*(1-t);
			m_zoom_y = 1-t;
		} else {
			m_zoom_x = m_min_zoom_x + (1.0f-m_min_zoom_x)*t;
			m_zoom_y = t;
		}
		return t == 1.0f;
	}
}
