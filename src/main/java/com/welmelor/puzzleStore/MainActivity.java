/*
 * Supplies the project name and load step that YoActivity asks for; the load step must register
 * every scene before toScene names one of them.
 */
package com.welmelor.puzzleStore;

import com.welmelor.lib.YoActivity;
import com.welmelor.lib.util.save.YoSaveManager;
import com.welmelor.puzzleStore.scene.GameScene;
import com.welmelor.puzzleStore.scene.TitleScene;
import com.welmelor.puzzleStore.scene.TutorialScene;

/** The game's activity: loads the saves, fonts and scenes, then shows the title. */
public final class MainActivity extends YoActivity {

	@Override
	public final String getProjectName() {
		return "PuzzleStore";
	}

	@Override
	protected final void onLoadGame() {
		YoSaveManager saveManager = YoSaveManager.getInstance();
		// Each file is loaded right after it is created, so saved values exist before any scene
		// below is constructed.
		saveManager.createSaveFile("ID", ".sav").load();
		saveManager.createDoubleSaveFile("game").load();

		createFont("White30", 30, 1024);
		createFont("White50", 50, 1024);
		createStrokeFont("Strok50", 50);

		registerScene("TitleScene", new TitleScene());
		registerScene("GameScene", GameScene.getInstance());
		registerScene("TutorialScene", new TutorialScene());
		toScene("TitleScene");
	}
}
