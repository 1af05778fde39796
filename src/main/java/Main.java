/*
 * Builds a level from a text file into a new Stage, then replays text commands against it and
 * draws a frame after each. load stores the stage and the player in Triggers, and play and tileAt
 * read them back from there, so load must run before any command. Time passes only on wait, in 50
 * ms slices of Stage.update.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Vector;

/**
 * The start: loads the level file named on the command line, then plays the player's commands
 * from standard input, one a line, and draws the frame after each.
 */
public final class Main
{
	public static final void main(final String[] args) throws IOException
	{
		// The level path is args[0]; without it this throws ArrayIndexOutOfBoundsException.
		load(new FileReader(args[0]));
		
		final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null)
		{
			play(line);
		}
	}
	
	/**
	 * Builds a new stage from the level's lines: count, tile, actor and player; # starts a comment.
	 */
	static final void load(final Reader level) throws IOException
	{
		final Stage stage = new Stage();
		// Set before any line is read, because a player line looks up its tile through tileAt,
		// which reads Triggers.stage.
		Triggers.stage = stage;
		Triggers.eventCounters = null;
		
		final BufferedReader in = new BufferedReader(level);
		String line;
		while ((line = in.readLine()) != null)
		{
			// A blank or comment-only line splits to a single empty word, which matches no keyword
			// and is skipped.
			final String[] word = line.replaceAll("#.*", "").trim().split("\\s+");
			final int[] n = new int[word.length];
			// Every word after the first must be an integer, or parseInt throws; n[0] stays 0. A
			// line with too few numbers for its keyword throws ArrayIndexOutOfBoundsException.
			for (int i = 1; i < word.length; i++)
			{
				n[i] = Integer.parseInt(word[i]);
			}
			
			if (word[0].equals("count"))
			{
				Triggers.requiredCount = n[1];
			}
			else if (word[0].equals("tile"))
			{
				final Tile tile = new Tile();
				tile.group = n[1];
				tile.col = n[2];
				tile.row = n[3];
				tile.blocked = n[4] == 1;
				tile.event = n[5];
				stage.tiles.addElement(tile);
			}
			else if (word[0].equals("actor"))
			{
				// The numbers come in this order: type, trigger, triggerId, x, y, timer, enabled,
				// param. For example, "actor 2 2002 2002 1 0 0 1 0" is an enabled actor tagged
				// 2002 at 1,0 with no timer.
				final Sprite actor = stage.spawn(n[1], null);
				actor.trigger = n[2];
				actor.triggerId = n[3];
				actor.setPosition(n[4], n[5]);
				actor.timer = n[6];
				actor.setEnabled(n[7] == 1);
				actor.param = n[8];
			}
			else if (word[0].equals("player"))
			{
				final Sprite player = stage.spawn(0, null);
				player.setPosition(n[1], n[2]);
				// Null when no tile is at that spot. Each player line spawns another type-0 sprite
				// and takes over Triggers.player.
				player.setTile(tileAt(n[1], n[2]));
				Triggers.player = player;
			}
		}
	}
	
	/**
	 * Plays one command (step, touch, turn, act or wait), then draws the frame.
	 */
	static final void play(final String command)
	{
		final String[] word = command.trim().split("\\s+");
		final Stage stage = Triggers.stage;
		final Sprite player = Triggers.player;
		
		if (word[0].equals("step"))
		{
			final int col = Integer.parseInt(word[1]);
			final int row = Integer.parseInt(word[2]);
			final Tile tile = tileAt(col, row);
			if (tile == null)
			{
				System.out.println("no tile at " + col + "," + row);
			}
			else
			{
				player.setPosition(col, row);
				player.setTile(tile);
				// Group -1 switches a tile's event off, so stepping onto that tile again
				// dispatches nothing.
				if (tile.event != 0 && tile.group != -1)
				{
					Triggers.dispatchEvent(tile.event);
				}
			}
		}
		else if (word[0].equals("touch"))
		{
			final int tag = Integer.parseInt(word[1]);
			Sprite touched = null;
			// Takes the first match in draw order. Actors with a timer are skipped here and left
			// to Stage.update.
			for (int i = 0; touched == null && i < stage.sprites.size(); i++)
			{
				final Sprite actor = (Sprite)stage.sprites.elementAt(i);
				if (actor.enabled && actor.trigger == tag && actor.triggerId != 0 && actor.timer == 0)
				{
					touched = actor;
				}
			}
			
			if (touched == null)
			{
				System.out.println("nothing to touch tagged " + tag);
			}
			else
			{
				Triggers.onActorTriggered(touched);
			}
		}
		else if (word[0].equals("turn"))
		{
			player.angle = Integer.parseInt(word[1]);
		}
		else if (word[0].equals("act"))
		{
			player.setState(Integer.parseInt(word[1]));
		}
		else if (word[0].equals("wait"))
		{
			// Rounds up to whole 50 ms frames: wait 120 runs three updates, 150 ms in all, and
			// zero or less runs none.
			for (int ms = Integer.parseInt(word[1]); ms > 0; ms -= 50)
			{
				stage.update(50);
			}
		}
		else
		{
			System.out.println("unknown command: " + command);
		}
		
		// Runs after every command, even an unknown or failed one.
		draw(stage);
	}
	
	/**
	 * All tiles, then the enabled visible sprites.
	 */
	private static final void draw(final Stage stage)
	{
		final Tile[] tiles = new Tile[stage.tiles.size()];
		stage.tiles.copyInto(tiles);
		
		final Vector shown = new Vector();
		for (int i = 0; i < stage.sprites.size(); i++)
		{
			final Sprite sprite = (Sprite)stage.sprites.elementAt(i);
			if (sprite.enabled && sprite.visible)
			{
				shown.addElement(sprite);
			}
		}
		final Sprite[] sprites = new Sprite[shown.size()];
		shown.copyInto(sprites);
		
		Renderer.begin();
		Renderer.drawTiles(tiles);
		Renderer.drawSprites(sprites);
	}
	
	/**
	 * Returns the first tile at that col and row, or null if there is none.
	 */
	private static final Tile tileAt(final int col, final int row)
	{
		for (int i = 0; i < Triggers.stage.tiles.size(); i++)
		{
			final Tile tile = (Tile)Triggers.stage.tiles.elementAt(i);
			if (tile.col == col && tile.row == row)
			{
				return tile;
			}
		}
		
		return null;
	}
}
