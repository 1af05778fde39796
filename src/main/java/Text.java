/*
 * Loads the classpath resource text.properties once, when the class is initialized, and returns
 * the value stored under an id's decimal string, or null when there is none.
 */
import java.io.IOException;
import java.util.Properties;

/**
 * The game's strings, looked up by number in the resource text.properties.
 */
public final class Text
{
	private static final Properties table = new Properties();
	
	static
	{
		try
		{
			table.load(Text.class.getResourceAsStream("/text.properties"));
		}
		catch (final IOException e)
		{
			throw new ExceptionInInitializerError(e);
		}
	}
	
	static final String text(final int id)
	{
		return table.getProperty(String.valueOf(id));
	}
	
	static final void showLabel(final int id, final int duration)
	{
		System.out.println("label " + text(id));
	}
}
