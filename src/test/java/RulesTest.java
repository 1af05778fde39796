/*
 * Each test loads a level through Play, which first clears the Director queue and the Tracker
 * pause, then plays commands with standard output captured and checks what was printed and how the
 * stage ended up. Because Play's end fails on any standard error output, every case here also
 * checks that nothing was traced there.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.Test;

/**
 * The rules the jobs rest on: timers and frames, look-ups, the Director, the dialog, Trig and
 * Main's error lines.
 */
public final class RulesTest
{
	/**
	 * Appended last to every level so each one has this tile and a player line.
	 */
	private static final String FLOOR = "tile 1 0 0 1 0\nplayer 0 0\n";
	
	@Test
	public void timersFireOncePerPeriodWhileEnabled() throws IOException
	{
		Play.load("count 99\nactor 2 7 2002 0 0 100 1 0\nactor 2 8 7003 0 0 100 0 0\n" + FLOOR);
		final String out = Play.play("wait 250");
		
		// The two track lines must come before the first frame line, and code 7003 must never be
		// printed.
		assertTrue(out.startsWith("track 1 2002\ntrack 2 2002\nframe\n"));
		assertFalse(out.contains("7003"));
		assertEquals(50, ((Sprite)Triggers.stage.sprites.elementAt(0)).delay);
	}
	
	@Test
	public void clearEventsDropsTheRestOfTheFrame() throws IOException
	{
		Play.load("count 99\nactor 2 7 93005 0 0 100 1 0\nactor 2 8 2002 0 0 100 1 0\n" + FLOOR);
		final String out = Play.play("wait 300");
		
		// Play.count quotes the text, so the brackets in it match literally rather than as a regex
		// class.
		assertEquals(3, Play.count(out, "dialog [110] 10000"));
		assertFalse(out.contains("track"));
	}
	
	@Test
	public void stageLooksUpByTagAndGroup() throws IOException
	{
		// Two actors share tag 2002; the lookup must return the second one, at index 1, rather
		// than the first.
		Play.load("tile 5 1 0 0 0\ntile 5 2 0 0 0\nactor 2 2002 2002 1 0 0 1 0\nactor 2 2002 2002 2 0 0 1 0\n" + FLOOR);
		Play.play("touch 2002");
		
		assertSame(Triggers.stage.sprites.elementAt(1), Play.actor(2002));
		assertEquals("5@1,0", Play.tile(5).toString());
	}
	
	@Test
	public void pairRestoreStopsTheTimeout() throws IOException
	{
		String level = "tile 20110 1 0 0 0\ntile 20120 2 0 0 0\ntile 20111 3 0 1 0\ntile 20121 4 0 1 0\ntile 20200 5 0 1 0\n";
		// Adds a pair for each id from 20401 to 20404: one with the id as its tag and one with the
		// id plus 100.
		for (int id = 20401; id <= 20404; id++)
		{
			level += "actor 2 " + id + " 0 0 0 0 1 0\nactor 2 " + (id + 100) + " 0 0 0 0 0 0\n";
		}
		Play.load(level + "actor 2 20001 20001 0 0 0 1 0\nactor 2 20400 20400 0 0 0 1 0\nactor 2 1111 0 0 0 0 1 0\n" + FLOOR);
		Play.play("touch 20001\nstep 1 0\nstep 2 0");
		// No level line declares tags -993 or -995.
		assertTrue(Play.actor(-993).enabled);
		assertFalse(Play.tile(20200).blocked || Play.tile(20110).blocked);
		
		Play.play("touch 20400");
		assertFalse(Play.actor(-993).enabled || Play.actor(20401).enabled);
		assertTrue(Play.tile(20200).blocked && Play.tile(20110).blocked && Play.actor(20501).enabled);
		assertFalse(Play.tile(20111).blocked);
		
		// Two more touches of 20400 on top of the one above.
		Play.play("touch 20400\ntouch 20400");
		assertTrue(Play.actor(20404).enabled && Play.actor(20502).enabled);
		assertFalse(Play.actor(20402).enabled || Play.actor(20403).enabled);
		assertTrue(Play.actor(-995) != null);
	}
	
	@Test
	public void aBombWhileATrapIsOutTearsTheBossDown() throws IOException
	{
		Play.load("actor 2 15100 15100 0 0 50 1 0\nactor 2 15101 0 3 0 0 1 0\nactor 2 15102 0 3 10 0 1 0\nactor 2 15111 0 0 0 0 1 0\nactor 2 15113 0 0 0 0 1 0\n"
				+ "actor 2 15110 0 0 0 0 0 0\nactor 2 15112 0 0 0 0 0 0\nactor 2 15201 0 0 0 0 0 0\nactor 2 15202 0 0 0 0 0 0\nactor 2 15203 0 0 0 0 0 0\n" + FLOOR);
		Play.play("wait 50");
		assertFalse(Play.actor(15111).enabled || Play.actor(15102).enabled || Play.actor(15110).enabled);
		
		Play.play("wait 300");
		assertEquals("15113@3,8", Play.actor(15113).toString());
		Play.play("wait 200");
		assertTrue(Play.actor(15110).enabled);
	}
	
	@Test
	public void directorPlaysItsQueueOnceInOrder() throws IOException
	{
		Play.load("actor 2 9 0 4 0 0 1 0\n" + FLOOR);
		// These calls come after Play.load, because load clears the queue.
		Director.say("[1]", Director.timeout);
		Director.setCamera(Play.actor(9), true);
		Director.pause(5);
		
		Play.begin();
		Director.reset(Triggers.stage);
		// The second reset must print nothing, so the expected output lists each queued step once.
		Director.reset(Triggers.stage);
		assertEquals("say [1] timeout\ncamera 9@4,0\npause 5\n", Play.end());
		assertSame(Play.actor(9), Triggers.stage.camera().target);
	}
	
	@Test
	public void aTimedDialogHidesItself() throws IOException
	{
		Play.load(FLOOR);
		Dialog.open("[1]", 100);
		Play.begin();
		Dialog.show();
		assertEquals("dialog [1] 100\n", Play.end());
		
		// With a timeout of 100, the dialog is still up after 50 ms and hidden after 100 ms.
		assertFalse(Play.play("wait 50").contains("hidden"));
		assertTrue(Play.play("wait 50").startsWith("dialog hidden\n"));
		
		// A timeout of -1 keeps the dialog up through 1000 ms of waiting.
		Dialog.open("[2]", -1);
		Play.begin();
		Dialog.show();
		Play.end();
		assertFalse(Play.play("wait 1000").contains("hidden"));
	}
	
	@Test
	public void trigAngleInvertsCosAndSin()
	{
		// Needs no level; every whole degree must survive a round trip through cos and sin.
		for (int angle = 0; angle < 360; angle++)
		{
			assertEquals(angle, Trig.angle(Trig.cos(angle), Trig.sin(angle)));
		}
		// A cosine of 0 degrees gives 1024, and a sine of 270 gives -1024.
		assertEquals(1024, Trig.cos(0));
		assertEquals(-1024, Trig.sin(270));
	}
	
	@Test
	public void mainReportsWhatItCannotPlayAndGoesOn() throws IOException
	{
		Play.load(FLOOR);
		// Each bad command prints one line followed by a frame line, and playing carries on, so
		// the final turn still applies.
		final String out = Play.play("jump\nstep 9 9\ntouch 42\nturn 45");
		
		assertTrue(out.startsWith("unknown command: jump\nframe\n"));
		assertTrue(out.contains("\nno tile at 9,9\nframe\n"));
		assertTrue(out.contains("\nnothing to touch tagged 42\nframe\n"));
		assertEquals(45, Triggers.player.angle);
	}
}
