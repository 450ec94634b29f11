/*
 * Plays the game through GameDriver with taps and drags in 800x480 camera coordinates, Back
 * presses and device time, then checks the screen() dump, sound play counts and fields of the
 * Player, GuestCtrl and GameScene singletons. Each test starts from a fresh game, because
 * GameDriver.start clears the singletons and builds MainActivity again. The tests that play
 * through to the result screen first call networkDown, which clears the active network.
 */
package com.welmelor.puzzleStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.welmelor.lib.input.YoInputWindow;
import com.welmelor.puzzleStore.EnumType.FoodType;
import com.welmelor.puzzleStore.scene.GameScene;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game's flows from the title screen, played by taps, drags, Back and time passing. */
@RunWith(RobolectricTestRunner.class)
public class GameFlowsTest {
	/**
	 * The foods in the order of the HUD's food slots, so MENU.indexOf of a guest's wanted food
	 * gives the slot to drag from; with x = 110 + 145 * slot, takoyaki at slot 3 is dragged from x
	 * 545.
	 */
	static final List<FoodType> MENU = Arrays.asList(FoodType.ramen, FoodType.yakiniku, FoodType.chinesefood,
			FoodType.takoyaki, FoodType.sushi);

	GameDriver game;

	@Before
	public void start() throws Exception {
		game = GameDriver.start();
	}

	/**
	 * Read through the sound's play counter, so a test can tell whether a drag was judged Correct
	 * or Wrong.
	 */
	int plays(String pSound) {
		return game.activity.getSound(pSound).mSound.getPlayCount();
	}

	/**
	 * screen() prints line breaks inside text as '/', so resource strings are converted the same
	 * way before contains is checked.
	 */
	String rString(int pId) {
		return game.activity.getString(pId).replace("\n", "/");
	}

	/**
	 * Uses the same seat numbering as feed, which drags to x = 100 + 150 * seat.
	 */
	Guest seat(int pSeat) {
		return GameScene.getInstance().mGuestList.get(pSeat);
	}

	@Test
	public void firstGameTeachesWithTheTutorialHud() {
		// A first game's tap on the start button opens the TutorialHud at instruction 1.
		game.tap(400, 340);
		assertTrue(game.screen().contains("text \"" + rString(R.string.tutorial_Instruction_01) + "\""));

		// Slot 1 at x 255 is wrong for the tutorial guest at 400,300, so Wrong plays and the food
		// sprite goes back to 220,400.
		game.drag(255, 435, 400, 300);
		assertEquals(1, plays("Wrong"));
		game.waitSeconds(0.2f);
		assertTrue("the food went back", game.screen().contains("sprite Menu1 at 220,400"));

		// Slot 0 is right: Correct plays, and 3 seconds later a special guest appears with
		// instruction 2.
		game.drag(110, 435, 400, 300);
		assertEquals(1, plays("Correct"));
		game.waitSeconds(3);
		String screen = game.screen();
		assertTrue(screen.contains("SpecialFace") && screen.contains(rString(R.string.tutorial_Instruction_02)));

		// Slot 4 at x 690 must sound Wrong a second time for the special guest; slot 0 then serves
		// it and brings the angry guest with instruction 3.
		game.drag(690, 435, 400, 300);
		assertEquals("a special guest's own order is wrong", 2, plays("Wrong"));
		game.waitSeconds(0.2f);
		game.drag(110, 435, 400, 300);
		game.waitSeconds(3);
		screen = game.screen();
		assertTrue(screen.contains("AngryMark") && screen.contains(rString(R.string.tutorial_Instruction_03)));

		// Slot 3 at x 545 serves the angry guest; instruction 4 shows, and 4.2 seconds later the
		// TutorialHud is gone and the countdown is showing.
		game.drag(545, 435, 400, 300);
		game.waitSeconds(3);
		assertTrue(game.screen().contains(rString(R.string.tutorial_Instruction_04)));
		game.waitSeconds(4.2f);
		screen = game.screen();
		assertFalse(screen.contains("hud TutorialHud"));
		assertTrue("the countdown started", screen.contains("sprite Digit3"));
	}

	@Test
	public void countdownThenPlayWithGuestsSeated() {
		// With mIsFirstGame cleared, the tap skips the tutorial and goes straight to the
		// countdown, with the Game music already playing.
		Player.getInstance().mIsFirstGame = false;
		game.tap(400, 340);
		assertTrue(game.activity.getSound("Game").mSound.isPlaying());
		// The loop waits before each check, so 3 is checked one second in and 1 three seconds in,
		// always at 381,215.
		for (String digit : new String[] { "3", "2", "1" }) {
			game.waitSeconds(1);
			assertTrue(digit, game.screen().contains("sprite Digit" + digit + " at 381,215"));
		}
		game.waitSeconds(1.5f);
		String screen = game.screen();
		assertFalse(screen.contains("sprite Digit"));
		// The HUD must start with the score board reading 0 and show five sprites at tile 0.
		assertTrue(screen, screen.contains("hud gamehud\n  sprite Board at 590,10 200x60\n    text \"0\""));
		assertEquals(5, screen.split("tile 0").length - 1);
		assertTrue(screen.contains("sprite PauseBtn") && screen.contains("sprite Menu4 at 655,400"));

		// Five more seconds bring the first guest to 50,200 with a normal face and a bubble, and
		// GuestCtrl counts one customer.
		game.waitSeconds(5);
		screen = game.screen();
		assertTrue(screen, screen.contains("sprite Guest at 50,200"));
		assertTrue(screen.contains("sprite NoramlFace") && screen.contains("sprite Bubble at 50,50"));
		assertEquals(1, GuestCtrl.getInstance().mCustomerCount);
	}

	@Test
	public void servedGuestEatsAndIsRated() {
		game.startRound();
		game.waitSeconds(5);
		Guest guest = seat(0);
		assertTrue(guest.isVisible());
		// Serving the wanted food at once starts the guest eating, so Eating plays once. After 3.1
		// seconds the rating adds the top 5 points, shown at 678,15, and about 2 seconds later the
		// seat is empty.
		game.feed(0, MENU.indexOf(guest.mWantedFoodType));
		assertTrue(guest.getIsAct());
		assertEquals(1, plays("Eating"));
		game.waitSeconds(3.1f);
		assertEquals("served at once", 5, Player.getInstance().getScore());
		assertTrue(game.screen().contains("text \"5\" at 678,15"));
		game.waitSeconds(2.1f);
		assertFalse("the seat is free", guest.isVisible());

		// Waits up to 30 seconds in half-second steps for the first unserved guest to leave; its
		// miss adds 1, so 5 + 1 = 6, and the first NegativeStar shows tile 1.
		for (int i = 0; i < 60 && Player.getInstance().mMissTime == 0; i++)
			game.waitSeconds(0.5f);
		assertTrue("an unserved guest scores 1", game.screen().contains("text \"6\" at 678,15"));
		assertTrue(game.screen().contains("sprite NegativeStar at 490,10 20x20 tile 1"));
	}

	@Test
	public void fiveMissesEndTheRoundIntoTheResult() {
		game.networkDown();
		game.startRound();
		// Up to 60 seconds of device time for five misses; the extra 0.2 seconds lets the
		// game-over step run before the GameOver play count and the stopped music are checked.
		for (int i = 0; i < 120 && Player.getInstance().mMissTime < 5; i++)
			game.waitSeconds(0.5f);
		game.waitSeconds(0.2f);
		assertEquals(1, plays("GameOver"));
		assertFalse(game.activity.getSound("Game").mSound.isPlaying());
		String screen = game.screen();
		assertTrue(screen, screen.contains("menu\n  sprite Gameover"));
		assertFalse(screen.contains("hud gamehud"));
		// After 3.5 seconds the game-over menu gives way to the result window with the comment01
		// text.
		game.waitSeconds(3.5f);
		screen = game.screen();
		assertTrue(screen, screen.contains("sprite ResultWindow at 200,240"));
		assertTrue(screen.contains("text \"" + rString(R.string.comment01) + "\""));
	}

	@Test
	public void resultRanksTheScoreAndLeadsOn() {
		game.networkDown();
		game.startRound();
		game.waitSeconds(5);
		// One serve before losing gives a score to rank above the zeros: rank 1 shows it, rank 2
		// shows 0, it is saved as BestScore and BestScore0, and mTopScoreList holds three entries.
		game.feed(0, MENU.indexOf(seat(0).mWantedFoodType));
		game.loseRound();
		int score = Player.getInstance().getScore();
		String screen = game.screen();
		assertTrue(screen, screen.contains("text \"1:    " + score + "\""));
		assertTrue(screen.contains("text \"2:    0\"") && screen.contains("sprite Medal"));
		assertEquals(score, Player.getInstance().mGameFile.getInt("BestScore"));
		assertEquals(score, Player.getInstance().mGameFile.getInt("BestScore0"));
		assertEquals(3, Player.getInstance().mTopScoreList.size());

		// On the result screen, 690,385 retries with the score reset to 0 and no menu, and 110,385
		// goes to the title; after a third round, Back from the result also returns to the title.
		game.tap(690, 385);
		assertEquals("Retry starts a new round", 0, Player.getInstance().getScore());
		assertFalse(game.screen().contains("menu"));
		game.waitSeconds(4.5f);
		game.loseRound();
		game.tap(110, 385);
		assertTrue(game.screen().startsWith("scene TitleScene"));

		game.tap(400, 340);
		game.waitSeconds(4.5f);
		game.loseRound();
		game.back();
		assertTrue(game.screen().startsWith("scene TitleScene"));
	}

	@Test
	public void pauseStopsAndResumesTheRound() {
		game.startRound();
		game.waitSeconds(5);
		Guest guest = seat(0);
		// 457,27 is the pause button; during a 20-second pause neither the guest's mCounter nor
		// the customer count may move.
		game.tap(457, 27);
		String screen = game.screen();
		assertTrue(screen, screen.contains("menu\n  sprite PauseText"));
		assertFalse(screen.contains("hud gamehud"));
		int counter = guest.mCounter, customers = GuestCtrl.getInstance().mCustomerCount;
		game.waitSeconds(20);
		assertEquals(counter, guest.mCounter);
		assertEquals(customers, GuestCtrl.getInstance().mCustomerCount);

		// Back on the pause menu resumes the round, and mCounter advances again within 2 seconds.
		game.back();
		assertTrue(game.screen().contains("hud gamehud"));
		game.waitSeconds(2);
		assertTrue(guest.mCounter > counter);

		// Back during play opens the pause menu again; its button at 570,275 resumes, and after
		// pausing once more the button at 180,275 leads to the title.
		game.back();
		game.tap(570, 275);
		assertFalse("Retry resumes", game.screen().contains("menu"));
		game.tap(457, 27);
		game.tap(180, 275);
		assertTrue(game.screen().startsWith("scene TitleScene"));
	}

	@Test
	public void pausingWhileAGuestEatsRatesItOnce() {
		game.startRound();
		game.waitSeconds(5);
		Guest guest = seat(0);
		// Lets mRemainTime fall to 2 or less, checking for up to 10 seconds, then serves the guest
		// and pauses and resumes at once. The guest must be rated exactly once, as 2 points with
		// no miss, which matches the grade for 2 seconds left.
		for (int i = 0; i < 40 && guest.mRemainTime > 2; i++)
			game.waitSeconds(0.25f);
		game.feed(0, MENU.indexOf(guest.mWantedFoodType));
		game.tap(457, 27);
		game.back();
		game.waitSeconds(3.1f);
		assertEquals(2, Player.getInstance().getScore());
		assertEquals("rated once, as a good serve", 0, Player.getInstance().mMissTime);
	}

	@Test
	public void secondGameSkipsTheTutorialWhichHasItsOwnScene() {
		Player.getInstance().mIsFirstGame = false;
		// toScene redraws the title, which now shows the TutorialBtn at 580,300.
		game.activity.toScene("TitleScene");
		assertTrue(game.screen().contains("sprite TutorialBtn at 580,300"));
		game.tap(400, 340);
		assertFalse(game.screen().contains("TutorialHud"));
		game.waitSeconds(1.1f);
		assertTrue(game.screen().contains("sprite Digit3"));
		game.activity.toScene("TitleScene");

		// 660,340 opens TutorialScene and 740,35 leaves it. Serving slots 0, 0 and 3 walks through
		// its steps to instruction 5, and 3 seconds later the scene returns to the title by
		// itself.
		game.tap(660, 340);
		String screen = game.screen();
		assertTrue(screen, screen.startsWith("scene TutorialScene"));
		assertTrue(screen.contains(rString(R.string.tutorial_Instruction_01)));
		game.tap(740, 35);
		assertTrue(game.screen().startsWith("scene TitleScene"));

		game.tap(660, 340);
		for (int food : new int[] { 0, 0, 3 }) {
			game.drag(110 + 145 * food, 435, 400, 300);
			game.waitSeconds(3.1f);
		}
		assertTrue(game.screen().contains(rString(R.string.tutorial_Instruction_05)));
		game.waitSeconds(3);
		assertTrue("it returns by itself", game.screen().startsWith("scene TitleScene"));
	}

	@Test
	public void nameEntrySavesTheNameAndSubmitsTheScore() {
		game.networkDown();
		game.startRound();
		game.loseRound();
		// 680,190 on the result screen opens the name window with the Player text. 400,285 starts
		// editing and launches YoInputWindow, which is built here from the intent that was
		// started.
		game.tap(680, 190);
		String screen = game.screen();
		assertTrue(screen, screen.contains("hud InputWindow"));
		assertTrue(screen.contains("text \"" + rString(R.string.Player) + "\""));

		game.tap(400, 285);
		assertTrue(game.screen().contains("text \"" + rString(R.string.Editing) + "\""));
		Intent intent = shadowOf(game.activity).getNextStartedActivity();
		YoInputWindow input = Robolectric.buildActivity(YoInputWindow.class, intent).setup().get();
		((EditText) input.findViewById(R.id.editText1)).setText("Bo b:the@great;one two");
		input.findViewById(R.id.button1).performClick();
		assertTrue(input.isFinishing());
		assertEquals("Bobthegreaton", Player.getInstance().mName);
		assertEquals("Bobthegreaton", Player.getInstance().mIDFile.getString("ID"));
		assertTrue(game.screen().contains("text \"Bobthegreaton\""));

		// 313,365 is Cancel and 487,365 submits; with no network, the OkWindow shows the
		// not-available text in place of the name window.
		game.tap(313, 365);
		assertFalse("Cancel hides it", game.screen().contains("hud InputWindow"));
		game.tap(680, 190);
		game.tap(487, 365);
		screen = game.screen();
		assertFalse(screen.contains("hud InputWindow"));
		assertTrue(screen, screen.contains("hud OkWindow"));
		assertTrue(screen.contains("text \"" + rString(R.string.hud_NetworkIsNotAvailable) + "\""));
	}

	@Test
	public void savesAreReadBackOnTheNextStart() throws Exception {
		game.networkDown();
		game.tap(400, 340);
		// A first game starts in the tutorial, so seat 2 (x 400, where the tutorial guest stands)
		// is fed slots 0, 0 and 3. Then one guest is served and the round is lost, so there is a
		// score, top list and name to save.
		for (int food : new int[] { 0, 0, 3 }) {
			game.feed(2, food);
			game.waitSeconds(3.1f);
		}
		game.waitSeconds(8);
		game.feed(0, MENU.indexOf(seat(0).mWantedFoodType));
		game.loseRound();
		int score = Player.getInstance().getScore();
		Player.getInstance().setName("Amy");
		game.waitSeconds(1);

		// A second start clears the singletons and must read back the name, the best score, a top
		// list of score, 0, 0, and the cleared first-game flag.
		game = GameDriver.start();
		Player player = Player.getInstance();
		assertEquals("Amy", player.mName);
		assertEquals(score, player.mBestScore._getOriginalValue().intValue());
		assertEquals(Arrays.asList(score, 0, 0), player.mTopScoreList);
		assertFalse(player.mIsFirstGame);
		assertTrue(game.screen().contains("sprite TutorialBtn"));
	}
}
