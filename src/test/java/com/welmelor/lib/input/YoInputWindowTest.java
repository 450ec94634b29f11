/*
 * Checks the text a YoInputWindow hands its listener once its button is clicked: spaces are
 * removed and the result is cut at sixteen units, with each wide character counting two. enter
 * resets the static detail text and listener before building each activity.
 */
package com.welmelor.lib.input;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.welmelor.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YoInputWindowTest {
	/**
	 * Written by the listener set in enter; if a click delivers nothing it keeps the previous
	 * call's value.
	 */
	String typed;

	String enter(String pText) {
		YoInputWindow.setTextboxDetail("");
		YoInputWindow.setInputListener(new YoTextInputListener() {
			@Override
			public void onTextInput(String textString) {
				typed = textString;
			}
		});
		YoInputWindow window = Robolectric.buildActivity(YoInputWindow.class).setup().get();
		((EditText) window.findViewById(R.id.editText1)).setText(pText);
		window.findViewById(R.id.button1).performClick();
		return typed;
	}

	@Test
	public void textLosesSpacesAndIsCutAtSixteenWithWideCharactersCountingTwo() {
		assertEquals("abcdefghijklmnop", enter("abcd efgh ijkl mnop qrst"));
		// abc counts 3 and six wide characters count 12, making 15; adding 七 would make 17, so it
		// is dropped, while eight wide characters fill exactly 16.
		assertEquals("abc一二三四五六", enter("abc一二三四五六七"));
		assertEquals("一二三四五六七八", enter("一二三四五六七八"));
		assertEquals("a一二三四五六七", enter("a一二三四五六七八"));
	}
}
