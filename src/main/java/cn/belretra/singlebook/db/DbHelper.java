/*
 * Defines the SQLite schema for the app's database file, version 1, with four tables: download
 * tasks found by url or sectionId, listening history, queued stat urls, and offline stat
 * sectionIds. DownloadDao opens the database through this helper.
 */
package cn.belretra.singlebook.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 创建数据库
 *
 */
public final class DbHelper extends SQLiteOpenHelper {
	
	public DbHelper(Context context) {
		// SQLiteOpenHelper compares the database against this version number; raising it calls
		// onUpgrade, which returns without touching any table.
		super(context, "audiobook_singlebook.db", null, 1);
	}
	
	/**
	 * 创建四个表：下载任务、收听记录、统计记录和离线统计记录
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		System.out.println("创建表成功");
		db.execSQL("create table download_info(_id integer PRIMARY KEY AUTOINCREMENT, fileSize integer, completeSize integer,url string, sectionId integer,statue Integer,bookName string,sectionName string,bookId Integer,bookImageUrl string,playLength string)");
		db.execSQL("create table shoutingjilu_info(_id integer PRIMARY KEY AUTOINCREMENT, bookId integer,bookName string,sectionName string,sectionId integer,bookImageUrl string,date string,url string,time integer)");
		db.execSQL("create table tongji_info(_id integer PRIMARY KEY AUTOINCREMENT, url string)");
		db.execSQL("create table tongji_info_offline(_id integer PRIMARY KEY AUTOINCREMENT, sectionId integer)");
		return;
	}
	
	/**
	 * 数据库升级时不做任何改变
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		return;
	}

}
