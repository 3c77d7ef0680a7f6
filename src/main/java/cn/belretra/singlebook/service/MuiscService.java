/*
 * Plays book chapters through one MediaPlayer, driven by start intents handled in onStart. play,
 * next and last go through play(), which prefers a downloaded <sectionId>.mp3 over the stream URL,
 * toggles pause and resume when the same source is already prepared, and otherwise resets the
 * player and prepares the new source asynchronously; on success it then broadcasts the section and
 * stores a play statistic. prev always reloads, push pauses, seek jumps within a prepared source
 * and stop ends the service. The listener classes share state through package fields:
 * PreparedListener starts playback and sets playing and playReady, CompletionListener and
 * PlayerErrorListener clear them, and CallStateListener pauses during calls.
 */
package cn.belretra.singlebook.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import cn.belretra.singlebook.bean.StatRecord;
import cn.belretra.singlebook.broadcast.ActionConstants;
import cn.belretra.singlebook.db.DownloadDao;
import cn.belretra.singlebook.net.HttpClient;
import cn.belretra.singlebook.net.NetUtil;
import cn.belretra.singlebook.util.AppConfig;
import cn.belretra.singlebook.util.ParamsUtil;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class MuiscService extends Service {

	/**
	 * Log tag, also used as the Wi-Fi lock name and by CallStateListener.
	 */
	static String tag = "MuiscService";

	/**
	 * Created lazily by play or prev and released in onDestroy; the listeners reach it through
	 * this field.
	 */
	MediaPlayer player;
	// 播放音频文件的url
	static String currentUrl = "";
	/**
	 * True when currentUrl is a local file; it decides tingType and the isLactionPlay extra.
	 */
	boolean localPlayback = false;
	boolean playing = false;
	/**
	 * True only once the current source has been prepared or resumed; while it is false, play()
	 * reloads instead of toggling and seek is ignored.
	 */
	boolean playReady = false;
	/**
	 * Length reported by the player in onPrepared, in milliseconds.
	 */
	protected int duration;
	private TelephonyManager telephonyManager;
	private PhoneStateListener phoneListener;
	private NotificationManager notificationManager = null;
	DownloadDao downloadDao = null;
	private PlaybackTask playbackTask = null;
	private WifiManager wifiManager;
	private WifiManager.WifiLock wifiLock;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// Call-state listening lets CallStateListener pause playback; onDestroy unregisters it
		// with LISTEN_NONE.
		telephonyManager = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);

		phoneListener = new CallStateListener(this);
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		wifiLock = wifiManager.createWifiLock(tag);
		// With reference counting off, a single release undoes any number of acquire calls.
		wifiLock.setReferenceCounted(false);

		// Runs PlaybackTask on the shared thread-pool executor rather than the serial default, so
		// it does not hold up other AsyncTasks.
		if (playbackTask == null) {
			playbackTask = new PlaybackTask(this);
			playbackTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else if (playbackTask.isCancelled()) {
			playbackTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}

		downloadDao = new DownloadDao(this);

	}

	@Override
	public void onDestroy() {

		Log.i(tag, "Player Service onDestroy");

		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);

		// Exceptions from release are swallowed so that teardown still cancels the task and calls
		// super.
		if (player != null) {
			try {
				player.release();
				player = null;
			} catch (Exception e) {
			}
		}

		if (playbackTask != null && !playbackTask.isCancelled()) {
			playbackTask.cancel(true);
		}

		super.onDestroy();

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	
	/**
	 * Handles the play, next and last actions.
	 */
	private void play(Intent intent) {
		// Once playIndex reaches lastSectionId, a limit broadcast is sent, but playback still
		// goes ahead.
		if (AppConfig.lastSectionId > 0) {

			if (AppConfig.playIndex >= AppConfig.lastSectionId) {
				sendBroadcast(new Intent(ActionConstants.ACTION_LIMIT_REACHED));
			}

		}

		// bookID and sectionID fall back to the current AppConfig values, but playURL has no
		// fallback, so the intent must carry it.
		Bundle bundle = intent.getExtras();

		int id = bundle.getInt("bookID", AppConfig.playBookId);
		int asId = bundle.getInt("sectionID", AppConfig.playSectionId);
		String url = bundle.getString("playURL");

		// 优先播放本地文件
		String path = AppConfig.buildMusicDir(id + "") + asId + ".mp3";

		// Same URL or same local file as now playing toggles pause/play instead of reloading, once
		// the player holds it prepared. Local path is music dir + section id + ".mp3", e.g. section
		// 5 -> ".../5.mp3".
		if (!(url.equals(currentUrl) || path.equals(currentUrl)) || !playReady) {

			File f = new File(AppConfig.buildMusicDir(id + "") + asId + ".mp3");

			if (f.exists()) {
				currentUrl = f.getAbsolutePath();
				localPlayback = true;
			} else {
				currentUrl = url;
				localPlayback = false;
			}
			// The play ids are updated before the Wi-Fi check, so a refused section still becomes
			// the current one in the broadcast below.
			AppConfig.playBookId = id;
			AppConfig.playSectionId = asId;

			// Streaming is refused off Wi-Fi while AppConfig.onlyWifi is set. The UI is still
			// updated, and the method returns before any stats are recorded.
			if (!localPlayback && AppConfig.onlyWifi
					&& !NetUtil.isWifiConnected()) {
				// Only a player that is actively playing is reset; a paused one keeps its source
				// and playReady.
				if (player != null) {
					if (player.isPlaying()) {
						player.reset();
						playReady = false;
						playing = false;
					}
				}
				Toast.makeText(getApplicationContext(), "播放失败，您设置了仅在wifi环境下播放",
						1000).show();
				// 未播放：再次点击时重新判断
				currentUrl = "";

				Intent update = new Intent("action_updatasection");
				Bundle b = new Bundle();
				b.putInt("bookID", AppConfig.playBookId);
				b.putInt("sectionID", AppConfig.playSectionId);
				b.putBoolean("isLactionPlay", localPlayback);
				update.putExtras(b);
				sendBroadcast(update);
				return;
			}

			// Cleared before the reset, so seek and the toggle branch wait until PreparedListener
			// sets it again.
			playReady = false;
			if (player == null) {
				player = new MediaPlayer();

			}
			// reset returns the reused player to the idle state so that setDataSource can be
			// called again.
			player.reset();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);

			try {
				player.setDataSource(currentUrl);
				player.prepareAsync();
			} catch (IllegalArgumentException e) {
				// On any setup error the method returns before listeners are attached and before
				// any broadcast or statistic.
				e.printStackTrace();
				return;
			} catch (SecurityException e) {
				e.printStackTrace();
				return;
			} catch (IllegalStateException e) {
				e.printStackTrace();
				return;
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}

			// Fresh listener instances are attached for every new source, and each holds this
			// service so it can update the shared flags.
			player.setOnPreparedListener(new PreparedListener(this));
			player.setOnBufferingUpdateListener(new BufferingListener(this));
			player.setOnCompletionListener(new CompletionListener(this));
			player.setOnErrorListener(new PlayerErrorListener(this));
			player.setOnSeekCompleteListener(new SeekCompleteListener(this));
		} else {

			//当前点击的是正在播放的，则直接暂停/播放
			AppConfig.playBookId = id;
			AppConfig.playSectionId = asId;

			// Toggle branch, reached only when the source matches and playReady is true.
			if (player.isPlaying()) {
				player.pause();
				playing = false;
				// 暂停不是一次播放：不广播、不统计
				return;
			} else {
				player.start();
				playing = true;
				playReady = true;
			}
		}

		// A failure while broadcasting is swallowed so that the statistic is still recorded.
		try {
			Intent update = new Intent("action_updatasection");
			Bundle b = new Bundle();
			b.putInt("bookID", AppConfig.playBookId);
			b.putInt("sectionID", AppConfig.playSectionId);
			b.putBoolean("isLactionPlay", localPlayback);
			update.putExtras(b);
			sendBroadcast(update);
		} catch (Exception e) {
		}

		// Reached on new plays and on resuming a paused one, so each counts toward stats. Type "0"
		// marks play; tingType "1" is local and "2" is streamed.
		String bookID = AppConfig.playBookId + "";
		String sectionID = AppConfig.playSectionId + "";

		// Signals musicPlay=true before the statistic is stored.
		Intent i = new Intent(ActionConstants.ACTION_MUSIC_PLAY);
		i.putExtra("musicPlay", true);
		sendBroadcast(i);

		Map<String, String> paramList = ParamsUtil.buildCommonParams();

		paramList.put("type", "0");
		paramList.put("bookId", bookID);
		paramList.put("sId", sectionID);
		paramList.put("date", System.currentTimeMillis() + "");

		StatRecord task = new StatRecord();
		task.setSectionId(sectionID);
		if (localPlayback) {
			// 本地播放只统计一次
			if (downloadDao.hasOffline(task)) {
				return;
			}
			downloadDao.insertOffline(task);
			paramList.put("tingType", "1");
		} else {
			paramList.put("tingType", "2");
		}
		
		String stsParam = HttpClient.appendQuery("http://api.listenbook.example/book/addTongJi?provide=listenbook");
		String queryUrl = stsParam + HttpClient.toQuery(paramList);

		task.setUrl(queryUrl);

		// Stored in DownloadDao; this method makes no network request.
		downloadDao.insertStat(task);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The default forwards to onStart, where the actions are handled.
		return super.onStartCommand(intent, flags, startId);
	}

	@Deprecated
	@Override
	public void onStart(Intent intent, int startId) {

		super.onStart(intent, startId);

		if (intent != null) {
			String action = intent.getAction();
			Log.i(tag, "Player Service onStart - " + action);

			if (action.equals("stop")) {
				// Stops the service only if startId is its latest start; onDestroy then releases
				// the player.
				stopSelfResult(startId);
			} else if (action.equals("bind_listener")) {

			} else if (action.equals("play")) {
				play(intent);
			} else if (action.equals("push")) {

				// push leaves playReady set, so a later play of the same section resumes;
				// exceptions such as a missing player are swallowed.
				try {
					if (player.isPlaying()) {
						player.pause();
						playing = false;
					}
				} catch (Exception e) {

				}
			} else if (action.equals("next")) {
				// 播放下一章
				play(intent);
			} else if (action.equals("last")) {

				play(intent);

			} else if (action.equals("prev")) {
				// 播放上一章
				Bundle bundle = intent.getExtras();

				// prev repeats play()'s local-first choice of source but always reloads, and it
				// skips the Wi-Fi-only check, the broadcast and the statistic; setup failures are
				// only logged.
				int id = bundle
						.getInt("bookID", AppConfig.playBookId);
				int asId = bundle.getInt("sectionID",
						AppConfig.playSectionId);
				String url = bundle.getString("playURL");

				File f = new File(AppConfig.buildMusicDir(id + "") + asId
						+ ".mp3");

				if (f.exists()) {
					currentUrl = f.getAbsolutePath();
					localPlayback = true;
				} else {
					currentUrl = url;
					localPlayback = false;
				}

				AppConfig.playBookId = id;
				AppConfig.playSectionId = asId;

				// 播放变换重置
				playReady = false;
				// A player created here gets every listener except the buffering one.
				if (player == null) {
					player = new MediaPlayer();
					player.setOnPreparedListener(new PreparedListener(this));
					player.setOnCompletionListener(new CompletionListener(this));
					player.setOnErrorListener(new PlayerErrorListener(this));
					player.setOnSeekCompleteListener(new SeekCompleteListener(this));
				}
				player.reset();
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);

				try {
					player.setDataSource(currentUrl);
					player.prepareAsync();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			} else if (action.equals("seek") && player != null && playReady) {
				Bundle bundle = intent.getExtras();
				// Target position in milliseconds, defaulting to 0 (the start);
				// SeekCompleteListener runs when the seek finishes.
				int seekto = bundle.getInt("seekto", 0);

				// 移动播放
				player.seekTo(seekto);

			}
		}
	}

}
