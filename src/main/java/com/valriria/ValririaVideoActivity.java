package com.valriria;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.VideoView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays the ad's cached video full screen from the position it is given. Closing it early (its
 * button or Back) hands the position back through Global.acti.onClose(1, position); playing to
 * the end calls Global.acti.onClose(1).
 */
public class ValririaVideoActivity extends Activity {
	VideoView video;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		RelativeLayout layout = new RelativeLayout(this);
		setContentView(layout);

		video = new VideoView(this);
		layout.addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				Global.acti.onClose(1);
				finish();
			}
		});

		ImageView close = new ImageView(this);
		try {
			InputStream in = getAssets().open("valriria_delete_web.png");
			close.setImageDrawable(Drawable.createFromStream(in, null));
			in.close();
		} catch (IOException e) {
			// the button stays without its picture
		}
		layout.addView(close);
		((LayoutParams) close.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				close();
			}
		});

		video.setVideoPath(getIntent().getStringExtra("path"));
		video.seekTo(getIntent().getIntExtra("seekTo", 0));
		video.start();
	}

	final void close() {
		Global.acti.onClose(1, video.getCurrentPosition());
		finish();
	}

	@Override
	public void onBackPressed() {
		close();
	}
}
