/*
 * Turns drawing requests in logical game coordinates into GameRenderer calls for sprites, clipped
 * sprites, rectangles, lines and text. Most sprite helpers share one chain: save the model matrix,
 * move to the point mapped through ms_gameApp's ratio and offset (after subtracting the camera in
 * CR variants), rotate, scale, shift back by half the image size, stretch the quad to that size,
 * draw, restore. ClipTexture variants load the clip's texture sub-rectangle around that block.
 * Clipping helpers turn an allowed range into a visible fraction and side, which the _cliped
 * methods turn into a moved center and narrowed texture range.
 */
package app.melon.level.object;

import app.melon.gl2drenderer.GL2DRenderer.GLTexture;
import app.melon.level.GameRenderer;
import app.melon.level.bitmapmgr.BitmapMgr;
import app.melon.level.bitmapmgr.BitmapMgrCore.ClipTexture;
import app.melon.level.frame.GameApp;

import lib.melon.util.Point2;

/**
 * Has no instance fields in the code here; each method works only through the static ms_gameApp,
 * Camera and the GameRenderer passed in, so any instance gives the same results.
 */
public class Entity
{
    /**
     * Side codes for the _cliped methods. For left, right, top and bottom the code keeps the part
     * of the image on that side and holds that edge in place; clip_type_none draws the whole
     * image.
     */
    private static final int clip_type_left = 0;
    private static final int clip_type_top = 1;
    private static final int clip_type_right = 2;
    private static final int clip_type_bottom = 3;
    private static final int clip_type_left_top = 4;
    private static final int clip_type_right_top = 5;
    private static final int clip_type_left_bottom = 6;
    private static final int clip_type_right_bottom = 7;
    private static final int clip_type_none = 8;
     
    static final int ms_revision = 9;
    
    /**
     * Source of the screen mapping: coordinates are multiplied by m_widthRatio/m_heightRatio and
     * shifted by m_offsetX/m_offsetY, with a separate _no_ad set. Must be non-null before any
     * draw, line, rect or text call, since each one reads it.
     */
    public static GameApp ms_gameApp;
    public static BitmapMgr ms_bitmap_mgr;

        /*
	STATIC METHODS
*/
    public static int get_argb(int alpha, int red, int green, int blue)
    {
        // Packs four channels as 0xAARRGGBB; get_argb(255, 255, 128, 0) gives 0xFFFF8000, a
        // negative int because alpha fills the sign bit. Channels are expected in 0..255: the
        // parts are added, so a larger value carries into the next channel up.
        return (alpha << 24) + (red << 16) + (green << 8) + blue;
    }

/*
=======================================================================================================================================
CLASS METHODS																														=
=======================================================================================================================================
*/
    //-----------------------------------------------------------------------------

    public void bind_texture(GameRenderer gameRenderer, GLTexture texture)
    {
        // The drawBinded* methods read the bound texture's width and height and draw it, so this
        // must run first or they use whatever texture was bound before.
        gameRenderer.bind_texture(texture);
    }

    /**
     * Draws the bound texture centered on world point (x, y): the camera is subtracted,
     * translateRatio maps the point to screen, scaleRatio folds the screen ratio into
     * scaleX/scaleY, and the half-size shift plus the size scale stretch the renderer's quad so
     * its middle lands on the point.
     */
    public void drawBindedBitmapAlphaCR(GameRenderer gameRenderer, float x, float y, float scaleX, float scaleY, float alpha)
    {
        gameRenderer.save_matrix();
        {
            // Subtracting the camera makes the point camera-relative before mapping; the non-CR
            // methods leave this step out and take x, y as screen-space logical coordinates.
            translateRatio(gameRenderer, x - Camera.pos_x(), y - Camera.pos_y());
            scaleRatio(gameRenderer, scaleX, scaleY);
            // The half-size shift comes after scaleRatio, so it is in texture pixels and grows
            // with scaleX/scaleY while the center stays fixed. Example: a 64×32 texture shifts by
            // (-32, -16).
            gameRenderer.translate(-(0.5f*gameRenderer.get_binded_texture_width()), -(0.5f*gameRenderer.get_binded_texture_height()));
            // Stretches the quad to the texture's pixel size; with scaleRatio above, a 64-pixel
            // texture at scaleX 1 and width ratio 1.5 covers 96 screen units.
            gameRenderer.scale(gameRenderer.get_binded_texture_width(), gameRenderer.get_binded_texture_height());
            
            gameRenderer.draw_binded_bitmap_alpha(alpha);
        }
        // Restores the matrix saved at the start, so the next draw begins from the same transform;
        // every save_matrix in this class is paired this way.
        gameRenderer.restore_matrix();
    }
    /**
     * Same as the overload above with a rotation added between the move and the scales.
     */
    public void drawBindedBitmapAlphaCR(GameRenderer gameRenderer, float x, float y, float scaleX, float scaleY, float rotate, float alpha)
    {
        gameRenderer.save_matrix();
        {
            translateRatio(gameRenderer, x - Camera.pos_x(), y - Camera.pos_y());
            // Rotating after the move and before the scales turns the image about (x, y); because
            // the ratio scale comes after the rotation, unequal width and height ratios stretch
            // the image along its own rotated axes.
            gameRenderer.rotate(rotate);
            scaleRatio(gameRenderer, scaleX, scaleY);
            gameRenderer.translate(-(0.5f*gameRenderer.get_binded_texture_width()), -(0.5f*gameRenderer.get_binded_texture_height()));
            gameRenderer.scale(gameRenderer.get_binded_texture_width(), gameRenderer.get_binded_texture_height());
            
            gameRenderer.draw_binded_bitmap_alpha(alpha);
        }
        gameRenderer.restore_matrix();
    }

    /**
     * Same placement as drawBindedBitmapAlphaCR, drawing through draw_binded_bitmap with no alpha
     * argument.
     */
    public void drawBindedBitmapCR(GameRenderer gameRenderer, float x, float y, float scaleX, float scaleY)
    {
        gameRenderer.save_matrix();
        {
            translateRatio(gameRenderer, x - Camera.pos_x(), y - Camera.pos_y());
            scaleRatio(gameRenderer, scaleX, scaleY);
            gameRenderer.translate(-(0.5f*gameRenderer.get_binded_texture_width()), -(0.5f*gameRenderer.get_binded_texture_height()));
            gameRenderer.scale(gameRenderer.get_binded_texture_width(), gameRenderer.get_binded_texture_height());
            
            gameRenderer.draw_binded_bitmap();
        }
        gameRenderer.restore_matrix();
    }
    /**
     * Rotating form of the overload above, with the rotation in the same place as in the alpha
     * variant.
     */
    public void drawBindedBitmapCR(GameRenderer gameRenderer, float x, float y, float scaleX, float scaleY, float rotate)
    {
        gameRenderer.save_matrix();
        {
            translateRatio(gameRenderer, x - Camera.pos_x(), y - Camera.pos_y());
            gameRenderer.rotate(rotate);
            scaleRatio(gameRenderer, scaleX, scaleY);
            gameRenderer.translate(-(0.5f*gameRenderer.get_binded_texture_width()), -(0.5f*gameRenderer.get_binded_texture_height()));
            gameRenderer.scale(gameRenderer.get_binded_texture_width(), gameRenderer.get_binded_texture_height());
            
            gameRenderer.draw_binded_bitmap();
        }
        gameRenderer.restore_matrix();
    }
    //-----------------------------------------------------------------------------
    public void drawBitmap(GameRenderer gameRenderer, GLTexture texture, float x, float y, float scaleX, float scaleY, float rotate)
    {
        // Screen-space: x, y get no camera offset. Passes 0xFFFFFFFF, every channel at 255 in
        // get_argb's layout, to drawBitmapColor.
        drawBitmapColor(gameRenderer, texture,x,y,scaleX,scaleY,rotate, 0xFFFFFFFF);
    }
    public void drawBitmap(GameRenderer gameRenderer, ClipTexture clipTexture, float x, float y, float scaleX, float scaleY, float rotate)
    {
        // ClipTexture form of the overload above, routed to the ClipTexture drawBitmapColor.
        drawBitmapColor(gameRenderer, clipTexture,x,y,scaleX,scaleY,rotate, 0xFFFFFFFF);
    }
    
    public void drawBitmap(GameRenderer gameRenderer, ClipTexture clipTexture, float x, float y, float scaleX, float scaleY, float rotate,float alpha)
    {
        // Loads the clip's sub-rectangle (start m_tex_x, m_tex_y, size m_tex_scale_x,
        // m_tex_scale_y) before the model matrix is saved and undoes it after restore_matrix, so
        // the two save/restore pairs nest.
        gameRenderer.set_texture_matrix(clipTexture.m_tex_x, clipTexture.m_tex_y, clipTexture.m_tex_scale_x, clipTexture.m_tex_scale_y);
        gameRenderer.save_matrix();
        {
            translateRatio(gameRenderer, x, y);
            gameRenderer.rotate(rotate);
            scaleRatio(gameRenderer, scaleX, scaleY);
            // Centering uses the clip's m_width/m_height, not the size of the whole texture it
            // samples from.
            gameRenderer.translate(-(0.5f*clipTexture.m_width), -(0.5f*clipTexture.m_height));
            gameRenderer.scale(clipTexture.m_width, clipTexture.m_height);
            gameRenderer.draw_bitmap_alpha(clipTexture.m_texture,alpha);
        }
        gameRenderer.restore_matrix();
        gameRenderer.restore_texture_matrix();
    }
    
    /**
     * Same camera-relative, rotated, centered placement as drawBitmapCR, drawn through
     * draw_bitmap_add_color with color.
     */
    public void drawBitmapAddColorCR(GameRenderer gameRenderer, GLTexture texture, float x, float y, float scaleX, float scaleY, float rotate, int color)
    {
        gameRenderer.save_matrix();
        {
            translateRatio(gameRenderer, x - Camera.pos_x(), y - Camera.pos_y());
            gameRenderer.rotate(rotate);
            scaleRatio(gameRenderer, scaleX, scaleY);
            gameRenderer.translate(-(0.5f*texture.getWidth()), -(0.5f*texture.getHeight()));
            gameRenderer.scale(texture.getWidth(), texture.getHeight());
            
            
            gameRenderer.draw_bitmap_add_color(texture, color);
        }
        gameRenderer.restore_matrix();
    }    
    
    /**
     * ClipTexture form of the overload above; the sizes come from getWidth()/getHeight(), where
     * most other ClipTexture helpers here read m_width/m_height.
     */
    public void drawBitmapAddColorCR(GameRenderer gameRenderer, ClipTexture clipTexture, float x, float y, float scaleX, float scaleY, float rotate, int color)
    {
        gameRenderer.set_texture_matrix(clipTexture.m_tex_x, clipTexture.m_tex_y, clipTexture.m_tex_scale_x, clipTexture.m_tex_scale_y);
        gameRenderer.save_matrix();
        {
            translateRatio(gameRenderer, x - Camera.pos_x(), y - Camera.pos_y());
            gameRenderer.rotate(rotate);
            scaleRatio(gameRenderer, scaleX, scaleY);
            gameRenderer.translate(-(0.5f*clipTexture.getWidth()), -(0.5f*clipTexture.getHeight()));
            gameRenderer.scale(clipTexture.getWidth(), clipTexture.getHeight());
            
            
            gameRenderer.draw_bitmap_add_color(clipTexture.m_texture, color);
        }
        gameRenderer.restore_matrix();
        gameRenderer.restore_texture_matrix();
    }    

    /**
     * Screen-space centered draw with rotation and alpha; no camera subtraction.
     */
    public void drawBitmapAlpha(GameRenderer gameRenderer, GLTexture texture, float x, float y, float scaleX, float scaleY, float rotate,float alpha)
    {
        gameRenderer.save_matrix();
        {
            translateRatio(gameRenderer, x, y);
            gameRenderer.rotate(rotate);
            scaleRatio(gameRenderer, scaleX, scaleY);
            gameRenderer.translate(-(0.5f*texture.getWidth()), -(0.5f*texture.getHeight()));
            gameRenderer.scale(texture.getWidth(), texture.getHeight());
            gameRenderer.draw_bitmap_alpha(texture,alpha);
        }
        gameRenderer.restore_matrix();
    }
    /**
     * Camera-relative centered draw without rotation.
     */
    public void drawBitmapAlphaCR(GameRenderer gameRenderer, GLTexture texture, float x, float y, float scaleX, float scaleY, float alpha)
    {
        gameRenderer.save_matrix();
        {
            translateRatio(gameRenderer, x - Camera.pos_x(), y - Camera.pos_y());
            scaleRatio(gameRenderer, scaleX, scaleY);
            gameRenderer.translate(-(0.5f*texture.getWidth()), -(0.5f*texture.getHeight()));
            gameRenderer.scale(texture.getWidth(), texture.getHeight());
            
            gameRenderer.draw_bitmap_alpha(texture,alpha);
        }
        gameRenderer.restore_matrix();
    }
    /**
     * Camera-relative form of drawBitmapAlpha, same order of steps.
     */
    public void drawBitmapAlphaCR(GameRenderer gameRenderer, GLTexture texture, float x, float y, float scaleX, float scaleY, float rotate, float alpha)
    {
        gameRenderer.save_matrix();
        {
            translateRatio(gameRenderer, x - Camera.pos_x(), y - Camera.pos_y());
            gameRenderer.rotate(rotate);
            scaleRatio(gameRenderer, scaleX, scaleY);
            gameRenderer.translate(-(0.5f*texture.getWidth()), -(0.5f*texture.getHeight()));
            gameRenderer.scale(texture.getWidth(), texture.getHeight());
            
            gameRenderer.draw_bitmap_alpha(texture,alpha);
        }
        gameRenderer.restore_matrix();
    }
    
    /**
     * Places an image attached to a parent: the outer steps put the parent at its world point,
     * then the image moves to base plus attach pivot, turns by base_rotate and scales by
     * base_scale about that pivot, and moves back by the pivot. skew_x/skew_y only offset that
     * last move (no shear is applied), and mag_x/mag_y multiply the drawn size. There is no
     * half-size shift, so with zero rotations the quad's origin corner sits at the parent point
     * plus base plus skew.
     */
    public void drawBitmapAttachCR(GameRenderer gameRenderer, GLTexture texture, float attach_pivot_x, float attach_pivot_y, float base_x, float base_y, float base_scale_x, float base_scale_y, float base_rotate, float x, float y, float scale_x, float scale_y, float rotate, float skew_x, float skew_y, float mag_x, float mag_y)
    {
        gameRenderer.save_matrix();
        {
            translateRatio(gameRenderer, x - Camera.pos_x(), y - Camera.pos_y());
            gameRenderer.rotate(rotate);
            scaleRatio(gameRenderer, scale_x, scale_y);
            gameRenderer.translate(attach_pivot_x+base_x, attach_pivot_y+base_y);
            gameRenderer.rotate(base_rotate);
            gameRenderer.scale(base_scale_x, base_scale_y);
            // The +pivot then -pivot around base_rotate and base_scale makes them act about the
            // pivot. Example in parent units: pivot (10, 0), base (0, 0), base_scale 2, no
            // rotation: the origin moves to x - 10 while the pivot stays at x + 10.
            gameRenderer.translate(-attach_pivot_x+skew_x, -attach_pivot_y + skew_y);
            // The quad is stretched to the texture size times mag, so mag 2 draws the image twice
            // as large without moving the pivot placement above.
            gameRenderer.scale(texture.getWidth()*mag_x,texture.getHeight()*mag_y);
            
            gameRenderer.draw_bitmap(texture);
            
            
        }
        gameRenderer.restore_matrix();
        
        
    }
    /**
     * Camera-relative centered draw, no rotation.
     */
    public void drawBitmapCR(GameRenderer gameRenderer, GLTexture texture, float x, float y, float scaleX, float scaleY)
    {
        gameRenderer.save_matrix();
        {
            translateRatio(gameRenderer, x - Camera.pos_x(), y - Camera.pos_y());
            scaleRatio(gameRenderer, scaleX, scaleY);
            gameRenderer.translate(-(0.5f*texture.getWidth()), -(0.5f*texture.getHeight()));
            gameRenderer.scale(texture.getWidth(), texture.getHeight());
            
            gameRenderer.draw_bitmap(texture);
        }
        gameRenderer.restore_matrix();
    }
    /**
     * Rotating form of the overload above.
     */
    public void drawBitmapCR(GameRenderer gameRenderer, GLTexture texture, float x, float y, float scaleX, float scaleY, float rotate)
    {
        gameRenderer.save_matrix();
        {
            translateRatio(gameRenderer, x - Camera.pos_x(), y - Camera.pos_y());
            gameRenderer.rotate(rotate);
            scaleRatio(gameRenderer, scaleX, scaleY);
            gameRenderer.translate(-(0.5f*texture.getWidth()), -(0.5f*texture.getHeight()));
            gameRenderer.scale(texture.getWidth(), texture.getHeight());
            
            gameRenderer.draw_bitmap(texture);
        }
        gameRenderer.restore_matrix();
    }
    /**
     * Unlike the centered overloads, (x, y) is the quad's origin corner and pivot is an offset
     * from it; moving to x + pivot, rotating and scaling, then moving by -pivot turns and scales
     * the image about that point. Example: pivot (16, 16), scale 2, rotate 0 puts the origin at x
     * - 16 while the pivot stays at x + 16.
     */
    public void drawBitmapCR(GameRenderer gameRenderer, GLTexture texture, float pivot_x, float pivot_y, float x, float y, float scale_x, float scale_y, float rotate)
    {
        gameRenderer.save_matrix();
        {
            translateRatio(gameRenderer, x + pivot_x - Camera.pos_x(), y + pivot_y - Camera.pos_y());
            gameRenderer.rotate(rotate);
            scaleRatio(gameRenderer, scale_x, scale_y);
            gameRenderer.translate(-pivot_x, -pivot_y);
            gameRenderer.scale(texture.getWidth(), texture.getHeight());
            
            gameRenderer.draw_bitmap(texture);
        }
        gameRenderer.restore_matrix();        
    }
    /**
     * Same chain as drawBitmapAttachCR with no skew and mag fixed at 1.
     */
    public void drawBitmapCR(GameRenderer gameRenderer, GLTexture texture, float attach_pivot_x, float attach_pivot_y, float base_x, float base_y, float base_scale_x, float base_scale_y, float base_rotate, float x, float y, float scale_x, float scale_y, float rotate)
    {
        gameRenderer.save_matrix();
        {
            translateRatio(gameRenderer, x - Camera.pos_x(), y - Camera.pos_y());
            gameRenderer.rotate(rotate);
            scaleRatio(gameRenderer, scale_x, scale_y);
            gameRenderer.translate(base_x+attach_pivot_x, base_y+attach_pivot_y);
            gameRenderer.rotate(base_rotate);
            gameRenderer.scale(base_scale_x, base_scale_y);
            
            gameRenderer.translate(-attach_pivot_x, -attach_pivot_y);
            gameRenderer.scale(texture.getWidth(), texture.getHeight());
            
            gameRenderer.draw_bitmap(texture);
        }
        gameRenderer.restore_matrix();
        
    }
    
    /**
     * Camera-relative centered draw of a clip region, with the texture matrix set and restored
     * around the model matrix block.
     */
    public void drawBitmapCR(GameRenderer gameRenderer, ClipTexture clipTexture, float x, float y, float scaleX, float scaleY, float rotate)
    {
        gameRenderer.set_texture_matrix(clipTexture.m_tex_x, clipTexture.m_tex_y, clipTexture.m_tex_scale_x, clipTexture.m_tex_scale_y);
        gameRenderer.save_matrix();
        {
            translateRatio(gameRenderer, x - Camera.pos_x(), y - Camera.pos_y());
            gameRenderer.rotate(rotate);
            scaleRatio(gameRenderer, scaleX, scaleY);
            gameRenderer.translate(-(0.5f*clipTexture.m_width), -(0.5f*clipTexture.m_height));
            gameRenderer.scale(clipTexture.m_width, clipTexture.m_height);
            gameRenderer.draw_bitmap(clipTexture.m_texture);
        }
        gameRenderer.restore_matrix();
        gameRenderer.restore_texture_matrix();
    }

    /**
     * Screen-space centered draw tinted by color through draw_bitmap_color; drawBitmap's white
     * default lands here.
     */
    public void drawBitmapColor(GameRenderer gameRenderer, GLTexture texture, float x, float y, float scaleX, float scaleY, float rotate, int color)
    {
        gameRenderer.save_matrix();
        {
            translateRatio(gameRenderer, x, y);
            gameRenderer.rotate(rotate);
            scaleRatio(gameRenderer, scaleX, scaleY);
            gameRenderer.translate(-(0.5f*texture.getWidth()), -(0.5f*texture.getHeight()));
            gameRenderer.scale(texture.getWidth(), texture.getHeight());
            gameRenderer.draw_bitmap_color(texture, color);
        }
        gameRenderer.restore_matrix();
    }
    /**
     * ClipTexture form, centered on the clip's m_width/m_height.
     */
    public void drawBitmapColor(GameRenderer gameRenderer, ClipTexture clipTexture, float x, float y, float scaleX, float scaleY, float rotate, int color)
    {
        gameRenderer.set_texture_matrix(clipTexture.m_tex_x, clipTexture.m_tex_y, clipTexture.m_tex_scale_x, clipTexture.m_tex_scale_y);
        gameRenderer.save_matrix();
        {
            translateRatio(gameRenderer, x, y);
            gameRenderer.rotate(rotate);
            scaleRatio(gameRenderer, scaleX, scaleY);
            gameRenderer.translate(-(0.5f*clipTexture.m_width), -(0.5f*clipTexture.m_height));
            gameRenderer.scale(clipTexture.m_width, clipTexture.m_height);
            gameRenderer.draw_bitmap_color(clipTexture.m_texture, color);
        }
        gameRenderer.restore_matrix();
        gameRenderer.restore_texture_matrix();
    }
    
    /**
     * Camera-relative form of drawBitmapColor.
     */
    public void drawBitmapColorCR(GameRenderer gameRenderer, GLTexture texture, float x, float y, float scaleX, float scaleY, float rotate, int color)
    {
        gameRenderer.save_matrix();
        {
            translateRatio(gameRenderer, x - Camera.pos_x(), y - Camera.pos_y());
            gameRenderer.rotate(rotate);
            scaleRatio(gameRenderer, scaleX, scaleY);
            gameRenderer.translate(-(0.5f*texture.getWidth()), -(0.5f*texture.getHeight()));
            gameRenderer.scale(texture.getWidth(), texture.getHeight());
            
            
            gameRenderer.draw_bitmap_color(texture, color);
        }
        gameRenderer.restore_matrix();
    }    
    /**
     * Camera-relative ClipTexture form, with the texture matrix restored last.
     */
    public void drawBitmapColorCR(GameRenderer gameRenderer, ClipTexture clipTexture, float x, float y, float scaleX, float scaleY, float rotate, int color)
    {
        gameRenderer.set_texture_matrix(clipTexture.m_tex_x, clipTexture.m_tex_y, clipTexture.m_tex_scale_x, clipTexture.m_tex_scale_y);
        gameRenderer.save_matrix();
        {
            translateRatio(gameRenderer, x - Camera.pos_x(), y - Camera.pos_y());
            gameRenderer.rotate(rotate);
            scaleRatio(gameRenderer, scaleX, scaleY);
            gameRenderer.translate(-(0.5f*clipTexture.m_width), -(0.5f*clipTexture.m_height));
            gameRenderer.scale(clipTexture.m_width, clipTexture.m_height);
            
            
            gameRenderer.draw_bitmap_color(clipTexture.m_texture, color);
        }
        gameRenderer.restore_matrix();
        gameRenderer.restore_texture_matrix();
    }    
    
    //-----------------------------------------------------------------------------
    // clip_x / clip_y are the visible fractions of the image; clip_type tells which side is cut off
    private void drawBitmapColor_cliped(GameRenderer gameRenderer, GLTexture texture, float x, float y, float scaleX, float scaleY, int color, float clip_x, float clip_y, int clip_type)
    {
        // A fraction of zero or less leaves nothing to show, so nothing is drawn; the side and
        // vertical clipping helpers reach this when the image lies wholly past a limit.
        if (clip_x <= 0.0f || clip_y <= 0.0f) {
            return;
        }
        
        
        float texture_width = texture.getWidth();
        float texture_height = texture.getHeight();
        
        // Starts from the whole texture: u and v from 0 with size 1.
        float tex_x = 0;
        float tex_y = 0;
        float tex_scale_x = 1.0f;
        float tex_scale_y = 1.0f;
        float y_ = y;
        float x_ = x;
        
        // Visible size in texture pixels, before scaleX/scaleY.
        float clipped_img_width = texture_width*clip_x;
        float clipped_img_height = texture_height*clip_y;
        switch(clip_type)
        {
            default:
                break;
            case clip_type_none:
                break;
            // Keeps the left clip_x of the image: u runs 0 to clip_x and the center moves left by
            // half the removed width times scaleX, so the left edge stays put. Example: width 100,
            // scaleX 1, x 50, clip_x 0.6: drawn 60 wide centered at 30, still spanning 0 to 60.
            case clip_type_left:
                x_ -= (texture_width - clipped_img_width)*0.5f*scaleX;
                tex_scale_x = clip_x*1.0f;
                texture_width = clipped_img_width;
                break;
            // Keeps the right part: u starts at 1 - clip_x and the center moves right, holding the
            // right edge. With the numbers above, u runs 0.4 to 1.0 and the center is 70, spanning
            // 40 to 100.
            case clip_type_right:
                x_ += (texture_width - clipped_img_width)*0.5f*scaleX;
                tex_scale_x = clip_x*1.0f;
                tex_x = 1.0f - tex_scale_x + tex_x;
                texture_width = clipped_img_width;
                break;
                    
            // Keeps v from 0 to clip_y and moves the center toward smaller y, holding the edge at
            // smaller y.
            case clip_type_top:
                y_ -= (texture_height - clipped_img_height)*0.5f*scaleY;
                tex_scale_y = clip_y*1.0f;
                texture_height = clipped_img_height;
                break;
            // Keeps the v range that ends at 1 and moves the center toward larger y, holding the
            // edge at larger y.
            case clip_type_bottom:
                y_ += (texture_height - clipped_img_height)*0.5f*scaleY;
                tex_scale_y = clip_y*1.0f;
                tex_y = 1.0f - tex_scale_y + tex_y;
                texture_height = clipped_img_height;
                break;
                    
            case clip_type_left_bottom:
                break;
            case clip_type_left_top:
                break;
                    
            case clip_type_right_bottom:
                break;
            case clip_type_right_top:
                break;
            
        }
        
        // Rotation is fixed at 0 because the center shifts above are along the unrotated axes.
        drawBitmapColor_texture_coord(gameRenderer, texture, texture_width, texture_height, x_, y_, scaleX, scaleY, 0.0f, color, tex_x, tex_y, tex_scale_x, tex_scale_y);
          
    }
    
    
    private void drawBitmapColor_cliped(GameRenderer gameRenderer, ClipTexture clipTexture, float x, float y, float scaleX, float scaleY, int color, float clip_x, float clip_y, int clip_type)
    {
        if (clip_x <= 0.0f || clip_y <= 0.0f) {
            return;
        }
        
        
        float texture_width = clipTexture.getWidth();
        float texture_height = clipTexture.getHeight();
        
        // Starts from the clip's own sub-rectangle, so the narrowing below is relative to that
        // region, not to the whole texture.
        float tex_x = clipTexture.m_tex_x;
        float tex_y = clipTexture.m_tex_y;
        float tex_scale_x = clipTexture.m_tex_scale_x;
        float tex_scale_y = clipTexture.m_tex_scale_y;
        
        float y_ = y;
        float x_ = x;
        
        
        float clipped_img_width = texture_width*clip_x;
        float clipped_img_height = texture_height*clip_y;
        switch(clip_type)
        {
            default:
                break;
            case clip_type_none:
                break;
            case clip_type_left:
                x_ -= (texture_width - clipped_img_width)*0.5f*scaleX;
                // Narrows the clip's u size, keeping its start, so the left part of the region is
                // kept.
                tex_scale_x *= clip_x;
                texture_width = clipped_img_width;
                break;
            case clip_type_right:
                x_ += (texture_width - clipped_img_width)*0.5f*scaleX;
                tex_scale_x *= clip_x;
                // Moves the start so the narrowed range still ends where the clip's range ended.
                // Example: m_tex_x 0.25, m_tex_scale_x 0.5, clip_x 0.6: size 0.3, start 0.45,
                // range 0.45 to 0.75.
                tex_x += clipTexture.m_tex_scale_x - tex_scale_x;
                texture_width = clipped_img_width;
                break;
                    
            case clip_type_top:
                y_ -= (texture_height - clipped_img_height)*0.5f*scaleY;
                tex_scale_y *= clip_y;
                texture_height = clipped_img_height;
                break;
            case clip_type_bottom:
                y_ += (texture_height - clipped_img_height)*0.5f*scaleY;
                tex_scale_y *= clip_y;
                // Same end-holding shift on the v axis, using the clip's original v size.
                tex_y += clipTexture.m_tex_scale_y - tex_scale_y;
                texture_height = clipped_img_height;
                break;
                    
            case clip_type_left_bottom:
                break;
            case clip_type_left_top:
                break;
                    
            case clip_type_right_bottom:
                break;
            case clip_type_right_top:
                break;
        }
        drawBitmapColor_texture_coord(gameRenderer, clipTexture.m_texture, texture_width, texture_height, x_, y_, scaleX, scaleY, 0.0f, color, tex_x, tex_y, tex_scale_x, tex_scale_y);
    }    

//-----------------------------------------------------------------------------
public void drawBitmapColor_side_clipping(GameRenderer gameRenderer,GLTexture texture, float x, float y, float scaleX, float scaleY, int color, float min_x, float max_x)
{//Only Single Texture drawing
        
        // Clips a centered image to the x range min_x..max_x, given in the same logical
        // coordinates as x with no camera offset; the scaled half width gives the image's left and
        // right edges.
        float texture_width = texture.getWidth();
        float texture_width_scaled = texture_width*scaleX;
        float half_of_texture_width_scaled = texture_width_scaled*0.5f;
        float rect_left = x - half_of_texture_width_scaled;
        float rect_right = x + half_of_texture_width_scaled;
        
        float clip_x = 1.0f;
        float clip_y = 1.0f;
        int clip_type = clip_type_none;
        // A left overhang keeps the right part (clip_type_right); otherwise a right overhang keeps
        // the left part. Because of the else-if, an image overhanging both limits is clipped on
        // the left only. Example: width 100, scaleX 2, x 150 spans 50 to 250; with min_x 100 the
        // fraction is (200 - 50) / 200 = 0.75.
        if (rect_left < min_x)
        {
            float clipped_img_width = (texture_width_scaled - (min_x - rect_left))/texture_width_scaled;
            clip_x = clipped_img_width;
            clip_type = clip_type_right;
        }
        else if (rect_right > max_x)
        {
            float clipped_img_width = (texture_width_scaled - (rect_right - max_x))/texture_width_scaled;
            clip_x = clipped_img_width;
            clip_type = clip_type_left;
        }
        // Continuing the example, _cliped moves the center to 175 and draws 150 wide, from 100 to
        // 250. With no overhang the fraction stays 1 and clip_type_none draws the whole image.
        drawBitmapColor_cliped(gameRenderer, texture, x, y, scaleX, scaleY, color, clip_x, clip_y, clip_type);
}

public void drawBitmapColor_side_clipping(GameRenderer gameRenderer,ClipTexture texture, float x, float y, float scaleX, float scaleY, int color, float min_x, float max_x)
{//Only Single Texture drawing
	// Same edge test as the GLTexture overload, using the clip's getWidth(); the narrowing then
	// happens inside the clip's sub-rectangle.
	float texture_width = texture.getWidth();
        float texture_width_scaled = texture_width*scaleX;
        float half_of_texture_width_scaled = texture_width_scaled*0.5f;
        float rect_left = x - half_of_texture_width_scaled;
        float rect_right = x + half_of_texture_width_scaled;
        
        float clip_x = 1.0f;
        float clip_y = 1.0f;
        int clip_type = clip_type_none;
        if (rect_left < min_x)
        {
            float clipped_img_width = (texture_width_scaled - (min_x - rect_left))/texture_width_scaled;
            clip_x = clipped_img_width;
            clip_type = clip_type_right;
        }
        else if (rect_right > max_x)
        {
            float clipped_img_width = (texture_width_scaled - (rect_right - max_x))/texture_width_scaled;
            clip_x = clipped_img_width;
            clip_type = clip_type_left;
        }
        drawBitmapColor_cliped(gameRenderer, texture, x, y, scaleX, scaleY, color, clip_x, clip_y, clip_type);
	
}
    
    //-----------------------------------------------------------------------------
    public void drawBitmapColor_texture_coord(GameRenderer gameRenderer, GLTexture texture, float width, float height, float x, float y, float scaleX, float scaleY, float rotate, int color,
                                           float tex_x, float tex_y, float tex_scale_x, float tex_scale_y)
    {
        // The caller gives both the quad size (width, height) and the texture rectangle, so any
        // part of texture can be drawn at any size; the texture matrix is set before and restored
        // after the model matrix block.
        gameRenderer.set_texture_matrix(tex_x, tex_y, tex_scale_x, tex_scale_y);
        gameRenderer.save_matrix();
        {
            translateRatio(gameRenderer, x, y);
            gameRenderer.rotate(rotate);
            scaleRatio(gameRenderer, scaleX, scaleY);
            gameRenderer.translate(-(0.5f*width), -(0.5f*height));
            gameRenderer.scale(width, height);
            gameRenderer.draw_bitmap_color(texture, color);
        }
        gameRenderer.restore_matrix();
        gameRenderer.restore_texture_matrix();
    }   
    
    private void drawBitmapColor_texture_coord_cliped(GameRenderer gameRenderer, GLTexture texture, float width, float height, float x, float y, float scaleX, float scaleY, int color,
                                           float tex_x, float tex_y, float tex_scale_x, float tex_scale_y
                                            , float clip_x, float clip_y, int clip_type)
    {
        // Same early exit as the other _cliped methods.
        if (clip_x <= 0.0f || clip_y <= 0.0f) {
            return;
        }
        
        float y_ = y;
        float x_ = x;
        
        float clipped_img_width = width*clip_x;
        float clipped_img_height = height*clip_y;
        switch(clip_type)
        {
            default:
                break;
            case clip_type_none:
                break;
            case clip_type_left:
                // Keeps the left part of the caller's rectangle, holding the left edge on screen
                // as in the full-texture version.
                x_ -= (width - clipped_img_width)*0.5f*scaleX;
                tex_scale_x *= clip_x;
                width = clipped_img_width;
                break;
            case clip_type_right:
                x_ += (width - clipped_img_width)*0.5f*scaleX;
                // The start shift uses tex_scale_x before the next line narrows it. Example: tex_x
                // 0.5, scale 0.5, clip_x 0.6: start 0.7, size 0.3, still ending at 1.0; in the
                // other order the range would end at 0.92.
                tex_x += tex_scale_x - tex_scale_x*clip_x;
                tex_scale_x *= clip_x;
                width = clipped_img_width;
                break;
                    
            case clip_type_top:
                y_ -= (height - clipped_img_height)*0.5f*scaleY;
                tex_scale_y *= clip_y;
                height = clipped_img_height;
                break;
            case clip_type_bottom:
                y_ += (height - clipped_img_height)*0.5f*scaleY;
                // Same order as on the x axis: shift by the unnarrowed v size first, then narrow.
                tex_y += tex_scale_y - tex_scale_y*clip_y;
                tex_scale_y *= clip_y;
                height = clipped_img_height;
                break;
                    
            case clip_type_left_bottom:
                break;
            case clip_type_left_top:
                break;
                    
            case clip_type_right_bottom:
                break;
            case clip_type_right_top:
                break;
        }
        
        drawBitmapColor_texture_coord(gameRenderer, texture, width, height, x_, y_, scaleX, scaleY, 0.0f, color, tex_x, tex_y, tex_scale_x, tex_scale_y);
          
    }
    
    
    public void drawBitmapColor_texture_coord_side_clipping(GameRenderer gameRenderer, GLTexture texture, float width, float height, float x, float y, float scaleX, float scaleY, int color,
                                           float tex_x, float tex_y, float tex_scale_x, float tex_scale_y, float min_x, float max_x)
    {
        // Same test as drawBitmapColor_side_clipping, but the image size is the caller's width,
        // and the caller's texture rectangle is what gets narrowed.
        float texture_width = width;
        float texture_width_scaled = texture_width*scaleX;
        float half_of_texture_width_scaled = texture_width_scaled*0.5f;
        float rect_left = x - half_of_texture_width_scaled;
        float rect_right = x + half_of_texture_width_scaled;
        
        float clip_x = 1.0f;
        float clip_y = 1.0f;
        int clip_type = clip_type_none;
        if (rect_left < min_x)
        {
            float clipped_img_width = (texture_width_scaled - (min_x - rect_left))/texture_width_scaled;
            clip_x = clipped_img_width;
            clip_type = clip_type_right;
        }
        else if (rect_right > max_x)
        {
            float clipped_img_width = (texture_width_scaled - (rect_right - max_x))/texture_width_scaled;
            clip_x = clipped_img_width;
            clip_type = clip_type_left;
        }
        
        drawBitmapColor_texture_coord_cliped(gameRenderer, texture, width, height, x, y, scaleX, scaleY, color, tex_x, tex_y, tex_scale_x, tex_scale_y, clip_x, clip_y, clip_type);
        
        
    }
    //-----------------------------------------------------------------------------
    public void drawBitmapColor_texture_coord_vert_clipping(GameRenderer gameRenderer, GLTexture texture, float width, float height, float x, float y, float scaleX, float scaleY, int color, float tex_x, float tex_y, float tex_scale_x, float tex_scale_y, float min_y, float max_y)
    {
        
        // Vertical form of side clipping: the edges are y minus and plus half the scaled height,
        // checked against min_y and max_y.
        float texture_height = height;
        float texture_height_scaled = texture_height*scaleY;
        float half_of_texture_height_scaled = texture_height_scaled*0.5f;
        float rect_top = y - half_of_texture_height_scaled;
        float rect_bottom = y + half_of_texture_height_scaled;
        
        float clipped_img_height;
        
        float clip_x = 1.0f;
        float clip_y = 1.0f;
        int clip_type = clip_type_none;
        // Overhang past min_y keeps the part at larger y (clip_type_bottom); otherwise overhang
        // past max_y keeps the part at smaller y (clip_type_top). Example: height 40, scaleY 1, y
        // 10 spans -10 to 30; min_y 0 gives (40 - 10) / 40 = 0.75, and _cliped draws 30 high
        // centered at 15, spanning 0 to 30.
        if (rect_top < min_y)
        {
            clipped_img_height = (texture_height_scaled - (min_y - rect_top))/texture_height_scaled;
            clip_y = clipped_img_height;
            clip_type = clip_type_bottom;
        }
        else if (rect_bottom > max_y)
        {
            clipped_img_height = (texture_height_scaled - (rect_bottom - max_y))/texture_height_scaled;
            clip_y = clipped_img_height;
            clip_type = clip_type_top;
        }
        
        
        
        
        drawBitmapColor_texture_coord_cliped(gameRenderer, texture, width, height, x, y, scaleX, scaleY, color, tex_x, tex_y, tex_scale_x, tex_scale_y, clip_x, clip_y, clip_type);
    }
    
    
    //-----------------------------------------------------------------------------
    public void drawBitmapColor_vert_clipping(GameRenderer gameRenderer, GLTexture texture, float x, float y, float scaleX, float scaleY, int color, float min_y, float max_y)
    {
        
        // Same test as the texture_coord vertical form, using the texture's own height; the result
        // goes to the full-texture _cliped.
        float texture_height = texture.getHeight();
        float texture_height_scaled = texture_height*scaleY;
        float half_of_texture_height_scaled = texture_height_scaled*0.5f;
        float rect_top = y - half_of_texture_height_scaled;
        float rect_bottom = y + half_of_texture_height_scaled;
        
        float clipped_img_height;
        
        float clip_x = 1.0f;
        float clip_y = 1.0f;
        int clip_type = clip_type_none;
        if (rect_top < min_y)
        {
            clipped_img_height = (texture_height_scaled - (min_y - rect_top))/texture_height_scaled;
            clip_y = clipped_img_height;
            clip_type = clip_type_bottom;
        }
        else if (rect_bottom > max_y)
        {
            clipped_img_height = (texture_height_scaled - (rect_bottom - max_y))/texture_height_scaled;
            clip_y = clipped_img_height;
            clip_type = clip_type_top;
        }
        
        
        
        drawBitmapColor_cliped(gameRenderer, texture, x, y, scaleX, scaleY, color, clip_x, clip_y, clip_type);
    }

    //-----------------------------------------------------------------------------
    public void drawBitmapColor_vert_clipping(GameRenderer gameRenderer, ClipTexture texture, float x, float y, float scaleX, float scaleY, int color, float min_y, float max_y)
    {
        
        // ClipTexture form, using the clip's getHeight() and narrowing inside its sub-rectangle.
        float texture_height = texture.getHeight();
        float texture_height_scaled = texture_height*scaleY;
        float half_of_texture_height_scaled = texture_height_scaled*0.5f;
        float rect_top = y - half_of_texture_height_scaled;
        float rect_bottom = y + half_of_texture_height_scaled;
        
        float clipped_img_height;
        
        float clip_x = 1.0f;
        float clip_y = 1.0f;
        int clip_type = clip_type_none;
        if (rect_top < min_y)
        {
            clipped_img_height = (texture_height_scaled - (min_y - rect_top))/texture_height_scaled;
            clip_y = clipped_img_height;
            clip_type = clip_type_bottom;
        }
        else if (rect_bottom > max_y)
        {
            clipped_img_height = (texture_height_scaled - (rect_bottom - max_y))/texture_height_scaled;
            clip_y = clipped_img_height;
            clip_type = clip_type_top;
        }
        
        
        
        drawBitmapColor_cliped(gameRenderer, texture, x, y, scaleX, scaleY, color, clip_x, clip_y, clip_type);
    }
    //-----------------------------------------------------------------------------
    public void drawBitmapWhite(GameRenderer gameRenderer, GLTexture texture, float x, float y, float scaleX, float scaleY, float rotate)
    {
        // Screen-space centered draw through draw_bitmap_white.
        gameRenderer.save_matrix();
        {
            translateRatio(gameRenderer, x, y);
            gameRenderer.rotate(rotate);
            scaleRatio(gameRenderer, scaleX, scaleY);
            gameRenderer.translate(-(0.5f*texture.getWidth()), -(0.5f*texture.getHeight()));
           gameRenderer.scale(texture.getWidth(), texture.getHeight());
           gameRenderer.draw_bitmap_white(texture);
        }
        gameRenderer.restore_matrix();
    }
    
    public void drawBitmapWhiteAlphaCR(GameRenderer gameRenderer, GLTexture texture, float x, float y, float scaleX, float scaleY, float rotate, float alpha)
    {
        // Camera-relative form of drawBitmapWhite with an alpha argument.
        gameRenderer.save_matrix();
        {
            translateRatio(gameRenderer, x - Camera.pos_x(), y - Camera.pos_y());
            gameRenderer.rotate(rotate);
            scaleRatio(gameRenderer, scaleX, scaleY);
            gameRenderer.translate(-(0.5f*texture.getWidth()), -(0.5f*texture.getHeight()));
           gameRenderer.scale(texture.getWidth(), texture.getHeight());
           gameRenderer.draw_bitmap_white_alpha(texture, alpha);
        }
        gameRenderer.restore_matrix();
    }
    
    public void drawBitmapWhiteCR(GameRenderer gameRenderer, GLTexture texture, float x, float y, float scaleX, float scaleY, float rotate)
    {
        // Camera-relative form of drawBitmapWhite.
        gameRenderer.save_matrix();
        {
            translateRatio(gameRenderer, x - Camera.pos_x(), y - Camera.pos_y());
            gameRenderer.rotate(rotate);
            scaleRatio(gameRenderer, scaleX, scaleY);
            gameRenderer.translate(-(0.5f*texture.getWidth()), -(0.5f*texture.getHeight()));
           gameRenderer.scale(texture.getWidth(), texture.getHeight());
           gameRenderer.draw_bitmap_white(texture);
        }
        gameRenderer.restore_matrix();
    }
    public void drawBitmap_no_ad(GameRenderer gameRenderer, GLTexture texture, float x, float y, float scaleX, float scaleY, float rotate)
    {
        gameRenderer.save_matrix();
        {
            // Maps with the _no_ad ratio and offset fields of ms_gameApp instead of the set used
            // elsewhere; both the move and the scale use that set, and no camera offset is
            // applied.
            translateRatio_no_ad(gameRenderer, x, y);
            gameRenderer.rotate(rotate);
            scaleRatio_no_ad(gameRenderer, scaleX, scaleY);
            gameRenderer.translate(-(0.5f*texture.getWidth()), -(0.5f*texture.getHeight()));
            gameRenderer.scale(texture.getWidth(), texture.getHeight());
            
            gameRenderer.draw_bitmap(texture);
        }
        gameRenderer.restore_matrix();
    }
    
    
    //-----------------------------------------------------------------------------
    public void drawBitmap_texture_coord(GameRenderer gameRenderer, GLTexture texture, float width, float height, float x, float y, float scaleX, float scaleY, float rotate, float alpha,
                                           float tex_x, float tex_y, float tex_scale_x, float tex_scale_y)
    {
        // Alpha form of drawBitmapColor_texture_coord: same placement and texture rectangle, drawn
        // through draw_bitmap_alpha.
        gameRenderer.set_texture_matrix(tex_x, tex_y, tex_scale_x, tex_scale_y);
        gameRenderer.save_matrix();
        {
            translateRatio(gameRenderer, x, y);
            gameRenderer.rotate(rotate);
            scaleRatio(gameRenderer, scaleX, scaleY);
            gameRenderer.translate(-(0.5f*width), -(0.5f*height));
            gameRenderer.scale(width, height);
            gameRenderer.draw_bitmap_alpha(texture, alpha);
        }
        gameRenderer.restore_matrix();
        gameRenderer.restore_texture_matrix();
    }   
    //-----------------------------------------------------------------------------

    public void drawColor(GameRenderer gameRenderer, int color)
    {
        
        // Fills the logical area from (0, 0) to GameApp.ms_orgWidth by ms_orgHeight; drawRect adds
        // the offset, so the fill starts at (m_offsetX, m_offsetY) on screen, not at the screen
        // corner.
        drawRect(gameRenderer, 0,0,GameApp.ms_orgWidth,GameApp.ms_orgHeight, color);
    }
    public void drawLine(GameRenderer gameRenderer, float startX, float startY, float endX, float endY, int color)
    {
        // Maps both ends directly with no matrix: screen = logical × ratio + offset, as in
        // translateRatio. Example: ratio 1.5, offset 20, x 100 gives 170.
        gameRenderer.drawLine(startX*ms_gameApp.m_widthRatio + ms_gameApp.m_offsetX, startY*ms_gameApp.m_heightRatio + ms_gameApp.m_offsetY
                            ,endX*ms_gameApp.m_widthRatio + ms_gameApp.m_offsetX, endY*ms_gameApp.m_heightRatio + ms_gameApp.m_offsetY
                            , color);
    }

    public void drawRectCR(GameRenderer gameRenderer, float left, float top, float right, float bottom, int color)
    {
        // The camera position is subtracted from every edge before the same mapping.
        gameRenderer.drawRect((left-Camera.pos_x())*ms_gameApp.m_widthRatio + ms_gameApp.m_offsetX, (top-Camera.pos_y())*ms_gameApp.m_heightRatio + ms_gameApp.m_offsetY
                            ,(right-Camera.pos_x())*ms_gameApp.m_widthRatio + ms_gameApp.m_offsetX, (bottom-Camera.pos_y())*ms_gameApp.m_heightRatio + ms_gameApp.m_offsetY
                            , color);
    }
    public void drawRectCR(GameRenderer gameRenderer, Rect rect, int color)
    {
        // Reads the four fields of rect, so rect must be non-null.
        gameRenderer.drawRect((rect.left-Camera.pos_x())*ms_gameApp.m_widthRatio + ms_gameApp.m_offsetX, (rect.top-Camera.pos_y())*ms_gameApp.m_heightRatio + ms_gameApp.m_offsetY
                            ,(rect.right-Camera.pos_x())*ms_gameApp.m_widthRatio + ms_gameApp.m_offsetX, (rect.bottom-Camera.pos_y())*ms_gameApp.m_heightRatio + ms_gameApp.m_offsetY
                            , color);
    }
    
    public void drawRect(GameRenderer gameRenderer, float left, float top, float right, float bottom, int color)
    {
        // Screen-space: edges are mapped with no camera offset.
        gameRenderer.drawRect(left*ms_gameApp.m_widthRatio + ms_gameApp.m_offsetX, top*ms_gameApp.m_heightRatio + ms_gameApp.m_offsetY
                            ,right*ms_gameApp.m_widthRatio + ms_gameApp.m_offsetX, bottom*ms_gameApp.m_heightRatio + ms_gameApp.m_offsetY
                            , color);
    }
    public void drawRect(GameRenderer gameRenderer, Rect rect, int color)
    {
        gameRenderer.drawRect(rect.left*ms_gameApp.m_widthRatio + ms_gameApp.m_offsetX, rect.top*ms_gameApp.m_heightRatio + ms_gameApp.m_offsetY
                            ,rect.right*ms_gameApp.m_widthRatio + ms_gameApp.m_offsetX, rect.bottom*ms_gameApp.m_heightRatio + ms_gameApp.m_offsetY
                            , color);
    }
    //-----------------------------------------------------------------------------

    public void drawTextCR(GameRenderer gameRenderer, String text, float x, float y, int color)
    {
        // No size goes to drawText, so only the anchor point is mapped, camera-relative.
        gameRenderer.drawText(text, (x-Camera.pos_x())*ms_gameApp.m_widthRatio + ms_gameApp.m_offsetX, (y-Camera.pos_y())*ms_gameApp.m_heightRatio + ms_gameApp.m_offsetY, color);
    }
    public void drawText(GameRenderer gameRenderer, String text, float x, float y, int color)
    {
        gameRenderer.drawText(text, x*ms_gameApp.m_widthRatio + ms_gameApp.m_offsetX, y*ms_gameApp.m_heightRatio + ms_gameApp.m_offsetY, color);
    }
    
    //-----------------------------------------------------------------------------
    public void scaleRatio(GameRenderer gameRenderer, float x, float y)
    {
        // No offset term: a scale about the current origin does not move it, so only
        // translateRatio adds m_offsetX/m_offsetY.
        gameRenderer.scale(x*ms_gameApp.m_widthRatio, y*ms_gameApp.m_heightRatio);
    }
    public void scaleRatio_no_ad(GameRenderer gameRenderer, float x, float y)
    {
        // Scale form of the _no_ad mapping, paired with translateRatio_no_ad.
        gameRenderer.scale(x*ms_gameApp.m_widthRatio_no_ad, y*ms_gameApp.m_heightRatio_no_ad);
    }
    public void translateRatio(GameRenderer gameRenderer, float x, float y)
    {
        // First step of each sprite helper, so the offset goes in once, in screen units, before
        // any rotate or scale.
        gameRenderer.translate(x*ms_gameApp.m_widthRatio + ms_gameApp.m_offsetX, y*ms_gameApp.m_heightRatio + ms_gameApp.m_offsetY);
	}
    public void translateRatio_no_ad(GameRenderer gameRenderer, float x, float y)
    {
        // Uses the _no_ad ratios and offsets; only drawBitmap_no_ad calls it here.
        gameRenderer.translate(x*ms_gameApp.m_widthRatio_no_ad + ms_gameApp.m_offsetX_no_ad, y*ms_gameApp.m_heightRatio_no_ad + ms_gameApp.m_offsetY_no_ad);
	}
    /**
     * Returns true when the length of center minus target_center is at most the sum of the radii,
     * so touching counts. Example: radii 3 and 4, centers (0, 0) and (4, 3): distance 5, true;
     * centers (0, 0) and (5, 5): distance about 7.07, false.
     */
    static public boolean check_shpear_vs_sphear_collision(Point2 center, float rad, Point2 target_center, float target_rad)
    {
        
        float rads = rad + target_rad;
        float distance = (float)(center.sub(target_center)).Len();
        
        if (rads >= distance) return true;
        
        return false;
    }
    
    
    /**
     * Edge holder read by the Rect overloads of drawRect and drawRectCR; as a non-static inner
     * class it needs an enclosing Entity instance to be created.
     */
    public class Rect
    {
        public float left;
        public float top;
        public float right;
        public float bottom;
    }
}
