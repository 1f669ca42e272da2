/*
 * Float angle helpers; GetAngleRadian uses AlmostSame to choose between arcsine and arccosine
 * candidates, and its cos argument has the sign GetDirVector gives y.
 */
package lib.melon.util;

public
class util
{
	public final static float PI = (float)3.1415926535;
	public final static float HalfPI = PI / (float)2;
	public final static float _2PI = PI * (float)2;


	static final float s_epsilon = (float)0.01;

	public static
	boolean AlmostSame (float a, float b)
	{
		// True only when the gap is strictly under 0.01, e.g. 1.0 and 1.005 match, 1.0 and 1.02
		// don't.
		if (a == b) {
			return true;
		} else if (a > b) {
			if (a < b + s_epsilon)
				return true;
		} else {
			if (b < a + s_epsilon)
				return true;
		}
		return false;
	}


	public static
	float DegToRad (float deg)
	{
		return deg * PI / (float)180;
	}


	public static
	float RadToDeg (float rad)
	{
		return rad * (float)180 / PI;
	}


	public static
	float GetAngleRadian (float sin, float cos)
	{
		float v1 = (float)Math.asin((double)sin);
		// Second arcsine solution, PI - v1, taken before v1 is wrapped into [0, 2PI).
		float v2 = -(v1 - HalfPI) + HalfPI;
		if (v1 < 0.0f) v1 += _2PI;

		float v3 = (float)( Math.acos((double)-cos) );
		// acos gives [0, PI]; v4 = 2PI - v3 is its mirror, e.g. sin 1, cos 0 gives v1 = v3 = PI/2.
		float v4 = -(v3 - PI) + PI;

		if (AlmostSame (v1,v3) || AlmostSame (v1,v4))
			return v1;

		if (AlmostSame (v2,v3) || AlmostSame (v2,v4))
			return v2;

		// Reached when no candidate pair agrees within tolerance.
		return (float)0.0;
	}


	public static
	float GetAngleRadian_reverse_dir (float sin, float cos)
	{
		return -GetAngleRadian (sin, cos) + PI;
	}


	public static
	float ReverseAngleRadian (float origin_ang_rad)
	{
		return -(origin_ang_rad - PI);
	}


	public static
	void GetDirVector (float dir_rad, final Point2 dir)
	{
		dir.x = (float)Math.sin(dir_rad);
		dir.y = -(float)Math.cos(dir_rad);
	}


	public static
	float Lerp (float begin, float end, float val_01)
	{
		return begin + (end - begin) * val_01;
	}

	
	public static
	float NormalizeRange (float value, float cycle)
	{
		// e.g. value -1, cycle 360: scale about -0.0028 floors to -1, giving 359.
		float scale = value / cycle;
		// floor the scale so that negative values wrap into the positive range
		return (scale - (float)Math.floor(scale)) * cycle;
	}

}
