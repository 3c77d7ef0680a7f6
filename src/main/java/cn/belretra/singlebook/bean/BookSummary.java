/*
 * Holds one book of a channel, filled by LoadScreen.parseBookInfo from one entry of the reply's
 * list.
 */
package cn.belretra.singlebook.bean;

/**
 * 频道中的一本书
 */
public class BookSummary {
	private int id;
	private String name;
	private String author;
	private String status;
	/**
	 * Filled from play_num.
	 */
	private int count;
	/**
	 * Holds the full cover address: parseBookInfo puts the site root in front of book_small_img.
	 */
	private String coverUrl;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}
}
