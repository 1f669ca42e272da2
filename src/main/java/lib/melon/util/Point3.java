/*
 * A mutable 3D float vector and the vector type that Matrix3's products read and write. Methods
 * without the _at suffix allocate a new Point3 and leave the operands unchanged, while the _at
 * methods change this in place. Slerp applies util.Lerp to each of the three components on its
 * own, so the result is not kept on an arc.
 */
package lib.melon.util;

public class Point3 {

    public float x;
    public float y;
    public float z;

    public Point3() {}

    public Point3(float tx, float ty, float tz) {
        x = tx;
        y = ty;
        z = tz;
    }

    public Point3(Point3 v) {
        Set(v);
    }

    public static Point3 Slerp(Point3 v1, Point3 v2, float factor)
    {
        return new Point3(util.Lerp(v1.x, v2.x, factor), util.Lerp(v1.y, v2.y, factor),util.Lerp(v1.z, v2.z, factor));
    }

    public static Point3 neg(Point3 v1) {
        return new Point3(-v1.x, -v1.y, -v1.z);
    }

    /**
     * Sum of the component products; for unit vectors this is the cosine of the angle between
     * them.
     */
    public float Dot(Point3 v)
    {
        return x * v.x + y * v.y + z * v.z;
    }

    /**
     * Exact float equality on every component, with no tolerance.
     */
    public boolean IsSame(Point3 p)
    {
        if(x != p.x) return false;
        if(y != p.y) return false;
        if(z != p.z) return false;
        return true;
    }

    public double Len()
    {
        return Math.sqrt(x*x + y*y + z*z);
    }

    /**
     * For example, (0,3,4) has length 5 and becomes (0, 0.6, 0.8); the scale is done in double,
     * then stored as float.
     */
    public void Normalize()
    {
        double len = Math.sqrt(x*x + y*y + z*z);
        if(0 == len) // if zero vector return x axis unit vector
        {
            x = 1;
            y = 0;
            z = 0;
            return;
        }
        double oneOverLen = 1.0/len;
        x *= oneOverLen;
        y *= oneOverLen;
        z *= oneOverLen;
    }

    public void Set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void Set(Point3 v) {
        x = v.x;
        y = v.y;
        z = v.z;
    }

    /**
     * Skips the square root; useful for comparing lengths without computing them.
     */
    public float SqrLen() { return x*x + y*y + z*z; };

    public Point3 add(Point3 v2) {
        return new Point3(x + v2.x, y + v2.y, z + v2.z);
    }

    public void add_at(Point3 v2)
    {
        x = x + v2.x;
        y = y + v2.y;
        z = z + v2.z;
    }

    public Point3 multiply(float scalar) {
        return new Point3(x * scalar, y * scalar, z * scalar);
    }

    public void multiply_at(float scalar)
    {
        x = x * scalar;
        y = y * scalar;
        z = z * scalar;
    }

    public void neg_at() {
        x = -x; y = -y; z = -z;
    }

    public Point3 sub(Point3 v2){
        return new Point3(x - v2.x, y - v2.y, z - v2.z);
    }

    public void sub_at(Point3 v2)
    {
        x = x - v2.x;
        y = y - v2.y;
        z = z - v2.z;
    }
}
