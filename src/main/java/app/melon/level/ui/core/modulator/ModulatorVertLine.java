/*
 * Animates an element in or out by squeezing it toward a center point, with the axes swapped from
 * the side-line version. Horizontal zoom runs between 0 and 1, and vertical zoom between
 * m_min_zoom_y and 1, so the element opens from a thin vertical bar. update advances the clock and
 * sets both zooms. The draw overrides scale the element and shift it toward the center by those
 * zooms, and init resets the clock and start values so the animation can be rerun.
 */
package app.melon.level.ui.core.modulator;

import app.melon.gl2drenderer.GL2DRenderer;
import app.melon.level.GameRenderer;
import app.melon.level.object.Entity;

public class ModulatorVertLine extends Modulator
{
	// ---- 状态 ------------------------------------------------------------
	public float m_center_x = 0.0f;
	public float m_center_y = 0.0f;
	/**
	 * Vertical scale when fully collapsed; horizontal collapses to 0.
	 */
	public float m_min_zoom_y = 0.5f;
	public float m_zoom_x = 1.0f;
	public float m_zoom_y = 1.0f;

	/* 动画持续时间秒 */
	float m_duration;
	/* 当前已经运行的时间 */
	float m_cur_second;
	/* 是否为隐藏动画 */
	boolean m_is_hiding;

	public ModulatorVertLine() {
		init(0.0f, 0.0f, 0.5f, 0.1f, true);
	}

	public ModulatorVertLine(float centerX, float centerY, float minZoomY, float duration, boolean isShow) {
		init(centerX, centerY, minZoomY, duration, isShow);
	}

	@Override
	public void drawBitmapColor(GameRenderer gameRenderer, GL2DRenderer.GLTexture glTexture, float x, float y, float w, float h,
			float rotation, int color) {
		// The offset to the center is scaled by (1 - zoom) on each axis. At the start of showing,
		// m_zoom_x is 0, so the sprite sits on m_center_x horizontally and keeps part of its
		// vertical offset.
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

		// The texture matrix is set outside the save/restore pair and undone last, so it covers
		// only this draw.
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

		// Left and top move toward the center, and the right and bottom edges follow from the
		// scaled width and height. A rect 40 tall at top=100 with center_y 0 and m_zoom_y 0.5
		// spans 50 to 70.
		super.drawRect(g, rect.left+(dx*(1-m_zoom_x)), rect.top+(dy*(1-m_zoom_y)),
				rect.left+(dx*(1-m_zoom_x))+(rect.right-rect.left)*m_zoom_x, rect.top+(dy*(1-m_zoom_y))+(rect.bottom-rect.top)*m_zoom_y, color);
	}

	public void init(float centerX, float centerY, float minZoomY, float duration, boolean isShow) {
		m_cur_second = 0.0f;
		m_duration = duration;
		m_center_x = centerX;
		m_center_y = centerY;
		m_min_zoom_y = minZoomY;
		m_is_hiding = !isShow;

		// Matches the t=0 output of update, so showing starts collapsed without a jump.
		if (isShow) {
			m_zoom_x = 0.0f;
			m_zoom_y = m_min_zoom_y;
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
		// Clamped at 1; the zooms then stay at their end values, and true is returned on every
		// later call.
		float t = m_cur_second / m_duration;
		if (t > 1.0f) {
			t = 1.0f;
		}
		if (m_is_hiding) {
			m_zoom_x = 1.0f - t;
			m_zoom_y = m_min_zoom_y + (1.0f-m_min_zoom_y)*(1-t);
		} else {
			m_zoom_x = t;
			m_zoom_y = m_min_zoom_y + (1.0f-m_min_zoom_y)*t;
		}
		return t == 1.0f;
	}
}
