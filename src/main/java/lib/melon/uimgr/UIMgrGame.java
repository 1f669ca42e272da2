/*
 * Builds the game screen's fixed set of UI views and appends them to the inherited view list, then
 * forwards refresh requests to each one. Ready must run before refresh_display does anything,
 * because the view fields stay null until then. Drawing, updating and touch routing all come from
 * the core class.
 */
package lib.melon.uimgr;

import app.melon.level.GameRenderer;
import app.melon.level.ui.UIBottomLevel;
import app.melon.level.ui.UICenterLevel;
import app.melon.level.ui.UIGForceText;
import app.melon.level.ui.UILeftSideLevel;
import app.melon.level.ui.UISlopeAngleText;
import app.melon.level.ui.button._2UISlopeModeButton;
import app.melon.level.ui.button._3UIOptionButton;
import app.melon.level.ui.button._5UILevelCorrectButton;
import app.melon.level.ui.button._7UIResetLevelCorrectButton;
import app.melon.level.ui.button._8UISoundOnOffButton;
import app.melon.level.ui.button._9UIColorChangeButton;

public class UIMgrGame extends UIMgrCore {
	class Float3 {
		Float3(float pX, float pY, float pZ) {
			x = pX;
			y = pY;
			z = pZ;
		}
		float x;
		float y;
		float z;
	};
	public enum UI_MODE {
		NORMAL,
	};
	public UI_MODE m_uiMode;

	/**
	 * Set true only at the end of Ready, and read by refresh_display to skip work while the view
	 * fields are still null.
	 */
	boolean m_ui_initialized = false;

		UICenterLevel m_ui_level = null;
		UIBottomLevel m_ui_bottom_level = null;
		UILeftSideLevel m_ui_side_level = null;
		UISlopeAngleText m_ui_slope_angle = null;
		UIGForceText m_ui_gforce_text = null;

		_2UISlopeModeButton m_2_button = null;
		_3UIOptionButton	m_3_button = null;
		_5UILevelCorrectButton m_5_button = null;
		_7UIResetLevelCorrectButton m_7_button = null;
		_8UISoundOnOffButton m_8_button = null;
		_9UIColorChangeButton m_9_button = null;

	/**
	 * Order of adds sets the stacking: the buttons, added last, are drawn over the level displays
	 * and are hit-tested before them. Each call creates new views and appends them to the list.
	 */
	public void Ready() {
		m_ui_level = new UICenterLevel();
		m_uiList.add(m_ui_level);
		m_ui_bottom_level = new UIBottomLevel();
		m_ui_side_level = new UILeftSideLevel();
		m_uiList.add(m_ui_bottom_level);
		m_uiList.add(m_ui_side_level);
		m_uiList.add(m_ui_slope_angle = new UISlopeAngleText());
		m_uiList.add(m_ui_gforce_text = new UIGForceText());
		m_uiList.add(m_5_button = new _5UILevelCorrectButton());
		m_uiList.add(m_2_button = new _2UISlopeModeButton());
		m_uiList.add(m_3_button = new _3UIOptionButton());
		m_uiList.add(m_7_button = new _7UIResetLevelCorrectButton());
		m_uiList.add(m_8_button = new _8UISoundOnOffButton());
		m_uiList.add(m_9_button = new _9UIColorChangeButton());

		m_ui_initialized = true;
	}

	public void draw(GameRenderer renderer) {
		super.draw(renderer);
	}

	public boolean is_ui_initialized() { return m_ui_initialized; }

	public void reset_inter_ad_button() {
	}

	/**
	 * Calls refresh_display on every view that Ready created, which needs all of those fields to
	 * be set.
	 */
	public void refresh_display() {
		if(m_ui_initialized == false)   // 아직 초기화 되지않은 UI이므로 에러 피해가자.
			return;

		m_ui_level.refresh_display();
		m_ui_bottom_level.refresh_display();
		m_ui_side_level.refresh_display();

		m_ui_slope_angle.refresh_display();
		m_ui_gforce_text.refresh_display();
		m_2_button.refresh_display();
		m_3_button.refresh_display();
		m_5_button.refresh_display();
		m_7_button.refresh_display();
		m_8_button.refresh_display();
		m_9_button.refresh_display();
	}

	public void update(float delta) {
		super.update(delta);
	}
}
