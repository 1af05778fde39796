/**
 * Whole-number trigonometry in degrees, with 1024 for 1.0.
 */
public final class Trig
{
	/**
	 * A number from 0 to n - 1.
	 */
	static final int random(final int n)
	{
		return (int)(Math.random() * n);
	}
	
	static final int cos(final int angle)
	{
		return (int)Math.round(Math.cos(Math.toRadians(angle)) * 1024);
	}
	
	static final int sin(final int angle)
	{
		return (int)Math.round(Math.sin(Math.toRadians(angle)) * 1024);
	}
	
	/**
	 * The angle, 0 to 359, whose cos and sin point along dx, dy.
	 */
	static final int angle(final int dx, final int dy)
	{
		return ((int)Math.round(Math.toDegrees(Math.atan2(dy, dx))) + 360) % 360;
	}
}
