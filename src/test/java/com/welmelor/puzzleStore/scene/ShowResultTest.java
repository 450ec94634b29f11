/*
 * Checks GameScene.showResult on scores that are set directly: which comment string each score
 * brings, and how the top three list and the saved best scores change. @Before starts the game,
 * clears the first-game flag and switches straight to GameScene.
 */
package com.welmelor.puzzleStore.scene;

import static org.junit.Assert.assertEquals;

import com.welmelor.puzzleStore.GameDriver;
import com.welmelor.puzzleStore.Player;
import com.welmelor.puzzleStore.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowResultTest {
	GameDriver game;

	@Before
	public void start() throws Exception {
		game = GameDriver.start();
		Player.getInstance().mIsFirstGame = false;
		game.activity.toScene("GameScene");
	}

	/**
	 * Sets the score, runs showResult and returns the comment text that it set.
	 */
	String resultFor(int pScore) {
		Player.getInstance().setScore(pScore);
		GameScene.getInstance().showResult();
		return GameScene.getInstance().mCommentText.getText();
	}

	@Test
	public void commentTiersChangeAtTheirBorders() {
		// Each pair is a score and its expected comment, taken on both sides of a border; for
		// example, 100 still gives comment02 and 101 gives comment03.
		int[][] borders = { { 49, R.string.comment01 }, { 50, R.string.comment02 }, { 100, R.string.comment02 },
				{ 101, R.string.comment03 }, { 200, R.string.comment04 }, { 201, R.string.comment05 },
				{ 300, R.string.comment09 }, { 301, R.string.comment10 }, { 800, R.string.comment19 },
				{ 801, R.string.comment20 } };
		for (int[] b : borders)
			assertEquals("score " + b[0], game.activity.getString(b[1]), resultFor(b[0]));
	}

	@Test
	public void topThreeTakesANewScoreInPlaceAndKeepsThree() {
		Player.getInstance().mTopScoreList = new ArrayList<Integer>(Arrays.asList(30, 20, 10));
		resultFor(25);
		assertEquals(Arrays.asList(30, 25, 20), Player.getInstance().mTopScoreList);
		resultFor(20);
		assertEquals("no score twice", Arrays.asList(30, 25, 20), Player.getInstance().mTopScoreList);
		resultFor(5);
		assertEquals(Arrays.asList(30, 25, 20), Player.getInstance().mTopScoreList);
		// mTopScoreList was set without saving, so these keys hold only what showResult wrote.
		// That is why BestScore is 25 and not 30.
		assertEquals(25, Player.getInstance().mGameFile.getInt("BestScore1"));
		assertEquals(20, Player.getInstance().mGameFile.getInt("BestScore2"));
		assertEquals(25, Player.getInstance().mGameFile.getInt("BestScore"));
	}
}
