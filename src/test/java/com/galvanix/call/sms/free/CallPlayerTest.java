/*
 * Drives CallPlayer against Robolectric's ShadowMediaPlayer. Fake media info registered for the
 * recording's Uri gives a 60-second file. The test then steps the main looper to check the timer,
 * seeking, play/pause and release. Registering an exception for the Uri instead shows the player
 * closing on an unreadable file.
 */
package com.galvanix.call.sms.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvanix.call.sms.free.players.CallPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

/** CallPlayer plays the recording it is given, with play/pause, a seek bar and the times. */
public class CallPlayerTest extends AppTest {
	/**
	 * The file need not exist; ShadowMediaPlayer serves whatever is registered for this Uri.
	 */
	private final Uri recording = Uri.fromFile(new File("/rec/call.amr"));

	private ActivityController<CallPlayer> play() {
		return Robolectric.buildActivity(CallPlayer.class, new Intent().setData(recording)).setup();
	}

	private static String text(CallPlayer player, int id) {
		return ((TextView) player.findViewById(id)).getText().toString();
	}

	@Test
	public void playsPausesAndSeeksTheRecording() throws Exception {
		// A 60,000 ms recording, which the player shows as "1:00".
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, recording), new ShadowMediaPlayer.MediaInfo(60000, 0));
		ActivityController<CallPlayer> controller = play();
		CallPlayer player = controller.get();
		ShadowMediaPlayer media = shadowOf((MediaPlayer) getField(player, "mediaPlayer"));
		assertEquals(State.STARTED, media.getState());
		assertEquals("1:00", text(player, R.id.textViewTotal));
		// 3,050 ms lets the 100 ms timer pass the 3 s mark: 3,000 of 60,000 ms shows "0:03" and
		// progress 5.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3050));
		assertEquals("0:03", text(player, R.id.textViewElapsed));
		assertEquals(5, ((SeekBar) player.findViewById(R.id.seekBarPlayer)).getProgress());

		SeekBar seekBar = (SeekBar) player.findViewById(R.id.seekBarPlayer);
		// The listener is called directly, as a user's drag would call it.
		player.onStartTrackingTouch(seekBar);
		seekBar.setProgress(50);
		player.onStopTrackingTouch(seekBar);
		idle();
		// 50 percent of 60,000 ms is 30,000.
		assertEquals(30000, media.getCurrentPositionRaw());
		// 150 ms is enough for at least one timer run after the seek.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
		assertEquals("0:30", text(player, R.id.textViewElapsed));

		player.findViewById(R.id.buttonPlayPause).performClick();
		assertEquals(State.PAUSED, media.getState());
		assertEquals(player.getString(R.string.play), text(player, R.id.buttonPlayPause));
		player.findViewById(R.id.buttonPlayPause).performClick();
		assertEquals(State.STARTED, media.getState());

		controller.pause().stop().destroy();
		// onDestroy released the player.
		assertEquals(State.END, media.getState());
	}

	@Test
	public void unreadableRecordingClosesThePlayer() {
		// The IOException is raised when the player opens this data source, which takes the
		// failure path in onCreate.
		ShadowMediaPlayer.addException(DataSource.toDataSource(app, recording), new IOException("bad file"));
		CallPlayer player = play().get();
		assertTrue(player.isFinishing());
		assertEquals("Can't play this recording", ShadowToast.getTextOfLatestToast());
	}
}
