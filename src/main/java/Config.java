/**
 * The game's settings.
 */
public final class Config
{
	/**
	 * The player's top speed, at most 5.
	 */
	static int maxSpeed = 5;
}
