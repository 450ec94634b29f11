package com.welmelor.lib.util.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welmelor.puzzleStore.GameDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YoSaveFileTest {
	@Before
	public void start() throws Exception {
		GameDriver.start();
	}

	static void fill(YoSaveFile save) {
		save.setInt("gold", 50);
		save.setBool("init", true);
		save.setString("name", "Amy");
		save.save();
	}

	static void assertFilled(YoSaveFile save) {
		assertEquals(50, save.getInt("gold"));
		assertTrue(save.getBool("init", false));
		assertEquals("Amy", save.getString("name"));
	}

	@Test
	public void saveFileGivesBackWhatWasSaved() {
		fill(new YoSaveFile("t"));
		assertFilled(new YoSaveFile("t").load());
	}

	@Test
	public void doubleSaveFileGivesBackWhatWasSaved() {
		fill(new YoDoubleSaveFile("d"));
		assertFilled(new YoDoubleSaveFile("d").load());
	}
}
