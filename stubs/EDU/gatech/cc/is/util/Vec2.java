package EDU.gatech.cc.is.util;

/**
 * Stand-in for the simulator's 2-D vector, written from this project's calls: x, y and their polar
 * form r, t (t = atan2(y, x)), kept in step by every member.
 */
public class Vec2 {
	
	public double x, y, r, t;
	
	public Vec2(double x, double y) {
		this.x = x;
		this.y = y;
		polar();
	}
	
	public Vec2(Vec2 v) {
		this(v.x, v.y);
	}
	
	public void add(Vec2 v) {
		x += v.x;
		y += v.y;
		polar();
	}
	
	public void sub(Vec2 v) {
		x -= v.x;
		y -= v.y;
		polar();
	}
	
	/** Sets the length, keeping the heading. */
	public void setr(double r) {
		setPolar(r, t);
	}
	
	/** Sets the heading in radians, keeping the length. */
	public void sett(double t) {
		setPolar(r, t);
	}
	
	/** Turns the vector by an angle in radians. */
	public void rotate(double angle) {
		setPolar(r, t + angle);
	}
	
	private void setPolar(double r, double t) {
		x = r * Math.cos(t);
		y = r * Math.sin(t);
		polar();
	}
	
	private void polar() {
		r = Math.hypot(x, y);
		t = Math.atan2(y, x);
	}

}
