/*
 * Holds one related book listed under a Book, as plain fields with setters and some getters.
 */
package cn.belretra.singlebook.bean;

/**
 * 相关推荐中的一本书
 */
public class BookItem {
	private int bookId;
	private String name;
	private String anchor;
	private String author;
	private String outline;
	private String imageUrl;

	public int getBookId() {
		return bookId;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAnchor(String anchor) {
		this.anchor = anchor;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setOutline(String outline) {
		this.outline = outline;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
