import java.util.Arrays;

/**
 * Stand-in for the game's server link: it prints what is sent. Nothing arrives here, so the
 * queue of received entries stays empty.
 */
public final class Network
{
	static int[] queue = new int[0];
	
	static final int pendingCount(final int id)
	{
		return queue.length;
	}
	
	static final void send(final int[] data)
	{
		System.out.println("send " + Arrays.toString(data).replaceAll("[\\[\\],]", ""));
	}
}
