/*
 * Builds the title screen with a background, rate, social and audio buttons along the top, and
 * three main buttons that start a game, show the ranking or open the tutorial. loadScene creates
 * and places every sprite once. onEnterScene shows the ad, starts the title music and sets the
 * tutorial button's visibility from the player's mIsFirstGame flag, and onExitScene stops the
 * music.
 */
package com.welmelor.puzzleStore.scene;

import com.gameanalytics.android.GameAnalytics;
import com.welmelor.lib.YoScene;
import com.welmelor.lib.rankPlat.YoRanking;
import com.welmelor.lib.special.YoAudioButton;
import com.welmelor.lib.special.YoFBButton;
import com.welmelor.lib.special.YoRateButton;
import com.welmelor.lib.util.widget.YoButton;
import com.welmelor.puzzleStore.Player;

import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.Sprite;

public final class TitleScene extends YoScene {

	/**
	 * Kept as a field so onEnterScene can change its visibility each time the scene is entered.
	 */
	YoButton mTutorial;

	@Override
	public final void loadScene() {
		Sprite bg = new Sprite(0, 0, getTexture("TitleBg"));
		attachChild(bg);

		YoRateButton rateBtn = new YoRateButton(this, getTexture("RateBtn"));
		attachChild(rateBtn);
		rateBtn.setPosition(500, 10);

		YoFBButton fbBtn = new YoFBButton(this, getTexture("FBBtn"));
		attachChild(fbBtn);
		fbBtn.setPosition(600, 10);

		YoAudioButton audioBtn = new YoAudioButton(this, getTiledTexture("AudioBtn"));
		attachChild(audioBtn);
		audioBtn.setPosition(700, 10);

		// Start button
		YoButton start = new YoButton(this, getTexture("StartBtn")) {
			@Override
			public final void onClickedEvent() {
				GameAnalytics.newDesignEvent("Play");
				playSound("click");
				toScene("GameScene");
			}
		};
		attachChild(start);
		start.setPosition(320, 300);
		// Two 0.5 s scales grow the button from 1.0 to 1.2 and back, so it pulses once per second,
		// looping with no end.
		start.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.5f, 1.0f, 1.2f), new ScaleModifier(0.5f, 1.2f, 1.0f))));

		// Ranking button
		YoButton rank = new YoButton(this, getTexture("RankBtn")) {
			@Override
			public final void onClickedEvent() {
				playSound("click");
				YoRanking.show();
			}
		};
		attachChild(rank);
		rank.setPosition(60, 300);

		mTutorial = new YoButton(this, getTexture("TutorialBtn")) {
			@Override
			public final void onClickedEvent() {
				playSound("click");
				toScene("TutorialScene");
			}
		};
		attachChild(mTutorial);
		mTutorial.setPosition(580, 300);
	}

	@Override
	public final void onExitScene() {
		stopMusic();
	}

	@Override
	public final void onEnterScene() {
		setAdVisible();
		setAdPosition();
		this.playMusic("title");

		// The flag is read on every entry, so a change to it takes effect the next time the title
		// is shown.
		if (Player.getInstance().mIsFirstGame)
			mTutorial.setVisible(false);
		else
			mTutorial.setVisible(true);
	}

}
