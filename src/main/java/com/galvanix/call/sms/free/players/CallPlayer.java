/*
 * Plays the recording named by the intent's data, with a seek bar and the elapsed and total time.
 * onCreate prepares and starts the player, then begins updateProgress, which reposts itself on the
 * main handler every 100 ms to refresh the seek bar and the elapsed time. Pausing, playback
 * completion, a seek-bar drag and onDestroy remove that callback; resuming and the end of a drag
 * while playing post it again. If preparing fails with an IOException, the activity shows a toast
 * and finishes.
 */
package com.galvanix.call.sms.free.players;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvanix.call.sms.free.R;

import java.io.IOException;

/**
 * Plays the recording given as the intent's data, with play/pause, a seek bar and the elapsed and
 * total time.
 */
public class CallPlayer extends Activity implements SeekBar.OnSeekBarChangeListener {

	private MediaPlayer mediaPlayer;
	private SeekBar seekBar;
	private TextView textViewElapsed, textViewTotal;
	private Button buttonPlayPause;
	/**
	 * Created with the activity, on the main thread, so its callbacks run where the views may be
	 * touched.
	 */
	private final Handler handler = new Handler();
	private final Utilities utils = new Utilities();

	/** Moves the seek bar and the elapsed time while the file plays. */
	private final Runnable updateProgress = new Runnable() {
		@Override
		public void run() {
			showProgress();
			handler.postDelayed(this, 100);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_screen);
		seekBar = (SeekBar) findViewById(R.id.seekBarPlayer);
		textViewElapsed = (TextView) findViewById(R.id.textViewElapsed);
		textViewTotal = (TextView) findViewById(R.id.textViewTotal);
		buttonPlayPause = (Button) findViewById(R.id.buttonPlayPause);
		// The seek bar works in percent: at 3,000 ms of 60,000 the progress is 5.
		seekBar.setMax(100);
		seekBar.setOnSeekBarChangeListener(this);

		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(this, getIntent().getData());
			mediaPlayer.prepare();
		} catch (IOException e) {
			Toast.makeText(this, "Can't play this recording", Toast.LENGTH_LONG).show();
			finish();
			// Returning here skips the listener, the timer and start on a player that was never
			// prepared.
			return;
		}
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// The update loop ends with playback, so it does not keep polling a finished
				// player.
				handler.removeCallbacks(updateProgress);
				buttonPlayPause.setText(R.string.play);
			}
		});
		textViewTotal.setText(utils.milliSecondsToTimer(mediaPlayer.getDuration()));
		mediaPlayer.start();
		handler.post(updateProgress);
	}

	public void onPlayPauseClick(View view) {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			handler.removeCallbacks(updateProgress);
			buttonPlayPause.setText(R.string.play);
		} else {
			mediaPlayer.start();
			handler.post(updateProgress);
			buttonPlayPause.setText(R.string.pause);
		}
	}

	private void showProgress() {
		long current = mediaPlayer.getCurrentPosition();
		textViewElapsed.setText(utils.milliSecondsToTimer(current));
		seekBar.setProgress(utils.getProgressPercentage(current, mediaPlayer.getDuration()));
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Updates stop during a drag so the timer does not move the thumb away from the user's
		// finger.
		handler.removeCallbacks(updateProgress);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Progress is mapped back to milliseconds: 50 on a 60,000 ms file seeks to 30,000.
		mediaPlayer.seekTo(utils.progressToTimer(seekBar.getProgress(), mediaPlayer.getDuration()));
		showProgress();
		// The timer restarts only while playing, so a paused player stays put after a seek.
		if (mediaPlayer.isPlaying()) {
			handler.post(updateProgress);
		}
	}

	@Override
	protected void onDestroy() {
		// The callback is removed before release so that a queued run never queries a released
		// player.
		handler.removeCallbacks(updateProgress);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}
}
