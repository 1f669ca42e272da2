/*
 * Base for screen modes. It gives no-op update, draw, surface-change and touch hooks that
 * subclasses override, and a helper that paints the margins left around the scaled game area.
 */
package app.melon.level.frame;

import app.melon.level.GameRenderer;
import app.melon.level.object.Entity;

public class Mode extends Entity
{
	int		m_black_color = get_argb(255, 0, 0, 0);

	public void update(float diff_sec){}
	public void draw(GameRenderer renderer){}
	public void OnSurfaceChanged(){}
	public void updateTouchPos(float x, float y, int action, int pointerId, boolean bPointerUp){}

	Mode()
	{

	}

	/**
	 * Each margin check is independent. With m_offsetY above zero, it fills a top bar down to
	 * m_offsetY and a bottom bar from m_offsetY + m_adjHeight to m_height. With m_offsetX above
	 * zero, it fills a left bar to m_offsetX and a right bar from m_width - m_offsetX to m_width;
	 * for a width of 1080 and an offset of 60 the bars span 0 to 60 and 1020 to 1080.
	 */
	public void FillEmptySpace(GameRenderer renderer, int argb)
	{
		if (ms_gameApp.m_offsetY > 0)
		{
			renderer.drawRect(0.0f, 0.0f, ms_gameApp.m_width, ms_gameApp.m_offsetY , argb);
			renderer.drawRect(0.0f, ms_gameApp.m_offsetY + ms_gameApp.m_adjHeight, ms_gameApp.m_width, ms_gameApp.m_height, argb);
		}

		if (ms_gameApp.m_offsetX > 0)
		{
			renderer.drawRect(0.0f, 0.0f, ms_gameApp.m_offsetX, ms_gameApp.m_height, argb);		// left
			renderer.drawRect(ms_gameApp.m_width - ms_gameApp.m_offsetX, 0.0f, ms_gameApp.m_width, ms_gameApp.m_height, argb);	// right
		}



	}
}
