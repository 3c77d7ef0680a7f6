/*
 * Holds the app-wide state that is reached through the static instance set in onCreate: the
 * current book, the playing book, the channel info, the download map and one image loader made on
 * first use. Screens, services and threads read and replace these fields directly.
 */
package cn.belretra.singlebook.base;

import android.app.Application;

import cn.belretra.singlebook.bean.Book;
import cn.belretra.singlebook.bean.BookInfo;
import cn.belretra.singlebook.image.ImageOptions;

import java.util.HashMap;

/**
 * 全局状态：当前书籍、正在播放的书籍、频道信息和下载任务
 */
public class BelretraApplication extends Application {
	private static BelretraApplication instance;

	private Book book;
	private Book playingBook;
	private BookInfo bookInfo;
	// 所有界面共用一个图片加载器(及其线程池)
	private ImageOptions imageLoader;
	// bookId -> (sectionId -> DownloadTask)，DownService与MainScreen共用
	private HashMap downloadMap = new HashMap();

	public static BelretraApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Until this runs, getInstance returns null.
		instance = this;
	}

	public Book getCurrentBook() {
		return book;
	}

	public void setBook(Book book) {
		this.book = book;
	}

	public Book getPlayingBook() {
		return playingBook;
	}

	public void setPlayingBook(Book playingBook) {
		this.playingBook = playingBook;
	}

	public BookInfo getBookInfo() {
		return bookInfo;
	}

	public void setBookInfo(BookInfo bookInfo) {
		this.bookInfo = bookInfo;
	}

	public ImageOptions getImageLoader() {
		// The loader is created on the first call and then reused, so every screen shares one
		// ImageOptions.
		if (imageLoader == null) {
			imageLoader = new ImageOptions(this);
		}
		return imageLoader;
	}

	public HashMap getDownloadMap() {
		return downloadMap;
	}
}
