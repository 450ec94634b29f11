/*
 * Lets the user type one line of text in an Activity. After 200 ms it taps the text box with
 * synthetic touch events so the soft keyboard opens. When the button is pressed, it strips spaces,
 * cuts the text to a length limit, writes the result into the given ChangeableText and listener,
 * and finishes. Its settings are static fields set through setInputDetail, setTextboxDetail and
 * setInputListener before launch. They keep their last values for later launches.
 */
package com.welmelor.lib.input;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welmelor.lib.R;

import org.anddev.andengine.entity.text.ChangeableText;

public class YoInputWindow extends Activity 
{
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.textinput );

		final Button btn = (Button)findViewById( R.id.button1 );
		final EditText edit = (EditText)findViewById( R.id.editText1 );
		edit.setText( mText );

		final Handler handler = new Handler();
		// The delay lets the layout attach before the fake tap. The tap lands at (0, 0) in the
		// view's own coordinates.
		handler.postDelayed( new Runnable()
		{
			@SuppressLint("Recycle") @Override
			public final void run() 
			{
				// tap on the edit text, so the keyboard will show
				edit.dispatchTouchEvent( MotionEvent.obtain( SystemClock.uptimeMillis(), 
											 SystemClock.uptimeMillis(),
											 MotionEvent.ACTION_DOWN, 
											 0.0f,
											 0.0f,
											 0) );
				edit.dispatchTouchEvent( MotionEvent.obtain( SystemClock.uptimeMillis(), 
											 SystemClock.uptimeMillis(),
											 MotionEvent.ACTION_UP, 
											 0.0f,
											 0.0f,
											 0) );
			}
		}, 200);

		btn.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				EditText edit = (EditText)findViewById( R.id.editText1 );
				String editText = edit.getText().toString(); 

				// Remove spaces and limit text to mMaxTextLength, wide characters count as two
				editText = editText.replaceAll( " ", "" );
				int wordLength = 0;
				int i;
				// Example with a limit of 16: fourteen ASCII letters count 14, and a wide 15th
				// character makes 16, which is kept. A wide 16th makes 18, so the loop breaks with
				// i = 15. With the default -1 limit, the first character already exceeds it, and
				// empty input skips the loop, so both cases give "".
				for ( i = 0; i < editText.length(); i++ )
				{
					// '~' is code 126, the last printable ASCII character, so every character
					// above it counts as two.
					if ( editText.charAt( i ) > '~' )
						wordLength += 2;
					else
						++wordLength;

					if ( wordLength > mMaxTextLength ) 
						break;
				}
				// i is the position of the first character that went over the limit, or the full
				// length if none did.
				editText = editText.substring( 0, i );

				// Both outputs are optional and get the same text.
				if ( mEditText != null )
					mEditText.setText( editText );
				
				if ( mInputListener != null )
					mInputListener.onTextInput( editText );
				
				
				finish();
			}
		});

		this.setTitle( mWindowTitle );
	}
	
	// ===========================================================
	// Function 
	// ===========================================================
	public static void setInputListener( YoTextInputListener listener )
	{
		mInputListener = listener;
	}
	
	public static void setInputDetail( String windowTitle, ChangeableText textToChange )
	{
		mWindowTitle = windowTitle;
		mEditText = textToChange;
	}
	
	public static void setTextboxDetail( String defaultText )
	{
		mText = defaultText;
		// Every call sets the limit to 16, replacing the -1 default.
		mMaxTextLength = 16;
	}
	
	// ===========================================================
	// Data 
	// ===========================================================
	static ChangeableText mEditText = null;
	/**
	 * Static, so the values are shared by every launch of this activity.
	 */
	static String mText, mWindowTitle;
	static int mMaxTextLength = -1;
	static YoTextInputListener mInputListener = null;
}
