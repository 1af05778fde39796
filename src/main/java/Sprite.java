/**
 * An actor on the stage. One with a timer fires its triggerId through Triggers.onActorTriggered
 * each time its delay reaches the timer (see Stage.update).
 */
public final class Sprite implements Cloneable
{
	int type;
	/**
	 * The tag Stage.sprite looks up; -1 no longer fires.
	 */
	int trigger;
	/**
	 * The event dispatched when it fires; 0 for none.
	 */
	int triggerId;
	/**
	 * Period in ms of a timer, 0 for none; delay counts the ms since it last fired.
	 */
	int timer;
	int delay;
	boolean enabled;
	boolean visible;
	boolean locked;
	boolean fixed;
	boolean looping;
	int action;
	/**
	 * 0 walking, 1 flying.
	 */
	int mode;
	int angle;
	int posX;
	int posY;
	int originX;
	int originY;
	int size;
	int layer;
	int param;
	int group;
	int lifetime;
	Tile tile;
	int[] frames;
	Stage stage;
	
	/**
	 * The step move gives and update takes.
	 */
	private int stepX;
	private int stepY;
	
	final void remove()
	{
		stage.sprites.removeElement(this);
	}
	
	final void setEnabled(final boolean enabled)
	{
		this.enabled = enabled;
	}
	
	final void setAnimation(final int[] frames)
	{
		this.frames = frames;
	}
	
	final void setDelay(final int delay)
	{
		this.delay = delay;
	}
	
	final void setPosition(final int posX, final int posY)
	{
		this.posX = posX;
		this.posY = posY;
	}
	
	final void setOrigin(final int originX, final int originY)
	{
		this.originX = originX;
		this.originY = originY;
	}
	
	final void setTile(final Tile tile)
	{
		this.tile = tile;
	}
	
	/**
	 * State 1 takes off (mode 1), state 2 lands (mode 0).
	 */
	final void setState(final int state)
	{
		action = state;
		if (state == 1)
		{
			mode = 1;
		}
		else if (state == 2)
		{
			mode = 0;
		}
	}
	
	final boolean isFalling()
	{
		return !tile.blocked;
	}
	
	/**
	 * Speed is in world units per step; the direction comes from Trig, where 1024 is 1.0.
	 */
	final void move(final int angle, final int speed)
	{
		stepX = Trig.cos(angle) * speed / 1024;
		stepY = Trig.sin(angle) * speed / 1024;
	}
	
	/**
	 * One frame: takes the pending step.
	 */
	final void update()
	{
		setPosition(posX + stepX, posY + stepY);
		halt();
	}
	
	final void halt()
	{
		stepX = 0;
		stepY = 0;
	}
	
	final boolean isBusy()
	{
		return stepX != 0 || stepY != 0;
	}
	
	final void resetWalk()
	{
		halt();
		action = 0;
		mode = 0;
	}
	
	final void resetFly()
	{
		halt();
		action = 0;
		mode = 1;
	}
	
	/**
	 * Restarts the timer.
	 */
	final void activate()
	{
		delay = 0;
	}
	
	protected final Object clone()
	{
		try
		{
			return super.clone();
		}
		catch (final CloneNotSupportedException e)
		{
			throw new Error(e);
		}
	}
	
	public final String toString()
	{
		return trigger + "@" + posX + "," + posY;
	}
}
