/**
 * Stand-in for the game's renderer: it prints each batch it is given to draw as one line.
 */
public final class Renderer
{
	static final void begin()
	{
		System.out.println("frame");
	}
	
	static final void drawTiles(final Tile[] tiles)
	{
		draw("tiles", tiles);
	}
	
	static final void drawSprites(final Sprite[] sprites)
	{
		draw("sprites", sprites);
	}
	
	private static final void draw(final String word, final Object[] items)
	{
		final StringBuffer line = new StringBuffer(word);
		for (int i = 0; i < items.length; i++)
		{
			line.append(' ').append(items[i]);
		}
		
		System.out.println(line);
	}
}
