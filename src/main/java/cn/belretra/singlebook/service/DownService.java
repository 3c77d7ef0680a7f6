/*
 * Queues chapter audio downloads per book and starts their worker threads. onStart handles three
 * actions: down reuses or builds a DownloadTask from the Section extra, files it in the
 * application-wide map of bookId to (sectionId to task), prepares the temp file and database row,
 * and starts a DownloadThread unless downloading is already set; stop marks the task stopped and
 * remove deletes it. startNextTask starts the next waiting task of currentBookId, and copyFile
 * moves a file into the book's music directory. Statuses used here are 1 waiting, 2 downloading
 * and 3 stopped, and updatelist broadcasts tell the UI about each change.
 */
package cn.belretra.singlebook.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import cn.belretra.singlebook.base.BelretraApplication;
import cn.belretra.singlebook.bean.DownloadTask;
import cn.belretra.singlebook.bean.Section;
import cn.belretra.singlebook.bean.StatRecord;
import cn.belretra.singlebook.broadcast.ActionConstants;
import cn.belretra.singlebook.db.DownloadDao;
import cn.belretra.singlebook.net.HttpClient;
import cn.belretra.singlebook.util.AppConfig;
import cn.belretra.singlebook.util.ParamsUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DownService extends Service {
	/**
	 * Task the running download thread works on; this class only reads it, to put the status back
	 * to waiting when that section is stopped or removed.
	 */
	DownloadTask currentTask;
	//是否正在下载
	public boolean downloading = false;

	private static String TAG = "DownService";

	/**
	 * Created in onCreate; holds the download rows and the queued statistics written by
	 * reportStat.
	 */
	DownloadDao db;

	private boolean busy = false;
	private boolean cancelled = false;

	/**
	 * Application-wide map from book id to a HashMap of section id to DownloadTask, taken from
	 * BelretraApplication in onCreate, so other holders of the same map see every change made
	 * here.
	 */
	HashMap taskMap;

	/**
	 * Receives error messages with what 0 or 1 and turns them into toasts.
	 */
	Handler handler = new DownHandler(this);

	/**
	 * Book whose queue startNextTask scans; each down request overwrites it, so a request for
	 * another book switches which queue continues next.
	 */
	int currentBookId = -1;

	// 从intent中获取下载任务
	private DownloadTask taskFromIntent(Intent intent) {

		// Stays null when the intent, its extras or the section parcelable is missing; every
		// caller checks for null before using it.
		DownloadTask task = null;

		if (intent != null) {

			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				Section section = bundle.getParcelable("section");
				if (section != null) {
					// 按章节查询已有的下载记录，没有则新建
					task = db.queryDownloadBySection("" + section.getSectionId());
					if (task == null) {
						
						task = new DownloadTask(section.getDuration(), section.getBookName(),
								section.getBookId(), 0, section.getSize(), section.getPlayUrl(), 1);
						task.setSectionId(section.getSectionId());
						task.setSectionName(section.getTitle());
						// This copied status is overwritten with 1 (waiting) by onStart before the
						// task is queued.
						task.setStatus(section.getState());
					}
				}
			}
		}

		return task;
	}
	
	/**
	 * Removes the file at path if it exists; a missing file is a no-op.
	 */
	private static void deleteLocalFile(String path) {

		File file = new File(path);

		if (file.exists()) {
			file.delete();
		}
	}
	
	/**
	 * Broadcasts musicDown=false, then stores a download statistic (type 1 with book id, section
	 * id and the current time) as a StatRecord whose URL is the stats endpoint plus the query
	 * built from those parameters; nothing is sent over the network here.
	 */
	private void reportStat(String bookId, String sectionId) {

		Intent intent = new Intent(ActionConstants.ACTION_MUSIC_DOWN);
		intent.putExtra("musicDown", false);
		sendBroadcast(intent);

		Map<String, String> paramList = ParamsUtil.buildCommonParams();
		paramList.put("type", "1");
		paramList.put("bookId", bookId);
		paramList.put("sId", sectionId);
		paramList.put("date", "" + System.currentTimeMillis());

		StatRecord task = new StatRecord();
		task.setSectionId(sectionId);

		String stsParam = HttpClient.appendQuery("http://api.listenbook.example/book/addTongJi?provide=listenbook");
		String queryUrl = stsParam + HttpClient.toQuery(paramList);

		task.setUrl(queryUrl);

		db.insertStat(task);

	}

	/**
	 * If the target already exists the source is deleted without copying. Otherwise it copies in 1
	 * KB chunks and deletes the source only after a full copy, so any exception leaves the source
	 * in place and removes the partial target.
	 */
	public static void copyFile(String oldPath, String newPath, int bookid) {

		InputStream inStream = null;
		FileOutputStream fs = null;
		// Creating the book directory first only helps when newPath lies inside that directory.
		File dir = new File(AppConfig.buildMusicDir(bookid + ""));

		if (!dir.exists()) {
			dir.mkdirs();
		}
		File target = new File(newPath);
		if (target.exists()) {

			deleteLocalFile(oldPath);
		}

		else {

			try {

				inStream = new FileInputStream(oldPath);
				fs = new FileOutputStream(newPath);
				byte[] buffer = new byte[1024];
				int length;
				// read returns -1 at end of stream, and the > 0 test also stops the loop on a
				// zero-length read.
				while ((length = inStream.read(buffer)) > 0) {
					fs.write(buffer, 0, length);
				}

				deleteLocalFile(oldPath);

			} catch (Exception e) {
				e.printStackTrace();
				// 不完整的目标文件会让重试直接删除源文件
				deleteLocalFile(newPath);
			} finally {
				try {
					if (inStream != null)
						inStream.close();

					if (fs != null)
						fs.close();

				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		}
	}

	// 在当前书的任务中找到第一个等待中的任务并开始下载
	static void startNextTask(DownService service) {

		// Looks up the queue by currentBookId; while it is still -1, no map is found and nothing
		// starts.
		HashMap map = (HashMap) service.taskMap.get(service.currentBookId);
		if (map != null && !map.isEmpty()) {
			// HashMap iteration order is unspecified, so the first waiting task found is the first
			// in hash order, not the first one queued.
			Iterator iterator = map.keySet().iterator();
			while (iterator.hasNext()) {
				DownloadTask task = (DownloadTask) map.get(iterator.next());
				// Only waiting tasks (status 1) qualify; tasks that are downloading (2) or stopped
				// (3) are skipped.
				if (task.getStatus() == 1) {
					service.downloading = true;
					task.setStatus(2);//正在下载
					new DownloadThread(service, task).start();
					// At most one thread starts per call; if no task is waiting, downloading keeps
					// its current value.
					return;
				}
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Not bindable; the service is driven only by start intents handled in onStart.
		return null;
	}

	@Override
	public void onCreate() {

		
		db = new DownloadDao(this);
		
		

		taskMap = BelretraApplication.getInstance().getDownloadMap();

	}

	@Override
	public void onDestroy() {

		//清除下载标记
		downloading = false;
		super.onDestroy();

	}

	@Override
	public void onLowMemory() {

		
		super.onLowMemory();

	}

	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {

		
		super.onStart(intent, startId);

		// A null intent is ignored; the actions handled are down, stop and remove, and any other
		// action does nothing.
		if (intent != null) {

			String action = intent.getAction();
			
			Log.i(TAG, "Down Service onStart - " + action);
			if (action.equals("down")) {

				DownloadTask task = taskFromIntent(intent);

				// Tasks with a book id of 0 or less are ignored.
				if (task != null && task.getBookId() > 0) {

					currentBookId = task.getBookId();
					HashMap map = (HashMap) taskMap.get(task.getBookId());
					if (map != null && !map.isEmpty()) {
						if (map.get(task.getSectionId()) != null) {
							// 已在队列中，置为等待状态
							task = (DownloadTask) map.get(task.getSectionId());
							task.setStatus(1);
						} else {
							// 不在队列中则加入
							task.setStatus(1);
							map.put(task.getSectionId(), task);

							// Statistics are recorded only when a section first enters the map, so
							// a repeated request for a queued section is not counted again.
							reportStat("" + task.getBookId(), "" + task.getSectionId());
						}
					} else {
						
						// First task for this book: a new inner map is registered under the book
						// id.
						HashMap newmap = new HashMap();
						task.setStatus(1);
						newmap.put(task.getSectionId(), task);
						taskMap.put(task.getBookId(), newmap);
						reportStat("" + task.getBookId(), "" + task.getSectionId());
					}

					// 创建目录
					String basepath = AppConfig.buildMusicDir("" + task.getBookId())
							+ "/temp/";

					final File tempDir = new File(basepath);
					if (!tempDir.exists()) {
						tempDir.mkdirs();
					}
					// Placeholder temp file named after the section, e.g. section 12 gives
					// .../temp/12.mp3; a creation failure is only logged.
					File f = new File(tempDir, task.getSectionId() + ".mp3");
					// 如果没有创建文件
					if (!f.exists()) {
						try {
							f.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					// Download rows are checked by URL, so a section already recorded is not
					// inserted twice.
					if (!db.hasDownload(task.getUrl())) {
						
						db.insertDownload(task);
					}

					// While a download is running, the new task stays waiting (status 1) in the
					// map for startNextTask, and only an updatelist broadcast with its status
					// informs the UI.
					if (downloading == false && task != null) {

						downloading = true;
						task.setStatus(2);//正在下载

						// the thread sets currentTask
						new DownloadThread(this, task).start();

					} else {

						

						Intent update = new Intent("updatelist");
						update.putExtra("sectionId", task.getSectionId());
						update.putExtra("bookId", task.getBookId());
						update.putExtra("statue", task.getStatus());
						sendBroadcast(update);
					}
				}
			} else if (action.equals("stop")) {

				// stop writes a failed mark to the database and status 3 on the queued task; when
				// that section is currentTask, its status is set to 1 after the 3 is written.
				DownloadTask task = taskFromIntent(intent);

				if (task != null && task.getBookId() > 0) {

					HashMap map = (HashMap) taskMap.get(task.getBookId());
					// Returns without any broadcast when the book has no queue.
					if (map == null || map.isEmpty()) {
						return;
					}

					DownloadTask queued = (DownloadTask) map.get(task.getSectionId());

					if (queued != null) {
						db.markFailed(queued.getUrl());
						//停止下载
						queued.setStatus(3);

					}
					if (currentTask != null && task.getSectionId() == currentTask.getSectionId()) {
						currentTask.setStatus(1);//设置为等待状态
					}

					Intent update = new Intent("updatelist");
					update.putExtra("sectionId", task.getSectionId());
					update.putExtra("bookId", task.getBookId());
					// The UI gets status 3 even when the section was not in the map.
					update.putExtra("statue", 3);
					sendBroadcast(update);

				}

			} 
			else if (action.equals("remove")) {
				
				

				// remove deletes the section's database rows, broadcasts status -1 and then drops
				// the task from the book's map; a section that is not in the map causes no change
				// and no broadcast.
				DownloadTask task = taskFromIntent(intent);

				if (task != null && task.getBookId() > 0) {
					
					HashMap map = (HashMap) taskMap.get(task.getBookId());
					if (map == null || map.isEmpty()) {
						return;
					}
					DownloadTask queued = (DownloadTask) map.get(task.getSectionId());

					if (queued != null) {
						// As with stop, the section being downloaded is set back to waiting before
						// it is removed.
						if (currentTask != null && task.getSectionId() == currentTask.getSectionId()) {
							currentTask.setStatus(1);//设置为等待状态
						}

						db.deleteBySection(task.getSectionId());


						Intent update = new Intent("updatelist");
						update.putExtra("sectionId", task.getSectionId());
						update.putExtra("bookId", task.getBookId());
						update.putExtra("statue", -1);
						sendBroadcast(update);
						
						// Removed last, after the broadcast; currentTask can still point to the
						// same task.
						map.remove(task.getSectionId());
					}

				}

			}

		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		

		// The default implementation forwards to the deprecated onStart, where every action is
		// handled.
		return super.onStartCommand(intent, flags, startId);
	}

}
