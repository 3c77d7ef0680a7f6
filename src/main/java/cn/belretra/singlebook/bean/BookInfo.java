/*
 * Holds a channel parsed by LoadScreen.parseBookInfo: its title, description and books.
 */
package cn.belretra.singlebook.bean;

import java.util.List;

/**
 * 频道信息：标题、描述和频道中的书
 */
public class BookInfo {
	private String title;
	private String description;
	/**
	 * parseBookInfo sets a new list here, which is empty when the channel has no books.
	 */
	private List<BookSummary> books;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<BookSummary> getBooks() {
		return books;
	}

	public void setBooks(List<BookSummary> books) {
		this.books = books;
	}
}
