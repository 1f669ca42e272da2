/*
 * Fills a ten-slot array so slot i holds the clip texture named "n_i" from the shared bitmap
 * manager, for i from 0 to 9. It then hands the whole array to SetBitmaps in a single call, so the
 * slot order is the index order the parent class receives.
 */
package app.melon.level.ui.core;

import app.melon.level.bitmapmgr.BitmapMgrCore;

public class NumberDrawer_n extends NumberDrawer
{
	public void set_font()
	{
		BitmapMgrCore.ClipTexture[] bitmap_list = 
		{
			null, null, null, null, null,
			null, null, null, null, null
		};

		bitmap_list[0] = ms_bitmap_mgr.get_clip_bitmap("n_0");
		bitmap_list[1] = ms_bitmap_mgr.get_clip_bitmap("n_1");
		bitmap_list[2] = ms_bitmap_mgr.get_clip_bitmap("n_2");
		bitmap_list[3] = ms_bitmap_mgr.get_clip_bitmap("n_3");
		bitmap_list[4] = ms_bitmap_mgr.get_clip_bitmap("n_4");
		bitmap_list[5] = ms_bitmap_mgr.get_clip_bitmap("n_5");
		bitmap_list[6] = ms_bitmap_mgr.get_clip_bitmap("n_6");
		bitmap_list[7] = ms_bitmap_mgr.get_clip_bitmap("n_7");
		bitmap_list[8] = ms_bitmap_mgr.get_clip_bitmap("n_8");
		bitmap_list[9] = ms_bitmap_mgr.get_clip_bitmap("n_9");
		SetBitmaps(bitmap_list);
	}
}
