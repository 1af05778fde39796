import java.util.Vector;

/**
 * The story sequencer: queues camera shots, pauses and lines, and plays them in order on reset.
 */
public final class Director
{
	static final int accurate = 1;
	static final int timeout = 2;
	
	/**
	 * The steps to play: a Sprite is a camera shot, a String a pause or a line as it is shown.
	 */
	static final Vector queue = new Vector();
	
	static final void setCamera(final Sprite target, final boolean area)
	{
		queue.addElement(target);
	}
	
	static final void pause(final int frames)
	{
		queue.addElement("pause " + frames);
	}
	
	static final void say(final String text, final int mode)
	{
		queue.addElement("say " + text + (mode == accurate ? " accurate" : mode == timeout ? " timeout" : ""));
	}
	
	static final void reset(final Stage stage)
	{
		for (int i = 0; i < queue.size(); i++)
		{
			final Object step = queue.elementAt(i);
			if (step instanceof Sprite)
			{
				stage.camera().follow((Sprite)step);
			}
			else
			{
				System.out.println(step);
			}
		}
		
		queue.removeAllElements();
	}
}
