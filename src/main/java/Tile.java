import java.util.Vector;

/**
 * A tile of the level, placed in world units like a sprite. Its event, when not 0, is dispatched
 * when the player steps onto it, unless its group is -1.
 */
public final class Tile
{
	boolean blocked;
	int col;
	int row;
	int event;
	int group;
	int tint;
	private final Vector attached = new Vector();
	
	final void attach(final Sprite sprite)
	{
		attached.addElement(sprite);
	}
	
	/**
	 * Moves the tile and shifts what is attached to it by the same offset.
	 */
	final void moveTo(final int col, final int row)
	{
		for (int i = 0; i < attached.size(); i++)
		{
			final Sprite sprite = (Sprite)attached.elementAt(i);
			sprite.setPosition(sprite.posX + col - this.col, sprite.posY + row - this.row);
		}
		
		this.col = col;
		this.row = row;
	}
	
	public final String toString()
	{
		return group + "@" + col + "," + row + (blocked ? " blocked" : "") + (tint != 0 ? " tint " + tint : "");
	}
}
