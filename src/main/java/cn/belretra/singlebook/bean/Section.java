/*
 * Holds one section of a book: its playing address, size, duration and download state. It can
 * travel in an intent as a Parcelable. Only the fields DownService needs cross the parcel; the
 * others come back at their defaults.
 */
package cn.belretra.singlebook.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 章节。作为下载请求放在intent中交给DownService
 */
public class Section implements Parcelable {
	private int sectionId;
	private int bookId;
	private String bookName;
	private String title;
	private String playUrl;
	private int fileSize;
	private String duration;
	private int downloadStatus;
	private int progress;
	private int index;
	private int permission;
	private int login;
	private int played;
	private int downloaded;
	private int price;

	public int getSectionId() {
		return sectionId;
	}

	/**
	 * setId sets sectionId, which is read back with getSectionId.
	 */
	public void setId(int sectionId) {
		this.sectionId = sectionId;
	}

	public int getBookId() {
		return bookId;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	/**
	 * setAudioUrl fills playUrl, which is read back with getPlayUrl.
	 */
	public void setAudioUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	/**
	 * Returns fileSize.
	 */
	public int getSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	/**
	 * Returns downloadStatus.
	 */
	public int getState() {
		return downloadStatus;
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setPermission(int permission) {
		this.permission = permission;
	}

	public void setLogin(int login) {
		this.login = login;
	}

	public void setPlayed(int played) {
		this.played = played;
	}

	public void setDownloaded(int downloaded) {
		this.downloaded = downloaded;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	@Override
	public int describeContents() {
		// 0, since no file descriptors are written.
		return 0;
	}

	/**
	 * 只写入DownService建立下载任务需要的字段
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in createFromParcel field for field: int, int,
		// three strings, int, string, int. Reordering either side shifts every later value.
		dest.writeInt(sectionId);
		dest.writeInt(bookId);
		dest.writeString(bookName);
		dest.writeString(title);
		dest.writeString(playUrl);
		dest.writeInt(fileSize);
		dest.writeString(duration);
		dest.writeInt(downloadStatus);
	}

	/**
	 * Android looks up this static field by name when it reads a Section from a parcel, so it must
	 * stay public, static and named CREATOR.
	 */
	public static final Parcelable.Creator<Section> CREATOR = new Parcelable.Creator<Section>() {
		@Override
		public Section createFromParcel(Parcel source) {
			// Fields that are never written (progress, index, permission, login, played,
			// downloaded, price) come back as 0.
			Section section = new Section();
			section.sectionId = source.readInt();
			section.bookId = source.readInt();
			section.bookName = source.readString();
			section.title = source.readString();
			section.playUrl = source.readString();
			section.fileSize = source.readInt();
			section.duration = source.readString();
			section.downloadStatus = source.readInt();
			return section;
		}

		@Override
		public Section[] newArray(int size) {
			return new Section[size];
		}
	};
}
