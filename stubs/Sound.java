/**
 * Stand-in for the audio device: it prints each sound it is asked to play.
 */
public final class Sound
{
	static final void play(final int id, final boolean loop)
	{
		System.out.println("sound " + id);
	}
}
