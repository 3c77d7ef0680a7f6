/*
 * Reads and writes the download_info, tongji_info and tongji_info_offline tables created by
 * DbHelper. Each public method takes the shared AppConfig.dbLock, opens a database through its own
 * helper, runs one query or statement, and closes the cursor and database before returning, so
 * calls from different threads run one at a time. Download rows are changed or deleted by url and
 * read by bookId or sectionId. Stat rows are queued by url and removed by _id.
 */
package cn.belretra.singlebook.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.belretra.singlebook.bean.DownloadTask;
import cn.belretra.singlebook.bean.StatRecord;
import cn.belretra.singlebook.util.AppConfig;

import java.util.HashMap;

/**
 * 数据库操作
 *
 */
public final class DownloadDao {
	/**
	 * Each DAO has its own helper. Every method asks it for a database and closes that database
	 * before leaving the lock.
	 */
	private DbHelper dbHelper;
	/**
	 * 
	 * @param context
	 */
	public DownloadDao(Context context) {
		this.dbHelper = new DbHelper(context);
	}
	
	/**
	 * 查找第一条统计记录
	 */
	public final StatRecord queryStatRecord() {
		StatRecord task = new StatRecord();
		// Every method locks AppConfig.dbLock because each one closes the database it opened.
		synchronized (AppConfig.dbLock) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery("select * from tongji_info limit 1", null);
			// Only the first row is read. With an empty table the caller still gets a new
			// StatRecord that was never filled from the table, never null.
			if(cursor.moveToNext()){
				task.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				task.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			}
			cursor.close();
			db.close();
		}
		return task;
	}
	
	/**
	 * 得到指定书籍的下载任务列表，以sectionId为键
	 */
	public final HashMap queryDownloadsByBook(int bookId) {
		HashMap taskMap = new HashMap();
		synchronized (AppConfig.dbLock) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery("select bookName,bookId, completeSize, fileSize ,url,statue,sectionId, playLength,sectionName,bookImageUrl from download_info where bookId=?", new String[]{bookId+""});
			while(cursor.moveToNext()) {
				// Cursor indexes follow the select list, not the table order: 7 is playLength, 0
				// bookName, 1 bookId, 2 completeSize, 3 fileSize, 4 url and 5 statue. Reordering
				// the select means updating these indexes.
				DownloadTask task = new DownloadTask(cursor.getString(7), cursor.getString(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getString(4), cursor.getInt(5));
				task.setSectionId(cursor.getInt(6));
				task.setSectionName(cursor.getString(8));
				task.setBookImageUrl(cursor.getString(9));
				// The map is keyed by sectionId, so when two rows of one book share a sectionId
				// the later row replaces the earlier one. A book with no rows yields an empty map.
				taskMap.put(task.getSectionId(), task);
			}
			cursor.close();
			db.close();
		}
		return taskMap;
	}
	
	/**
	 * 更新进度
	 * @param completeSize
	 * @param url
	 * @param statue
	 */
	public final void updateProgress(int completeSize, String url, int statue) {
		synchronized (AppConfig.dbLock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Changes every row with this url. If no row has it, nothing is written and no error
			// is raised.
			db.execSQL("update download_info set completeSize=?, statue=? where url=?", new Object[]{completeSize, statue, url});
			db.close();
		}
	}
	
	/**
	 * 插入下载信息
	 * @param task
	 */
	public final void insertDownload(DownloadTask task) {
		synchronized (AppConfig.dbLock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.execSQL("insert into download_info(playLength,bookId,bookName,sectionName,completeSize, fileSize,url,statue,bookImageUrl,sectionId) values (?,?,?,?,?,?,?,?,?,?)",
					new Object[]{task.getPlayLength(),task.getBookId(),task.getBookName(),task.getSectionName(),task.getCompleteSize(), task.getFileSize(), task.getUrl(), task.getStatus(), task.getBookImageUrl(), task.getSectionId()});
			db.close();
		}
	}
	
	/**
	 * 插入统计记录
	 * @param task
	 */
	public final void insertStat(StatRecord task) {
		synchronized (AppConfig.dbLock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.execSQL("insert into tongji_info(url) values (?)",
					new Object[]{task.getUrl()});
			db.close();
		}
	}
	
	/**
	 * 将某个任务的状态置为3
	 * @param url
	 */
	public final void markFailed(String url) {
		synchronized (AppConfig.dbLock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Only the statue column changes; completeSize keeps its last saved value, and every
			// row with this url is affected.
			db.execSQL("update download_info set statue=? where url=?",new Object[]{3,url});
			db.close();
		}
	}
	
	/**
	 * 查询下载信息
	 * @param sectionId
	 */
	public final DownloadTask queryDownloadBySection(String sectionId) {
		DownloadTask task = null;
		synchronized (AppConfig.dbLock) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery("select bookName,bookId, completeSize, fileSize ,url,statue,sectionId, playLength,sectionName,bookImageUrl from download_info where sectionId=?", new String[]{sectionId});
			// With no matching row, task stays null. With several rows, each pass overwrites task,
			// so the last row read is returned.
			while(cursor.moveToNext()) {
				task = new DownloadTask(cursor.getString(7), cursor.getString(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getString(4), cursor.getInt(5));
				task.setSectionId(cursor.getInt(6));
				task.setSectionName(cursor.getString(8));
				task.setBookImageUrl(cursor.getString(9));
			}
			cursor.close();
			db.close();
		}
		return task;
	}
	
	/**
	 * 删除指定任务
	 * @param sectionId
	 */
	public final boolean deleteBySection(int sectionId) {
		synchronized (AppConfig.dbLock) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// delete returns the number of rows removed, so true means at least one row had this
			// sectionId.
			int id = db.delete("download_info", "sectionId=?", new String[]{sectionId+""});
			db.close();
			if(id <= 0) {
				return false;
			} else
				return true;
		}
	}
	
	/**
	 * 删除统计记录
	 * @param task
	 */
	public final boolean deleteStat(StatRecord task) {
		// A null record returns false before the lock is taken, so no database is opened.
		if(task == null || task.getId() < -1) {
			return false;
		}
		boolean result = false;
		synchronized (AppConfig.dbLock) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			int id = db.delete("tongji_info", "_id=?", new String[]{task.getId()+""});
			db.close();
			if(id > 0) {
				result = true;
			}
		}
		return result ;
	}
	
	/**
	 * 检查下载记录是否已经存在
	 * @param url
	 */
	public final boolean hasDownload(String url) {
		synchronized (AppConfig.dbLock) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery("select count(*)  from download_info where url=?", new String[]{url});
			// count(*) always yields exactly one row, so moveToFirst succeeds even when no
			// download has this url.
			cursor.moveToFirst();
			int count = cursor.getInt(0);
			cursor.close();
			db.close();
			if(count <= 0) {
				return false;
			}
			return true;
		}
	}
	
	
	/**
	 * 插入离线统计需要的信息
	 * @param task
	 */
	public final void insertOffline(StatRecord task) {
		synchronized (AppConfig.dbLock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// No duplicate check is made here; hasOffline counts existing rows with the same
			// sectionId.
			db.execSQL("insert into tongji_info_offline(sectionId) values (?)",
					new Object[]{task.getSectionId()});
			db.close();
		}
	}
	
	/**
	 * 删除某个下载记录
	 * @param url
	 */
	public final boolean deleteDownload(String url) {
		synchronized (AppConfig.dbLock) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// Removes every row whose url matches; the result is true when at least one row was
			// removed.
			int id = db.delete("download_info", "url=?", new String[]{url});
			db.close();
			if(id <= 0) {
				return false;
			} else
				return true;
		}
	}
	
	/**
	 * 检查离线统计记录是否已经存在
	 * @param task
	 */
	public final boolean hasOffline(StatRecord task) {
		synchronized (AppConfig.dbLock) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery("select count(*)  from tongji_info_offline where sectionId=?", new String[]{task.getSectionId()+""});
			cursor.moveToFirst();
			int count = cursor.getInt(0);
			cursor.close();
			db.close();
			if(count <= 0) {
				return false;
			}
			return true;
		}
	}
}
