/*
 * Supplies a NumberDrawer's digit font: set_font looks up the clips "b_0" through "b_9" and
 * installs them through SetBitmaps.
 */
package app.melon.level.ui.core;

import app.melon.level.bitmapmgr.BitmapMgrCore;

public class NumberDrawer_b extends NumberDrawer {
    public void set_font(){
        // Slot n holds clip "b_n", because draw indexes by digit value; run this before
        // CalcOffsetGab, which sizes slots from slot 0.
        BitmapMgrCore.ClipTexture[] bitmaps = {null,null,null,null,null,null,null,null,null,null};

        bitmaps[0] = ms_bitmap_mgr.get_clip_bitmap( "b_0" );
        bitmaps[1] = ms_bitmap_mgr.get_clip_bitmap( "b_1" );
        bitmaps[2] = ms_bitmap_mgr.get_clip_bitmap( "b_2" );
        bitmaps[3] = ms_bitmap_mgr.get_clip_bitmap( "b_3" );
        bitmaps[4] = ms_bitmap_mgr.get_clip_bitmap( "b_4" );
        bitmaps[5] = ms_bitmap_mgr.get_clip_bitmap( "b_5" );
        bitmaps[6] = ms_bitmap_mgr.get_clip_bitmap( "b_6" );
        bitmaps[7] = ms_bitmap_mgr.get_clip_bitmap( "b_7" );
        bitmaps[8] = ms_bitmap_mgr.get_clip_bitmap( "b_8" );
        bitmaps[9] = ms_bitmap_mgr.get_clip_bitmap( "b_9" );
        SetBitmaps(bitmaps);
    }
}
