import java.util.Vector;

/**
 * The world of a level: the sprites in draw order, the tiles, the camera and the timers that are
 * due in the current frame.
 */
public final class Stage
{
	final Vector sprites = new Vector();
	final Vector tiles = new Vector();
	private final Camera camera = new Camera();
	private final Vector events = new Vector();
	
	final Sprite spawn(final int type, final int[] frames)
	{
		final Sprite sprite = new Sprite();
		sprite.type = type;
		sprite.setAnimation(frames);
		sprite.enabled = true;
		sprite.visible = true;
		sprite.stage = this;
		sprites.addElement(sprite);
		return sprite;
	}
	
	final Sprite copy(final Sprite sprite)
	{
		final Sprite copy = (Sprite)sprite.clone();
		sprites.addElement(copy);
		return copy;
	}
	
	/**
	 * Moves the sprite to that draw position, or to the end when there are fewer.
	 */
	final void insert(final int index, final Sprite sprite)
	{
		sprites.removeElement(sprite);
		sprites.insertElementAt(sprite, Math.min(index, sprites.size()));
	}
	
	final Sprite sprite(final int tag)
	{
		for (int i = 0; i < sprites.size(); i++)
		{
			final Sprite sprite = (Sprite)sprites.elementAt(i);
			if (sprite.trigger == tag)
			{
				return sprite;
			}
		}
		
		return null;
	}
	
	final Tile tile(final int group)
	{
		for (int i = 0; i < tiles.size(); i++)
		{
			final Tile tile = (Tile)tiles.elementAt(i);
			if (tile.group == group)
			{
				return tile;
			}
		}
		
		return null;
	}
	
	final Camera camera()
	{
		return camera;
	}
	
	final void playMusic(final int id)
	{
		Sound.play(id, true);
	}
	
	final void clear()
	{
		sprites.removeAllElements();
		tiles.removeAllElements();
		clearEvents();
	}
	
	/**
	 * Drops the timers still waiting to fire in this frame.
	 */
	final void clearEvents()
	{
		events.removeAllElements();
	}
	
	/**
	 * One frame of ms: every enabled sprite takes its step, every enabled timer that comes due
	 * waits in the frame's queue, the dialog's time runs down, then the waiting timers fire in
	 * turn.
	 */
	final void update(final int ms)
	{
		for (int i = 0; i < sprites.size(); i++)
		{
			final Sprite sprite = (Sprite)sprites.elementAt(i);
			if (sprite.enabled)
			{
				sprite.update();
				
				if (sprite.timer > 0 && (sprite.delay += ms) >= sprite.timer)
				{
					sprite.delay = 0;
					events.addElement(sprite);
				}
			}
		}
		
		Dialog.update(ms);
		
		// Events add and remove sprites and may clear this queue while they run.
		while (!events.isEmpty())
		{
			final Sprite sprite = (Sprite)events.elementAt(0);
			events.removeElementAt(0);
			Triggers.onActorTriggered(sprite);
		}
	}
}
