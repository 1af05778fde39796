import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.regex.Pattern;

/**
 * Loads a level from text with Main's loader and plays commands with Main's play, returning what
 * they print. A trace on standard error, such as Triggers prints for a failed case, fails the test.
 */
final class Play
{
	private static final PrintStream out = System.out;
	private static final PrintStream err = System.err;
	private static ByteArrayOutputStream printed;
	private static ByteArrayOutputStream errors;
	
	/**
	 * Forgets what an earlier test left queued or paused.
	 */
	static final void reset()
	{
		Director.queue.removeAllElements();
		Tracker.paused = false;
	}
	
	static final void load(final String level) throws IOException
	{
		reset();
		Main.load(new StringReader(level));
	}
	
	static final String play(final String commands)
	{
		begin();
		final String[] command = commands.split("\n");
		for (int i = 0; i < command.length; i++)
		{
			Main.play(command[i]);
		}
		return end();
	}
	
	static final void begin()
	{
		printed = new ByteArrayOutputStream();
		errors = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		System.setErr(new PrintStream(errors, true));
	}
	
	static final String end()
	{
		System.setOut(out);
		System.setErr(err);
		assertEquals("", errors.toString());
		return printed.toString();
	}
	
	static final int count(final String printed, final String text)
	{
		return printed.split(Pattern.quote(text), -1).length - 1;
	}
	
	static final Sprite actor(final int tag)
	{
		return Triggers.stage.sprite(tag);
	}
	
	static final Tile tile(final int group)
	{
		return Triggers.stage.tile(group);
	}
}
