/*
 * Robolectric tests of the sleep timer on ShutdownScreen, opened from MainScreen. A time row plus
 * btn_increase must broadcast closeReceiverAction with the time in ms, and row 0 cancels the
 * timer. A countdown task pauses playback at zero, the chapter tab counts finished chapters down,
 * and cancel restores the saved row. The state lives in AppConfig's static timerMode (1 for time,
 * 2 for chapters, 0 after the chapter count ends), timerRow and timerOn.
 */
package cn.belretra.singlebook.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.ListView;

import org.junit.Test;

import cn.belretra.singlebook.R;
import cn.belretra.singlebook.service.MuiscService;
import cn.belretra.singlebook.util.AppConfig;

public class SleepTimerTest extends AppTestBase {

	private ShutdownScreen openTimer(MainScreen screen) {
		// Keeps the previous screen so the wait can tell the newly opened one by identity.
		ShutdownScreen old = host.find(ShutdownScreen.class);
		screen.findViewById(R.id.play_layout).performClick();
		host.until(() -> host.find(ShutdownScreen.class) != old, 5000);
		return host.find(ShutdownScreen.class);
	}

	private void pick(ShutdownScreen timer, int row) {
		ListView list = (ListView) timer.findViewById(R.id.time_list);
		// Clicks a row as the list would, with the position also used as the id.
		list.performItemClick(null, row, row);
	}

	private MediaPlayer play(MainScreen screen) throws Exception {
		wifi(true);
		screen.playButton.performClick();
		host.until(() -> screen.loading, 5000);
		return (MediaPlayer) read(MuiscService.class, host.service(MuiscService.class), "player");
	}

	/**
	 * Scans every broadcast and keeps the time extra of the last closeReceiverAction, or -1 if
	 * there was none.
	 */
	private int lastBroadcastTime() {
		int time = -1;
		for (Intent intent : shadowOf(host.app).getBroadcastIntents()) {
			if (AppConfig.closeReceiverAction.equals(intent.getAction())) {
				time = intent.getIntExtra("time", -1);
			}
		}
		return time;
	}

	@Test
	public void timeRowsSetTheTimerAndRowZeroCancelsIt() {
		MainScreen screen = openBook();
		int[] minutes = {5, 10, 20, 30, 60, 90};
		for (int row = 1; row <= 6; row++) {
			ShutdownScreen timer = openTimer(screen);
			pick(timer, row);
			timer.findViewById(R.id.btn_increase).performClick();
			assertTrue(timer.isFinishing());
			// Row r maps to minutes[r - 1]; row 3 gives 20 minutes, broadcast as 20 * 60 * 1000 =
			// 1200000 ms.
			int expected = minutes[row - 1] * 60 * 1000;
			assertTrue(host.until(() -> lastBroadcastTime() == expected, 3000));
			assertEquals(1, AppConfig.timerMode);
			assertEquals(row, AppConfig.timerRow);
		}
		ShutdownScreen timer = openTimer(screen);
		// Reopening must show the last row chosen, 6, as selected; row 0 then cancels and clears
		// the parent's shutdownTimer.
		assertEquals(6, timer.selectedIndex);
		pick(timer, 0);
		timer.findViewById(R.id.btn_increase).performClick();
		assertFalse(AppConfig.timerOn);
		assertNull(host.find(ParentActivity.class).shutdownTimer);
	}

	@Test
	public void countdownReachingZeroPausesPlayback() throws Exception {
		MainScreen screen = openBook();
		MediaPlayer player = play(screen);
		assertTrue(player.isPlaying());
		ParentActivity parent = host.find(ParentActivity.class);
		// The timer is armed and a ShutdownTimerTask built with 60000 is run by hand, not
		// scheduled. After the first run playback must go on; after the second it must pause and
		// timerOn must turn off.
		parent.setShutdownTimer(1);
		ShutdownTimerTask task = new ShutdownTimerTask(parent, 60000);
		task.run();
		assertTrue(player.isPlaying());
		task.run();
		assertTrue(host.until(() -> !player.isPlaying(), 3000));
		assertFalse(AppConfig.timerOn);
	}

	@Test
	public void chapterTimerCountsChapterEndsDownToZero() throws Exception {
		MainScreen screen = openBook();
		ShutdownScreen timer = openTimer(screen);
		// tab_off switches to chapter counting; row 2 must store timerRow 2 with timerMode 2.
		timer.findViewById(R.id.tab_off).performClick();
		pick(timer, 2);
		timer.findViewById(R.id.btn_increase).performClick();
		assertEquals(2, AppConfig.timerMode);
		assertEquals(2, AppConfig.timerRow);

		MediaPlayer player = play(screen);
		// A completion from the player must stop the service and count 2 down to 1.
		shadowOf(player).invokeCompletionListener();
		assertTrue(host.until(() -> host.service(MuiscService.class) == null, 3000));
		assertEquals(1, AppConfig.timerRow);

		// Each action_playcompletion broadcast counts one chapter: from 1 to 0 the timer stays on,
		// and the next broadcast at 0 switches it off and resets timerMode to 0.
		screen.sendBroadcast(new Intent("action_playcompletion"));
		host.idle(200);
		assertEquals(0, AppConfig.timerRow);
		assertTrue(AppConfig.timerOn);
		screen.sendBroadcast(new Intent("action_playcompletion"));
		host.idle(200);
		assertFalse(AppConfig.timerOn);
		assertEquals(0, AppConfig.timerMode);
	}

	@Test
	public void savedRowShowsOnItsOwnTabAndCancelRestoresIt() {
		MainScreen screen = openBook();
		ShutdownScreen timer = openTimer(screen);
		timer.findViewById(R.id.tab_off).performClick();
		pick(timer, 3);
		timer.findViewById(R.id.btn_increase).performClick();

		timer = openTimer(screen);
		// The saved row belongs to the chapter tab, so the screen opens with nothing selected (-1)
		// until tab_off shows row 3.
		assertEquals(-1, timer.selectedIndex);
		timer.findViewById(R.id.tab_off).performClick();
		assertEquals(3, timer.selectedIndex);
		pick(timer, 5);
		// btn_decrease must drop the new pick 5 and restore the saved row 3.
		timer.findViewById(R.id.btn_decrease).performClick();
		assertEquals(3, timer.selectedIndex);

		pick(timer, 5);
		// Picking 5 and leaving by the back button must also keep timerRow at 3.
		timer.findViewById(R.id.shutdown_back_btn).performClick();
		assertTrue(timer.isFinishing());
		assertEquals(3, AppConfig.timerRow);
	}
}
