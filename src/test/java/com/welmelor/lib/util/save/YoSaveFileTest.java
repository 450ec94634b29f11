/*
 * Round-trips values through YoSaveFile and YoDoubleSaveFile, and checks both the line format on
 * disk and the error codes that load sets. fill sets one int, one bool and one string and then
 * saves. assertFilled reads them from a fresh object, so the values must have come through the
 * file. Files live in the PuzzleStore folder on external storage, which GameDriver.start mounts
 * before each test.
 */
package com.welmelor.lib.util.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.welmelor.puzzleStore.GameDriver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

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

	static File sdFolder() {
		return new File(Environment.getExternalStorageDirectory(), "Android/data/com.welmelor/PuzzleStore");
	}

	/**
	 * Creates the folder first so that Files.write has a parent to write into; the raw text lets a
	 * test feed the reader lines that save never writes.
	 */
	static void write(String pName, String pText) throws IOException {
		sdFolder().mkdirs();
		Files.write(new File(sdFolder(), pName).toPath(), pText.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void eachLineFormatIsWrittenAndRead() throws IOException {
		fill(new YoSaveFile("w"));
		String written = new String(Files.readAllBytes(new File(sdFolder(), "w.sav").toPath()), StandardCharsets.UTF_8);
		assertTrue(written, written.contains("gold:50:i\n") && written.contains("init:true:b\n")
				&& written.contains("name:Amy:s\n"));

		// Lines are name:value:type. The letters i, f, l and s fill the typed maps; 9000000000 is
		// past the int maximum of 2147483647, so it needs l. A two-field line such as legacy, or a
		// one-field line such as bare with an empty value, goes to mSaveMap. mSaveMap must hold
		// only those two, and odd must not reach mStringValueMap.
		write("f.sav", "gold:50:i\nrate:1.5:f\nbig:9000000000:l\nname::s\nlegacy:old\nbare\nskip:1:x:y\nodd:1:q\n");
		YoSaveFile save = new YoSaveFile("f").load();
		assertEquals(50, save.getInt("gold"));
		assertEquals(1.5f, save.mFloatValueMap.get("rate")._getOriginalValue(), 0);
		assertEquals(9000000000L, save.mLongValueMap.get("big")._getOriginalValue().longValue());
		assertEquals("", save.getString("name"));
		assertEquals("old", save.mSaveMap.get("legacy"));
		assertEquals("", save.mSaveMap.get("bare"));
		assertEquals(2, save.mSaveMap.size());
		assertFalse(save.mStringValueMap.containsKey("odd"));

		// A last line with no trailing newline must still be read.
		write("one.sav", "gold:7:i");
		assertEquals(7, new YoSaveFile("one").load().getInt("gold"));
	}

	@Test
	public void loadTellsWhatIsMissing() {
		YoSaveFile save = new YoSaveFile("none");
		save.setInt("gold", 3);
		assertSame(save, save.load());
		// Code 1 means there is no folder, and the 3 set before load is not kept: getInt returns
		// 0.
		assertEquals("no folder", 1, save.mErrorCode);
		assertEquals(0, save.getInt("gold"));
		sdFolder().mkdirs();
		save.load();
		assertEquals("no file", 6, save.mErrorCode);
		// With mIsSaveSD false, load reads internal storage, where the missing file also gives
		// code 6.
		save.mIsSaveSD = false;
		save.load();
		assertEquals("no internal file", 6, save.mErrorCode);
		save.mIsSaveSD = true;
		// With the card removed, load returns null instead of this, with code 2.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertNull(save.load());
		assertEquals("no SD card", 2, save.mErrorCode);
	}
}
