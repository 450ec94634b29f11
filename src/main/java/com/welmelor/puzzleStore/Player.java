/*
 * Lazily created singleton holding the player's name, miss count, current and best score and
 * top-three list, loaded from the ID and game save files in its constructor. setName and
 * setTopScore write back and save straight away; setScore only changes memory.
 */
package com.welmelor.puzzleStore;

import com.welmelor.lib.util.YoInt;
import com.welmelor.lib.util.save.YoSaveFile;
import com.welmelor.lib.util.save.YoSaveManager;

import java.util.ArrayList;

public final class Player {

	static Player				instance;

	public String				mName		= "";

	public int					mMissTime	= 0;
	public boolean				mIsFirstGame	= true;

	public YoInt				mBestScore	= new YoInt(0);
	public YoInt				mScore		= new YoInt(0);

	YoSaveFile					mIDFile;

	public YoSaveFile			mGameFile;

	public ArrayList<Integer>	mTopScoreList;

	public static Player getInstance() {
		if (instance == null) {
			instance = new Player();
		}
		return instance;
	}

	Player() {
		mIDFile = YoSaveManager.getInstance().getSaveFile("ID");
		mGameFile = YoSaveManager.getInstance().getSaveFile("game");
		mTopScoreList = new ArrayList<Integer>();
		
		mName = mIDFile.getString("ID");
		mBestScore._generateCheckValue(mGameFile.getInt("BestScore"));
		mIsFirstGame = mGameFile.getBool("FirstGAME", true);
		// Loads BestScore0 to BestScore2, the keys setTopScore writes.
		for(int i = 0; i < 3; i++){
			int score = mGameFile.getInt(("BestScore" + i));
			mTopScoreList.add(score);
		}
		
	}

	public final void setName(String pName) {
		mName = pName;
		mIDFile.setString("ID", mName);
		mIDFile.save();
	}

	public final void setScore(int pScore) {
		mScore._generateCheckValue(pScore);
	}

	public final int getScore() {
		return mScore._getOriginalValue();
	}

	public final void setTopScore(ArrayList<Integer> scoreList) {
		// Keeps the caller's list itself and writes one BestScore key per entry, using its index.
		mTopScoreList = scoreList;
		for(int i = 0; i < mTopScoreList.size(); i++){
			mGameFile.setInt("BestScore" + i, mTopScoreList.get(i));
		}
		mGameFile.save();
	}
}
