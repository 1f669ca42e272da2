/*
 * Animates an element open from a thin vertical bar, then overshoots and settles with a damped
 * sine wobble. update maps elapsed time onto raw_t from 0 to maxRawT+1. Below 1, the zooms grow
 * linearly; above 1, both are derived from a factor that swings around 1 and ends at 1. The draw
 * overrides read m_zoom_x and m_zoom_y, shifting and scaling toward the center. init, called from
 * both constructors, sets the clock, the start zooms and the wobble shape.
 */
package app.melon.level.ui.core.modulator;

import app.melon.gl2drenderer.GL2DRenderer;
import app.melon.level.GameRenderer;
import app.melon.level.object.Entity;

public class ModulatorVertLineOver extends Modulator
{
	// ---- 状态 ------------------------------------------------------------
	public float m_center_x = 0.0f;
	public float m_center_y = 0.0f;
	public float m_min_zoom_y = 0.5f;
	public float m_zoom_x = 1.0f;
	public float m_zoom_y = 1.0f;

	/* 动画持续时间秒 */
	float m_duration;
	/* 当前已经运行的时间 */
	float m_cur_second;
	/* 是否为隐藏动画 */
	boolean m_is_hiding;

	/* 原始T的上限 */
	public float m_max_raw_t;
	/* 过射时放大的系数 */
	public float m_add_zoom;
	/* 多少个半圈 */
	public float m_half_cycle;

	public ModulatorVertLineOver() {
		init(0.0f, 0.0f, 0.5f, 1.0f, 0.2f, 1.0f, 0.1f, true);
	}

	public ModulatorVertLineOver(float centerX, float centerY, float minZoomY, float maxRawT, float addZoom, float halfCycle, float duration, boolean isShow) {
		init(centerX, centerY, minZoomY, maxRawT, addZoom, halfCycle, duration, isShow);
	}

	@Override
	public void drawBitmapColor(GameRenderer gameRenderer, GL2DRenderer.GLTexture glTexture, float x, float y, float w, float h,
			float rotation, int color) {
		// During the wobble a zoom above 1 makes (1 - zoom) negative, so the sprite is pushed
		// slightly away from the center instead of toward it.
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

		super.drawRect(g, rect.left+(dx*(1-m_zoom_x)), rect.top+(dy*(1-m_zoom_y)),
				rect.left+(dx*(1-m_zoom_x))+(rect.right-rect.left)*m_zoom_x, rect.top+(dy*(1-m_zoom_y))+(rect.bottom-rect.top)*m_zoom_y, color);
	}

	public void init(float centerX, float centerY, float minZoomY, float maxRawT,
			float addZoom, float halfCycle, float duration,
			boolean isShow) {
		m_cur_second = 0.0f;
		m_duration = duration;
		m_center_x = centerX;
		m_center_y = centerY;
		m_min_zoom_y = minZoomY;
		m_is_hiding = !isShow;

		if (isShow) {
			m_zoom_x = 0;
			m_zoom_y = m_min_zoom_y;
		} else {
			m_zoom_x = 1.0f;
			m_zoom_y = 1.0f;
		}

		// The extra 1 reserves raw_t 0 to 1 for the opening; the default maxRawT 1.0 gives a
		// wobble one unit long.
		m_max_raw_t = maxRawT + 1.0f;
		m_add_zoom = addZoom;
		m_half_cycle = halfCycle;

	}

	@Override
	public boolean is_hide_ani() {
		return m_is_hiding;
	}

	@Override
	public boolean update(float dt) {
		m_cur_second += dt;

		//--- 求原始T
		float raw_t = m_cur_second * m_max_raw_t / m_duration;
		// raw_t grows at m_max_raw_t per duration. With defaults 2 and 0.1 seconds, the opening
		// ends at 0.05 seconds, and the wobble fills the rest.
		if (raw_t > m_max_raw_t)
			raw_t = m_max_raw_t;
		// raw_t spans 0 to m_max_raw_t over the duration and stops there. Hiding runs it
		// backwards, so the sprite wobbles first and shrinks after.
		if (m_is_hiding)
			raw_t = m_max_raw_t - raw_t;


		if (raw_t >= 1.0f) {
			// 到达过射后，使用sin公式
			float p = raw_t - 1.0f;
			// p/n runs from 0 to 1 across the wobble, so the sine completes m_half_cycle
			// half-waves; n equals the maxRawT given to init.
			float n = m_max_raw_t - 1.0f;
			float zoom = (float)Math.sin(m_half_cycle * (float)Math.PI * p / n);

			// 放大倍数在缩小
			float mul = n-p;
			// The squared, falling mul shrinks the swing to nothing at the end, so zoom returns to
			// exactly 1. With defaults at raw_t=1.5: zoom=1+0.2*0.25=1.05.
			mul /= n;
			zoom = zoom*(m_add_zoom*mul*mul) + 1;

			// Horizontal zoom takes the full overshoot, while vertical zoom takes only the (1 -
			// m_min_zoom_y) share of it. With zoom 1.05 and min 0.5, m_zoom_y is 1.025.
			m_zoom_x = zoom;
			m_zoom_y = m_min_zoom_y + (1.0f-m_min_zoom_y)*zoom;
		} else {
			m_zoom_x = raw_t;
			m_zoom_y = m_min_zoom_y + (1.0f-m_min_zoom_y)*raw_t;
		}
		// Finishes when elapsed time reaches the duration, the same moment raw_t hits its cap, or
		// 0 when hiding.
		return m_cur_second >= m_duration;
	}
}
