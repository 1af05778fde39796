/*
 * Runs a level's scripted story and puzzle logic as one static event dispatcher. An actor hands
 * itself to onActorTriggered, which records it as currentActor and dispatches its triggerId.
 * dispatchEvent switches on that id to drive the camera director, dialogs, tiles and actors, and
 * may dispatch further ids. Cases that must act differently on repeated firings step through a
 * per-event counter in eventCounters, keyed by the id being dispatched. Sprites spawned with
 * negative triggerIds feed internal events back in, and the static player, stage, requiredCount
 * and, where used, currentActor must be set before any dispatch.
 */
import java.util.Vector;

public final class Triggers
{
	/**
	 * Entry point for actor-driven events. currentActor is stored before dispatching because many
	 * cases disable, relabel or clone it. A nested dispatchEvent does not restore currentActor, so
	 * every case in the chain sees the actor that started it.
	 */
	public static final void onActorTriggered(Sprite trigger)
	{
		currentActor = trigger;
		dispatchEvent(trigger.triggerId);
	}
	
	/**
	 * Runs one event id through the switch below. Any Exception thrown inside a case, such as a
	 * null actor returned by getActor and then used, is caught and printed. The saved eventId is
	 * therefore restored whether or not the case finished.
	 */
	public static final void dispatchEvent(final int eventId)
	{
		// Every counter helper keys on this field. A nested dispatchEvent restores it on return,
		// so the counter helpers in the calling case go on working on the caller's counter.
		final int callerEventId = Triggers.eventId;
		Triggers.eventId = eventId;
		
		try
		{
			// Triggers.eventId equals the parameter here. Cases switch on the field because the
			// counter helpers read the same field.
			switch (Triggers.eventId)
			{
				// PLAYER WATCH: FIRES THE PENDING EVENT ONCE PER FALL
				case -997:
				{
					// Edge-triggered. wasFalling latches while falling so pendingEvent fires once
					// per fall, and landing clears the latch for the next fall.
					if (player.isFalling())
					{
						if (!wasFalling)
						{
							wasFalling = true;
							// A nested dispatch of the pending event. The fall itself arms it, and
							// case 93001 sets it to 93005 so that each new fall reshows that
							// dialog.
							dispatchEvent(pendingEvent);
						}
					}
					else
					{
						wasFalling = false;
					}
					break;
				}
				
				// Fired by the sprite that case 5 spawns with triggerId -996. Removing
				// currentActor removes that sprite, so the next case-5 firing finds no -996 actor
				// and opens the dialog again.
				case -996:
				{
					currentActor.remove();
					Dialog.hide();
					break;
				}
				
				// Multi-step wait armed by scheduleWait, which marks the target actor with trigger
				// -995 and spawns a sprite with triggerId -995. Each firing bumps this event's
				// counter, and only counts 1, 8, 18 and 28 act. At 28 the driving sprite is
				// disabled and spawnFallback starts the closing -99 sequence, so counts above 28
				// should not occur.
				case -995:
				{
					incrementCounter();
					// getActor matches on the trigger field, as collectActors relies on, so this
					// is the actor that scheduleWait marked with -995.
					final Sprite cue = getActor(-995);
					
					if (getCounter() == 1)
					{
						getCamera().follow(cue);
						stage.playMusic(106);
					}
					else if (getCounter() == 8)
					{
						// The animation arrays are single frame ids handed to setAnimation.
						// setState(cue.action) re-enters the actor's current action so the new
						// frames take effect.
						cue.setAnimation(new int[] { 327680 });
						cue.setState(cue.action);
					}
					else if (getCounter() == 18)
					{
						cue.setAnimation(new int[] { 327681 });
						cue.setState(cue.action);
						stage.playMusic(107);
					}
					else if (getCounter() == 28)
					{
						currentActor.setEnabled(false);
						spawnFallback();
					}
					break;
				}
				
				// Cleans up everything tagged -994 by case 4 or scheduleCue, including the marker
				// and, in case 4, the firing sprite itself, since both got trigger -994.
				case -994:
				{
					removeAllActors(-994);
					break;
				}
				
				// PAIR SEQUENCE TIMED OUT
				case -993:
				{
					// Puts every pair back to its start layout, disables the -993 waiter and
					// resets Orders before the fail event runs. When startPairSequence got -1 as
					// failEvent, the nested dispatch falls through to default and does nothing.
					applyPairStates();
					dispatchEvent(failEvent);
					break;
				}
				
				// PAIR SEQUENCE TILE REACHED
				case -992:
				{
					// The counter counts firings of -992, not distinct tiles. With pairFirst of
					// length 2, the second firing completes the sequence.
					incrementCounter();
					
					// Only the first pair whose first tile is the player's tile is switched. The
					// first tile is opened and its partner is blocked, which reverses the layout
					// set by startPairSequence.
					for (int i = 0; i < pairFirst.length; i++)
					{
						final Tile first = getTile(pairFirst[i]);
						if (first == player.tile)
						{
							first.blocked = false;
							getTile(pairSecond[i]).blocked = true;
							break;
						}
					}
					
					// Completion needs one firing per pair. The counter is reset first so a later
					// startPairSequence counts from zero again.
					if (getCounter() == pairFirst.length)
					{
						resetCounter();
						final Sprite waiter = getActor(-993);
						waiter.setEnabled(true);
						// The -993 waiter is re-enabled here and handed to Orders. Disabling it
						// and calling Orders.reset in applyPairStates undoes this.
						Orders.start(waiter);
						
						for (int i = 0; i < extraTiles.length; i++)
						{
							getTile(extraTiles[i]).blocked = false;
						}
						
						// completeEvent may be -1, which falls through to default.
						dispatchEvent(completeEvent);
					}
					break;
				}
				
				// Closing sequence spawned by spawnFallback with timer 50. The first firing draws
				// and tracks and returns the camera to the player. The second resets the player's
				// walk or fly state by mode and runs ten update steps. The third clears the stage
				// and disables the firing sprite.
				case -99:
				{
					incrementCounter();
					
					if (getCounter() == 1)
					{
						Renderer.begin();
						Tracker.trackWith(-1, 0, new int[] { 0 });
						finishStage();
					}
					else if (getCounter() == 2)
					{
						if (player.mode == 0)
						{
							player.resetWalk();
						}
						else
						{
							player.resetFly();
						}
						
						// Ten direct update calls advance the player without waiting for frames.
						// The count is fixed and does not depend on any state.
						for (int i = 0; i < 10; i++)
						{
							player.update();
						}
					}
					else if (getCounter() == 3)
					{
						clearWorld();
						currentActor.setEnabled(false);
					}
					break;
				}
				
				case 3:
				{
					// 15 * 1000 gives a delay of 15000 in whatever unit setDelay uses, followed by
					// state 50.
					player.setDelay(15 * 1000);
					player.setState(50);
					break;
				}
					
				// Opens the player's current tile and drops a visible marker on it. It also spawns
				// a sprite with timer 1000 whose triggerId -994 later removes both, since both
				// carry trigger -994. Case 17003 dispatches this for each tile reached.
				case 4:
				{
					final Tile tile = player.tile;
					tile.blocked = false;
					final Sprite marker = stage.spawn(5, new int[] { 262179 });
					marker.trigger = -994;
					marker.setPosition(tile.col, tile.row);
					marker.visible = true;
					
					final Sprite timer = stage.spawn(6, null);
					timer.trigger = -994;
					timer.triggerId = -994;
					timer.timer = 1000;
					break;
				}
				
				case 5:
				{
					// The -996 sprite acts as a guard against duplicates. Only the first firing
					// spawns it and opens dialog text 108. Later firings while it exists zero the
					// delay of that type-6 sprite instead of spawning another.
					final Sprite timer = getActor(-996);
					if (timer == null)
					{
						final Sprite trigger = stage.spawn(6, null);
						trigger.trigger = -996;
						trigger.triggerId = -996;
						// Timer 300 on the -996 sprite. When it fires, case -996 removes it and
						// hides the dialog.
						trigger.timer = 300;
						
						Dialog.open(Text.text(108), -1);
						Dialog.show();
					}
					else
					{
						if (timer.type == 6)
						{
							timer.delay = 0;
						}
					}
					
					break;
				}
				
				case 266:
				{
					incrementCounter();
					
					// Only the first firing speaks, because the counter keeps rising and never
					// equals 1 again.
					if (getCounter() == 1)
					{
						Director.say(Text.text(136), Director.accurate);
						finishStage();
					}
					break;
				}
				
				case 6:
				{
					// The actor is disabled after showing the dialog, so this message appears once
					// per actor.
					showDialog(Text.text(109), 15000);
					currentActor.setEnabled(false);
					break;
				}
					
				case 90001:
				{
					// setMaxSpeed clamps to 5, so 3 is stored as is.
					setMaxSpeed(3);
					Tracker.paused = true;
					addStoryCamera(getActor(90003), false);
					waitFrames(600);
					Director.say(Text.text(112), Director.accurate);
					Director.say(Text.text(113), 0);
					finishStage();
					showDialog(Text.text(87), 20000);
					// collectActors draws every actor currently tagged 90003 and leaves their
					// trigger tags as they were.
					collectActors(new int[] { 90003 });
					break;
				}
				
				case 90002:
				{
					// Unhides the 90010 end trigger before toggling the control mode. The Tracker
					// records event 90002 with a count of 1.
					getActor(90010).setEnabled(true);
					togglePlayerMode();
					Tracker.track(1, Triggers.eventId);
					break;
				}
				
				case 90003:
				{
					// Story beat. It toggles the controls, runs a queue of camera targets and
					// lines, and then finishStage returns the camera to the player. Tracker.paused
					// is cleared again, undoing 90001, and currentActor is unlocked.
					togglePlayerMode();
					
					addStoryCamera(player, false);
					addStoryCamera(getActor(90003), false);
					waitFrames(700);
					Director.say(Text.text(114), Director.accurate);
					
					addStoryCamera(player, false);
					Director.say(Text.text(115), 0);
					Director.say(Text.text(116), 0);
					
					addStoryCamera(getActor(90002), false);
					Director.say(Text.text(117), Director.accurate);
					Director.say(Text.text(118), 0);
					
					finishStage();
					showDialog(Text.text(88), 20000);
					
					getActor(90002).setEnabled(true);
					Tracker.paused = false;
					collectActors(new int[] { 90002 });
					currentActor.locked = false;
					break;
				}
				
				case 90010:
				{
					// Disabling currentActor keeps this end trigger from firing twice.
					// spawnFallback then starts the -99 closing sequence, but only if no -99
					// sprite exists yet.
					currentActor.setEnabled(false);
					togglePlayerMode();
					
					addStoryCamera(player, false);
					waitFrames(600);
					Director.say(Text.text(119), Director.accurate);
					Director.say(Text.text(120), 0);
					
					spawnFallback();
					break;
				}
				
				case 91001:
				{
					setMaxSpeed(4);
					addStoryCamera(getActor(91002), false);
					waitFrames(600);
					Director.say(Text.text(121), 0);
					Director.say(Text.text(122), Director.accurate);
					finishStage();
					showDialog(Text.text(89), -1);
					collectActors(new int[] { 91002 });
					break;
				}
				
				case 91002:
				{
					getActor(91010).setEnabled(true);
					togglePlayerMode();
					Tracker.track(1, Triggers.eventId);
					break;
				}
				
				case 91010:
				{
					currentActor.setEnabled(false);
					togglePlayerMode();
					
					addStoryCamera(player, false);
					waitFrames(600);
					Director.say(Text.text(123), 0);
					spawnFallback();
					break;
				}
				
				case 92001:
				{
					addStoryCamera(getActor(92003), false);
					waitFrames(600);
					Director.say(Text.text(124), 0);
					Director.say(Text.text(125), Director.accurate);
					finishStage();
					showDialog(Text.text(90), -1);
					collectActors(new int[] { 92002 });
					break;
				}
				
				case 92002:
				{
					// Counts collected pieces against requiredCount, which is set outside this
					// class. Setting trigger to -1 drops this actor from getActor(92002) matches.
					// Because the test is >=, any firing beyond requiredCount enables 92010 again,
					// which has no further effect once it is on.
					incrementCounter();
					currentActor.trigger = -1;
					
					if (getCounter() >= requiredCount)
					{
						getActor(92010).setEnabled(true);
					}
					break;
				}
				
				case 92010:
				{
					currentActor.setEnabled(false);
					togglePlayerMode();
					
					addStoryCamera(player, false);
					waitFrames(600);
					Director.say(Text.text(126), Director.accurate);
					Director.say(Text.text(127), 0);
					spawnFallback();
					break;
				}
				
				case 1:
				{
					clearWorld();
					break;
				}
				
				case 2:
				{
					// Spawns a clone at the current actor's position whose triggerId is taken from
					// the actor's param.
					cloneActor(currentActor);
					break;
				}
					
				case 93001:
				{
					// Arms the fall watch before the cutscene. Each new fall after this dispatches
					// 93005. wasFalling starts false so that a fall already under way counts.
					pendingEvent = 93005;
					wasFalling = false;
					final Sprite watcher = stage.spawn(6, null);
					// The watcher sprite has timer 100 and triggerId -997. Each time it reaches
					// onActorTriggered it re-runs the falling check in case -997.
					watcher.triggerId = -997;
					watcher.timer = 100;
					
					addStoryCamera(getActor(93003), true);
					waitFrames(2200);
					Director.say(Text.text(128), 0);
					Director.say(Text.text(129), Director.accurate);
					// scheduleCue calls finishStage itself, then tags actor 6666 with -994 for
					// later removal.
					scheduleCue(6666);
					showDialog(Text.text(91), -1);
					collectActors(new int[] { 93003 });
					break;
				}
				
				case 93005:
				{
					showDialog(Text.text(110), 10000);
					break;
				}
					
				case 93006:
				{
					showDialog(Text.text(91), -1);
					break;
				}
					
				case 93003:
				{
					// resetStage freezes the player on its tile and plays music 107 before the
					// closing lines. spawnFallback then queues the -99 ending.
					resetStage();
					Director.say(Text.text(132), 0);
					Director.say(Text.text(133), Director.accurate);
					spawnFallback();
					break;
				}
					
				case 200:
				{
					addStoryCamera(getActor(202), true);
					waitFrames(600);
					Director.say(Text.text(134), Director.accurate);
					
					addStoryCamera(getActor(1111), false);
					Director.say(Text.text(137), 0);
					
					addStoryCamera(getActor(202), false);
					Director.say(Text.text(138), Director.accurate);
					
					finishStage();
					showDialog(Text.text(92), -1);
					break;
				}
					
				case 202:
				{
					// Disables this trigger so the camera is handed back to the player only once.
					currentActor.setEnabled(false);
					moveCameraToPlayer();
					break;
				}
					
				case 201:
				{
					incrementCounter();
					// Each firing plays sound 200 and sends the player's position before the
					// staged reveal. Counts 1, 2 and 3 each remove one blocker and enable the next
					// pair of actors.
					sendPlayerPosition(200);
					
					if (getCounter() == 1)
					{
						getActor(210).remove();
						getActor(211).setEnabled(true);
						getActor(212).setEnabled(true);
						
						// The camera follows the newly enabled actor. Cases 212, 222 and 232
						// disable these actors again and return the camera to the player.
						getCamera().follow(getActor(211));
						
						Director.say(Text.text(135), Director.accurate);
						finishStage();
					}
					else if (getCounter() == 2)
					{
						getActor(220).remove();
						getActor(221).setEnabled(true);
						getActor(222).setEnabled(true);
						getActor(240).setEnabled(true);
						
						getCamera().follow(getActor(221));
					}
					else if (getCounter() == 3)
					{
						getActor(230).remove();
						getActor(211).setEnabled(true);
						getActor(221).setEnabled(true);
						getActor(231).setEnabled(true);
						getActor(232).setEnabled(true);
						Dialog.hide();
						
						getCamera().follow(getActor(240));
					}
					break;
				}
				
				case 212:
				{
					getActor(211).setEnabled(false);
					getActor(212).setEnabled(false);
					moveCameraToPlayer();
					break;
				}
				
				case 222:
				{
					getActor(221).setEnabled(false);
					getActor(222).setEnabled(false);
					moveCameraToPlayer();
					break;
				}
				
				// Last of the three stages. It disables all four paths and then arms scheduleWait
				// on actor 1111, which ends in spawnFallback at the wait's 28th firing.
				case 232:
				{
					getActor(211).setEnabled(false);
					getActor(221).setEnabled(false);
					getActor(231).setEnabled(false);
					getActor(232).setEnabled(false);
					Director.say(Text.text(139), 0);
					Director.say(Text.text(140), Director.accurate);
					
					scheduleWait(1111);
					break;
				}
				
				case 1001:
				{
					// The true flag passed to addStoryCamera is the area form of the camera
					// target. A long 2200-frame pause follows before the second target.
					addStoryCamera(getActor(1004), true);
					waitFrames(2200);
					
					addStoryCamera(getActor(1009), false);
					Director.say(Text.text(141), 0);
					Director.say(Text.text(142), Director.accurate);
					
					scheduleCue(6666);
					showDialog(Text.text(93), 7000);
					collectActors(new int[] { 1002 });
					break;
				}
					
				case 1002:
				{
					// Exit reached: freeze the player, say the closing line and queue the -99
					// ending.
					resetStage();
					Director.say(Text.text(143), 0);
					spawnFallback();
					break;
				}
				
				case 2001:
				{
					addStoryCamera(getActor(2080), true);
					waitFrames(600);
					Director.say(Text.text(144), 0);
					Director.say(Text.text(145), Director.accurate);
					finishStage();
					showDialog(Text.text(94), 20000);
					collectActors(new int[] { 2002 });
					break;
				}
				
				case 2002:
				{
					// COUNT UNTIL ALL-CLEAR
					incrementCounter();
					
					// DISABLE SELF-TRIGGER
					currentActor.trigger = -1;
					
					// Once enough pieces are in, tile group 1010 is blocked, the exit actor 2010
					// is enabled and highlighted, and the camera is shown pointing at it.
					if (getCounter() >= requiredCount)
					{
						final Sprite exit = getActor(2010);
						getTile(1010).blocked = true;
						exit.setEnabled(true);
						
						collectActors(new int[] { 2010 });
						
						waitFrames(600);
						addStoryCamera(exit, false);
						Director.say(Text.text(146), Director.accurate);
						finishStage();
					}
					break;
				}
				
				case 2010:
				{
					// Same exit pattern as 1002: resetStage, a closing line, then the fallback
					// sequence.
					resetStage();
					Director.say(Text.text(147), 0);
					spawnFallback();
					break;
				}
				
				case 3001:
				{
					addStoryCamera(getActor(3002), true);
					waitFrames(600);
					Director.say(Text.text(148), 0);
					Director.say(Text.text(149), Director.accurate);
					finishStage();
					showDialog(Text.text(95), 20000);
					collectActors(new int[] { 3002 });
					break;
				}
					
				case 5001:
				{
					// Three camera targets in a row, each with a wait, before the dialog. Actor
					// 1111 is later the scheduleWait target that ends this level.
					addStoryCamera(getActor(1111), false);
					waitFrames(600);
					addStoryCamera(getActor(5200), false);
					waitFrames(600);
					Director.say(Text.text(159), 0);
					
					addStoryCamera(getActor(5100), false);
					waitFrames(500);
					Director.say(Text.text(160), Director.accurate);
					finishStage();
					showDialog(Text.text(97), 20000);
					break;
				}
				
				case 5002:
				{
					// Normalizes the angle into 0..359 for angles of -360 or more. For example,
					// -90 gives 270 and 450 gives 90.
					int slice = (player.angle + 360) % 360;
					// Snapshot of which targets are still active. A target switched off on this
					// firing is also cleared in the local flag, so the all-clear test below sees
					// the new state.
					boolean visible1 = getActor(5300).enabled;
					boolean visible2 = getActor(5301).enabled;
					boolean visible3 = getActor(5302).enabled;
					boolean success = false;
					
					// The per-event counter is used as a two-phase toggle. Phase 0 shows the
					// 5400-series hints mirroring the live targets. Phase 1 hides them, resets to
					// 0 and tests the angle.
					if (getCounter() == 0)
					{
						incrementCounter();
						getActor(5400).setEnabled(visible1);
						getActor(5401).setEnabled(visible2);
						getActor(5402).setEnabled(visible3);
					}
					else if (getCounter() == 1)
					{
						setCounter(0);
						getActor(5400).setEnabled(false);
						getActor(5401).setEnabled(false);
						getActor(5402).setEnabled(false);
						
						// The ranges are checked in order and only one target can be hit per
						// firing. For example, slice 270 with 5300 active hits the first target,
						// while slice 30 hits the second only if 5300 was not hit.
						if (visible1 && slice >= 247 && slice <= 293)
						{
							visible1 = false;
							success = true;
							
							sendPlayerPosition(200);
							getActor(5200).setEnabled(false);
							getActor(5300).setEnabled(false);
						}
						else if (visible2 && slice >= 0 && slice <= 45)
						{
							visible2 = false;
							success = true;
							
							sendPlayerPosition(200);
							getActor(5201).setEnabled(false);
							getActor(5301).setEnabled(false);
						}
						else if (visible3 && slice >= 135 && slice <= 180)
						{
							visible3 = false;
							success = true;
							
							sendPlayerPosition(200);
							getActor(5202).setEnabled(false);
							getActor(5302).setEnabled(false);
						}
						
						// All three flags false means every target is gone, counting earlier
						// firings. The shields tagged 5999 are removed, the spawner is disabled
						// and the closing wait starts on actor 1111.
						if (!visible1 && !visible2 && !visible3)
						{
							removeAllActors(5999);
							getActor(5100).setEnabled(false);
							addStoryCamera(getActor(1111), false);
							waitFrames(600);
							
							Director.say(Text.text(161), 0);
							Director.say(Text.text(162), Director.accurate);
							
							scheduleWait(1111);
						}
						else if (success)
						{
							// REACTIVATE
							getActor(5100).setEnabled(true);
						}
					}
					break;
				}
					
				case 5100:
				{
					incrementCounter();
					
					// Spawns shields in two rounds of limit-1 copies. Counts 1 to 5 copy actor
					// 5101, count 6 disables the spawner, and counts 7 to 11 copy 5102. Count 12
					// disables it again. The counter is never reset, so the spawner re-enabled by
					// 5002 continues into the next round, and a third activation disables itself
					// on its first firing.
					int limit = 6;
					
					if (getCounter() < limit)
					{
						// Spreads the copies around the player. For example, with player.angle 90
						// and count 1, delta is -90 + 60 = -30, and count 2 gives 30.
						int delta = (player.angle - 180) + (//
								getCounter() * 360 / limit//
								);
						
						final Sprite shield = stage.copy(getActor(5101));
						shield.setEnabled(true);
						stage.insert(8, shield);
						// Every shield is tagged 5999, so removeAllActors(5999) in case 5002
						// clears both rounds at once.
						shield.trigger = 5999;
						placeAt(shield, player.tile, delta);
						
						getCamera().follow(shield);
					}
					else if (getCounter() == limit)
					{
						// HIDE STARTER
						getActor(5100).setEnabled(false);
						moveCameraToPlayer();
					}
					else if (getCounter() < limit * 2)
					{
						// The same spacing as the first round, offset by limit. For example, count
						// 8 gives (player.angle - 180) + 120.
						int delta = (player.angle - 180) + ((//
								getCounter() - limit) * 360 / limit//
								);
						
						final Sprite shield = stage.copy(getActor(5102));
						shield.setEnabled(true);
						stage.insert(8, shield);
						shield.trigger = 5999;
						placeAt(shield, player.tile, delta);
						
						getCamera().follow(shield);
					}
					else
					{
						// HIDE STARTER
						getActor(5100).setEnabled(false);
						moveCameraToPlayer();
					}
					break;
				}
					
				case 6001:
				{
					// Intro camera on 6020 and then 6002, followed by the scheduleCue cleanup on
					// actor 6666 and highlighting of the 6005 pieces.
					addStoryCamera(getActor(6020), true);
					waitFrames(2200);
					addStoryCamera(getActor(6002), false);
					waitFrames(600);
					Director.say(Text.text(163), Director.accurate);
					Director.say(Text.text(164), 0);
					scheduleCue(6666);
					showDialog(Text.text(96), 20000);
					collectActors(new int[] { 6005 });
					break;
				}
					
				case 6005:
				{
					// COUNT UNTIL ALL-CLEAR
					incrementCounter();
					
					// DISABLE SELF-TRIGGER
					currentActor.trigger = -1;
					
					if (getCounter() >= requiredCount)
					{
						// REVEAL NEW TRIGGER
						Tracker.minDelay = 1 * 1000;
						// Blocks tile groups 4010 and 6000 before revealing the exit. The camera
						// is shown pointing at 6040 and then at the exit before finishStage.
						getTile(4010).blocked = true;
						final Sprite exit = getActor(6100);
						getTile(6000).blocked = true;
						exit.setEnabled(true);
						
						collectActors(new int[] { 6100 });
						
						waitFrames(600);
						addStoryCamera(getActor(6040), false);
						Director.say(Text.text(165), Director.accurate);
						
						addStoryCamera(exit, false);
						Director.say(Text.text(175), Director.accurate);
						finishStage();
					}
					break;
				}
					
				case 6100:
				{
					resetStage();
					Director.say(Text.text(166), 0);
					spawnFallback();
					break;
				}
				
				case 7001:
				{
					addStoryCamera(getActor(7002), true);
					waitFrames(600);
					Director.say(Text.text(167), 0);
					Director.say(Text.text(168), Director.accurate);
					finishStage();
					showDialog(Text.text(96), 20000);
					collectActors(new int[] { 7005 });
					break;
				}
					
				case 7005:
				{
					// COUNT UNTIL ALL-CLEAR
					incrementCounter();
					
					// DISABLE SELF-TRIGGER
					currentActor.trigger = -1;
					
					if (getCounter() >= requiredCount)
					{
						// REVEAL NEW TRIGGER
						Tracker.minDelay = 1 * 1000;
						// Same reveal as 6005 but blocks groups 4010 and 1010 and uses exit 7100.
						getTile(4010).blocked = true;
						getTile(1010).blocked = true;
						final Sprite exit = getActor(7100);
						exit.setEnabled(true);
						
						collectActors(new int[] { 7100 });
						
						waitFrames(600);
						addStoryCamera(getActor(7040), false);
						Director.say(Text.text(165), Director.accurate);
						
						addStoryCamera(exit, false);
						Director.say(Text.text(175), Director.accurate);
						finishStage();
					}
					break;
				}
					
				case 7100:
				{
					resetStage();
					Director.say(Text.text(169), 0);
					Director.say(Text.text(170), Director.accurate);
					spawnFallback();
					break;
				}
				
				case 7003:
				{
					// Only the first firing spawns three roaming actors around the player.
					incrementCounter();
					
					if (getCounter() == 1)
					{
						spawnActors(3);
					}
					break;
				}
				
				// The three ids share code but not counters, because counters are keyed by the
				// dispatched id. Each of 3003, 3004 and 3005 therefore spawns once, and each
				// dispatches 3080, whose own counter lets the exit appear only on the first of
				// them.
				case 3003:
				case 3004:
				case 3005:
				{
					incrementCounter();
					
					if (getCounter() == 1)
					{
						spawnActors(3);
						dispatchEvent(3080);
					}
					break;
				}
				
				case 3080:
				{
					// The counter guard runs this reveal once, however many of 3003 to 3005
					// dispatch it.
					incrementCounter();
					
					if (getCounter() == 1)
					{
						// ACTIVATE ESCAPE TRIGGER
						Sprite exit = getActor(3100);
						getTile(1010).blocked = true;
						exit.setEnabled(true);
						
						collectActors(new int[] { 3100 });
						
						waitFrames(600);
						addStoryCamera(exit, false);
						Director.say(Text.text(150), Director.accurate);
						finishStage();
					}
					break;
				}
				
				case 3100:
				{
					resetStage();
					Director.say(Text.text(151), Director.accurate);
					Director.say(Text.text(152), 0);
					spawnFallback();
					break;
				}
				
				case 4001:
				{
					addStoryCamera(getActor(4002), true);
					waitFrames(600);
					Director.say(Text.text(153), 0);
					Director.say(Text.text(154), Director.accurate);
					finishStage();
					showDialog(Text.text(96), 20000);
					collectActors(new int[] { 4003 });
					break;
				}
					
				case 4003:
				{
					// COUNT UNTIL ALL-CLEAR
					incrementCounter();
					
					// DISABLE SELF-TRIGGER
					currentActor.trigger = -1;
					
					// After the count is reached, groups 4010 and 4000 are blocked. The camera is
					// shown pointing at 4050 and then at exit 4100 before finishStage.
					if (getCounter() >= requiredCount)
					{
						// REVEAL NEW TRIGGER
						getTile(4010).blocked = true;
						
						Tracker.minDelay = 1 * 1000;
						final Sprite exit = getActor(4100);
						getTile(4000).blocked = true;
						exit.setEnabled(true);
						
						collectActors(new int[] { 4100 });
						
						waitFrames(600);
						addStoryCamera(getActor(4050), false);
						Director.say(Text.text(155), 0);
						
						addStoryCamera(exit, false);
						Director.say(Text.text(156), Director.accurate);
						finishStage();
					}
					break;
				}
					
				case 4100:
				{
					resetStage();
					Director.say(Text.text(157), 0);
					Director.say(Text.text(158), Director.accurate);
					spawnFallback();
					break;
				}
					
				case 8001:
				{
					addStoryCamera(getActor(8002), true);
					waitFrames(600);
					Director.say(Text.text(171), Director.accurate);
					Director.say(Text.text(172), 0);
					finishStage();
					showDialog(Text.text(96), 20000);
					collectActors(new int[] { 8005 });
					break;
				}
					
				case 8005:
				{
					// COUNT UNTIL ALL-CLEAR
					incrementCounter();
					
					// DISABLE SELF-TRIGGER
					currentActor.trigger = -1;
					
					if (getCounter() >= requiredCount)
					{
						// REVEAL NEW TRIGGER
						Tracker.minDelay = 1 * 1000;
						// Blocks groups 4010 and 8000, then enables and highlights exit 8100.
						getTile(4010).blocked = true;
						getTile(8000).blocked = true;
						final Sprite exit = getActor(8100);
						exit.setEnabled(true);
						
						collectActors(new int[] { 8100 });
						
						waitFrames(600);
						addStoryCamera(getActor(8040), false);
						Director.say(Text.text(165), Director.accurate);
						
						addStoryCamera(exit, false);
						Director.say(Text.text(175), Director.accurate);
						finishStage();
					}
					break;
				}
					
				case 8100:
				{
					resetStage();
					Director.say(Text.text(176), 0);
					Director.say(Text.text(177), Director.accurate);
					spawnFallback();
					break;
				}
				
				case 9001:
				{
					addStoryCamera(getActor(9005), true);
					waitFrames(600);
					Director.say(Text.text(178), Director.accurate);
					Director.say(Text.text(179), 0);
					finishStage();
					showDialog(Text.text(98), 20000);
					collectActors(new int[] { 9005 });
					break;
				}
					
				// Both ids spawn their own three actors once, each on its own counter.
				case 9003:
				case 9004:
				{
					incrementCounter();
					
					if (getCounter() == 1)
					{
						spawnActors(3);
					}
					break;
				}
				
				case 9005:
				{
					// COUNT UNTIL ALL-CLEAR
					incrementCounter();
					
					// DISABLE SELF-TRIGGER
					currentActor.trigger = -1;
					
					// Unlike the other all-clear cases, this only enables the 9010 trigger. Case
					// 9010 then opens the exit.
					if (getCounter() >= requiredCount)
					{
						getActor(9010).setEnabled(true);
					}
					break;
				}
					
				case 9010:
				{
					// Disabled first so the exit reveal below runs only once.
					currentActor.setEnabled(false);
					
					// ACTIVATE EXIT TRIGGER
					Sprite exit = getActor(9100);
					getTile(9000).blocked = true;
					exit.setEnabled(true);
					
					waitFrames(600);
					addStoryCamera(exit, false);
					Director.say(Text.text(175), Director.accurate);
					finishStage();
					collectActors(new int[] { 9100 });
					break;
				}
					
				case 9100:
				{
					resetStage();
					Director.say(Text.text(180), Director.accurate);
					Director.say(Text.text(181), 0);
					spawnFallback();
					break;
				}
				
				case 10001:
				{
					// Pauses the Tracker for this level's intro. Nothing in this class unpauses it
					// afterwards.
					Tracker.paused = true;
					Director.say(Text.text(182), Director.accurate);
					waitFrames(600);
					addStoryCamera(getActor(10303), false);
					Director.say(Text.text(183), 0);
					finishStage();
					showDialog(Text.text(99), 20000);
					break;
				}
					
				case 10002:
				{
					incrementCounter();
					
					// The second firing starts the first round of copies via 10099 and disables
					// this trigger.
					if (getCounter() == 2)
					{
						dispatchEvent(10099);
						currentActor.setEnabled(false);
					}
					break;
				}
				
				case 10011:
				{
					// Switch 10301 is enabled only between steps 1 and 2 of case 10999. Stepping
					// on it while enabled advances that sequence and plays sound 200.
					if (getActor(10301).enabled)
					{
						dispatchEvent(10999);
						sendPlayerPosition(200);
					}
					break;
				}
				
				case 10012:
				{
					if (getActor(10302).enabled)
					{
						dispatchEvent(10999);
						sendPlayerPosition(200);
					}
					break;
				}
				
				case 10013:
				{
					if (getActor(10303).enabled)
					{
						dispatchEvent(10999);
						sendPlayerPosition(200);
					}
					break;
				}
				
				case 10099:
				{
					// Copies each of the five tagged actors as an enabled clone whose triggerId is
					// 10199. A camera target is queued for each original, in order.
					final int[] tags = new int[] { 10101, 10102, 10103, 10104, 10105 };
					
					for (int i = 0; i < tags.length; i++)
					{
						final Sprite actor = getActor(tags[i]);
						final Sprite copy = stage.copy(actor);
						copy.setEnabled(true);
						copy.triggerId = 10199;
						addStoryCamera(actor, false);
					}
					
					finishStage();
					break;
				}
					
				case 10199:
				{
					// Counts clone triggers. At five the count resets so the next round from 10099
					// is counted afresh, and the sequence in 10999 advances.
					incrementCounter();
					
					if (getCounter() == 5)
					{
						resetCounter();
						
						dispatchEvent(10999);
						showDialog(Text.text(111), 10000);
					}
					break;
				}
				
				case 10301:
				{
					incrementCounter();
					
					// Blinks the tile tint between two values. Odd counts use one value and even
					// counts the other, so the first firing sets 8421504.
					if (getCounter() % 2 == 0)
					{
						getTile(10011).tint = -8323073;
					}
					else
					{
						getTile(10011).tint = 8421504;
					}
					
					// From the second firing on, the companion actor 10311 is disabled. The first
					// firing leaves it alone.
					if (getCounter() > 1)
					{
						getActor(10311).setEnabled(false);
					}
					break;
				}
				
				case 10302:
				{
					incrementCounter();
					
					if (getCounter() % 2 == 0)
					{
						getTile(10012).tint = -8323073;
					}
					else
					{
						getTile(10012).tint = 8421504;
					}
					
					if (getCounter() > 1)
					{
						getActor(10312).setEnabled(false);
					}
					break;
				}
				
				case 10303:
				{
					incrementCounter();
					
					if (getCounter() % 2 == 0)
					{
						getTile(10013).tint = -8323073;
					}
					else
					{
						getTile(10013).tint = 8421504;
					}
					
					if (getCounter() > 1)
					{
						getActor(10313).setEnabled(false);
					}
					break;
				}
				
				case 10500:
				{
					incrementCounter();
					
					if (getCounter() == 1)
					{
						Director.say(Text.text(184), 0);
						Director.say(Text.text(185), Director.accurate);
						
						scheduleWait(1111);
					}
					break;
				}
				
				case 10999:
				{
					// Six-step sequence reached from 10199 and from the switch cases 10011 to
					// 10013. Odd steps enable switch 103xx and its companion and queue three
					// camera targets on the switch. Even steps tint the tile, disable the switch
					// and start another round of copies. Step 6 instead enables the 10500 finale.
					incrementCounter();
					
					if (getCounter() == 1)
					{
						getActor(10301).setEnabled(true);
						getActor(10311).setEnabled(true);
						
						addStoryCamera(getActor(10301), false);
						// The same target is queued three times in a row.
						addStoryCamera(getActor(10301), false);
						addStoryCamera(getActor(10301), false);
						finishStage();
					}
					else if (getCounter() == 2)
					{
						getTile(10011).tint = -8380384;
						getActor(10301).setEnabled(false);
						getActor(10201).setEnabled(false);
						getActor(10667).setEnabled(true);
						// A nested dispatch of 10099, so its clones are made while the 10999 step
						// is still running. eventId is restored afterward.
						dispatchEvent(10099);
					}
					else if (getCounter() == 3)
					{
						getActor(10302).setEnabled(true);
						getActor(10312).setEnabled(true);
						
						addStoryCamera(getActor(10302), false);
						addStoryCamera(getActor(10302), false);
						addStoryCamera(getActor(10302), false);
						finishStage();
					}
					else if (getCounter() == 4)
					{
						getTile(10012).tint = -8380384;
						getActor(10302).setEnabled(false);
						getActor(10202).setEnabled(false);
						getActor(10204).setEnabled(true);
						getActor(10668).setEnabled(true);
						getActor(10669).setEnabled(true);
						dispatchEvent(10099);
					}
					else if (getCounter() == 5)
					{
						getActor(10303).setEnabled(true);
						getActor(10313).setEnabled(true);
						
						addStoryCamera(getActor(10303), false);
						addStoryCamera(getActor(10303), false);
						addStoryCamera(getActor(10303), false);
						finishStage();
					}
					else if (getCounter() == 6)
					{
						getTile(10013).tint = -8355712;
						getActor(10303).setEnabled(false);
						getActor(10203).setEnabled(false);
						getActor(10500).setEnabled(true);
					}
					break;
				}
				
				case 11001:
				{
					// The area camera on 11041 is followed by 2200 and then 600 frames of waiting,
					// which simply add up.
					addStoryCamera(getActor(11041), true);
					waitFrames(2200);
					
					waitFrames(600);
					Director.say(Text.text(186), 0);
					Director.say(Text.text(187), Director.accurate);
					scheduleCue(6666);
					
					showDialog(Text.text(93), 20000);
					collectActors(new int[] { 11040 });
					break;
				}
					
				case 11040:
				{
					resetStage();
					Director.say(Text.text(190), 0);
					Director.say(Text.text(191), Director.accurate);
					spawnFallback();
					break;
				}
					
				case 12001:
				{
					waitFrames(600);
					Director.say(Text.text(192), Director.accurate);
					Director.say(Text.text(193), 0);
					finishStage();
					showDialog(Text.text(100), 20000);
					break;
				}
				
				case 12005:
				{
					// CLONE THE SWITCH
					cloneActor(currentActor).triggerId = 12010;
					break;
				}
				
				case 12010:
				{
					incrementCounter();
					
					// The test is ==, not >=, so the exit is revealed exactly once, on the
					// requiredCount-th clone trigger.
					if (getCounter() == requiredCount)
					{
						final Sprite exit = getActor(12040);
						getTile(12050).blocked = true;
						exit.setEnabled(true);
						
						collectActors(new int[] { 12040 });
						
						waitFrames(600);
						addStoryCamera(exit, false);
						Director.say(Text.text(194), Director.accurate);
						finishStage();
					}
					break;
				}
					
				case 12040:
				{
					resetStage();
					Director.say(Text.text(195), 0);
					Director.say(Text.text(196), Director.accurate);
					spawnFallback();
					break;
				}
				
				case 13001:
				{
					// Starts with an area camera on the player before the intro lines.
					addStoryCamera(player, true);
					waitFrames(600);
					Director.say(Text.text(197), Director.accurate);
					Director.say(Text.text(198), 0);
					finishStage();
					showDialog(Text.text(96), 20000);
					collectActors(new int[] { 13003 });
					break;
				}
					
				case 13003:
				{
					// COUNT UNTIL ALL-CLEAR
					incrementCounter();
					
					// DISABLE SELF-TRIGGER
					currentActor.trigger = -1;
					
					if (getCounter() >= requiredCount)
					{
						// REVEAL NEW TRIGGER
						Tracker.minDelay = 1 * 1000;
						// Blocks group 4010 and reveals exit 13020, with the camera on 13010
						// first.
						getTile(4010).blocked = true;
						final Sprite exit = getActor(13020);
						exit.setEnabled(true);
						
						collectActors(new int[] { 13020 });
						
						waitFrames(600);
						addStoryCamera(getActor(13010), false);
						Director.say(Text.text(165), Director.accurate);
						
						addStoryCamera(exit, false);
						Director.say(Text.text(175), Director.accurate);
						finishStage();
					}
					break;
				}
					
				case 13020:
				{
					resetStage();
					Director.say(Text.text(199), 0);
					Director.say(Text.text(200), Director.accurate);
					spawnFallback();
					break;
				}
				
				case 13005:
				case 13006:
				{
					incrementCounter();
					
					if (getCounter() == 1)
					{
						spawnActors(3);
					}
					break;
				}
				
				case 14001:
				{
					addStoryCamera(getActor(14003), true);
					waitFrames(600);
					Director.say(Text.text(201), Director.accurate);
					Director.say(Text.text(202), 0);
					finishStage();
					showDialog(Text.text(96), 20000);
					collectActors(new int[] { 14003 });
					break;
				}
					
				case 14003:
				{
					// COUNT UNTIL ALL-CLEAR
					incrementCounter();
					
					// DISABLE SELF-TRIGGER
					currentActor.trigger = -1;
					
					if (getCounter() >= requiredCount)
					{
						// REVEAL NEW TRIGGER
						Tracker.minDelay = 1 * 1000;
						getTile(4010).blocked = true;
						final Sprite exit = getActor(14060);
						exit.setEnabled(true);
						
						collectActors(new int[] { 14060 });
						
						// The 14050 camera target is queued with no line of its own. The following
						// line plays on the exit view.
						waitFrames(600);
						addStoryCamera(getActor(14050), false);
						
						addStoryCamera(exit, false);
						Director.say(Text.text(175), Director.accurate);
						finishStage();
					}
					break;
				}
					
				case 14060:
				{
					resetStage();
					Director.say(Text.text(203), Director.accurate);
					Director.say(Text.text(204), 0);
					spawnFallback();
					break;
				}
				
				case 15001:
				{
					Director.say(Text.text(205), 0);
					addStoryCamera(getActor(15110), false);
					waitFrames(600);
					Director.say(Text.text(206), Director.accurate);
					finishStage();
					showDialog(Text.text(101), 5000);
					break;
				}
				
				case 15002:
				{
					// Acts on the first firing only: it enables the 15100 sequence driver, points
					// the camera at 15101 and speaks with the timeout mode. The counter moves to
					// 1, so later firings do nothing.
					if (getCounter() == 0)
					{
						incrementCounter();
						getActor(15100).setEnabled(true);
						
						addStoryCamera(getActor(15101), false);
						Director.say(Text.text(207), Director.timeout);
						finishStage();
						showDialog(Text.text(102), 15000);
					}
					break;
				}
				
				case 15100:
				{
					// Step machine for the trap loop, driven by this event's counter. Step 1 drops
					// the mine on the snake and steps 2 to 19 idle. Step 20 launches a trap on the
					// player's side. Steps 21 to 25 carry it to the boss, steps 26 to 27 reveal
					// boss parts and step 45 hides them. Steps 46 to 49 bring the trap back, and
					// step 49 resets the counter to 0.
					incrementCounter();
					
					final Sprite snake = getActor(15101);
					final Sprite mine = getActor(15110);
					final Sprite leftTrap = getActor(15111);
					final Sprite rightTrap = getActor(15112);
					final Sprite boss = getActor(15102);
					final Sprite bomb = getActor(15113);
					
					// A DROPPED BOMB WHILE A TRAP IS OUT JUMPS TO THE BOMB SEQUENCE
					if (bomb.enabled && (leftTrap.enabled || rightTrap.enabled))
					{
						// Runs after the increment, so this firing becomes step 100. Step 100
						// disables both traps, so on the next firing this test fails and the count
						// goes on to 101, with the bomb moving during steps 106 to 109.
						setCounter(100);
					}
					
					final int step = getCounter(); 
					
					if (step == 1)
					{
						mine.setEnabled(true);
						mine.setPosition(snake.posX, snake.posY);
						
						leftTrap.setEnabled(false);
						rightTrap.setEnabled(false);
						bomb.setEnabled(false);
					}
					
					else if (step == 20)
					{
						mine.setEnabled(false);
						
						// The side is chosen by comparing the player's x to the column of tile
						// group 15002. Equal or greater picks the right trap.
						if (player.posX < getTile(15002).col)
						{
							leftTrap.setEnabled(true);
							leftTrap.setPosition(snake.posX, snake.posY);
						}
						else
						{
							rightTrap.setEnabled(true);
							rightTrap.setPosition(snake.posX, snake.posY);
						}
						
						// CREATE A CONTROLLER
						final Sprite controller = stage.copy(getActor(15300));
						controller.trigger = 15399;
						controller.setEnabled(true);
						// The controller is a copy of 15300 tagged 15399. Step 25 looks it up by
						// that tag and removes it if it is still there.
						controller.fixed = true;
					}
					
					else if (step > 20 && step < 25)
					{
						// Linear move from snake y to boss y in fifths. For example, with
						// snake.posY 100, boss.posY 200 and step 22, y = 100 + 100 * 2 / 5 = 140.
						int y = snake.posY + (boss.posY - snake.posY) * (step - 20) / (25 - 20);
						
						if (leftTrap.enabled)
						{
							leftTrap.setPosition(leftTrap.posX, y);
						}
						else
						{
							rightTrap.setPosition(rightTrap.posX, y);
						}
					}
					
					else if (step == 25)
					{
						final int col = boss.posX, row = boss.posY;
						final Sprite bossTop = getActor(15201);
						final Sprite bossEye = getActor(15202);
						final Sprite bossEar = getActor(15203);
						
						if (leftTrap.enabled)
						{
							leftTrap.setPosition(col, row);
							// State 1 for a left-side catch and 2 for the right, applied to all
							// three boss parts so they match.
							bossTop.setState(1);
							bossEye.setState(1);
							bossEar.setState(1);
						}
						else
						{
							rightTrap.setPosition(col, row);
							bossTop.setState(2);
							bossEye.setState(2);
							bossEar.setState(2);
						}
						
						bossTop.setPosition(col, row);
						bossEye.setPosition(col, row);
						bossEar.setPosition(col, row);
						
						boss.setEnabled(true);
						final Sprite controller = getActor(15399);
						if (controller != null)
						{
							controller.remove();
						}
						getActor(15101).setEnabled(false);
					}
					
					else if (step == 26)
					{
						getActor(15202).setEnabled(true);
					}
					else if (step == 27)
					{
						getActor(15201).setEnabled(true);
						getActor(15203).setEnabled(true);
					}
					
					else if (step == 45)
					{
						getActor(15201).setEnabled(false);
						getActor(15202).setEnabled(false);
						getActor(15203).setEnabled(false);
						boss.setEnabled(false);
					}
					
					else if (step > 45 && step < 50)
					{
						// The reverse move, boss toward snake. Step 49 reaches four fifths, then
						// the counter resets so the next firing is step 1.
						int y = boss.posY + (snake.posY - boss.posY) * (step - 45) / (50 - 45);
						
						if (leftTrap.enabled)
						{
							leftTrap.setPosition(leftTrap.posX, y);
						}
						else
						{
							rightTrap.setPosition(rightTrap.posX, y);
						}
						
						if (step == 49)
						{
							setCounter(0);
						}
					}
					
					else if (step == 100)
					{
						leftTrap.setEnabled(false);
						rightTrap.setEnabled(false);
						getActor(15201).setEnabled(false);
						getActor(15202).setEnabled(false);
						getActor(15203).setEnabled(false);
						boss.setEnabled(false);
					}
					
					else if (step > 105 && step < 110)
					{
						// Moves the bomb from the boss toward the snake over steps 106 to 109.
						// Steps 101 to 105 leave it where it is.
						int y = boss.posY + (snake.posY - boss.posY) * (step - 105) / (110 - 105);
						bomb.setPosition(boss.posX, y);
						
						if (step == 109)
						{
							setCounter(0);
						}
					}
					
					break;
				}
				
				case 15101:
				{
					final Sprite snake = getActor(15101);
					// Uses the angle of the vector from the snake actor to the player. The move is
					// applied to the player with a value of 1500.
					final int angle = Trig.angle(player.posX - snake.posX, player.posY - snake.posY);
					player.move(angle, 1500);
					break;
				}
				
				case 15102:
				{
					// Only hits made while the player is not busy and in action 53 or 54 count.
					// Other firings do nothing and leave the counter alone.
					if (!player.isBusy() && (player.action == 53 || player.action == 54))
					{
						final Sprite bomb = getActor(15113);
						final Sprite boss = getActor(15102);
						
						bomb.setEnabled(true);
						// The bomb starts at the boss position. This enables the bomb-sequence
						// jump in case 15100 on that case's next firing if a trap is still out,
						// but the trap actors are disabled just below.
						bomb.setPosition(boss.posX, boss.posY);
						bomb.activate();
						
						boss.setEnabled(false);
						
						getActor(15111).setEnabled(false);
						getActor(15112).setEnabled(false);
						getActor(15201).setEnabled(false);
						getActor(15202).setEnabled(false);
						getActor(15203).setEnabled(false);
						
						sendPlayerPosition(200);
						
						incrementCounter();
						// The third counted hit ends the fight: the 15100 driver is disabled, the
						// player's lifetime is set to 3 * 1000 and the 15500 end trigger appears.
						if (getCounter() == 3)
						{
							getActor(15100).setEnabled(false);
							
							player.lifetime = 3 * 1000;
							getActor(15500).setEnabled(true);
						}
					}
					break;
				}
				
				case 15300:
				{
					getActor(15101).setEnabled(true);
					break;
				}
				
				case 15500:
				{
					currentActor.setEnabled(false);
					addStoryCamera(player, false);
					waitFrames(600);
					Director.say(Text.text(208), 0);
					Director.say(Text.text(209), Director.accurate);
					scheduleWait(1111);
					break;
				}
				
				case 16001:
				{
					// Area camera on 16002, then a shorter hold on 16009 before the line and the
					// cue cleanup.
					addStoryCamera(getActor(16002), true);
					waitFrames(2200);
					Director.say(Text.text(210), Director.accurate);
					
					addStoryCamera(getActor(16009), false);
					
					waitFrames(400);
					Director.say(Text.text(211), 0);
					
					scheduleCue(6666);
					showDialog(Text.text(96), 20000);
					collectActors(new int[] { 16003 });
					break;
				}
					
				case 16003:
				{
					// COUNT UNTIL ALL-CLEAR
					incrementCounter();
					
					// DISABLE SELF-TRIGGER
					currentActor.trigger = -1;
					
					if (getCounter() >= requiredCount)
					{
						// REVEAL NEW TRIGGER
						Tracker.minDelay = 1 * 1000;
						getTile(4010).blocked = true;
						final Sprite exit = getActor(16060);
						exit.setEnabled(true);
						
						collectActors(new int[] { 16060 });
						
						waitFrames(600);
						addStoryCamera(getActor(16050), false);
						
						addStoryCamera(exit, false);
						Director.say(Text.text(175), Director.accurate);
						finishStage();
					}
					break;
				}
					
				case 16060:
				{
					resetStage();
					Director.say(Text.text(212), 0);
					Director.say(Text.text(213), Director.accurate);
					spawnFallback();
					break;
				}
				
				case 17001:
				{
					addStoryCamera(getActor(17005), true);
					waitFrames(600);
					Director.say(Text.text(214), 0);
					Director.say(Text.text(215), Director.accurate);
					finishStage();
					showDialog(Text.text(103), 20000);
					// The pieces in this level are tiles of group 17003, not actors, so
					// collectTiles does the highlighting.
					collectTiles(new int[] { 17003 });
					break;
				}
					
				case 17003:
				{
					// The nested case 4 opens the player's tile and drops a timed marker. Because
					// eventId is restored, the increment below counts against 17003.
					dispatchEvent(4);
					incrementCounter();
					// Clearing the group takes this tile out of getTile(17003) lookups, so later
					// collectTiles calls no longer draw it.
					player.tile.group = -1;
					
					if (getCounter() >= requiredCount)
					{
						// UNLOCK PATH TO EXIT
						final Sprite exit = getActor(17060);
						getTile(17000).blocked = true;
						exit.setEnabled(true);
						
						collectActors(new int[] { 17060 });
						
						waitFrames(600);
						
						addStoryCamera(exit, false);
						Director.say(Text.text(175), Director.accurate);
						finishStage();
					}
					break;
				}
					
				case 17060:
				{
					resetStage();
					Director.say(Text.text(216), Director.accurate);
					Director.say(Text.text(217), 0);
					spawnFallback();
					break;
				}
				
				case 18001:
				{
					addStoryCamera(getActor(18003), true);
					waitFrames(600);
					Director.say(Text.text(218), 0);
					Director.say(Text.text(219), Director.accurate);
					finishStage();
					showDialog(Text.text(96), 20000);
					collectActors(new int[] { 18003 });
					break;
				}
					
				case 18003:
				{
					// COUNT UNTIL ALL-CLEAR
					incrementCounter();
					
					// DISABLE SELF-TRIGGER
					currentActor.trigger = -1;
					
					if (getCounter() >= requiredCount)
					{
						// Blocks group 4010 and reveals exit 18060, with the camera on 18030
						// first.
						Tracker.minDelay = 1 * 1000;
						getTile(4010).blocked = true;
						final Sprite exit = getActor(18060);
						exit.setEnabled(true);
						
						collectActors(new int[] { 18060 });
						
						waitFrames(600);
						addStoryCamera(getActor(18030), false);
						
						addStoryCamera(exit, false);
						Director.say(Text.text(175), Director.accurate);
						finishStage();
					}
					break;
				}
					
				case 18060:
				{
					resetStage();
					spawnFallback();
					break;
				}
				
				case 19001:
				{
					// One pair: 19030 and 19031, with extra group 19070, a duration of 90 * 1000,
					// completion event 19098 and fail event 19099.
					startPairSequence(new int[] { 19030 }, new int[] { 19031 }, new int[] { 19070 }, 90 * 1000, 19098, 19099);
					
					addStoryCamera(getActor(19060), false);
					waitFrames(700);
					Director.say(Text.text(220), Director.accurate);
					addStoryCamera(getActor(19002), false);
					waitFrames(700);
					Director.say(Text.text(222), 0);
					finishStage();
					showDialog(Text.text(104), 20000);
					
					collectTiles(new int[] { 19030 });
					break;
				}
					
				case 19060:
				{
					resetStage();
					Director.say(Text.text(223), Director.accurate);
					Director.say(Text.text(224), 0);
					spawnFallback();
					break;
				}
				
				case 19098:
				{
					waitFrames(700);
					addStoryCamera(getActor(19060), false);
					waitFrames(700);
					Director.say(Text.text(221), Director.accurate);
					addStoryCamera(player, false);
					finishStage();
					showDialog(Text.text(106), 3000);
					// Highlights tile group 1010 as the next goal after the pair sequence
					// completes.
					collectTiles(new int[] { 1010 });
					break;
				}
				
				case 19099:
				{
					// On failure, highlights the starting tile again so the player can retry.
					collectTiles(new int[] { 19030 });
					showDialog(Text.text(105), 3000);
					break;
				}
				
				case 20001:
				{
					// Two pairs and no completion or fail event. With -1 for both, reaching the
					// tiles or timing out only changes tiles, and the nested dispatch falls to
					// default.
					startPairSequence(new int[] { 20110, 20120 }, new int[] { 20111, 20121 }, new int[] { 20200 }, 10 * 1000, -1, -1);
					Director.say(Text.text(225), Director.accurate);
					addStoryCamera(getActor(20401), false);
					waitFrames(1000);
					Director.say(Text.text(226), 0);
					finishStage();
					showDialog(Text.text(107), 20000);
					break;
				}
					
				case 20400:
				{
					incrementCounter();
					sendPlayerPosition(200);
					
					if (getCounter() == 1)
					{
						getActor(20401).setEnabled(false);
						getActor(20501).setEnabled(true);
						// Each stage resets the pair tiles to their start layout so the next run
						// starts blocked.
						applyPairStates();
					}
					else if (getCounter() == 2)
					{
						getActor(20402).setEnabled(false);
						getActor(20404).setEnabled(true);
						getActor(20502).setEnabled(true);
						applyPairStates();
					}
					else if (getCounter() == 3)
					{
						getActor(20403).setEnabled(false);
						// Orders.reset is called directly here, unlike stages 1 and 2, which go
						// through applyPairStates.
						Orders.reset();
						addStoryCamera(getActor(20403), false);
						waitFrames(700);
						Director.say(Text.text(227), 0);
						Director.say(Text.text(228), Director.accurate);
						scheduleWait(1111);
					}
					break;
				}
				
				case 21001:
				{
					// Three extra groups stay blocked until the single pair completes within 75 *
					// 1000.
					startPairSequence(new int[] { 21030 }, new int[] { 21031 }, new int[] { 21070, 21080, 21090 }, 75 * 1000, 21098, 21099);
					
					addStoryCamera(getActor(21010), false);
					waitFrames(600);
					Director.say(Text.text(229), Director.accurate);
					
					addStoryCamera(player, false);
					Director.say(Text.text(230), 0);
					finishStage();
					showDialog(Text.text(96), 20000);
					
					collectTiles(new int[] { 21030 });
					break;
				}
					
				case 21010:
				{
					// COUNT UNTIL ALL-CLEAR
					incrementCounter();
					
					// DISABLE SELF-TRIGGER
					currentActor.trigger = -1;
					
					if (getCounter() >= requiredCount)
					{
						Tracker.minDelay = 1 * 1000;
						getTile(4010).blocked = true;
						final Sprite exit = getActor(21060);
						exit.setEnabled(true);
						
						collectActors(new int[] { 21060 });
						
						waitFrames(600);
						addStoryCamera(getActor(21020), false);
						
						addStoryCamera(exit, false);
						Director.say(Text.text(175), Director.accurate);
						finishStage();
					}
					break;
				}
					
				case 21060:
				{
					resetStage();
					spawnFallback();
					break;
				}
				
				case 21098:
				{
					showDialog(Text.text(106), 3000);
					collectActors(new int[] { 21010 });
					break;
				}
				
				case 21099:
				{
					showDialog(Text.text(105), 3000);
					collectTiles(new int[] { 21030 });
					break;
				}
				
				case 22001:
				{
					// A 60 * 1000 window. Completion highlights exit 22060 and failure highlights
					// the start tile 22030 again.
					startPairSequence(new int[] { 22030 }, new int[] { 22031 }, new int[] { 22090 }, 60 * 1000, 22098, 22099);
					waitFrames(600);
					addStoryCamera(getActor(22060), true);
					Director.say(Text.text(231), Director.accurate);
					
					addStoryCamera(player, false);
					Director.say(Text.text(232), 0);
					finishStage();
					showDialog(Text.text(104), 10000);
					
					collectTiles(new int[] { 22030 });
					break;
				}
				
				case 22005:
				{
					incrementCounter();
					
					if (getCounter() == 1)
					{
						spawnActors(3);
					}
					break;
				}
				
				case 22060:
				{
					resetStage();
					spawnFallback();
					break;
				}
				
				case 22098:
				{
					showDialog(Text.text(106), 3000);
					collectActors(new int[] { 22060 });
					break;
				}
				
				case 22099:
				{
					showDialog(Text.text(105), 3000);
					collectTiles(new int[] { 22030 });
					break;
				}
				
				case 23001:
				{
					// Same layout as 19001 with a 90 * 1000 window and its own 23098 and 23099
					// outcomes.
					startPairSequence(new int[] { 23030 }, new int[] { 23031 }, new int[] { 23070 }, 90 * 1000, 23098, 23099);
					
					waitFrames(600);
					Director.say(Text.text(233), 0);
					Director.say(Text.text(234), Director.accurate);
					finishStage();
					showDialog(Text.text(93), 10000);
					
					collectTiles(new int[] { 23030 });
					break;
				}
					
				case 23005:
				{
					incrementCounter();
					
					if (getCounter() == 1)
					{
						spawnActors(3);
					}
					break;
				}
				
				case 23060:
				{
					resetStage();
					spawnFallback();
					break;
				}
				
				case 23098:
				{
					showDialog(Text.text(106), 3000);
					collectActors(new int[] { 23060 });
					break;
				}
				
				case 23099:
				{
					showDialog(Text.text(105), 3000);
					collectTiles(new int[] { 23030 });
					break;
				}
				
				case 24001:
				{
					addStoryCamera(getActor(24060), true);
					waitFrames(600);
					Director.say(Text.text(235), Director.accurate);
					Director.say(Text.text(236), 0);
					finishStage();
					showDialog(Text.text(93), 15000);
					collectActors(new int[] { 24060 });
					break;
				}
				
				case 24060:
				{
					resetStage();
					Director.say(Text.text(237), Director.accurate);
					spawnFallback();
					break;
				}
				
				case 25001:
				{
					// An area camera on the player. No dialog or highlight follows, unlike the
					// other intros.
					addStoryCamera(player, true);
					waitFrames(600);
					Director.say(Text.text(238), 0);
					Director.say(Text.text(239), Director.accurate);
					finishStage();
					break;
				}
				
				case 25101:
				{
					// Each of the nine choice ids pairs a highlight actor with a checkbox actor.
					// Case 25999 counts the ones taken.
					applyChoice(25301, 25111);
					break;
				}
				
				case 25102:
				{
					applyChoice(25302, 25112);
					break;
				}
				
				case 25103:
				{
					applyChoice(25303, 25113);
					break;
				}
				
				case 25104:
				{
					applyChoice(25304, 25114);
					break;
				}
				
				case 25105:
				{
					applyChoice(25305, 25115);
					break;
				}
				
				case 25106:
				{
					applyChoice(25306, 25116);
					break;
				}
				
				case 25107:
				{
					applyChoice(25307, 25117);
					break;
				}
				
				case 25108:
				{
					applyChoice(25308, 25118);
					break;
				}
				
				case 25109:
				{
					applyChoice(25309, 25119);
					break;
				}
				
				case 25200:
				{
					// Walks the checkbox pairs in six steps. When a step's checkboxes are all on,
					// it dispatches itself again to move on to the next step at once. Otherwise it
					// enables a branch actor (25201 to 25209) for each checkbox still off.
					incrementCounter();
					
					if (getCounter() == 1)
					{
						final boolean enabled1 = getActor(25111).enabled;
						final boolean enabled2 = getActor(25112).enabled;
						
						if (enabled1 && enabled2)
						{
							// Recursion: this nested dispatch increments the same counter, so it
							// runs step 2 before this call returns.
							dispatchEvent(25200);
						}
						else
						{
							if (!enabled1)
							{
								getActor(25201).setEnabled(true);
							}
							if (!enabled2)
							{
								getActor(25202).setEnabled(true);
							}
						}
					}
					else if (getCounter() == 2)
					{
						final boolean enabled1 = getActor(25113).enabled;
						final boolean enabled2 = getActor(25114).enabled;
						
						if (enabled1 && enabled2)
						{
							dispatchEvent(25200);
						}
						else
						{
							if (!enabled1)
							{
								getActor(25203).setEnabled(true);
							}
							if (!enabled2)
							{
								getActor(25204).setEnabled(true);
							}
						}
					}
					else if (getCounter() == 3)
					{
						final boolean enabled1 = getActor(25115).enabled;
						final boolean enabled2 = getActor(25116).enabled;
						
						if (enabled1 && enabled2)
						{
							dispatchEvent(25200);
						}
						else
						{
							if (!enabled1)
							{
								getActor(25205).setEnabled(true);
							}
							if (!enabled2)
							{
								getActor(25206).setEnabled(true);
							}
						}
					}
					else if (getCounter() == 4)
					{
						final boolean enabled1 = getActor(25117).enabled;
						
						if (enabled1)
						{
							dispatchEvent(25200);
						}
						else
						{
							getActor(25207).setEnabled(true);
						}
					}
					else if (getCounter() == 5)
					{
						final boolean enabled1 = getActor(25118).enabled;
						
						if (enabled1)
						{
							dispatchEvent(25200);
						}
						else
						{
							getActor(25208).setEnabled(true);
						}
					}
					else if (getCounter() == 6)
					{
						// Resets before the test. If 25119 is on, the nested dispatch below starts
						// again at step 1.
						setCounter(0);
						final boolean enabled1 = getActor(25119).enabled;
						
						if (enabled1)
						{
							dispatchEvent(25200);
						}
						else
						{
							getActor(25209).setEnabled(true);
						}
					}
					break;
				}
				
				case 25201:
				{
					// Each branch passes the door tile, the lock light, the highlight to re-enable
					// and the lookup object. handleBranch counts per branch id.
					handleBranch(25101, 25121, 25301, 25401);
					break;
				}
				
				case 25202:
				{
					handleBranch(25102, 25122, 25302, 25402);
					break;
				}
				
				case 25203:
				{
					handleBranch(25103, 25123, 25303, 25403);
					break;
				}
				
				case 25204:
				{
					handleBranch(25104, 25124, 25304, 25404);
					break;
				}
				
				case 25205:
				{
					handleBranch(25105, 25125, 25305, 25405);
					break;
				}
				
				case 25206:
				{
					handleBranch(25106, 25126, 25306, 25406);
					break;
				}
				
				case 25207:
				{
					handleBranch(25107, 25127, 25307, 25407);
					break;
				}
				
				case 25208:
				{
					handleBranch(25108, 25128, 25308, 25408);
					break;
				}
				
				case 25209:
				{
					handleBranch(25109, 25129, 25309, 25409);
					break;
				}
				
				case 25301:
				{
					// Blinks tile group 25101. setHighlight stops at step 39 and disables the
					// firing actor.
					setHighlight(25101);
					break;
				}
				
				case 25302:
				{
					setHighlight(25102);
					break;
				}
				
				case 25303:
				{
					setHighlight(25103);
					break;
				}
				
				case 25304:
				{
					setHighlight(25104);
					break;
				}
				
				case 25305:
				{
					setHighlight(25105);
					break;
				}
				
				case 25306:
				{
					setHighlight(25106);
					break;
				}
				
				case 25307:
				{
					setHighlight(25107);
					break;
				}
				
				case 25308:
				{
					setHighlight(25108);
					break;
				}
				
				case 25309:
				{
					setHighlight(25109);
					break;
				}
				
				case 25999:
				{
					incrementCounter();
					
					// Nine choices in total. Since applyChoice disables the highlight before
					// dispatching here, a choice counts again only after handleBranch re-enables
					// it.
					if (getCounter() == 9)
					{
						getActor(25200).setEnabled(false);
						getActor(25500).setEnabled(true);
					}
					break;
				}
				
				case 25500:
				{
					// FOLLOW PLAYER
					addStoryCamera(player, false);
					waitFrames(600);
					Director.say(Text.text(240), Director.accurate);
					Director.say(Text.text(241), 0);
					Director.say(Text.text(242), Director.accurate);
					spawnFallback();
					break;
				}
					
				default:
					break;
			}
		}
		catch (final Exception e)
		{
			// Printed rather than rethrown, so a failing case does not stop the caller, and
			// eventId is still restored below.
			e.printStackTrace();
		}
		
		Triggers.eventId = callerEventId;
	}
	
	/**
	 * Highlights all tiles of the given groups in one Renderer pass. getTile returns one tile per
	 * group, so each found tile's group is set to -1 to expose the next. When the lookup returns
	 * null, the groups of just those tiles are restored. For example, with groups {19030} and two
	 * such tiles, the loop adds both and restores list indices 0 and 1.
	 */
	private static final void collectTiles(final int[] groups)
	{
		final Vector list = new Vector();
		
		for (int i = 0; i < groups.length; i++)
		{
			int counter = 0;
			final int group = groups[i];
			Tile tile = null;
			while ((tile = getTile(group)) != null)
			{
				list.addElement(tile);
				tile.group = -1;
				counter++;
			}
			
			// counter is the number added for this group, so the restore touches only the tail of
			// the shared list.
			for (int j = list.size() - counter; j < list.size(); j++)
			{
				tile = (Tile)list.elementAt(j);
				tile.group = group;
			}
		}
		
		// A group with no tiles adds nothing. An empty array is still passed to drawTiles.
		final Tile[] remains = new Tile[list.size()];
		for (int i = 0; i < list.size(); i++)
		{
			remains[i] = (Tile)list.elementAt(i);
		}
		
		Renderer.begin();
		Renderer.drawTiles(remains);
	}
	
	/**
	 * Same gathering as collectTiles, using trigger in place of group as the marker.
	 */
	private static final void collectActors(final int[] tags)
	{
		final Vector list = new Vector();
		
		for (int i = 0; i < tags.length; i++)
		{
			int counter = 0;
			final int tag = tags[i];
			Sprite sprite = null;
			while ((sprite = getActor(tag)) != null)
			{
				list.addElement(sprite);
				// Clearing the tag removes the sprite from getActor(tag) matches so the loop finds
				// the next one. The loop below puts the tag back.
				sprite.trigger = -1;
				counter++;
			}
			
			for (int j = list.size() - counter; j < list.size(); j++)
			{
				sprite = (Sprite)list.elementAt(j);
				sprite.trigger = tag;
			}
		}
		
		final Sprite[] remains = new Sprite[list.size()];
		for (int i = 0; i < list.size(); i++)
		{
			remains[i] = (Sprite)list.elementAt(i);
		}
		
		Renderer.begin();
		Renderer.drawSprites(remains);
	}
	
	/**
	 * Chooses the player state from the current mode: mode 0 gets state 1 and any other mode gets
	 * state 2. The mode field is not written here.
	 */
	private static final void togglePlayerMode()
	{
		// SWITCH UP THE CONTROLS
		if (player.mode == 0)
		{
			player.setState(1);
		}
		else
		{
			player.setState(2);
		}
	}
	
	/**
	 * Ends a level on the player's current tile. It records the tile, disables the player, snaps
	 * it to that tile's col/row, halts it and sets action 1. An invisible marker spawned at the
	 * same spot becomes the camera target while the frames pass, then music 107 and label 65543
	 * play.
	 */
	private static final void resetStage()
	{
		final int col = player.tile.col;
		final int row = player.tile.row;
		player.setEnabled(false);
		player.setPosition(col, row);
		player.halt();
		player.action = 1;
		
		final Sprite marker = stage.spawn(5, new int[] { 262167 });
		marker.setPosition(col, row);
		marker.visible = false;
		addStoryCamera(marker, false);
		
		waitFrames(600);
		stage.playMusic(107);
		
		Text.showLabel(65543, -1);
	}
	
	/**
	 * Unlike scheduleWait, this calls finishStage first. It tags the cue with -994 so case -994
	 * removes it when the spawned sprite with triggerId -994 fires. The actor must exist, or the
	 * assignment throws.
	 */
	private static final void scheduleCue(final int actorId)
	{
		finishStage();
		
		final Sprite cue = getActor(actorId);
		cue.trigger = -994;
		
		final Sprite timer = stage.spawn(6, null);
		timer.triggerId = -994;
		timer.timer = 100;
	}
	
	/**
	 * Tags the actor with -995 so case -995 finds it as its cue. That case then runs until its
	 * 28th firing before the fallback.
	 */
	private static final void scheduleWait(final int actorId)
	{
		final Sprite cue = getActor(actorId);
		cue.trigger = -995;
		
		final Sprite timer = stage.spawn(6, null);
		timer.triggerId = -995;
		timer.timer = 100;
	}
	
	/**
	 * Restores the start layout of the current pairs: first tiles blocked, second tiles open and
	 * extra tiles blocked. It then disables the -993 waiter and resets Orders. It requires
	 * startPairSequence to have stored the arrays, otherwise the loops throw.
	 */
	private static final void applyPairStates()
	{
		for (int i = 0; i < pairFirst.length; i++)
		{
			getTile(pairFirst[i]).blocked = true;
			getTile(pairSecond[i]).blocked = false;
		}
		
		for (int i = 0; i < extraTiles.length; i++)
		{
			getTile(extraTiles[i]).blocked = true;
		}
		
		getActor(-993).setEnabled(false);
		
		Orders.reset();
	}
	
	/**
	 * Arms a timed tile-pair challenge. It stores the tile groups and outcome events, then tags
	 * each first tile with event -992, moves its partner onto the same col/row, and blocks the
	 * first while opening the second. A -993 waiter is reused or spawned with the given duration
	 * and left disabled. Case -992 enables it when the run completes, and case -993 handles the
	 * timeout.
	 */
	private static final void startPairSequence(//
			final int[] firstTiles, //
			final int[] secondTiles, //
			final int[] blockedTiles, //
			final int duration, //
			final int completeEvent, //
			final int failEvent//
	)
	{
		// Bad input prints a stack trace and changes nothing, so any earlier pair arrays stay in
		// place.
		if (duration <= 0 || firstTiles.length != secondTiles.length)
		{
			new IllegalArgumentException().printStackTrace();
		}
		else
		{
			Triggers.pairFirst = firstTiles;
			Triggers.pairSecond = secondTiles;
			Triggers.extraTiles = blockedTiles;
			Triggers.completeEvent = completeEvent;
			Triggers.failEvent = failEvent;
			
			for (int i = 0; i < firstTiles.length; i++)
			{
				final Tile first = getTile(firstTiles[i]);
				final Tile second = getTile(secondTiles[i]);
				first.event = -992;
				second.moveTo(first.col, first.row);
				first.blocked = true;
				second.blocked = false;
			}
			
			// TIMER THAT FIRES THE FAIL EVENT
			Sprite waiter = getActor(-993);
			// A waiter that already exists keeps its previous timer value. duration applies only
			// to a waiter spawned here.
			if (waiter == null)
			{
				waiter = stage.spawn(6, null);
				waiter.trigger = -993;
				waiter.triggerId = -993;
				waiter.timer = duration;
			}
			
			waiter.setEnabled(false);
		}
	}
	
	/**
	 * Acts only while the highlight is on. It plays the sound and sends the position, swaps the
	 * highlight for the checkbox, tints the player's tile and counts the choice in 25999. Turning
	 * the highlight off makes a repeat firing do nothing until handleBranch re-enables it.
	 */
	private static final void applyChoice(final int highlightId, final int checkboxId)
	{
		final Sprite highlight = getActor(highlightId);
		if (highlight.enabled)
		{
			sendPlayerPosition(200);
			highlight.setEnabled(false);
			getActor(checkboxId).setEnabled(true);
			Triggers.player.tile.tint = -8380384;
			dispatchEvent(25999);
		}
	}
	
	/**
	 * Timed door cycle counted per branch event. At 1 the lock light turns on, at 5 the door tile
	 * opens and the lookup object shows, and at 11 both go off. At 15 the door is blocked again,
	 * the highlight is re-enabled, the branch actor is disabled and the counter returns to 0.
	 */
	private static final void handleBranch(//
			final int doorId, //
			final int lockLightId, //
			final int unlockLightId, //
			final int lookupObjectId//
	)
	{
		incrementCounter();
		
		if (getCounter() == 1)
		{
			final Sprite lockLight = getActor(lockLightId);
			lockLight.setEnabled(true);
			lockLight.activate();
		}
		else if (getCounter() == 5)
		{
			getTile(doorId).blocked = false;
			getActor(lookupObjectId).setEnabled(true);
		}
		else if (getCounter() == 11)
		{
			getActor(lockLightId).setEnabled(false);
			getActor(lookupObjectId).setEnabled(false);
		}
		else if (getCounter() == 15)
		{
			getTile(doorId).blocked = true;
			getActor(unlockLightId).setEnabled(true);
			currentActor.setEnabled(false);
			setCounter(0);
		}
	}
	
	/**
	 * Blinks the tile tint on each firing. Odd steps use 8421504 and even steps the other value.
	 * At step 39 the count resets and the firing actor is disabled, so the last tint shown is the
	 * odd one.
	 */
	private static final void setHighlight(final int highlightId)
	{
		incrementCounter();
		final int step = getCounter();
		
		// BLINK BETWEEN TWO TINTS
		if (step % 2 == 0)
		{
			getTile(highlightId).tint = -8323073;
		}
		else
		{
			getTile(highlightId).tint = 8421504;
		}
		
		if (step == 39)
		{
			setCounter(0);
			currentActor.setEnabled(false);
		}
	}
	
	/**
	 * Builds a type-7 sprite with a fixed frame list at the parent's origin and position, with the
	 * parent's size and layer 5. triggerId is copied from the parent's param. The copy is returned
	 * so callers such as case 12005 can retag it.
	 */
	private static final Sprite cloneActor(final Sprite parent)
	{
		final int[] frames = new int[] { 327740, -1, 327741, 327741 };
		final Sprite copy = stage.spawn(7, frames);
		
		stage.insert(8, copy);
		
		copy.setOrigin(parent.originX, parent.originY);
		copy.setPosition(parent.posX, parent.posY);
		copy.size = parent.size;
		copy.layer = 5;
		copy.triggerId = parent.param;
		return copy;
	}
	
	private static final void removeAllActors(final int tag)
	{
		Sprite actor = null;
		
		// Ends only once getActor returns null for this tag.
		while ((actor = getActor(tag)) != null)
		{
			// remove must take the actor out of getActor matches, or the loop would never end.
			actor.remove();
		}
	}
	
	/**
	 * Spawns count roaming sprites. The pre-decrement loop runs exactly count times and none for
	 * zero or less. Each sprite is group 1 with size 960, inserted at index 8, placed at a random
	 * angle around the player's tile and attached to that tile, then set to loop with delay 80 *
	 * 1000 and lifetime 1000.
	 */
	private static final void spawnActors(int count)
	{
		final int[] frames = new int[] { 196609, -1, 196610, 196610 };
		
		while (--count >= 0)
		{
			final Sprite s = stage.spawn(1, frames);
			s.group = 1;
			s.size = 960;
			
			stage.insert(8, s);
			
			// PLACES SPRITE IN A RANDOM CIRCLE AROUND PLAYER
			placeAt(s, player.tile, Trig.random(360));
			s.setTile(player.tile);
			
			s.looping = true;
			s.setDelay(80 * 1000);
			s.lifetime = 1000;
		}
	}
	
	private static final void moveCameraToPlayer()
	{
		// FOLLOW PLAYER
		getCamera().follow(player);
	}
	
	/**
	 * Set by case 93001 and dispatched by case -997 once per fall. wasFalling is the latch that
	 * keeps it to one dispatch.
	 */
	private static int pendingEvent;
	private static boolean wasFalling;
	
	/**
	 * Pair-sequence state written by startPairSequence and read by cases -992 and -993 and
	 * applyPairStates. pairFirst and pairSecond are matched by index and have equal length.
	 */
	private static int[] pairFirst;
	private static int[] pairSecond;
	private static int[] extraTiles;
	private static int completeEvent;
	private static int failEvent;
	
	/**
	 * Plays the sound and then sends a packet of player x, player y and a zero, followed by the
	 * first pendingCount entries of Network.queue. For example, with pendingCount 2 the buffer
	 * holds five ints.
	 */
	private static final void sendPlayerPosition(final int soundId)
	{
		Sound.play(soundId, true);
		
		final int pendingCount = Network.pendingCount(soundId);
		final int[] buffer = new int[pendingCount + 3]; 
		
		buffer[0] = player.posX;
		buffer[1] = player.posY;
		buffer[2] = 0;
		
		for (int i = 0; i < pendingCount; i++)
		{
			buffer[i + 3] = Network.queue[i];
		}
		
		Network.send(buffer);
	}
	
	/**
	 * Caps the stored value at 5: 3 stays 3 and 7 becomes 5.
	 */
	private static final void setMaxSpeed(final int speedLimit)
	{
		Config.maxSpeed = Math.min(speedLimit, 5);
	}
	
	/**
	 * Offsets the sprite from the tile by a scaled cos/sin. (cos << 6 >> 8) is cos * 64 shifted
	 * right by 8, which is cos / 4 rounded down: 100 gives 25 and -101 gives -26. The sprite is
	 * attached to the tile afterwards.
	 */
	private static final void placeAt(final Sprite sprite, final Tile tile, final int angle)
	{
		final int cos = Trig.cos(angle);
		final int sin = Trig.sin(angle);
		final int col = (cos << 6 >> 8) + tile.col;
		final int row = (sin << 6 >> 8) + tile.row;
		sprite.setPosition(col, row);
		tile.attach(sprite);
	}
	
	private static final Camera getCamera()
	{
		return stage.camera();
	}
	
	/**
	 * Lookup by tag. Callers rely on it matching the trigger field and returning null when nothing
	 * matches.
	 */
	private static final Sprite getActor(final int tag)
	{
		return stage.sprite(tag);
	}
	
	/**
	 * Lookup by group. collectTiles relies on it matching the tile's group field and returning
	 * null when nothing is left.
	 */
	private static final Tile getTile(final int group)
	{
		return stage.tile(group);
	}

	/**
	 * requiredCount is set outside this class and read by the all-clear cases. eventCounters holds
	 * {eventId, count} rows and grows by one row the first time each id is incremented.
	 */
	static int requiredCount;
	static int[][] eventCounters;
	private static int eventId;
	
	/**
	 * Linear search by the current eventId. An id with no row, or a null table, reads as 0.
	 */
	private static final int getCounter()
	{
		for (int i = 0; eventCounters != null && i < eventCounters.length; i++)
		{
			if (eventCounters[i][0] == eventId)
			{
				return eventCounters[i][1];
			}
		}
		
		return 0;
	}
	
	/**
	 * Only updates an existing row. For an id never incremented it does nothing, and getCounter
	 * still returns 0.
	 */
	private static final void setCounter(final int value)
	{
		for (int i = 0; eventCounters != null && i < eventCounters.length; i++)
		{
			if (eventCounters[i][0] == eventId)
			{
				eventCounters[i][1] = value;
			}
		}
	}
	
	/**
	 * Reports the new value (old + 1) to the Tracker before storing it. A missing row is appended
	 * as {eventId, 1} by copying the row references into a table one longer, so each id has at
	 * most one row.
	 */
	private static final void incrementCounter()
	{
		Tracker.track(getCounter() + 1, eventId);
		
		for (int i = 0; eventCounters != null && i < eventCounters.length; i++)
		{
			if (eventCounters[i][0] == eventId)
			{
				eventCounters[i][1]++;
				
				return;
			}
		}
		if (eventCounters == null)
		{
			eventCounters = new int[][] {new int[] {eventId, 1} };
		}
		else
		{
			int[][] array = new int[eventCounters.length + 1][];
			for (int i = 0; i < eventCounters.length; i++)
			{
				array[i] = eventCounters[i];
			}
			array[eventCounters.length] = new int[] {eventId, 1};
			eventCounters = array;
		}
	}
	
	/**
	 * Same effect as setCounter(0): an id with no row stays without one.
	 */
	private static final void resetCounter()
	{
		for (int i = 0; eventCounters != null && i < eventCounters.length; i++)
		{
			if (eventCounters[i][0] == eventId)
			{
				eventCounters[i][1] = 0;
			}
		}
	}

	/**
	 * Shared context that other code sets before any dispatch. player and stage are dereferenced
	 * by most cases without null checks.
	 */
	static Sprite currentActor;
	static Sprite player;
	static Stage stage;
	
	/**
	 * Written by showDialog for code outside this class to read. A duration of -1 is passed in
	 * several cases.
	 */
	static String dialogText;
	static int dialogDuration;
	
	private static final void clearWorld()
	{
		stage.clear();
	}
	
	/**
	 * Stores the text and duration, clears pending stage events and then shows the dialog.
	 */
	private static final void showDialog(final String text, final int duration)
	{
		Triggers.dialogText = text;
		Triggers.dialogDuration = duration;
		stage.clearEvents();
		Dialog.show();
	}
	
	/**
	 * A null target is reported and skipped rather than thrown, so the rest of a cutscene queue
	 * still runs.
	 */
	private static final void addStoryCamera(final Sprite target, final boolean area)
	{
		if (target == null)
		{
			new Error("[ERROR] Triggers.addStoryCamera() recieved an invalid object.").printStackTrace();
		}
		else
		{
			Director.setCamera(target, area);
		}
	}
	
	/**
	 * Zero or negative counts are ignored instead of being passed to Director.pause.
	 */
	private static final void waitFrames(final int frameCount)
	{
		if (frameCount <= 0)
		{
			return;
		}
		
		Director.pause(frameCount);
	}
	
	/**
	 * The player camera is queued last, so after the cutscene's targets the view returns to the
	 * player before the director is reset with the stage.
	 */
	private static final void finishStage()
	{
		// FOLLOW PLAYER AFTER CAMERA COMMENTS
		addStoryCamera(player, false);
		
		Director.reset(stage);
	}
	
	/**
	 * Starts the -99 closing sequence once. If a -99 sprite already exists, nothing happens.
	 * Otherwise currentActor's triggerId becomes -1, so that actor dispatches only the default
	 * case from then on, and a sprite with timer 50 and triggerId -99 drives case -99.
	 */
	private static final void spawnFallback()
	{
		if (getActor(-99) == null)
		{
			if (currentActor != null)
			{
				currentActor.triggerId = -1;
			}
			
			Sprite waiter = stage.spawn(6, null);
			waiter.trigger = -99;
			waiter.triggerId = -99;
			waiter.timer = 50;
		}
	}
}
