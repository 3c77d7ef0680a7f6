/*
 * Holds process-wide settings, service addresses and playback state in public static fields, plus
 * the lock the DAO methods synchronize on. It also builds per-book directory paths under external
 * storage. Any class may assign these fields at run time, so a value is whatever was last written.
 */
package cn.belretra.singlebook.util;

import android.os.Environment;

/**
 * 用于保存可能会改变的常量
 */
public final class AppConfig {
	// 频道id
	public static int specialId = 0;
	
	public static boolean isFirstLaunch = false;
	//要播放的bookId
	public static int playBookId=4313;
	//默认的bookId
	public static int currentBookId=4313;
	public static int playSectionId=0;
	//未购买时可播放到的章节位置，-1为不限制
	public static int lastSectionId=-1;
	public static int hour=-1;
	//正在播放的章节在列表中的位置
	public static int playIndex=0;
	public static String userAgent;
	//定时关闭的方式(1 按时间，2 按章节)和选中的行
	public static int timerMode=0;
	public static int timerRow=0;
	// 仅wifi下收听下载
	public static boolean onlyWifi = false;
	public static boolean isPaused = false;

	//数据库操作锁
	public static final String dbLock = new String("lock");
	//图片保存路径
	public static String imageCacheDir="/.audiobook_single/imgcache/";
	public static String bookDetailUrl = "http://m.audiobook.example/index.php?act=list_detail&bookId=";
	public static String booksingleApiUrl = "http://api.audiobook.example/booksingle";
	public static String recommendUrl = "http://api.audiobook.example/Booksingle/recommend/?source=android";
	public static String installStatUrl = "http://api.audiobook.example/Stat/install/?provide=audiobook&source=android&";
	//底部推荐条链接
	public static String bannerUrl;
	//客户端下载页
	public static String clientDownloadUrl = "http://m.yuesheng.example/download/?source=android";
	public static String activeStatUrl = "http://api.audiobook.example/Stat/active/?provide=audiobook&source=android";
	
	//是否设置了定时关闭
	public static boolean timerOn;
	
	public static String appVersion;
	public static String deviceModel;
	public static String channel = null;
	public static String imei = null;
	public static String manufacturer;
	public static String product = null;
	public static String appId;
	
	public static boolean isNetworkAvailable = true;
	
	//定时关闭时间列表
	public static String[] sleepTimerLabels = {"取消定时设置","05分钟后关闭","10分钟后关闭","20分钟后关闭","30分钟后关闭","60分钟后关闭","90分钟后关闭"};
	public static String[] chapterTimerLabels = {"取消定时设置","当前章节停止","1章节停止","2章节停止","3章节停止","4章节停止","5章节停止"};
	
	// 关闭服务相关
	public static String closeReceiverAction = "closeReceiver";
	
	/**
	 * 得到本地目录
	 * @param bookId
	 */
	public static String buildMusicDir(String bookId) {
		// Returns null only for a null bookId.
		if(bookId == null || bookId.length() < 0) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		// For bookId "4313" the result is the external storage root followed by
		// /.audiobook_single/4313/music/. It ends in a separator so a file name can be appended
		// directly.
		sb.append(Environment.getExternalStorageDirectory().getAbsolutePath())
		.append("/.audiobook_single/").append(bookId).append("/music/");
		return sb.toString();
	}
	
	/**
	 * 构建缓存目录
	 * @param bookId
	 */
	public static String buildDataCacheDir(String bookId) {
		if(bookId == null || bookId.length() < 0) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		// Uses the same layout as buildMusicDir but ends in /datacache/. FileUtil.readCacheFile
		// appends a file name to such a path without adding a separator.
		sb.append(Environment.getExternalStorageDirectory().getAbsolutePath())
		.append("/.audiobook_single/").append(bookId).append("/datacache/");
		return sb.toString();
	}

}
