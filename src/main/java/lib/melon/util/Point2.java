/*
 * A mutable 2D float vector. Methods without the _at suffix return a new Point2 and leave both
 * operands unchanged, while the _at methods change this in place. Slerp applies util.Lerp to x and
 * y separately rather than along an arc.
 */
package lib.melon.util;

public class Point2 {
    public float x;
    public float y;

    public static Point2 Slerp(Point2 v1, Point2 v2, float factor) {
        return new Point2(util.Lerp(v1.x, v2.x, factor), util.Lerp(v1.y, v2.y, factor));
    }

    public static Point2 neg(Point2 v1) {
        return new Point2(-v1.x, -v1.y);
    }

    public Point2() {}
    public Point2(float tx, float ty) {
        x = tx;
        y = ty;
    }
    public Point2(Point2 p) {
        Set(p);
    }

    public float Dot(Point2 p) {
        return x * p.x + y * p.y;
    }

    /**
     * Exact float equality on each component, with no tolerance.
     */
    public boolean IsSame(Point2 p) {
        if(x != p.x) return false;
        if(y != p.y) return false;
        return true;
    }

    /**
     * Computed and returned as a double, while the components stay float.
     */
    public double Len(){
        return Math.sqrt(x*x + y*y);
    }

    /**
     * For example, (3,4) has length 5 and becomes (0.6, 0.8).
     */
    public void Normalize(){
        double len = Math.sqrt(x*x + y*y);
        if(0 == len) { // 영백터는 단위화되지 않고, x축으로 세운다.(0,0) -> (1,0)
            x = 1;
            y = 0;
            return;
        }
        double oneOverLen = 1.0/len;
        x *= oneOverLen;
        y *= oneOverLen;
    }

    public void Set(float x, float y){
        this.x = x;
        this.y = y;
    }

    public void Set(Point2 p) {
        x = p.x;
        y = p.y;
    }

    /**
     * Skips the square root, so compare it against squared distances.
     */
    public float SqrLen(){
        return x*x + y*y;
    }

    public Point2 add(Point2 v2){
        return new Point2(x + v2.x, y + v2.y);
    }

    public void add_at(Point2 v2){
        x = x + v2.x;
        y = y + v2.y;
    }

    public Point2 multiply(float scalar){
        return new Point2(x * scalar, y * scalar);
    }

    public void multiply_at(float scalar){
        x = x * scalar;
        y = y * scalar;
    }

    public void neg_at() {
        x = -x;
        y = -y;
    }

    public Point2 sub(Point2 v2){ return new Point2(x - v2.x, y - v2.y); }

    public void sub_at(Point2 v2){
        x = x - v2.x;
        y = y - v2.y;
    }

}
