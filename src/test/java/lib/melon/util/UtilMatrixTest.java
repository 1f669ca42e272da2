package lib.melon.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class UtilMatrixTest {
	// GetAngleRadian_reverse_dir(sin t, cos t) gives t (modulo 360°) in every quadrant; ReverseAngleRadian is PI - a; GetDirVector is (sin, -cos).
	@Test public void angles() {
		for (int deg = 0; deg < 360; deg += 45) {
			float t = util.DegToRad(deg);
			float a = util.RadToDeg(util.GetAngleRadian_reverse_dir((float) Math.sin(t), (float) Math.cos(t)));
			assertEquals(0, Math.IEEEremainder(a - deg, 360), 1e-3);
		}
		assertEquals(180, util.RadToDeg(util.PI), 0);
		assertEquals(util.PI - 1, util.ReverseAngleRadian(1), 0);
		Point2 dir = new Point2();
		util.GetDirVector(util.HalfPI / 3, dir); // 30°
		assertEquals(0.5f, dir.x, 1e-6);
		assertEquals(-Math.sqrt(3) / 2, dir.y, 1e-6);
	}

	// MakeRotation(atan(|xy|/z), unit axis (-y, x, 0)) with multiply(mat, v) turns a calibration vector onto +z, as GameApp.calc_adj_matrix does.
	@Test public void rotation() {
		Matrix3 m = new Matrix3();
		Point3 out = new Point3();
		m.MakeRotation((float) Math.atan(1), -1, 0, 0); // calibration (0, 1, 1)
		Matrix3.multiply(m, new Point3(0, 1, 1), out);
		assertArrayEquals(new float[] {0, 0, (float) Math.sqrt(2)}, new float[] {out.x, out.y, out.z}, 1e-5f);
		m.MakeRotation((float) Math.atan(5 / 5f), -0.8f, 0.6f, 0); // calibration (3, 4, 5): |xy| 5, axis (-4, 3, 0)/5
		Matrix3.multiply(m, new Point3(3, 4, 5), out);
		assertArrayEquals(new float[] {0, 0, (float) Math.sqrt(50)}, new float[] {out.x, out.y, out.z}, 1e-5f);
		Matrix3.multiply(m, new Point3(0, 0, 1), out); // a level reading tilts the other way by the same 45°
		assertArrayEquals(new float[] {-0.6f * 0.70710677f, -0.8f * 0.70710677f, 0.70710677f}, new float[] {out.x, out.y, out.z}, 1e-5f);
	}
}
