/*
 * Tracks one section download: the book and section it belongs to, its address, how many bytes
 * have arrived and its state, with getProgress deriving a percentage. Sizes, address and book
 * fields are fixed by the constructor; only the status and the section fields change afterwards.
 */
package cn.belretra.singlebook.bean;

/**
 * 章节下载任务。状态：1 等待，2 正在下载，3 停止，4 完成
 */
public class DownloadTask {
	private String playLength;
	private String bookName;
	private int bookId;
	private int completeSize;
	private int fileSize;
	private String url;
	/**
	 * setStatus accepts any int; no range check is made here.
	 */
	private int status;
	private int sectionId;
	private String sectionName;
	private String bookImageUrl;

	public DownloadTask(String playLength, String bookName, int bookId, int completeSize, int fileSize, String url, int status) {
		this.playLength = playLength;
		this.bookName = bookName;
		this.bookId = bookId;
		this.completeSize = completeSize;
		this.fileSize = fileSize;
		this.url = url;
		this.status = status;
	}

	public String getPlayLength() {
		return playLength;
	}

	public String getBookName() {
		return bookName;
	}

	public int getBookId() {
		return bookId;
	}

	public int getCompleteSize() {
		return completeSize;
	}

	public int getFileSize() {
		return fileSize;
	}

	public String getUrl() {
		return url;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getSectionId() {
		return sectionId;
	}

	public void setSectionId(int sectionId) {
		this.sectionId = sectionId;
	}

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public String getBookImageUrl() {
		return bookImageUrl;
	}

	public void setBookImageUrl(String bookImageUrl) {
		this.bookImageUrl = bookImageUrl;
	}

	/**
	 * 下载进度百分比
	 */
	public int getProgress() {
		// Multiplies in long so large files do not overflow int: 30000000 of 40000000 bytes gives
		// 3000000000 / 40000000 = 75. A fileSize of 0 or less gives 0 instead of dividing by zero.
		return fileSize > 0 ? (int) ((long) completeSize * 100 / fileSize) : 0;
	}
}
