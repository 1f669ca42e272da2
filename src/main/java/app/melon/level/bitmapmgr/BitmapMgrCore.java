/*
 * Caches GL textures by integer resource id or by string asset path, creating each through the
 * GameRenderer on first request and sizing it from an image-size table parsed from an XML asset
 * when that table has an entry. A second XML asset describes named rectangles inside larger
 * textures; get_clip_bitmap turns them into ClipTexture objects that share the parent texture and
 * carry normalized offsets and scales. The renderer and resources are set first, then
 * LoadImageFileSize fills the size tables and clip info, then get_bitmap, cache_bitmap and
 * get_clip_bitmap are used. The delete and clear methods release textures through the renderer.
 * The id and path lists behind the size tables come from two protected hooks that return null in
 * this class.
 */
package app.melon.level.bitmapmgr;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.SparseArray;

import app.melon.gl2drenderer.GL2DRenderer.GLTexture;
import app.melon.gl2drenderer.GL2DRenderer.TEXTURE_FILTER;
import app.melon.level.GameRenderer;
import app.melon.level.object.Entity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Map.Entry;

import lib.melon.util.string_util;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class BitmapMgrCore extends Entity {
	/**
	 * Asset paths, relative to the assets folder, of the two XML files opened through the
	 * application's AssetManager.
	 */
	public static class xml_file_name
	{
		public static String image_file_size = "xml/image_file_size.xml";
		public static String clip_bitmap_info_common = "xml/clip_bitmap_info_common.xml";
	}
	
	/**
	 * Rectangle inside a shared GLTexture: width and height are in pixels, while the tex offsets
	 * and scales are fractions of the parent texture, e.g. a 128 px wide clip at x 64 on a 256 px
	 * sheet gives m_tex_x 0.25 and m_tex_scale_x 0.5.
	 */
	public class ClipTexture
	{
		public GLTexture m_texture;
		public int m_width;
		public int m_height;
		public float m_tex_x;
		public float m_tex_y;
		public float m_tex_scale_x;
		public float m_tex_scale_y;
		
		public ClipTexture(GLTexture texture, int width, int height, float tex_x, float tex_y, float scale_x, float scale_y)
		{
			// Defaults are set first and then replaced by set_texture_coord with the caller's
			// values.
			m_width = 0;
			m_height = 0;
			m_tex_x = 0f;
			m_tex_y = 0f;
			m_tex_scale_x = 1f;
			m_tex_scale_y = 1f;
			
			m_texture = texture;
			set_texture_coord(width, height, tex_x, tex_y, scale_x, scale_y);
		}
		
		public void set_texture_coord(int width, int height, float tex_x, float tex_y, float scale_x, float scale_y)
		{
			m_width = width;
			m_height = height;
			m_tex_x = tex_x;
			m_tex_y = tex_y;
			m_tex_scale_x = scale_x;
			m_tex_scale_y = scale_y;
		}
		
		public int getWidth()
		{
			return m_width;
		}
		
		public int getHeight()
		{
			return m_height;
		}
	}
	
	/**
	 * Clip description as parsed from XML; path is the key under which the parent texture is
	 * cached in m_bitmaps_map2.
	 */
	class ClipBitmapInfo
	{
		String path;
		int width;
		int height;
		float tex_x;
		float tex_y;
		float tex_scale_x;
		float tex_scale_y;
		
		public ClipBitmapInfo(String p, int w, int h, float x_, float y_, float scale_x_, float scale_y_)
		{
			path = p;
			width = w;
			height = h;
			tex_x = x_;
			tex_y = y_;
			tex_scale_x = scale_x_;
			tex_scale_y = scale_y_;
		}
	}
	
	/**
	 * Slot in m_load_flag_clip_bitmap_infoes for the common clip file.
	 */
	static final int FLAG_INDEX_COMMON= 					0;
	
	/**
	 * true means the clip file has not been read yet; load_clip_bitmap_info_common clears it so
	 * the file is parsed at most once per instance.
	 */
	boolean[] m_load_flag_clip_bitmap_infoes = {
		true,									//Common初始化标志
	};
	
	public Resources m_res;
	/**
	 * inScaled false keeps decoded pixel sizes independent of screen density; this option object
	 * is used only by DecodeBitmapRes.
	 */
	public BitmapFactory.Options m_bmpOption = new BitmapFactory.Options();
	public GameRenderer m_renderer = null;
	/**
	 * Set by the first LoadBmp that gets past the surface wait, so its hooks run once.
	 */
	boolean m_bitmap_loaded = false;
	int m_texture_lod = 0;
	// animation bitmap
	HashMap<String, Integer> m_ani_bitmap_ids = new HashMap<String, Integer>();
	/**
	 * Maps a key name to an asset path; read by GetImageByName.
	 */
	HashMap<String, String> m_ani_bitmap_path = new HashMap<String, String>();
	
	/**
	 * Two texture caches, one keyed by resource id and one by asset path; clear_bitmap_all frees
	 * the textures in both.
	 */
	SparseArray<GLTexture> m_bitmaps_map = new SparseArray<GLTexture>();
	HashMap<String, GLTexture> m_bitmaps_map2 = new HashMap<String, GLTexture>();
	
	/**
	 * Built lazily by get_clip_bitmap; entries point at textures owned by m_bitmaps_map2.
	 */
	HashMap<String, ClipTexture> m_clip_bitmaps_map = new HashMap<String, ClipTexture>();
	
	// image file size map
	SparseArray<ImageSize> m_image_size_map = new SparseArray<ImageSize>();
	HashMap<String, ImageSize> m_path_image_size_map = new HashMap<String, ImageSize>();
	
	/**
	 * Name to clip description, filled from the common clip XML file.
	 */
	HashMap<String, ClipBitmapInfo> m_clip_bitmap_info_map = new HashMap<String, ClipBitmapInfo>();	
	
	public BitmapMgrCore()
	{
		m_bmpOption.inScaled = false;
		m_bmpOption.inDither = false;
	}
	
	/**
	 * Reads the whole asset into memory, then adds one entry per image element to the given map
	 * and returns that same map. Pixel rectangles become fractions of the background: x 64, y 32,
	 * width 128, height 64 on a 256 by 256 background gives tex_x 0.25, tex_y 0.125, scale_x 0.5,
	 * scale_y 0.25. A missing or empty asset leaves the map unchanged, and a parse error is logged
	 * while keeping entries added before it.
	 */
	private HashMap<String, ClipBitmapInfo> LoadClipBitmapInfoMap(HashMap<String, ClipBitmapInfo> map, String filename)
    {
    	String xml = null;
    	try (InputStream inputStream = Entity.ms_gameApp.m_context.getAssets().open(filename)) {
			
			// available() is used as the size of the asset; zero means there is nothing to parse.
			if(inputStream.available() == 0)
				return map;
			
			byte[] xmlBuffer = new byte[inputStream.available()];
			while (inputStream.read(xmlBuffer) != -1) {
			}
			// Bytes are turned into text with the platform default charset.
			xml = new String(xmlBuffer);
		} catch (IOException e) {
		}
		
		if(xml != null)
		{
			try
			{
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
	            XmlPullParser parser = factory.newPullParser();
	            parser.setInput(new StringReader(xml));
	            int eventType = parser.getEventType();

	            String name = "";
	            String path = "";
				String str_x = "";
				String str_y = "";
				String str_width = "";
				String str_height = "";
				String str_bg_width = "";
				String str_bg_height = "";

	            while (eventType != XmlPullParser.END_DOCUMENT){

	                switch (eventType) {

	                case XmlPullParser.START_DOCUMENT:
	                    break;

					case XmlPullParser.START_TAG:
						// Only image start tags produce entries; all data is read from attributes,
						// so text and other tags are ignored.
						if("image".compareTo(parser.getName()) == 0)
						{
							name = parser.getAttributeValue(null, "name");
							path = parser.getAttributeValue(null, "path");
							str_x = parser.getAttributeValue(null, "x");
							str_y = parser.getAttributeValue(null, "y");
							str_width = parser.getAttributeValue(null, "width");
							str_height = parser.getAttributeValue(null, "height");
							str_bg_width = parser.getAttributeValue(null, "bg_width");
							str_bg_height = parser.getAttributeValue(null, "bg_height");
							
							float x = string_util.stringToFloat(str_x);
							float y = string_util.stringToFloat(str_y);
							float width = string_util.stringToFloat(str_width);
							float height = string_util.stringToFloat(str_height);
							// Background sizes are parsed as int and widened to float, so the
							// divisions below are floating point and a zero background yields
							// Infinity or NaN instead of an exception.
							float bg_width = string_util.stringToInt(str_bg_width);
							float bg_height = string_util.stringToInt(str_bg_height);
							
							int trans_width = (int) width;
							int trans_height = (int) height;
							float trans_x = x / bg_width;
							float trans_y = y / bg_height;
							float trans_scale_x = width / bg_width;
							float trans_scale_y = height / bg_height;
							
							// A repeated name replaces the earlier entry.
							map.put(name, new ClipBitmapInfo(path, trans_width, trans_height, trans_x, trans_y, trans_scale_x, trans_scale_y));
						}
			            break;
	                }

	                eventType = parser.next();
	            }
			}
			catch (Exception e)
			{
				Log.d("abcd", "exception " + e.getMessage());
			}
		}
		
		return map;
    }
	
	/**
	 * The map is keyed by key_name, the second parameter, and stores path as the value.
	 */
	void AddAniBitmapPath(String path, String key_name)
	{
		m_ani_bitmap_path.put(key_name, path);
	}
	
	/**
	 * Empty here; LoadBmp calls it once, right after PrepairAniBitmap.
	 */
	void CacheBitmaps()
	{}
	
	// 低于指定值的2的幂
	int ConvertToPowerOf2_smaller_than_org(int org)
	{
		if(IsPowerOf2(org) == false)
		{
			int temp = 0;
			int n = org;
			while(true)
			{
				n = n / 2;
				if(n == 0)
					break;
				++temp;
			}
			
			org = 1;
			for( int i = 0; i < temp; ++i )
			{
				org = org * 2;
			}
		}
		return org;
	}
	
	// 高于指定值的2的幂
	int ConvertToPowerOf2_bigger_than_org(int org)
	{
		if(IsPowerOf2(org) == false)
		{
			int temp = 0;
			int n = org;
			while(true)
			{
				n = n / 2;
				if(n == 0)
					break;
				++temp;
			}
			
			org = 2;
			for( int i = 0; i < temp; ++i )
			{
				org = org * 2;
			}
		}
		return org;
	}
	
	// 根据指定值 按照系数缩放 为2的幂
	int ConvertToPowerOf2_minus(int org, int num)
	{
		if(IsPowerOf2(org) == false)
		{
			int temp = 0;
			int n = org;
			while(true)
			{
				n = n / 2;
				if(n == 0)
					break;
				++temp;
			}

			temp += num;
			
			org = 1;
			for( int i = 0; i < temp; ++i )
			{
				org = org * 2;
			}
		}
		else	// 是，则按照系数缩放
		{
			if(num<=0)
			{
				for(int i = 0; i<-num; ++i)
				{
					org /= 2;
				}
				org = Math.max(org, 1);
			}
			else
			{
				for(int i = 0; i<num; ++i)
				{
					org *= 2;
				}
			}
		}
		return org;
	}
	
	//根据指定值 按照系数缩放 为2的幂
	int ConvertToPowerOf2_plus(int org, int num)
	{
		if(IsPowerOf2(org) == false)
		{
			int temp = 0;
			int n = org;
			while(true)
			{
				n = n / 2;
				if(n == 0)
					break;
				++temp;
			}

			++temp;
			temp += num;
			
			org = 1;
			for( int i = 0; i < temp; ++i )
			{
				org = org * 2;
			}
		}
		else	// 是，则按照系数缩放
		{
			if(num<=0)
			{
				for(int i = 0; i<-num; ++i)
				{
					org /= 2;
				}
				org = Math.max(org, 1);
			}
			else
			{
				for(int i = 0; i<num; ++i)
				{
					org *= 2;
				}
			}
		}
		return org;
	}
	
	/**
	 * Decodes with m_bmpOption, stores the original width and height in size[0] and size[1], then
	 * stretches the bitmap up to the next powers of two, e.g. 300x200 becomes 512x256. size must
	 * have at least two slots. Any exception, including a null decode result failing on getWidth,
	 * returns null.
	 */
	Bitmap DecodeBitmapRes(int res_id, int[] size)
	{
		Bitmap image = null;
		try {
			image = BitmapFactory.decodeResource(m_res, res_id, m_bmpOption);
			size[0] = image.getWidth();
			size[1] = image.getHeight();
			
			int width = ConvertToPowerOf2_bigger_than_org(image.getWidth());
			int height = ConvertToPowerOf2_bigger_than_org(image.getHeight());
			if(image.getWidth() != width || image.getHeight() != height)
			{
				image = Bitmap.createScaledBitmap(image, width, height, true);
			}
			return image;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * The bounds-only pass reads outWidth and outHeight without pixels. The loop doubles the
	 * sample size while both dimensions, halved once more, stay at least 260: 2048x2048 stops at
	 * scale 4, decodes at 512x512, and is then scaled to 256x256. On success the output is always
	 * 256x256.
	 */
	Bitmap DecodeBitmapRes_org(int res_id)
	{
		int width = 260;
		int height = 260;
		Bitmap source = null;
		try
		{
			// decode image size
	        BitmapFactory.Options o = new BitmapFactory.Options();
	        o.inJustDecodeBounds = true;
	        source = BitmapFactory.decodeResource(m_res, res_id, o);
	        int wrap_size = 2;
			int scale = 1;
			while (o.outWidth / scale / wrap_size >= width
					&& o.outHeight / scale / wrap_size >= height) {
				scale *= 2;
			}
			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			source = BitmapFactory.decodeResource(m_res, res_id, o2);
	        source = Bitmap.createScaledBitmap(source, 256, 256, true);
			return source;
		}
		catch(Exception e)
		{
			
		}
		
		return null;
	}
	
	/**
	 * Frees the texture through the renderer, so m_renderer must be set before any delete or clear
	 * call.
	 */
	void DeleteTexture(GLTexture texture)
	{
		m_renderer.delete_texture(texture);
	}
	
	/**
	 * Names without a registered path fall back to the fixed texture tex/main_1.png. Both routes
	 * go through the path-keyed cache.
	 */
	public GLTexture GetImageByName(String name)
	{
		String path = m_ani_bitmap_path.get(name);
		if(path != null)
		{
			return get_bitmap(path);
		}
		else
		{
			return get_bitmap("tex/main_1.png");
		}
	}
	
	public GameRenderer GetRenderer()
	{
		return m_renderer;
	}
	
	/**
	 * These GetTexture overloads only forward to the renderer and do no caching; load_bitmap
	 * stores their results.
	 */
	GLTexture GetTexture(int res_id)
	{
		return m_renderer.create_texture(res_id);
	}
	
	GLTexture GetTexture(int res_id, TEXTURE_FILTER filter)
	{
		return m_renderer.create_texture(res_id, filter);
	}
	
	GLTexture GetTexture(int res_id, int width, int height)
	{
		return m_renderer.create_texture(res_id, width, height);
	}

	GLTexture GetTexture(int res_id, int width, int height, TEXTURE_FILTER filter)
	{
		return m_renderer.create_texture(res_id, width, height, filter);
	}
	
	GLTexture GetTexture(String res_name)
	{
		return m_renderer.create_texture(res_name);
	}
	
	GLTexture GetTexture(String res_name, TEXTURE_FILTER filter)
	{
		return m_renderer.create_texture(res_name, filter);
	}
	
	GLTexture GetTexture(String res_name, int width, int height)
	{
		return m_renderer.create_texture(res_name, width, height);
	}
	
	GLTexture GetTexture(String res_name, int width, int height, TEXTURE_FILTER filter)
	{
		return m_renderer.create_texture(res_name, width, height, filter);
	}
	
	/**
	 * org & (org - 1) clears the lowest set bit, so it is zero only when a single bit is set: 8 &
	 * 7 = 0, while 6 & 5 = 4. Zero is excluded explicitly.
	 */
	boolean IsPowerOf2(int org)
	{
		return org == 0 ? false : (org & org - 1) == 0;
	}

	/**
	 * Spins without sleeping until the renderer reports a created surface, blocking the calling
	 * thread until then. The loaded flag is checked only after the wait, so later calls still wait
	 * for the surface but skip the hooks.
	 */
	public void LoadBmp()
	{
		// wait until the GL surface exists
		while( ! m_renderer.m_surface_created) {};
		
		if(m_bitmap_loaded == true)
			return;
		m_bitmap_loaded = true;
		PrepairAniBitmap();
		CacheBitmaps();
	}
	
	/**
	 * Runs only while the id table is empty. Each id from the hook is resolved through its image
	 * name in the parsed size map, and names absent from the XML get a 10x10 placeholder size.
	 */
	void LoadIdImageFileSize(HashMap<String, ImageSize> image_size_map)
	{
		if(m_image_size_map.size()<=0)
        {
			SparseArray<String> arr = get_id_image_name_map();
			int count = arr.size();
			ImageSize image_size = null;
			for(int i = 0; i < count; ++i)
			{
				int res_id = arr.keyAt(i);
				String image_name = arr.valueAt(i);
				
				image_size = image_size_map.get(image_name);
				if(image_size != null)
				{
					m_image_size_map.put(res_id, image_size);
				}
				else
				{
        			image_size = new ImageSize(10, 10);
					m_image_size_map.put(res_id, image_size);
				}
			}
        }
	}
	
	/**
	 * The size XML is parsed only when both size tables are empty. The clip info load below runs
	 * on every call, but its own flag makes it read the file once.
	 */
	public void LoadImageFileSize()
	{
		if(m_image_size_map.size() == 0 && m_path_image_size_map.size() ==0)
		{
			HashMap<String, ImageSize> image_size_map = LoadImageSizeMap();
			LoadIdImageFileSize(image_size_map);
			LoadPathImageFileSize(image_size_map);
		}
		
		
		//还要初始化clip信息
		load_clip_bitmap_info_common();
		
	}
	
	/**
	 * Parses image elements with name, x and y attributes into name to size entries. It returns an
	 * empty map rather than null when the asset is missing, empty or unparsable.
	 */
	HashMap<String, ImageSize> LoadImageSizeMap()
	{
		String strTemp = "";
		HashMap<String, ImageSize> image_size_map = new HashMap<String, ImageSize>();
		// -- 找到内容
		try
		{
			// Reset to null so that a failed open leaves nothing to parse.
			strTemp = null;
			try (InputStream inputStream = Entity.ms_gameApp.m_context.getAssets().open(xml_file_name.image_file_size)) {
				
				if(inputStream.available() == 0)
					return image_size_map;
				
				byte[] xmlBuffer = new byte[inputStream.available()];
				while (inputStream.read(xmlBuffer) != -1) {
				}
				strTemp = new String(xmlBuffer);
			} catch (IOException e) {
				strTemp = null;
			}
			
			if(strTemp != null)
			{
				try
				{
					XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
					factory.setNamespaceAware(true);
		            XmlPullParser parser = factory.newPullParser();
		            parser.setInput(new StringReader(strTemp));
		            int eventType = parser.getEventType();

		            String name = "";
					String str_x = "";
					String str_y = "";

		            while (eventType != XmlPullParser.END_DOCUMENT){

	                    switch (eventType) {

	                    case XmlPullParser.START_DOCUMENT:
	                        break;

						case XmlPullParser.START_TAG:
							if("image".compareTo(parser.getName()) == 0)
							{
								name = parser.getAttributeValue(null, "name");
					            str_x = parser.getAttributeValue(null, "x");
					            str_y = parser.getAttributeValue(null, "y");
					            
					            // x and y become the width and height later passed to GetTexture;
					            // a repeated name overwrites the earlier one.
					            image_size_map.put(name, new ImageSize(string_util.stringToInt(str_x), string_util.stringToInt(str_y)));
							}
				            break;

						case XmlPullParser.END_TAG:
							if("image".compareTo(parser.getName()) == 0)
							{
							}
							break;
			            }

	                    eventType = parser.next();
		            }
				}
				catch (Exception e)
				{
					Log.d("abcd", "exception " + e.getMessage());
				}
			}

			
			
			// --Load Image File Size Sucess
			if(image_size_map.size()>0)
			{
				return image_size_map;
			}
		}
		catch(Exception e)
		{
			
		}
		return image_size_map;
	}
	
	/**
	 * Reads an alternative layout where name, x and y are child elements with text content inside
	 * each image element. An entry is committed at the image end tag from the most recently
	 * captured text.
	 */
	HashMap<String, ImageSize> LoadImageSizeMap_old()
	{
		String strTemp = null;
		HashMap<String, ImageSize> image_size_map = new HashMap<String, ImageSize>();
		// -- 找到内容
		try (InputStream inputStream = Entity.ms_gameApp.m_context.getAssets().open(xml_file_name.image_file_size)) {
			
			if(inputStream.available() == 0)
				return image_size_map;
			
			byte[] xmlBuffer = new byte[inputStream.available()];
			while (inputStream.read(xmlBuffer) != -1) {
			}
			strTemp = new String(xmlBuffer);
		} catch (IOException e) {
		}
	
		if(strTemp != null)
		{
			try
			{
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
	            XmlPullParser parser = factory.newPullParser();
	            parser.setInput(new StringReader(strTemp));
	            int eventType = parser.getEventType();
	
	            // which child element the following text belongs to: 0 name, 1 x, 2 y
	            int current_tag = -1;
	            String name = "";
				String str_x = "";
				String str_y = "";
	
	            while (eventType != XmlPullParser.END_DOCUMENT){
	
	                    switch (eventType) {
	
						case XmlPullParser.START_TAG:
							if("image".compareTo(parser.getName()) == 0)
								current_tag = -1;
							else if("name".compareTo(parser.getName()) == 0)
								current_tag = 0;
							else if("x".compareTo(parser.getName()) == 0)
								current_tag = 1;
							else if("y".compareTo(parser.getName()) == 0)
								current_tag = 2;
				            break;
				            
	                    case XmlPullParser.TEXT:
							switch(current_tag)
	 	    				{
	 	    				case 0:
	 	    					name = parser.getText();
	 	    					break;
	 	    				case 1:
	 	    					str_x = parser.getText();
	 	    					break;
	 	    				case 2:
	 	    					str_y = parser.getText();
	 	    					break;
	 	    				default:
	 	    					break;
	 	    				}
			            break;
			                
						case XmlPullParser.END_TAG:
							if("image".compareTo(parser.getName()) == 0)
							{
				            		// A child missing from one image leaves the value captured
				            		// from the previous image in place.
				            		image_size_map.put(name, new ImageSize(string_util.stringToInt(str_x), string_util.stringToInt(str_y)));
							}
							break;
		            }
	
	                    eventType = parser.next();
	            }
			}
			catch (Exception e)
			{
				Log.d("abcd", "exception " + e.getMessage());
			}
		}
		return image_size_map;
	}
	
	/**
	 * Runs only while the path table is empty. Each path is sized by looking up its png name in
	 * the parsed map, with the same 10x10 fallback.
	 */
	protected void LoadPathImageFileSize(HashMap<String, ImageSize> image_size_map)
	{
		if(m_path_image_size_map.size()<=0)
        {
			LinkedList<StringPair> list_png_name_and_path = get_path_image_name_list();
			ImageSize image_size = null;
			for(StringPair strPair : list_png_name_and_path)
			{
				String path = strPair.path;
				String png_name = strPair.png_name;
				image_size = image_size_map.get(png_name);
				if(image_size != null)
				{
					m_path_image_size_map.put(path, image_size);
				}
				else
				{
					m_path_image_size_map.put(path, new ImageSize(10, 10));
				}
			}
        }
	}
	
	/**
	 * Empty here; LoadBmp calls it before CacheBitmaps.
	 */
	public void PrepairAniBitmap()
	{}
	
	public void SetRenderer(GameRenderer renderer)
	{
		m_renderer = renderer;
	}
	
	/**
	 * Loads the texture only if it is not yet cached. The filter overloads below therefore take
	 * effect only on the first load of a key.
	 */
	public void cache_bitmap(int res_id)
    {
    	if (m_bitmaps_map.get(res_id) == null) {
			load_bitmap(res_id);
       }
    }
    
    public void cache_bitmap(int res_id, TEXTURE_FILTER filter)
	{
    	if (m_bitmaps_map.get(res_id) == null) {
			load_bitmap(res_id, filter);
       }
	}
    
	public void cache_bitmap(String res_name)
	{
		if (m_bitmaps_map2.get(res_name) == null) {
			load_bitmap(res_name);
		}
	}
	
	public void cache_bitmap(String res_name, TEXTURE_FILTER filter)
	{
		if (m_bitmaps_map2.get(res_name) == null) {
			load_bitmap(res_name, filter);
		}
	}
	
	/**
	 * Clip entries are dropped first because they reference textures about to be deleted. Every
	 * texture in both caches is then freed through the renderer, and both caches are emptied. Clip
	 * descriptions and size tables are kept, so later requests rebuild textures lazily.
	 */
	public void clear_bitmap_all() {
		m_clip_bitmaps_map.clear();
		
		int count = m_bitmaps_map.size();
		for (int i = 0; i < count; ++i) {
			GLTexture texture = m_bitmaps_map.valueAt(i);
			DeleteTexture(texture);
		}
		m_bitmaps_map.clear();
		
		Iterator<Entry<String, GLTexture>> iter = m_bitmaps_map2.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<String, GLTexture> entry = iter.next();
			GLTexture texture = entry.getValue();
			DeleteTexture(texture);
		}
		m_bitmaps_map2.clear();
	}
    
    /**
     * Two streams are opened because the bounds pass consumes the first one. It uses the same 260
     * threshold and 256x256 output as DecodeBitmapRes_org. An IOException returns null.
     */
    Bitmap decodeFile(File f){
    	try (FileInputStream bounds_stream = new FileInputStream(f); FileInputStream stream = new FileInputStream(f)) {
    		int wrap_size = 2;
	        //Decode image size
	        BitmapFactory.Options o = new BitmapFactory.Options();
	        o.inJustDecodeBounds = true;
	        BitmapFactory.decodeStream(bounds_stream,null,o);
	        
			//Find the correct scale value. It should be the power of 2.
			int width=260, height=260;
			int scale=1;
			while(true){
				if(o.outWidth/scale/wrap_size >= width && o.outHeight/scale/wrap_size >= height)
					scale*=2;
				else
					break;
			}
			
			//Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			Bitmap bitmap = BitmapFactory.decodeStream(stream, null, o2);
			bitmap = Bitmap.createScaledBitmap(bitmap, 256, 256, true);
			return bitmap;
    	} catch (IOException e) {}
    		return null;
    }
    
    /**
     * Returns null in this class; LoadIdImageFileSize calls size() on the result.
     */
    protected SparseArray<String> get_id_image_name_map()
    {
    	return null;
    }
    
    /**
     * Returns null in this class; LoadPathImageFileSize iterates over the result.
     */
    protected LinkedList<StringPair> get_path_image_name_list()
    {
    	return null;
    }
    
    /**
     * Matches by reference. Matches are collected first and removed afterwards, because removing
     * from values() while iterating it would throw ConcurrentModificationException.
     */
    protected void delete_reference_clip_texture(GLTexture texture)
    {
    	LinkedList<ClipTexture> need_delete_list = new LinkedList<ClipTexture>();
    	for(ClipTexture clip_tex : m_clip_bitmaps_map.values())
    	{
    		if(clip_tex.m_texture == texture)
    		{
    			need_delete_list.add(clip_tex);
    		}
    	}
    	
    	for(ClipTexture clip_tex : need_delete_list)
    	{
    		m_clip_bitmaps_map.values().remove(clip_tex);
    	}
    }
    
    /**
     * The cache entry is removed even when no texture was stored. Clip entries are not touched
     * here; delete_texture_with_clip_texture does that for path keys.
     */
    public void delete_texture(int res_id)
    {
    	GLTexture texture = m_bitmaps_map.get(res_id);
    	if(texture != null)
    	{
    		DeleteTexture(texture);
    	}
    	
    	m_bitmaps_map.delete(res_id);
    }
    
	public void delete_texture(String res_name)
	{
		GLTexture texture = m_bitmaps_map2.get(res_name);
		if(texture != null)
		{
			DeleteTexture(texture);
		}
		m_bitmaps_map2.remove(res_name);
	}
	
	/**
	 * Clip entries that share the texture are removed before it is freed, so get_clip_bitmap will
	 * not hand out a deleted texture.
	 */
	public void delete_texture_with_clip_texture(String res_name)
	{
		GLTexture tex = m_bitmaps_map2.get(res_name);
		if(tex != null)
		{
			delete_reference_clip_texture(tex);
			DeleteTexture(tex);
		}
		m_bitmaps_map2.remove(res_name);
	}
	
	/**
	 * Lazy lookup: on a miss, load_bitmap creates the texture and caches it.
	 */
	public GLTexture get_bitmap(int res_id)
    {
		GLTexture bitmap = m_bitmaps_map.get(res_id);
		if(bitmap == null)
			bitmap = load_bitmap(res_id);
		return bitmap;
    }
    
    public GLTexture get_bitmap(int res_id, TEXTURE_FILTER filter)
	{
    	GLTexture bitmap = m_bitmaps_map.get(res_id);
		if(bitmap == null)
			bitmap = load_bitmap(res_id, filter);
		return bitmap;
	}
    
	public GLTexture get_bitmap(String res_name)
	{
		GLTexture bitmap = m_bitmaps_map2.get(res_name);
		if(bitmap == null)
			bitmap = load_bitmap(res_name);
		return bitmap;
	}
	
	public GLTexture get_bitmap(String res_name, TEXTURE_FILTER filter)
	{
		GLTexture bitmap = m_bitmaps_map2.get(res_name);
		if(bitmap == null)
			bitmap = load_bitmap(res_name, filter);
		return bitmap;
	}
	
	/**
	 * Resolution order is clip cache, then clip description, then parent texture by path, loading
	 * it into m_bitmaps_map2 if absent. Clips on the same sheet therefore share one texture.
	 * Unknown names are logged and return null without caching.
	 */
	public ClipTexture get_clip_bitmap(String res_name)
	{
		ClipTexture clip_tex = m_clip_bitmaps_map.get(res_name);
		if(clip_tex != null)
		{
			return clip_tex;
		}
		
		ClipBitmapInfo clip_bitmap_info = m_clip_bitmap_info_map.get(res_name);
		if(clip_bitmap_info == null)
		{
			Log.d("abcd", "unknown clip bitmap, name = " + res_name);
			return null;
		}
		
		GLTexture tex = m_bitmaps_map2.get(clip_bitmap_info.path);
		if(tex == null)
		{
			tex = load_bitmap(clip_bitmap_info.path);
		}
		
		clip_tex = 
				new ClipTexture(
						tex, 
						clip_bitmap_info.width, clip_bitmap_info.height,
						clip_bitmap_info.tex_x, clip_bitmap_info.tex_y,
						clip_bitmap_info.tex_scale_x, clip_bitmap_info.tex_scale_y);
		m_clip_bitmaps_map.put(res_name, clip_tex);
		return clip_tex;
	}
	
	/**
	 * The filter applies only if the parent texture is not already cached; an existing texture is
	 * reused with whatever filter it was created with.
	 */
	public ClipTexture get_clip_bitmap(String res_name, TEXTURE_FILTER filter)
	{
		ClipTexture clip_tex = m_clip_bitmaps_map.get(res_name);
		if(clip_tex != null)
		{
			return clip_tex;
		}
		
		ClipBitmapInfo clip_bitmap_info = m_clip_bitmap_info_map.get(res_name);
		if(clip_bitmap_info == null)
		{
			Log.d("abcd", "unknown clip bitmap");
			return null;
		}
		
		GLTexture tex = m_bitmaps_map2.get(clip_bitmap_info.path);
		if(tex == null)
		{
			tex = load_bitmap(clip_bitmap_info.path, filter);
		}
		
		clip_tex = 
				new ClipTexture(
						tex, 
						clip_bitmap_info.width, clip_bitmap_info.height,
						clip_bitmap_info.tex_x, clip_bitmap_info.tex_y,
						clip_bitmap_info.tex_scale_x, clip_bitmap_info.tex_scale_y);
		m_clip_bitmaps_map.put(res_name, clip_tex);
		return clip_tex;
	}
    
    /**
     * Uses the sized renderer call when the id table has an entry, otherwise the renderer default.
     * The cache entry is overwritten unconditionally, so callers check the cache first.
     */
    GLTexture load_bitmap(int res_id)
    {
		GLTexture bitmap = null;
		ImageSize image_size = m_image_size_map.get(res_id);
        if (image_size != null) 
        {
        		bitmap = GetTexture(res_id, image_size.x, image_size.y);
        } 
        else 
        {
        		bitmap = GetTexture(res_id);
        }
		m_bitmaps_map.put(res_id, bitmap);
		
		return bitmap;
    }
    
    GLTexture load_bitmap(int res_id, TEXTURE_FILTER filter)
	{
    	GLTexture bitmap = null;
		ImageSize image_size = m_image_size_map.get(res_id);
        if (image_size != null) 
        {
        		bitmap = GetTexture(res_id, image_size.x, image_size.y, filter);
        } 
        else 
        {
        		bitmap = GetTexture(res_id, filter);
        }
		m_bitmaps_map.put(res_id, bitmap);
		
		return bitmap;
	}
    
    /**
     * Path-keyed variant; sizes come from m_path_image_size_map and the result goes into
     * m_bitmaps_map2.
     */
    GLTexture load_bitmap(String res_name)
	{
		GLTexture bitmap = null;
		ImageSize image_size = m_path_image_size_map.get(res_name);
        if (image_size != null) 
        {
        		bitmap = GetTexture(res_name, image_size.x, image_size.y);
        } 
        else 
        {
        		bitmap = GetTexture(res_name);
        }
		m_bitmaps_map2.put(res_name, bitmap);
		
		return bitmap;
	}
	
    GLTexture load_bitmap(String res_name, TEXTURE_FILTER filter)
	{
		GLTexture bitmap = null;
		ImageSize image_size = m_path_image_size_map.get(res_name);
        if (image_size != null) 
        {
        		bitmap = GetTexture(res_name, image_size.x, image_size.y, filter);
        } 
        else 
        {
        		bitmap = GetTexture(res_name, filter);
        }
		m_bitmaps_map2.put(res_name, bitmap);
		
		return bitmap;
	}
    
    void load_clip_bitmap_info_common()
	{
		if(m_load_flag_clip_bitmap_infoes[FLAG_INDEX_COMMON] == true)
		{
			m_load_flag_clip_bitmap_infoes[FLAG_INDEX_COMMON] = false;
			
			// The parsed entries are added to the existing map, which is then reassigned to the
			// same object.
			m_clip_bitmap_info_map = LoadClipBitmapInfoMap(m_clip_bitmap_info_map, xml_file_name.clip_bitmap_info_common);
		}
	}
    
    public void set_res(Resources res)
    {
    	m_res = res;
    }
    
    /**
     * Pixel dimensions: x is the width and y the height handed to the renderer.
     */
    class ImageSize
    {
    	int x;
    	int y;
    	ImageSize(int x_, int y_)
    	{
    		x = x_;
    		y = y_;
    	}
    }
    
    /**
     * Links an asset path to the png name used as the key in the image-size XML.
     */
    class StringPair
    {
    	String path;
    	String png_name;
    	StringPair(String p, String png_n)
    	{
    		path = p;
    		png_name = png_n;
    	}
    }
}
