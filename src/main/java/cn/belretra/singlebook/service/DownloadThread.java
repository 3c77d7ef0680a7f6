/*
 * Downloads one task's URL into a temp file under the book's music directory, then copies it into
 * that directory and records status 4. It sets itself as the service's current task and reads 12
 * KB chunks while the status stays 2, saving progress and broadcasting "progress" after each
 * chunk. An unknown or empty length or any exception goes through fail. Afterwards it clears the
 * service's downloading flag and starts the next task unless the status was reset to 1.
 */
package cn.belretra.singlebook.service;

import android.content.Intent;

import cn.belretra.singlebook.bean.DownloadTask;
import cn.belretra.singlebook.util.AppConfig;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载一个章节：先写入temp/<sectionId>.mp3，完成后复制到音乐目录，再开始下一个等待的任务。
 * 任务不再是正在下载(2)时停止
 */
final class DownloadThread extends Thread {
	final DownService service;
	private final DownloadTask task;

	DownloadThread(DownService service, DownloadTask task) {
		this.service = service;
		this.task = task;
	}

	@Override
	public final void run() {
		service.currentTask = task;
		String musicDir = AppConfig.buildMusicDir(task.getBookId() + "");
		String tempPath = musicDir + "/temp/" + task.getSectionId() + ".mp3";
		boolean finished = false;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(task.getUrl()).openConnection();
			conn.setConnectTimeout(6 * 1000);
			conn.setReadTimeout(6 * 1000);
			int fileSize = conn.getContentLength();
			// getContentLength gives -1 when the length is unknown, so such responses fail with
			// handler code 1 instead of downloading.
			if (fileSize <= 0) {
				conn.disconnect();
				fail(1);
			} else {
				InputStream is = conn.getInputStream();
				OutputStream os = new FileOutputStream(tempPath);
				byte[] buffer = new byte[1024 * 12];
				int completeSize = 0;
				int len;
				// The status is checked before each read, so a stop set elsewhere ends the loop
				// within one chunk.
				while (task.getStatus() == 2 && (len = is.read(buffer)) != -1) {
					os.write(buffer, 0, len);
					completeSize += len;
					service.db.updateProgress(completeSize, task.getUrl(), 2);
					send("progress");
				}
				os.close();
				is.close();
				// A stopped loop leaves completeSize short, e.g. 24576 of 100000 bytes, which
				// takes the else branch.
				if (completeSize == fileSize) {
					task.setStatus(4);
					DownService.copyFile(tempPath, musicDir + task.getSectionId() + ".mp3", task.getBookId());
					service.db.updateProgress(completeSize, task.getUrl(), 4);
					send("downfinsh");
				} else {
					// 已停止：最后一次进度可能写在"stop"标记之后，重新标记为停止
					service.db.markFailed(task.getUrl());
					send("updatelist");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			fail(0);
		}
		service.downloading = false;
		// "stop" and "remove" set a running task back to waiting (1): then the queue waits
		if (task.getStatus() != 1) {
			DownService.startNextTask(service);
		}
	}

	/**
	 * 下载失败：任务置为停止(3)，由DownHandler提示
	 */
	private void fail(int what) {
		service.db.markFailed(task.getUrl());
		task.setStatus(3);
		service.handler.sendEmptyMessage(what);
		send("updatelist");
	}

	private void send(String action) {
		Intent intent = new Intent(action);
		intent.putExtra("sectionId", task.getSectionId());
		intent.putExtra("bookId", task.getBookId());
		service.sendBroadcast(intent);
	}
}
