/*
 * Each test loads a small level through Play.load, plays commands through Play.play, and asserts
 * on the returned text and on the live state in Triggers, Dialog, Config and Tracker. Levels use
 * the line format Main.load reads, and one Play.play call may carry several commands, one per
 * line. Every level string ends with FLOOR so the player has a tile. A wait advances time in 50 ms
 * frames, so wait 250 is five Stage.update calls.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.io.IOException;

import org.junit.Test;

/**
 * One test for each job of ../shared/JOBS.md, played through Main as a player would.
 */
public final class JobsTest
{
	/**
	 * One blocked tile of group 1 at 0,0 with no event, and the player standing on it; the tile
	 * line comes first so that tileAt finds it.
	 */
	private static final String FLOOR = "tile 1 0 0 1 0\nplayer 0 0\n";
	
	@Test
	public void playALevelFromTheConsole() throws IOException
	{
		// Order matters: System.in is replaced before Main.main builds its reader on it, and
		// Play.begin comes before the run whose text Play.end returns. Both example files are read
		// relative to the working directory.
		Play.reset();
		System.setIn(new FileInputStream("example/play.txt"));
		Play.begin();
		Main.main(new String[] { "example/level.txt" });
		final String out = Play.end();
		
		assertTrue(out.startsWith("camera 2080@3,0\npause 600\nsay [144]\nsay [145] accurate\ncamera 0@0,0\ndialog [94] 20000\n"));
		assertTrue(out.contains("nothing to touch tagged 2003\n"));
		assertTrue(out.contains("track 3 2002\nframe\nsprites 2010@6,0\npause 600\ncamera 2010@6,0\nsay [146] accurate\n"));
		assertTrue(out.contains("sound 107\nlabel [65543]\n"));
		assertTrue(out.contains("say [147]\n"));
		assertEquals(7, Play.count(out, "frame\ntiles"));
		// The final frame draws no tiles and no sprites.
		assertTrue(out.endsWith("track 3 -99\nframe\ntiles\nsprites\n"));
	}
	
	@Test
	public void levelIntro() throws IOException
	{
		// Both 17003 tiles are blocked and carry event 17003; the actor touched is 17001, whose
		// triggerId is also 17001.
		Play.load("tile 17003 1 0 1 17003\ntile 17003 2 0 1 17003\nactor 2 17005 0 3 0 0 1 0\nactor 2 17001 17001 0 0 0 1 0\n" + FLOOR);
		final String out = Play.play("touch 17001");
		
		// The whole intro prints during the touch, before that command's frame. Tiles print as
		// group@col,row, with " blocked" added when blocked.
		assertTrue(out.startsWith("camera 17005@3,0\npause 600\nsay [214]\nsay [215] accurate\ncamera 0@0,0\ndialog [103] 20000\nframe\ntiles 17003@1,0 blocked 17003@2,0 blocked\n"));
		assertEquals("[103]", Triggers.dialogText);
	}
	
	@Test
	public void collectUntilAllClear() throws IOException
	{
		// count 2, with two pickups tagged 2002, an exit 2010 loaded disabled, and an open tile
		// 1010 at 5,0.
		Play.load("count 2\ntile 1010 5 0 0 0\nactor 2 2002 2002 1 0 0 1 0\nactor 2 2002 2002 2 0 0 1 0\nactor 2 2010 2010 6 0 0 0 0\n" + FLOOR);
		
		assertTrue(Play.play("touch 2002").startsWith("track 1 2002\n"));
		assertFalse(Play.actor(2010).enabled);
		
		// The third touch finds no 2002 left, so each pickup counts once.
		final String out = Play.play("touch 2002\ntouch 2002");
		assertTrue(out.startsWith("track 2 2002\n"));
		assertTrue(out.contains("say [146] accurate"));
		assertTrue(out.contains("nothing to touch tagged 2002"));
		assertTrue(Play.actor(2010).enabled);
		assertTrue(Play.tile(1010).blocked);
	}
	
	@Test
	public void lastPickupEnablesTheExitOfLevels18And21() throws IOException
	{
		// Each row holds a pickup tag, an actor with triggerId 0 that touch can never pick, and
		// the exit tag, which is loaded disabled.
		final int[][] level = { { 18003, 18030, 18060 }, { 21010, 21020, 21060 } };
		for (int i = 0; i < level.length; i++)
		{
			final int pickup = level[i][0];
			// A fresh load for each row, so the second level starts from a new Stage.
			Play.load("count 2\ntile 4010 1 0 0 0\nactor 5 " + pickup + " " + pickup + " 2 0 0 1 0\nactor 5 " + pickup + " " + pickup + " 3 0 0 1 0\nactor 5 " + level[i][1] + " 0 4 0 0 1 0\nactor 5 " + level[i][2] + " " + level[i][2] + " 5 0 0 0 0\n" + FLOOR);
			Play.play("touch " + pickup + "\ntouch " + pickup);
			assertTrue(Play.actor(level[i][2]).enabled);
			assertTrue(Play.play("touch " + level[i][2]).contains("sound 107\nlabel [65543]\n"));
		}
	}
	
	@Test
	public void levelExitAndFallback() throws IOException
	{
		Play.load("actor 2 2010 2010 6 0 0 1 0\n" + FLOOR);
		final Sprite exit = Play.actor(2010);
		final Sprite player = Triggers.player;
		
		// act 1 sets mode 1 before the exit is touched.
		String out = Play.play("act 1\ntouch 2010");
		assertTrue(out.contains("sound 107\nlabel [65543]\n"));
		assertFalse(out.contains("say [147]"));
		assertFalse(player.enabled);
		assertEquals(-1, exit.triggerId);
		
		// Each wait 50 is one Stage.update; the follow-up shots appear in this first frame, not
		// during the touch.
		out = Play.play("wait 50");
		assertTrue(out.contains("camera 0@0,0\npause 600\nsay [147]\ncamera 0@0,0\n"));
		Play.play("wait 50");
		// After the second frame the player is left in mode 1 with action 0, the state that
		// Sprite.resetFly sets.
		assertEquals(1, player.mode);
		assertEquals(0, player.action);
		assertTrue(Play.play("wait 50").endsWith("frame\ntiles\nsprites\n"));
		assertTrue(Triggers.stage.sprites.isEmpty());
	}
	
	@Test
	public void enemyWaves() throws IOException
	{
		// Actors 3003 and 3004 start enabled, 3100 starts disabled, and tile 1010 at 5,0 starts
		// open.
		Play.load("tile 1010 5 0 0 0\nactor 2 3003 3003 0 0 0 1 0\nactor 2 3004 3004 0 0 0 1 0\nactor 2 3100 3100 6 0 0 0 0\n" + FLOOR);
		final String out = Play.play("touch 3003\ntouch 3003\ntouch 3004");
		
		int enemies = 0;
		for (int i = 0; i < Triggers.stage.sprites.size(); i++)
		{
			final Sprite sprite = (Sprite)Triggers.stage.sprites.elementAt(i);
			if (sprite.type == 1)
			{
				enemies++;
				// Each spawned enemy shares the player's tile and lies within 2 units of 256 units
				// from 0,0, where the player stands.
				assertSame(Triggers.player.tile, sprite.tile);
				final double distance = Math.sqrt(sprite.posX * sprite.posX + sprite.posY * sprite.posY);
				assertEquals(256, distance, 2);
			}
		}
		// Six type-1 sprites after two touches of 3003 and one of 3004.
		assertEquals(6, enemies);
		assertEquals(1, Play.count(out, "say [150] accurate"));
		assertTrue(Play.actor(3100).enabled);
		assertTrue(Play.tile(1010).blocked);
	}
	
	@Test
	public void controlSwitchesOfTheTutorials() throws IOException
	{
		// Actor 2 sits at 4,5 with param 2002; 90002 and 90010 start disabled.
		Play.load("actor 2 90001 90001 0 0 0 1 0\nactor 2 90003 90003 0 0 0 1 0\nactor 2 90002 90002 0 0 0 0 0\nactor 2 90010 90010 0 0 0 0 0\n"
				+ "actor 2 3 3 0 0 0 1 0\nactor 2 2 2 4 5 0 1 2002\nactor 2 1 1 0 0 0 1 0\n" + FLOOR);
		final Sprite player = Triggers.player;
		
		Play.play("touch 90001");
		assertEquals(3, Config.maxSpeed);
		assertTrue(Tracker.paused);
		
		Play.play("touch 90003");
		assertEquals(1, player.mode);
		assertFalse(Tracker.paused);
		assertTrue(Play.actor(90002).enabled);
		
		assertTrue(Play.play("touch 90002").contains("track 1 90002"));
		assertEquals(0, player.mode);
		assertTrue(Play.actor(90010).enabled);
		
		Play.play("touch 3");
		assertEquals(15000, player.delay);
		assertEquals(50, player.action);
		
		Play.play("touch 2");
		final Sprite clone = (Sprite)Triggers.stage.sprites.lastElement();
		assertEquals(7, clone.type);
		assertEquals(2002, clone.triggerId);
		// Sprite.toString gives trigger@x,y, so the new sprite has trigger 0 and stands at 4,5,
		// where actor 2 was loaded.
		assertEquals("0@4,5", clone.toString());
		
		Play.play("touch 1");
		assertTrue(Triggers.stage.sprites.isEmpty());
	}
	
	@Test
	public void timedMessageZone() throws IOException
	{
		Play.load("actor 2 5 5 0 0 0 1 0\nactor 2 6 6 0 0 0 1 0\n" + FLOOR);
		
		assertTrue(Play.play("touch 5").startsWith("dialog [108] -1\n"));
		Play.play("wait 250\ntouch 5\nwait 250");
		assertNotNull(Play.actor(-996));
		// -1 is the untimed value, so the countdown in Dialog.update leaves it as it is.
		assertEquals(-1, Dialog.remaining);
		
		assertTrue(Play.play("wait 100").startsWith("dialog hidden\n"));
		assertNull(Play.actor(-996));
		
		// The second touch of 6 finds nothing, so the timed dialog appears only once.
		final String out = Play.play("touch 6\ntouch 6");
		assertEquals(1, Play.count(out, "dialog [109] 15000"));
		assertTrue(out.contains("nothing to touch tagged 6"));
	}
	
	@Test
	public void freedTile() throws IOException
	{
		// Group 2 at 1,0, blocked, with event 4. Stepping there dispatches 4 because the event is
		// nonzero and the group is not -1.
		Play.load("tile 2 1 0 1 4\n" + FLOOR);
		Play.play("step 1 0");
		
		assertFalse(Triggers.player.tile.blocked);
		final Sprite marker = Play.actor(-994);
		assertEquals("-994@1,0", marker.toString());
		assertTrue(marker.visible);
		
		// Twenty frames of 50 ms.
		Play.play("wait 1000");
		assertNull(Play.actor(-994));
	}
	
	@Test
	public void fallWatch() throws IOException
	{
		// The tile at 1,0 is open, so a player standing there has isFalling true. 93003 and 6666
		// have triggerId 0 and can never be touched.
		Play.load("tile 2 1 0 0 0\nactor 2 93001 93001 0 0 0 1 0\nactor 2 93003 0 0 0 0 1 0\nactor 2 6666 0 0 0 0 1 0\n" + FLOOR);
		assertTrue(Play.play("touch 93001").contains("dialog [91] -1"));
		
		String out = Play.play("step 1 0\nwait 500");
		assertEquals(1, Play.count(out, "dialog [110] 10000"));
		
		// Stepping off and back within these frames does not print the warning again.
		out = Play.play("step 0 0\nwait 100\nstep 1 0\nwait 100");
		assertEquals(1, Play.count(out, "dialog [110] 10000"));
	}
	
	@Test
	public void cues() throws IOException
	{
		// 1111 stands at 7,0 with triggerId 0, so it is never touched directly.
		Play.load("actor 2 1001 1001 0 0 0 1 0\nactor 2 1004 0 0 0 0 1 0\nactor 2 1009 0 0 0 0 1 0\nactor 2 1002 0 0 0 0 1 0\nactor 2 6666 0 0 0 0 1 0\n"
				+ "actor 2 10500 10500 0 0 0 1 0\nactor 2 1111 0 7 0 0 1 0\n" + FLOOR);
		Play.play("touch 1001");
		final Sprite cue = Play.actor(-994);
		Play.play("wait 100");
		assertFalse(Triggers.stage.sprites.contains(cue));
		
		Play.play("touch 10500");
		final Sprite wait = (Sprite)Triggers.stage.sprites.lastElement();
		final Sprite actor = Play.actor(-995);
		// The camera line shows a sprite tagged -995 at 7,0, the spot of actor 1111.
		assertTrue(Play.play("wait 100").contains("camera -995@7,0\nsound 106\n"));
		Play.play("wait 700");
		// Frame arrays are compared by content, not by identity.
		assertArrayEquals(new int[] { 327680 }, actor.frames);
		assertTrue(Play.play("wait 1000").contains("sound 107"));
		assertArrayEquals(new int[] { 327681 }, actor.frames);
		
		Play.play("wait 1000");
		assertFalse(wait.enabled);
		assertEquals(-99, ((Sprite)Triggers.stage.sprites.lastElement()).triggerId);
	}
	
	@Test
	public void guidedTutorial200() throws IOException
	{
		// The seven hidden actors are loaded disabled, each with a triggerId equal to its tag.
		String level = "actor 2 200 200 0 0 0 1 0\nactor 2 202 202 0 0 0 1 0\nactor 2 1111 0 0 0 0 1 0\nactor 2 201 201 0 0 0 1 0\n";
		final int[] hidden = new int[] { 211, 212, 221, 222, 231, 232, 240 };
		for (int i = 0; i < hidden.length; i++)
		{
			level += "actor 2 " + hidden[i] + " " + hidden[i] + " 0 0 0 0 0\n";
		}
		Play.load(level + "actor 2 210 0 0 0 0 1 0\nactor 2 220 0 0 0 0 1 0\nactor 2 230 0 0 0 0 1 0\n" + FLOOR);
		assertTrue(Play.play("touch 200").contains("dialog [92] -1"));
		
		// Each touch of 201 moves to the next stage: 210, 220 and 230 disappear in turn, and the
		// next hidden actors are switched on.
		Play.play("touch 201");
		assertNull(Play.actor(210));
		assertTrue(Play.actor(211).enabled && Play.actor(212).enabled);
		Play.play("touch 212");
		assertFalse(Play.actor(211).enabled || Play.actor(212).enabled);
		
		Play.play("touch 201");
		assertNull(Play.actor(220));
		assertTrue(Play.actor(221).enabled && Play.actor(222).enabled && Play.actor(240).enabled);
		Play.play("touch 222");
		assertFalse(Play.actor(221).enabled || Play.actor(222).enabled);
		
		assertTrue(Play.play("touch 201").contains("dialog hidden"));
		assertNull(Play.actor(230));
		assertTrue(Play.actor(211).enabled && Play.actor(221).enabled && Play.actor(231).enabled && Play.actor(232).enabled);
		
		Play.play("touch 232");
		assertFalse(Play.actor(211).enabled || Play.actor(221).enabled || Play.actor(231).enabled || Play.actor(232).enabled);
		assertNotNull(Play.actor(-995));
		assertEquals(-995, ((Sprite)Triggers.stage.sprites.lastElement()).triggerId);
	}
	
	@Test
	public void aiming() throws IOException
	{
		// 5101, 5102 and the 5400 series start disabled; each series has three tags counting up
		// from its base, such as 5200 to 5202.
		String level = "actor 2 5100 5100 0 0 0 1 0\nactor 2 5002 5002 0 0 0 1 0\nactor 2 1111 0 0 0 0 1 0\nactor 2 5101 0 0 0 0 0 0\nactor 2 5102 0 0 0 0 0 0\n";
		for (int i = 0; i < 3; i++)
		{
			level += "actor 2 " + (5200 + i) + " 0 0 0 0 1 0\nactor 2 " + (5300 + i) + " 0 0 0 0 1 0\nactor 2 " + (5400 + i) + " 0 0 0 0 0 0\n";
		}
		Play.load(level + FLOOR);
		
		// turn sets only player.angle, so the five touches that follow run with the player facing
		// 90.
		Play.play("turn 90\ntouch 5100\ntouch 5100\ntouch 5100\ntouch 5100\ntouch 5100");
		int shields = 0;
		for (int i = 0; i < Triggers.stage.sprites.size(); i++)
		{
			shields += ((Sprite)Triggers.stage.sprites.elementAt(i)).trigger == 5999 ? 1 : 0;
		}
		assertEquals(5, shields);
		// Loading adds 15 sprites, at indexes 0 to 14, with the player last. Appended shields
		// would start at 15 while those sprites remain, and this asserts that one shield sits at
		// 8.
		assertEquals(5999, ((Sprite)Triggers.stage.sprites.elementAt(8)).trigger);
		Play.play("touch 5100");
		assertFalse(Play.actor(5100).enabled);
		
		Play.play("turn -90\ntouch 5002");
		assertTrue(Play.actor(5400).enabled && Play.actor(5401).enabled && Play.actor(5402).enabled);
		Play.play("touch 5002");
		assertFalse(Play.actor(5300).enabled || Play.actor(5200).enabled || Play.actor(5400).enabled);
		assertTrue(Play.actor(5301).enabled && Play.actor(5100).enabled);
		
		Play.play("turn 30\ntouch 5002\ntouch 5002");
		assertFalse(Play.actor(5301).enabled);
		Play.play("turn 150\ntouch 5002\ntouch 5002");
		assertFalse(Play.actor(5302).enabled || Play.actor(5100).enabled);
		assertNull(Play.actor(5999));
		assertNotNull(Play.actor(-995));
		// 2850 ms is exactly 57 frames.
		assertTrue(Play.play("wait 2850").contains("say [161]\nsay [162] accurate\n"));
	}
	
	@Test
	public void switchSequence() throws IOException
	{
		String level = "actor 2 10002 10002 0 0 0 1 0\nactor 2 10500 10500 0 0 0 0 0\nactor 2 1111 0 0 0 0 1 0\n";
		for (int i = 1; i <= 5; i++)
		{
			// Tags are built by concatenation: i = 1 gives 10101, and so on up to 10105, all
			// disabled with triggerId 0.
			level += "actor 2 1010" + i + " 0 0 0 0 0 0\n";
		}
		for (int i = 1; i <= 3; i++)
		{
			// For i = 1 this adds blocked tile 10011 at 1,1 and actors 10011, 10201, 10301, 10311
			// and 10667; only 10011 and 10201 start enabled.
			level += "tile 1001" + i + " " + i + " 1 1 0\nactor 2 1001" + i + " 1001" + i + " 0 0 0 1 0\nactor 2 1020" + i + " 0 0 0 0 1 0\n"
					+ "actor 2 1030" + i + " 1030" + i + " 0 0 0 0 0\nactor 2 1031" + i + " 0 0 0 0 0 0\nactor 2 1066" + (6 + i) + " 0 0 0 0 0 0\n";
		}
		Play.load(level + "actor 2 10204 0 0 0 0 0 0\n" + FLOOR);
		final String copies = "touch 10101\ntouch 10102\ntouch 10103\ntouch 10104\ntouch 10105\n";
		
		Play.play("touch 10002\ntouch 10002\n" + copies);
		assertTrue(Play.actor(10301).enabled && Play.actor(10311).enabled);
		Play.play("touch 10012\ntouch 10301");
		assertFalse(Play.actor(10302).enabled);
		assertEquals(8421504, Play.tile(10011).tint);
		Play.play("touch 10301");
		assertEquals(-8323073, Play.tile(10011).tint);
		assertFalse(Play.actor(10311).enabled);
		
		Play.play("touch 10011\n" + copies + "touch 10012\n" + copies + "touch 10013");
		assertEquals(-8380384, Play.tile(10011).tint);
		assertEquals(-8380384, Play.tile(10012).tint);
		assertEquals(-8355712, Play.tile(10013).tint);
		assertTrue(Play.actor(10667).enabled && Play.actor(10204).enabled && Play.actor(10669).enabled);
		assertTrue(Play.actor(10500).enabled);
		assertTrue(Play.play("touch 10500\nwait 2850").contains("say [184]\nsay [185] accurate\n"));
	}
	
	@Test
	public void cloneSwitch() throws IOException
	{
		Play.load("count 2\ntile 12050 5 0 0 0\nactor 2 12005 12005 0 0 0 1 0\nactor 2 12040 12040 6 0 0 0 0\n" + FLOOR);
		// touch 0 skips the player, whose triggerId is 0, and picks the first enabled sprite
		// tagged 0 that has a nonzero triggerId and no timer.
		final String out = Play.play("touch 12005\ntouch 12005\ntouch 0\ntouch 0\ntouch 0");
		
		assertEquals(12010, ((Sprite)Triggers.stage.sprites.lastElement()).triggerId);
		assertEquals(1, Play.count(out, "say [194] accurate"));
		assertTrue(Play.actor(12040).enabled);
		assertTrue(Play.tile(12050).blocked);
	}
	
	@Test
	public void boss() throws IOException
	{
		// 15100 has a 50 ms timer, so it fires on every frame. 15102 at 3,10 and the parts added
		// below start disabled.
		String level = "tile 15002 5 0 1 0\nactor 2 15100 15100 0 0 50 1 0\nactor 2 15101 15101 3 0 0 1 0\nactor 2 15102 15102 3 10 0 0 0\n"
				+ "actor 2 15300 15300 0 0 0 0 0\nactor 2 15500 15500 0 0 0 0 0\n";
		final int[] parts = new int[] { 15110, 15111, 15112, 15113, 15201, 15202, 15203 };
		for (int i = 0; i < parts.length; i++)
		{
			level += "actor 2 " + parts[i] + " 0 0 0 0 0 0\n";
		}
		Play.load(level + FLOOR);
		final Sprite player = Triggers.player;
		
		Play.play("touch 15101");
		// The touch leaves a step pending. The next frame's Sprite.update takes it and halts, so
		// posX goes from 0 to -1500 in that one frame.
		assertTrue(player.isBusy());
		Play.play("wait 50");
		assertFalse(player.isBusy());
		assertEquals(-1500, player.posX);
		assertTrue(Play.actor(15110).enabled);
		
		// 24 frames.
		Play.play("wait 1200");
		assertTrue(Play.actor(15102).enabled);
		assertEquals("15111@3,10", Play.actor(15111).toString());
		assertEquals(1, Play.actor(15201).action);
		assertNull(Play.actor(15399));
		assertFalse(Play.actor(15101).enabled);
		
		Play.play("act 53\ntouch 15102");
		assertEquals("15113@3,10", Play.actor(15113).toString());
		assertFalse(Play.actor(15102).enabled || Play.actor(15111).enabled);
		
		// Each wait 2450 is 49 frames.
		Play.play("wait 2450\ntouch 15102\nwait 2450\ntouch 15102");
		assertFalse(Play.actor(15100).enabled);
		assertTrue(Play.actor(15500).enabled);
		assertEquals(3000, player.lifetime);
	}
	
	@Test
	public void pairSequence() throws IOException
	{
		// Tile 19030 at 1,0 is open, 19031 at 2,0 and 19070 at 3,0 are blocked, and 1010 at 4,0 is
		// open; none has an event.
		Play.load("tile 19030 1 0 0 0\ntile 19031 2 0 1 0\ntile 19070 3 0 1 0\ntile 1010 4 0 0 0\nactor 2 19001 19001 0 0 0 1 0\nactor 2 19060 0 0 0 0 1 0\n"
				+ "actor 2 19002 0 0 0 0 1 0\n" + FLOOR);
		Play.play("touch 19001");
		// 19031 now shares 1,0 with 19030, and tileAt returns whichever comes first in the tile
		// list.
		assertEquals("19031@1,0", Play.tile(19031).toString());
		assertTrue(Play.tile(19030).blocked);
		assertFalse(Play.actor(-993).enabled);
		
		assertTrue(Play.play("step 1 0").contains("dialog [106] 3000"));
		assertFalse(Play.tile(19030).blocked || Play.tile(19070).blocked);
		assertTrue(Play.tile(19031).blocked && Play.actor(-993).enabled);
		
		// 1800 frames.
		assertTrue(Play.play("wait 90000").contains("dialog [105] 3000"));
		assertTrue(Play.tile(19030).blocked && Play.tile(19070).blocked);
		assertFalse(Play.tile(19031).blocked || Play.actor(-993).enabled);
	}
	
	@Test
	public void choiceGrid() throws IOException
	{
		String level = "actor 2 25200 25200 0 0 0 1 0\nactor 2 25500 25500 0 0 0 0 0\n";
		for (int i = 1; i <= 9; i++)
		{
			// For i = 1 this adds blocked tile 25101 at 1,0 with event 25101, an enabled actor
			// 25301, a disabled actor 25201 with a 50 ms timer, and then disabled 25111, 25121 and
			// 25401.
			level += "tile 2510" + i + " " + i + " 0 1 2510" + i + "\nactor 2 2530" + i + " 2530" + i + " 0 0 0 1 0\nactor 2 2520" + i + " 2520" + i + " 0 0 50 0 0\n";
			level += "actor 2 2511" + i + " 0 0 0 0 0 0\nactor 2 2512" + i + " 0 0 0 0 0 0\nactor 2 2540" + i + " 0 0 0 0 0 0\n";
		}
		Play.load(level + FLOOR);
		
		Play.play("touch 25303");
		assertEquals(8421504, Play.tile(25103).tint);
		Play.play("touch 25303");
		assertEquals(-8323073, Play.tile(25103).tint);
		
		// Each step onto a grid tile dispatches its event, since the event is nonzero and the
		// group is not -1.
		Play.play("step 1 0\nstep 1 0");
		assertTrue(Play.actor(25111).enabled);
		assertFalse(Play.actor(25301).enabled);
		assertEquals(-8380384, Play.tile(25101).tint);
		
		Play.play("touch 25200\nwait 50");
		assertFalse(Play.actor(25201).enabled);
		assertTrue(Play.actor(25202).enabled && Play.actor(25122).enabled);
		Play.play("wait 200");
		assertFalse(Play.tile(25102).blocked);
		assertTrue(Play.actor(25402).enabled);
		Play.play("wait 300");
		assertFalse(Play.actor(25122).enabled || Play.actor(25402).enabled);
		Play.play("wait 200");
		assertTrue(Play.tile(25102).blocked && Play.actor(25302).enabled);
		assertFalse(Play.actor(25202).enabled);
		
		Play.play("step 2 0\nstep 3 0\nstep 4 0\nstep 5 0\nstep 6 0\nstep 7 0\nstep 8 0");
		assertFalse(Play.actor(25500).enabled);
		Play.play("step 9 0");
		assertFalse(Play.actor(25200).enabled);
		assertTrue(Play.actor(25500).enabled);
	}
	
	@Test
	public void tileCollection() throws IOException
	{
		// Both 17003 tiles are blocked with event 17003; tile 17000 at 5,0 is open, and exit 17060
		// starts disabled.
		Play.load("count 2\ntile 17003 1 0 1 17003\ntile 17003 2 0 1 17003\ntile 17000 5 0 0 0\nactor 2 17060 17060 6 0 0 0 0\n" + FLOOR);
		
		// The second step onto 1,0 adds no count.
		String out = Play.play("step 1 0\nstep 0 0\nstep 1 0");
		assertEquals(1, Play.count(out, "track 1 17003"));
		assertFalse(out.contains("track 2 17003"));
		assertFalse(Play.actor(17060).enabled);
		// The collected tile now has group -1, which Main.play treats as having no event.
		assertEquals(-1, Play.tile(-1).group);
		assertFalse(Play.tile(-1).blocked);
		
		out = Play.play("step 2 0");
		assertTrue(out.contains("track 2 17003"));
		assertTrue(out.contains("say [175] accurate"));
		assertTrue(Play.actor(17060).enabled);
		assertTrue(Play.tile(17000).blocked);
	}
}
