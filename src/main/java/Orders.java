import java.util.Vector;

/**
 * The timers started for a sequence, so that reset can stop them all.
 */
public final class Orders
{
	private static final Vector started = new Vector();
	
	static final void start(final Sprite sprite)
	{
		sprite.activate();
		started.addElement(sprite);
	}
	
	static final void reset()
	{
		for (int i = 0; i < started.size(); i++)
		{
			((Sprite)started.elementAt(i)).setEnabled(false);
		}
		
		started.removeAllElements();
	}
}
