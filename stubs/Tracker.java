import java.util.Arrays;

/**
 * Stand-in for the game's progress reporting service: it prints each report while not paused.
 */
public final class Tracker
{
	static boolean paused;
	/**
	 * The least ms between two reports, which the service keeps to; the stand-in prints them all.
	 */
	static int minDelay;
	
	static final void track(final int value, final int id)
	{
		trackWith(value, id, new int[0]);
	}
	
	static final void trackWith(final int value, final int id, final int[] data)
	{
		if (!paused)
		{
			System.out.println(("track " + value + " " + id + " " + Arrays.toString(data).replaceAll("[\\[\\],]", "")).trim());
		}
	}
}
