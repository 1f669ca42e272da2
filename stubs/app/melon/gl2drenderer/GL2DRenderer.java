/*
 * Stand-in for the app.melon.gl2drenderer 2D OpenGL renderer library: makes no OpenGL call; it
 * keeps the textures' names and sizes, the 2D transform and texture-region stacks, and records
 * each draw in a per-frame list (get_draw_list) saying what was drawn, with which part of which
 * texture and colour, and where it lands on the surface.
 */
package app.melon.gl2drenderer;

import android.content.Context;
import android.opengl.GLSurfaceView;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GL2DRenderer implements GLSurfaceView.Renderer {

	public static class GLTexture {
		final String m_name;
		final int m_width, m_height;
		boolean m_deleted;

		GLTexture(String name, int width, int height) {
			m_name = name;
			m_width = width;
			m_height = height;
		}

		public int getWidth() { return m_width; }
		public int getHeight() { return m_height; }
	}

	/** The filter only chooses GL sampling, so no constant is needed here. */
	public enum TEXTURE_FILTER {}

	/** One draw: kind is bitmap, add, white, rect, line, text or color. */
	public static class Draw {
		public String kind, texture, text;
		public float x, y, w, h, angle, u0, v0, u1, v1;
		public int color;

		@Override
		public String toString() {
			String what = texture != null ? String.format(Locale.US, " %s u[%.2f,%.2f-%.2f,%.2f]", texture, u0, v0, u1, v1)
					: text != null ? " \"" + text + "\"" : "";
			return String.format(Locale.US, "%s%s at (%.1f,%.1f) size %.1fx%.1f rot %.1f color %08x",
					kind, what, x, y, w, h, angle, color);
		}
	}

	/** Set by the GL thread; other threads wait on it. */
	public volatile boolean m_surface_created = false;
	protected Context m_context;

	private int m_surface_width, m_surface_height;
	private GLTexture m_bound;
	// 2D affine transform {a, b, c, d, tx, ty}: (x, y) goes to (a*x + c*y + tx, b*x + d*y + ty).
	private float[] m_matrix = { 1, 0, 0, 1, 0, 0 };
	// Texture region {u, v, width, height} of the unit square.
	private float[] m_tex = { 0, 0, 1, 1 };
	private final ArrayDeque<float[]> m_matrix_stack = new ArrayDeque<>();
	private final ArrayDeque<float[]> m_tex_stack = new ArrayDeque<>();
	private List<Draw> m_draws = new ArrayList<>();

	public void set_context(Context context) {
		m_context = context;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		m_surface_created = true;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		m_surface_width = width;
		m_surface_height = height;
	}

	/** Starts a frame: a new draw list and identity transforms. */
	@Override
	public void onDrawFrame(GL10 gl) {
		m_draws = new ArrayList<>();
		m_matrix = new float[] { 1, 0, 0, 1, 0, 0 };
		m_tex = new float[] { 0, 0, 1, 1 };
		m_matrix_stack.clear();
		m_tex_stack.clear();
	}

	/** The draws of the current frame, complete once onDrawFrame has returned. */
	public List<Draw> get_draw_list() {
		return m_draws;
	}

	protected boolean is_screen_lock() {
		return false;
	}

	/** True when the frame must not be drawn: while the screen is locked. */
	public boolean cancel_draw_frame() {
		return is_screen_lock();
	}

	////////////////////////////////////////////////////////////////////////////////
	// textures

	public GLTexture create_texture(int res_id) {
		return create_texture(res_id, null);
	}

	public GLTexture create_texture(int res_id, TEXTURE_FILTER filter) {
		int[] size = png_size(String.valueOf(res_id), m_context.getResources().openRawResource(res_id));
		return new GLTexture(String.valueOf(res_id), size[0], size[1]);
	}

	public GLTexture create_texture(int res_id, int width, int height) {
		return new GLTexture(String.valueOf(res_id), width, height);
	}

	public GLTexture create_texture(int res_id, int width, int height, TEXTURE_FILTER filter) {
		return new GLTexture(String.valueOf(res_id), width, height);
	}

	public GLTexture create_texture(String path) {
		return create_texture(path, null);
	}

	public GLTexture create_texture(String path, TEXTURE_FILTER filter) {
		try {
			int[] size = png_size(path, m_context.getAssets().open(path));
			return new GLTexture(path, size[0], size[1]);
		} catch (IOException e) {
			throw new IllegalStateException("no image " + path, e);
		}
	}

	public GLTexture create_texture(String path, int width, int height) {
		return new GLTexture(path, width, height);
	}

	public GLTexture create_texture(String path, int width, int height, TEXTURE_FILTER filter) {
		return new GLTexture(path, width, height);
	}

	/** Reads width and height from a PNG's IHDR chunk (bytes 16..23). */
	private static int[] png_size(String name, InputStream in) {
		try (DataInputStream data = new DataInputStream(in)) {
			byte[] head = new byte[16];
			data.readFully(head);
			if (head[1] != 'P' || head[2] != 'N' || head[3] != 'G') throw new IllegalStateException("not a PNG: " + name);
			return new int[] { data.readInt(), data.readInt() };
		} catch (IOException e) {
			throw new IllegalStateException("no image " + name, e);
		}
	}

	public void delete_texture(GLTexture texture) {
		texture.m_deleted = true;
	}

	public void bind_texture(GLTexture texture) {
		m_bound = texture;
	}

	public int get_binded_texture_width() {
		return m_bound.m_width;
	}

	public int get_binded_texture_height() {
		return m_bound.m_height;
	}

	////////////////////////////////////////////////////////////////////////////////
	// transforms: each call acts on what is drawn after it, as in OpenGL

	public void save_matrix() {
		m_matrix_stack.push(m_matrix.clone());
	}

	public void restore_matrix() {
		m_matrix = m_matrix_stack.pop();
	}

	public void translate(float x, float y) {
		float[] m = m_matrix;
		m[4] += m[0] * x + m[2] * y;
		m[5] += m[1] * x + m[3] * y;
	}

	public void scale(float x, float y) {
		float[] m = m_matrix;
		m[0] *= x;
		m[1] *= x;
		m[2] *= y;
		m[3] *= y;
	}

	public void rotate(float degrees) {
		float[] m = m_matrix;
		float cos = (float) Math.cos(Math.toRadians(degrees)), sin = (float) Math.sin(Math.toRadians(degrees));
		float a = m[0], b = m[1];
		m[0] = a * cos + m[2] * sin;
		m[1] = b * cos + m[3] * sin;
		m[2] = m[2] * cos - a * sin;
		m[3] = m[3] * cos - b * sin;
	}

	/** Selects the part of the texture from (x, y), width w and height h, in 0..1 of the current part. */
	public void set_texture_matrix(float x, float y, float w, float h) {
		float[] t = m_tex;
		m_tex_stack.push(t);
		m_tex = new float[] { t[0] + x * t[2], t[1] + y * t[3], w * t[2], h * t[3] };
	}

	public void restore_texture_matrix() {
		m_tex = m_tex_stack.pop();
	}

	////////////////////////////////////////////////////////////////////////////////
	// draws: a bitmap fills the unit square under the current transform

	public void draw_bitmap(GLTexture texture) {
		draw_quad("bitmap", texture, 0xFFFFFFFF);
	}

	public void draw_bitmap_alpha(GLTexture texture, float alpha) {
		draw_quad("bitmap", texture, alpha_color(alpha));
	}

	public void draw_bitmap_color(GLTexture texture, int color) {
		draw_quad("bitmap", texture, color);
	}

	public void draw_bitmap_add_color(GLTexture texture, int color) {
		draw_quad("add", texture, color);
	}

	public void draw_bitmap_white(GLTexture texture) {
		draw_quad("white", texture, 0xFFFFFFFF);
	}

	public void draw_bitmap_white_alpha(GLTexture texture, float alpha) {
		draw_quad("white", texture, alpha_color(alpha));
	}

	public void draw_binded_bitmap() {
		draw_quad("bitmap", m_bound, 0xFFFFFFFF);
	}

	public void draw_binded_bitmap_alpha(float alpha) {
		draw_quad("bitmap", m_bound, alpha_color(alpha));
	}

	/** Rect, line and text take surface coordinates; the transform does not apply. */
	public void drawRect(float left, float top, float right, float bottom, int color) {
		add("rect", null, (left + right) / 2, (top + bottom) / 2, right - left, bottom - top, 0, color);
	}

	public void drawLine(float x0, float y0, float x1, float y1, int color) {
		add("line", null, (x0 + x1) / 2, (y0 + y1) / 2, (float) Math.hypot(x1 - x0, y1 - y0), 0,
				(float) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0)), color);
	}

	public void drawText(String text, float x, float y, int color) {
		add("text", null, x, y, 0, 0, 0, color).text = text;
	}

	/** Fills the whole surface. */
	public void drawColor(int color) {
		add("color", null, m_surface_width / 2f, m_surface_height / 2f, m_surface_width, m_surface_height, 0, color);
	}

	private static int alpha_color(float alpha) {
		return Math.round(Math.max(0f, Math.min(1f, alpha)) * 255) << 24 | 0xFFFFFF;
	}

	private void draw_quad(String kind, GLTexture texture, int color) {
		float[] m = m_matrix;
		Draw d = add(kind, texture.m_deleted ? texture.m_name + " (deleted)" : texture.m_name,
				m[4] + (m[0] + m[2]) / 2, m[5] + (m[1] + m[3]) / 2, (float) Math.hypot(m[0], m[1]),
				(float) Math.hypot(m[2], m[3]), (float) Math.toDegrees(Math.atan2(m[1], m[0])), color);
		d.u0 = m_tex[0];
		d.v0 = m_tex[1];
		d.u1 = m_tex[0] + m_tex[2];
		d.v1 = m_tex[1] + m_tex[3];
	}

	private Draw add(String kind, String texture, float x, float y, float w, float h, float angle, int color) {
		Draw d = new Draw();
		d.kind = kind;
		d.texture = texture;
		d.x = x;
		d.y = y;
		d.w = w;
		d.h = h;
		d.angle = angle;
		d.color = color;
		m_draws.add(d);
		return d;
	}
}
