package app.melon.level.bitmapmgr;

import static org.junit.Assert.*;

import app.melon.level.GameView;
import app.melon.level.object.Entity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapMgrCoreTest {
	// The clip table gives each name its sheet, pixel size and texture part (x/bg_width, width/bg_width, ...); unknown names give null.
	@Test public void clipTable() {
		new GameView(RuntimeEnvironment.getApplication());
		BitmapMgr m = Entity.ms_bitmap_mgr;
		m.LoadImageFileSize();
		// xml/clip_bitmap_info_common.xml: accel_unit x=0 y=0 256x64 on a 256x64 sheet, minus 32x64 on 32x64
		clip(m, "accel_unit", "tex/accel_unit.png", 256, 64);
		clip(m, "minus", "tex/minus.png", 32, 64);
		assertSame(m.get_clip_bitmap("minus"), m.get_clip_bitmap("minus"));
		assertNull(m.get_clip_bitmap("no_such_clip"));
	}

	static void clip(BitmapMgr m, String name, String path, int w, int h) {
		BitmapMgrCore.ClipTexture c = m.get_clip_bitmap(name);
		assertEquals(path, m.m_clip_bitmap_info_map.get(name).path);
		assertArrayEquals(new float[] {w, h, 0, 0, 1, 1, w, h},
				new float[] {c.m_width, c.m_height, c.m_tex_x, c.m_tex_y, c.m_tex_scale_x, c.m_tex_scale_y, c.m_texture.getWidth(), c.m_texture.getHeight()}, 0);
	}

	// The power-of-two helpers round down, round up and shift by num, with their documented edge values.
	@Test public void powerOfTwo() {
		BitmapMgr m = new BitmapMgr();
		assertArrayEquals(new int[] {256, 256, 1, 512, 256, 4, 2, 128, 512, 64, 1, 512, 256, 1024},
				new int[] {m.ConvertToPowerOf2_smaller_than_org(300), m.ConvertToPowerOf2_smaller_than_org(256), m.ConvertToPowerOf2_smaller_than_org(0),
						m.ConvertToPowerOf2_bigger_than_org(300), m.ConvertToPowerOf2_bigger_than_org(256), m.ConvertToPowerOf2_bigger_than_org(3),
						m.ConvertToPowerOf2_bigger_than_org(0), m.ConvertToPowerOf2_minus(300, -1), m.ConvertToPowerOf2_minus(300, 1),
						m.ConvertToPowerOf2_minus(256, -2), m.ConvertToPowerOf2_minus(2, -3), m.ConvertToPowerOf2_plus(300, 0),
						m.ConvertToPowerOf2_plus(300, -1), m.ConvertToPowerOf2_plus(256, 2)});
	}
}
