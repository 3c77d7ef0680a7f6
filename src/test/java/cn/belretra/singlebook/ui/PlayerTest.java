/*
 * Robolectric tests of chapter playback through MuiscService: streaming versus a downloaded file,
 * the wifi-only rule, previous and next, stream errors and completion, seeking, switching books,
 * the unpaid-chapter limit, queued play stats and sharing. Most tests open a book, click a control
 * on MainScreen and poll with host.until until the UI, AppConfig or the service reaches the
 * expected state. The service's player and currentUrl are read reflectively. Play stats are
 * counted in tongji_info by a URL fragment, tingType=2 after a streamed chapter and tingType=1
 * after a local file.
 */
package cn.belretra.singlebook.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import cn.belretra.singlebook.R;
import cn.belretra.singlebook.bean.StatRecord;
import cn.belretra.singlebook.broadcast.ActionConstants;
import cn.belretra.singlebook.db.DbHelper;
import cn.belretra.singlebook.db.DownloadDao;
import cn.belretra.singlebook.service.MuiscService;
import cn.belretra.singlebook.util.AppConfig;
import cn.belretra.singlebook.view.XListView;

public class PlayerTest extends AppTestBase {

	/**
	 * Reads the private player field of the running MuiscService; the refused-streaming test
	 * expects it to be null.
	 */
	private MediaPlayer player() throws Exception {
		return (MediaPlayer) read(MuiscService.class, host.service(MuiscService.class), "player");
	}

	/**
	 * The field is read with a null instance, so currentUrl is static on MuiscService. It holds
	 * the streamed URL or, for a downloaded chapter, the file's absolute path.
	 */
	private String currentUrl() throws Exception {
		return (String) read(MuiscService.class, null, "currentUrl");
	}

	/** Whether the service's player is playing (false while there is none). */
	private boolean playing() {
		// Any failure of the reflective read or of isPlaying, a null player included, counts as
		// not playing, so host.until can poll this before the service exists.
		try {
			return player().isPlaying();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Counts tongji_info rows whose url contains kind anywhere, via LIKE with % on both sides;
	 * count(*) always yields one row, so moveToFirst needs no check.
	 */
	private int stats(String kind) {
		Cursor cursor = new DbHelper(host.app).getReadableDatabase()
				.rawQuery("select count(*) from tongji_info where url like ?", new String[] {"%" + kind + "%"});
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}

	/** A play stat waiting for upload, as MuiscService queues it. */
	private DownloadDao queueStat() {
		// One StatRecord carrying sId=4313001, so the upload tests can find it both in the
		// server's received query strings and through queryStatRecord.
		DownloadDao dao = new DownloadDao(host.app);
		StatRecord stat = new StatRecord();
		stat.setUrl("http://api.listenbook.example/book/addTongJi?provide=listenbook&type=0&sId=4313001");
		dao.insertStat(stat);
		return dao;
	}

	/**
	 * Compares the resource id the play button's background was created from; a null background
	 * counts as no match.
	 */
	private boolean playIconIs(MainScreen screen, int drawable) {
		return screen.playButton.getBackground() != null
				&& shadowOf(screen.playButton.getBackground()).getCreatedFromResId() == drawable;
	}

	@Test
	public void playStreamsTheChapterShowsItAndPausesOnASecondClick() throws Exception {
		// Wifi-only is on at the start (SettingsTest finds the toggle checked), so without
		// wifi(true) streaming would be refused.
		wifi(true);
		MainScreen screen = openBook();
		screen.playButton.performClick();
		// Waiting for the total-time label to show the chapter length covers the asynchronous load
		// before the player is inspected.
		assertTrue(host.until(() -> "00:10:00".equals(screen.totalTimeText.getText().toString()), 5000));
		assertEquals("http://www.audiobooks.example/audio/4313/1.mp3", currentUrl());
		assertTrue(player().isPlaying());
		assertTrue(playIconIs(screen, R.drawable.icon_play_stop));
		// One play of a streamed chapter must record exactly one stat.
		assertEquals(1, stats("tingType=2"));
		assertTrue(shadowOf(host.app).getBroadcastIntents().stream()
				.anyMatch(i -> ActionConstants.ACTION_MUSIC_PLAY.equals(i.getAction())));

		// The second click pauses rather than stops: the icon returns to start while the player
		// still exists, just not playing.
		screen.playButton.performClick();
		assertTrue(host.until(() -> playIconIs(screen, R.drawable.icon_play_start), 5000));
		assertFalse(player().isPlaying());
	}

	@Test
	public void downloadedChapterPlaysFromItsFileAndCountsOnce() throws Exception {
		// An empty file named by section id 4313001 in the book's music dir; its presence alone
		// must make the app play the local path.
		File file = new File(AppConfig.buildMusicDir("4313") + "4313001.mp3");
		file.getParentFile().mkdirs();
		new FileOutputStream(file).close();
		MainScreen screen = openBook();
		// no wifi and wifi-only on: a local file still plays
		screen.playButton.performClick();
		assertTrue(host.until(() -> playIconIs(screen, R.drawable.icon_play_stop), 5000));
		assertEquals(file.getAbsolutePath(), currentUrl());
		screen.playButton.performClick();
		assertTrue(host.until(() -> playIconIs(screen, R.drawable.icon_play_start), 5000));
		// Play followed by pause must record one local-play stat, not two.
		assertEquals(1, stats("tingType=1"));
	}

	@Test
	public void wifiOnlyRefusesStreamingWithoutWifi() throws Exception {
		// No wifi(true) here, so with wifi-only set the first click must end in the refusal toast.
		MainScreen screen = openBook();
		screen.playButton.performClick();
		assertTrue(host.until(() -> "播放失败，您设置了仅在wifi环境下播放".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// A repeated click must toast again rather than stay silent, which the shown-toast count
		// going up by one proves.
		int shown = ShadowToast.shownToastCount();
		screen.playButton.performClick();
		assertTrue(host.until(() -> ShadowToast.shownToastCount() == shown + 1, 5000));
		assertEquals("播放失败，您设置了仅在wifi环境下播放", ShadowToast.getTextOfLatestToast());
		// The refused attempts never create a player and record no play stat.
		assertNull(player());
		assertEquals(0, stats("type=0"));
	}

	@Test
	public void previousAndNextMoveThroughTheBook() throws Exception {
		wifi(true);
		MainScreen screen = openBook();
		// back_btn acts as previous and speed_btn as next; previous on the first chapter only
		// toasts.
		screen.findViewById(R.id.back_btn).performClick();
		assertEquals("这已经是第一章节", ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.speed_btn).performClick();
		assertTrue(host.until(() -> playIconIs(screen, R.drawable.icon_play_stop), 5000));
		// playIndex is zero-based: one next gives index 1, a URL ending in 2.mp3 and section id
		// 4313002.
		assertEquals(1, AppConfig.playIndex);
		assertEquals("http://www.audiobooks.example/audio/4313/2.mp3", currentUrl());

		screen.findViewById(R.id.back_btn).performClick();
		// Previous returns to section 4313001, book 4313 times 1000 plus 1.
		assertTrue(host.until(() -> AppConfig.playSectionId == 4313001, 5000));
		assertEquals("http://www.audiobooks.example/audio/4313/1.mp3", currentUrl());

		// Index 19 is the last of the 20 sections loaded with the book (one page), so next only
		// toasts.
		AppConfig.playIndex = 19;
		screen.findViewById(R.id.speed_btn).performClick();
		assertEquals("这已经是最后一章节", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void prevRequestPlaysTheChapterItNames() throws Exception {
		wifi(true);
		MainScreen screen = openBook();
		// A prev request sent straight to the service with an explicit book, section and URL.
		// After next has moved on to 4313002, the same intent must play section 4313001 again.
		Intent prev = new Intent(screen, MuiscService.class).setAction("prev").putExtra("bookID", 4313)
				.putExtra("sectionID", 4313001).putExtra("playURL", screen.sections.get(0).getPlayUrl());
		screen.startService(prev);
		assertTrue(host.until(() -> playing(), 5000));
		screen.findViewById(R.id.speed_btn).performClick();
		assertTrue(host.until(() -> AppConfig.playSectionId == 4313002 && playing(), 5000));
		screen.startService(prev);
		assertTrue(host.until(() -> AppConfig.playSectionId == 4313001 && playing(), 5000));
		assertEquals("http://www.audiobooks.example/audio/4313/1.mp3", currentUrl());
	}

	@Test
	public void streamErrorShowsStoppedAndTheNextClickLoadsAgain() {
		// A 600000 ms medium with no preparation delay that fails with an I/O error 10000 ms into
		// playback; the provider hands it to every data source.
		ShadowMediaPlayer.MediaInfo failing = new ShadowMediaPlayer.MediaInfo(600000, 0);
		failing.scheduleErrorAtOffset(10000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		ShadowMediaPlayer.setMediaInfoProvider(source -> failing);
		wifi(true);
		MainScreen screen = openBook();
		screen.playButton.performClick();
		assertTrue(host.until(() -> playIconIs(screen, R.drawable.icon_play_stop), 5000));
		// The icon must first show playing, then fall back to start after the scheduled error; the
		// 10 s wait covers the 10 s offset.
		assertTrue(host.until(() -> playIconIs(screen, R.drawable.icon_play_start), 10000));
		screen.playButton.performClick();
		// After the error, a fresh click must load the chapter again and play it.
		assertTrue(host.until(() -> playing(), 5000));
	}

	@Test
	public void finishedChapterStopsTheServiceAndPlaysAgainOnTheNextClick() {
		// A 3000 ms chapter, so completion comes quickly. The test expects the service to be gone
		// afterwards and a further click to start playback again.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		wifi(true);
		MainScreen screen = openBook();
		screen.playButton.performClick();
		assertTrue(host.until(() -> playing(), 5000));
		assertTrue(host.until(() -> host.service(MuiscService.class) == null, 10000));
		screen.playButton.performClick();
		assertTrue(host.until(() -> playing(), 5000));
	}

	@Test
	public void seekMovesThePlayingChapter() throws Exception {
		wifi(true);
		MainScreen screen = openBook();
		screen.playButton.performClick();
		// The seek is made only once screen.loading has turned true, so a player exists to move.
		assertTrue(host.until(() -> screen.loading, 5000));
		SeekBar bar = screen.progressBar;
		bar.setProgress(300000);
		// setProgress alone does not reach the listener as a user change, so the listener is
		// called by hand with fromUser true, as a drag to 300000 would.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 300000, true);
		assertTrue(host.until(() -> {
			try {
				return player().getCurrentPosition() >= 300000;
			} catch (Exception e) {
				return false;
			}
		}, 5000));
		// released, the bar follows the playback again
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		int released = bar.getProgress();
		assertTrue(host.until(() -> bar.getProgress() > released, 5000));
	}

	@Test
	public void playOnAnotherBookStartsItsFirstChapterAndNextFollowsIt() {
		wifi(true);
		MainScreen screen = openBook();
		screen.findViewById(R.id.speed_btn).performClick();
		assertTrue(host.until(() -> AppConfig.playSectionId == 4313002, 5000));
		Bundle extras = new Bundle();
		extras.putInt("bookID", 4401);
		// Opening MainScreen for book 4401 through the navigator gives a new instance, which the
		// wait tells apart by identity.
		screen.navigator.openScreen(MainScreen.class, true, extras);
		assertTrue(host.until(() -> host.find(MainScreen.class) != screen, 5000));
		MainScreen other = host.find(MainScreen.class);
		assertTrue(host.until(() -> other.book != null, 10000));
		other.playButton.performClick();
		// Play on the new book must start its first section 4401001, not the second index left
		// over from book 4313.
		assertTrue(host.until(() -> AppConfig.playSectionId == 4401001, 5000));
		other.findViewById(R.id.speed_btn).performClick();
		assertTrue(host.until(() -> AppConfig.playSectionId == 4401002, 5000));
	}

	@Test
	public void unpaidPlayPastTheLimitPromptsForTheClient() {
		wifi(true);
		MainScreen screen = openBook();
		XListView list = screen.sectionListView;
		// Scrolling to the end loads the second page, so 40 sections are listed.
		list.setSelection(list.getCount() - 1);
		assertTrue(host.until(() -> screen.sections.size() == 40, 5000));
		// Index 35 is the 36th chapter. Playing it shows no prompt but moving on to index 36 does,
		// so the limit this test expects lies between them.
		AppConfig.playIndex = 35;
		screen.playButton.performClick();
		host.idle(500);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		screen.findViewById(R.id.speed_btn).performClick();
		assertTrue(host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
		AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("要想点播更多章节，请您下载并安装悦声客户端", shadowOf(prompt).getMessage().toString());
		// The positive button must send AppConfig.clientDownloadUrl out of the app.
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.idle(100);
		Intent page = host.outside.get(host.outside.size() - 1);
		assertEquals(AppConfig.clientDownloadUrl, page.getDataString());

		screen.findViewById(R.id.speed_btn).performClick();
		// Each refused next shows a fresh dialog, told from the first by identity; its negative
		// button must just dismiss it.
		assertTrue(host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != prompt, 5000));
		AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		host.idle(100);
		assertFalse(again.isShowing());
	}

	@Test
	public void queuedStatIsSentAndDropped() throws Exception {
		DownloadDao dao = queueStat();
		openBook();
		// Opening a book sends the queued stat. The server records its query string, and the queue
		// must empty, seen as queryStatRecord giving a record with a null url.
		assertTrue(host.until(() -> host.server.stats.size() == 1, 5000));
		assertTrue(host.server.stats.get(0).contains("sId=4313001"));
		assertTrue(host.until(() -> dao.queryStatRecord().getUrl() == null, 5000));
	}

	@Test
	public void unsentStatIsRequeued() throws Exception {
		DownloadDao dao = queueStat();
		String url = dao.queryStatRecord().getUrl();
		int id = dao.queryStatRecord().getId();
		// With first_launch false the launch skips the channel screen, and with the network cut
		// the upload fails.
		host.app.getSharedPreferences("info", 0).edit().putBoolean("first_launch", false).commit();
		cutNetwork();
		host.launch();
		host.await(ParentActivity.class);
		// A failed upload must put the same url back under a higher id rather than drop it.
		assertTrue(host.until(() -> dao.queryStatRecord().getId() > id, 5000));
		assertEquals(url, dao.queryStatRecord().getUrl());
	}

	@Test
	public void shareHandsTheBookToTheChooser() {
		MainScreen screen = openBook();
		// expand_btn shares the book: the chooser must wrap an intent whose text holds the title
		// and the detail URL for book 4313 and whose stream is the cover URL.
		screen.findViewById(R.id.expand_btn).performClick();
		host.idle(100);
		Intent chooser = host.outside.get(host.outside.size() - 1);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("《山海旧事》"));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(AppConfig.bookDetailUrl + 4313));
		assertEquals("http://www.audiobooks.example/cover/4313.png", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
	}
}
