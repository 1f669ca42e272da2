/*
 * A 3x3 float matrix with static products that write into a caller-supplied destination, an
 * inverse built from the adjugate, and builders that overwrite all nine entries with identity,
 * zero or a rotation. Both column-vector (M*v) and row-vector (v*M) products are offered. With the
 * row-vector product, the rotation builders turn a positive angle counter-clockwise: MakeZRotation
 * maps (1,0,0) to (cos, sin, 0).
 */
package lib.melon.util;

@SuppressWarnings("JavaDoc")
public class Matrix3 {
	/**
	 * Indexed as [row][column]; a new Matrix3 starts with all nine entries at zero.
	 */
	float m_entry[][];

	public Matrix3() {
		m_entry = new float[3][3];
	}
	
	/**
	 * dest = matA * matB. dest must be a different object from both inputs, because its entries
	 * are written while later sums still read the inputs; with dest == matA, [0][0] is overwritten
	 * before [0][1] reads it.
	 */
	static public void multiply(Matrix3 matA, Matrix3 matB, Matrix3 dest) {
		dest.m_entry[0][0] = matA.m_entry[0][0]*matB.m_entry[0][0] + matA.m_entry[0][1]*matB.m_entry[1][0] + matA.m_entry[0][2]*matB.m_entry[2][0];
		dest.m_entry[1][0] = matA.m_entry[1][0]*matB.m_entry[0][0] + matA.m_entry[1][1]*matB.m_entry[1][0] + matA.m_entry[1][2]*matB.m_entry[2][0];
		dest.m_entry[2][0] = matA.m_entry[2][0]*matB.m_entry[0][0] + matA.m_entry[2][1]*matB.m_entry[1][0] + matA.m_entry[2][2]*matB.m_entry[2][0];
		
		dest.m_entry[0][1] = matA.m_entry[0][0]*matB.m_entry[0][1] + matA.m_entry[0][1]*matB.m_entry[1][1] + matA.m_entry[0][2]*matB.m_entry[2][1];
		dest.m_entry[1][1] = matA.m_entry[1][0]*matB.m_entry[0][1] + matA.m_entry[1][1]*matB.m_entry[1][1] + matA.m_entry[1][2]*matB.m_entry[2][1];
		dest.m_entry[2][1] = matA.m_entry[2][0]*matB.m_entry[0][1] + matA.m_entry[2][1]*matB.m_entry[1][1] + matA.m_entry[2][2]*matB.m_entry[2][1];
		
		dest.m_entry[0][2] = matA.m_entry[0][0]*matB.m_entry[0][2] + matA.m_entry[0][1]*matB.m_entry[1][2] + matA.m_entry[0][2]*matB.m_entry[2][2];
		dest.m_entry[1][2] = matA.m_entry[1][0]*matB.m_entry[0][2] + matA.m_entry[1][1]*matB.m_entry[1][2] + matA.m_entry[1][2]*matB.m_entry[2][2];
		dest.m_entry[2][2] = matA.m_entry[2][0]*matB.m_entry[0][2] + matA.m_entry[2][1]*matB.m_entry[1][2] + matA.m_entry[2][2]*matB.m_entry[2][2];
	}

	/**
	 * Column-vector product dest = mat * vecA. dest must not be vecA, since dest.x is written
	 * before dest.y reads vecA.x.
	 */
	static public void multiply(Matrix3 mat, Point3 vecA, Point3 dest) {
		dest.x = mat.m_entry[0][0] *vecA.x + mat.m_entry[0][1]*vecA.y + mat.m_entry[0][2]*vecA.z;
		dest.y = mat.m_entry[1][0] *vecA.x + mat.m_entry[1][1]*vecA.y + mat.m_entry[1][2]*vecA.z;
		dest.z = mat.m_entry[2][0] *vecA.x + mat.m_entry[2][1]*vecA.y + mat.m_entry[2][2]*vecA.z;
	}

	/**
	 * Row-vector product dest = vecA * mat, the same as multiplying by the transpose. dest must
	 * not be vecA.
	 */
	static public void multiply(Point3 vecA, Matrix3 mat, Point3 dest) {
		dest.x = vecA.x * mat.m_entry[0][0] + vecA.y * mat.m_entry[1][0] + vecA.z * mat.m_entry[2][0];
		dest.y = vecA.x * mat.m_entry[0][1] + vecA.y * mat.m_entry[1][1] + vecA.z * mat.m_entry[2][1];
		dest.z = vecA.x * mat.m_entry[0][2] + vecA.y * mat.m_entry[1][2] + vecA.z * mat.m_entry[2][2];
	}
    /**
     * Returns a new matrix; a singular input gives the zero matrix rather than a failure value.
     */
    public Matrix3 Inverse()
	{
		Matrix3 result = new Matrix3();
		if(!Inverse(result))
		{
			result.MakeZero();
		}
		return result;
	}

	/**
	 * Writes the transposed cofactors (the adjugate) into out, expands the determinant along row 0
	 * using the first column of out, then scales by 1/det. out must not be this. Example: for
	 * diag(2,4,5) the adjugate diagonal is 20, 10, 8, det = 2*20 = 40, and the result is diag(0.5,
	 * 0.25, 0.2).
	 */
	public boolean Inverse(Matrix3 out) {
		float[] inv0 =  out.m_entry[0]; float[] inv1 =  out.m_entry[1]; float[] inv2 =  out.m_entry[2];

		inv0[0] = m_entry[1][1] * m_entry[2][2] - m_entry[1][2] * m_entry[2][1];
		inv1[0] = m_entry[1][2] * m_entry[2][0] - m_entry[1][0] * m_entry[2][2];
		inv2[0] = m_entry[1][0] * m_entry[2][1] - m_entry[1][1] * m_entry[2][0];
		inv0[1] = m_entry[2][1] * m_entry[0][2] - m_entry[2][2] * m_entry[0][1];
		inv1[1] = m_entry[2][2] * m_entry[0][0] - m_entry[2][0] * m_entry[0][2];
		inv2[1] = m_entry[2][0] * m_entry[0][1] - m_entry[2][1] * m_entry[0][0];
		inv0[2] = m_entry[0][1] * m_entry[1][2] - m_entry[0][2] * m_entry[1][1];
		inv1[2] = m_entry[0][2] * m_entry[1][0] - m_entry[0][0] * m_entry[1][2];
		inv2[2] = m_entry[0][0] * m_entry[1][1] - m_entry[0][1] * m_entry[1][0];

		// Calculate the determinant to see if the matrix
		// is nonsingular.
		float det = m_entry[0][0] * inv0[0] +
							m_entry[0][1] * inv1[0] +
							m_entry[0][2] * inv2[0];

		// Is the matrix singular?
		if (Math.abs(det) <= 1e-06f)
		{
			// On this path out keeps the unscaled adjugate, not zeros; the no-argument Inverse
			// clears it.
			return false;
		}

		// Scale the adjoint matrix to get the inverse
		float inv_det = 1.0f/det;

		// Scaling the adjugate by 1/det turns it into the inverse.
		for(int i = 0; i < 3; ++i)
			for(int j = 0; j < 3; ++j)
				out.m_entry[i][j] *= inv_det;
		return true;
	}

	public void MakeIdentity()
	{
		m_entry[0][0] = 1.0f;
		m_entry[0][1] = 0.0f;				// fill by 0
		m_entry[0][2] = 0.0f;				// fill by 0
		m_entry[1][0] = 0.0f;				// fill by 0
		m_entry[1][1] = 1.0f;
		m_entry[1][2] = 0.0f;				// fill by 0
		m_entry[2][0] = 0.0f;				// fill by 0
		m_entry[2][1] = 0.0f;				// fill by 0
		m_entry[2][2] = 1.0f;
	}

	/**
	 * Angle is in radians. The formula only gives a pure rotation when the axis has unit length,
	 * and it does not normalize the axis. The layout matches the single-axis builders; axis
	 * (0,0,1) reproduces MakeZRotation.
	 */
	public void MakeRotation(float angle, float vec_x, float vec_y, float vec_z)
	{
		float cos = (float)Math.cos(angle);
		float sin = (float)Math.sin(angle);
		float omcos = 1.0f - cos;
		float vec_yy = vec_y*vec_y;
		float vec_zz = vec_z*vec_z;
		float vec_xomcos1 = vec_x*vec_y*omcos;
		float vec_xomcos2 = vec_x*vec_z*omcos;
		float vec_yomcos  = vec_y*vec_z*omcos;
		float vec_xsin = vec_x*sin;
		float vec_ysin = vec_y*sin;
		float vec_zsin = vec_z*sin;
		m_entry[0][0] = vec_x*vec_x*omcos+cos;
		m_entry[0][1] = vec_xomcos1+vec_zsin;
		m_entry[0][2] = vec_xomcos2-vec_ysin;
		m_entry[1][0] = vec_xomcos1-vec_zsin;
		m_entry[1][1] = vec_yy*omcos+cos;
		m_entry[1][2] = vec_yomcos+vec_xsin;
		m_entry[2][0] = vec_xomcos2+vec_ysin;
		m_entry[2][1] = vec_yomcos-vec_xsin;
		m_entry[2][2] = vec_zz*omcos+cos;
	}

	/**
	 * Under the row-vector product, (0,1,0) maps to (0, cos, sin).
	 */
	public void MakeXRotation(float angle)
	{
		float cos = (float)Math.cos(angle);
		float sin = (float)Math.sin(angle);
		m_entry[0][0] = 1.0f;
		m_entry[0][1] = 0.0f;
		m_entry[0][2] = 0.0f;
		m_entry[1][0] = 0.0f;
		m_entry[1][1] = cos;
		m_entry[1][2] = sin;
		m_entry[2][0] = 0.0f;
		m_entry[2][1] = -sin;
		m_entry[2][2] = cos;
	}

	/**
	 * Under the row-vector product, (0,0,1) maps to (sin, 0, cos), the same as MakeRotation about
	 * (0,1,0).
	 */
	public void MakeYRotation(float angle)
	{
		float cos = (float)Math.cos(angle);
		float sin = (float)Math.sin(angle);
		m_entry[0][0] = cos;
		m_entry[0][1] = 0.0f;
		m_entry[0][2] = -sin;
		m_entry[1][0] = 0.0f;
		m_entry[1][1] = 1.0f;
		m_entry[1][2] = 0.0f;
		m_entry[2][0] = sin;
		m_entry[2][1] = 0.0f;
		m_entry[2][2] = cos;
	}

	/**
	 * Under the row-vector product, an angle of pi/2 maps (1,0,0) to about (0,1,0).
	 */
	public void MakeZRotation(float angle)
	{
		float cos = (float)Math.cos(angle);
		float sin = (float)Math.sin(angle);
		m_entry[0][0] = cos;
		m_entry[0][1] = sin;
		m_entry[0][2] = 0.0f;
		m_entry[1][0] = -sin;
		m_entry[1][1] = cos;
		m_entry[1][2] = 0.0f;
		m_entry[2][0] = 0.0f;
		m_entry[2][1] = 0.0f;
		m_entry[2][2] = 1.0f;
	}

	public void MakeZero()
	{
		m_entry[0][0] = 0.0f;
		m_entry[0][1] = 0.0f;
		m_entry[0][2] = 0.0f;
		m_entry[1][0] = 0.0f;
		m_entry[1][1] = 0.0f;
		m_entry[1][2] = 0.0f;
		m_entry[2][0] = 0.0f;
		m_entry[2][1] = 0.0f;
		m_entry[2][2] = 0.0f;
	}

	/**
	 * Exact float comparison with no tolerance: a NaN entry never matches, while 0.0 and -0.0 do.
	 */
	public boolean is_same(final Matrix3 mat) {
		if(m_entry[0][0] != mat.m_entry[0][0]) return false;
		if(m_entry[0][1] != mat.m_entry[0][1]) return false;
		if(m_entry[0][2] != mat.m_entry[0][2]) return false;
		if(m_entry[1][0] != mat.m_entry[1][0]) return false;
		if(m_entry[1][1] != mat.m_entry[1][1]) return false;
		if(m_entry[1][2] != mat.m_entry[1][2]) return false;
		if(m_entry[2][0] != mat.m_entry[2][0]) return false;
		if(m_entry[2][1] != mat.m_entry[2][1]) return false;
		if(m_entry[2][2] != mat.m_entry[2][2]) return false;
		return true;
	}
}
