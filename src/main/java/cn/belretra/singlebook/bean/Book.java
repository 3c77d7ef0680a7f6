/*
 * Holds one book's details together with its first-page sections and related books, as plain
 * fields behind getters and setters. Several fields have only a setter.
 */
package cn.belretra.singlebook.bean;

import java.util.List;

/**
 * 书籍详情：信息、首页章节和相关推荐
 */
public class Book {
	private int bookId;
	private String name;
	private String imageUrl;
	/**
	 * Read through getSectionCount and written through setArticleCount; the two names differ for
	 * the same value.
	 */
	private int articleCount;
	private String bookTime;
	private String anchor;
	private String author;
	private String score;
	private int language;
	/**
	 * Stored as an int; getPlayCount hands it out as text.
	 */
	private int playNum;
	private String webUrl;
	private int status;
	private String updateTime;
	private String rank;
	private String publishTime;
	private String outline;
	private String owner;
	private int payDownType;
	private int payTingType;
	private String category;
	private int febate;
	private int febatePrice;
	private int fullType;
	private int fullPrice;
	private int isPay;
	private int timeFree;
	private String goodNo;
	private int isGood;
	private int goodNum;
	private int freeNum;
	/**
	 * null until setSections is called; the getter returns this same list, so changes a caller
	 * makes show in the book.
	 */
	private List<Section> sections;
	/**
	 * Same rule as sections: null until set, and the list itself is returned.
	 */
	private List<BookItem> relatedBooks;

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

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getSectionCount() {
		return articleCount;
	}

	public void setArticleCount(int articleCount) {
		this.articleCount = articleCount;
	}

	public String getBookTime() {
		return bookTime;
	}

	public void setBookTime(String bookTime) {
		this.bookTime = bookTime;
	}

	public String getAnchor() {
		return anchor;
	}

	public void setAnchor(String anchor) {
		this.anchor = anchor;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setLanguage(int language) {
		this.language = language;
	}

	public void setPlayNum(int playNum) {
		this.playNum = playNum;
	}

	/**
	 * 播放量，以文本显示
	 */
	public String getPlayCount() {
		// Always returns a string, so zero plays shows as "0".
		return String.valueOf(playNum);
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getOutline() {
		return outline;
	}

	public void setOutline(String outline) {
		this.outline = outline;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setPayDownType(int payDownType) {
		this.payDownType = payDownType;
	}

	public void setPayTingType(int payTingType) {
		this.payTingType = payTingType;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setFebate(int febate) {
		this.febate = febate;
	}

	public void setFebatePrice(int febatePrice) {
		this.febatePrice = febatePrice;
	}

	public void setFullType(int fullType) {
		this.fullType = fullType;
	}

	public void setFullPrice(int fullPrice) {
		this.fullPrice = fullPrice;
	}

	public void setIsPay(int isPay) {
		this.isPay = isPay;
	}

	public void setTimeFree(int timeFree) {
		this.timeFree = timeFree;
	}

	public void setGoodNo(String goodNo) {
		this.goodNo = goodNo;
	}

	public void setIsGood(int isGood) {
		this.isGood = isGood;
	}

	public void setGoodNum(int goodNum) {
		this.goodNum = goodNum;
	}

	public void setFreeNum(int freeNum) {
		this.freeNum = freeNum;
	}

	public List<Section> getSections() {
		return sections;
	}

	public void setSections(List<Section> sections) {
		this.sections = sections;
	}

	public List<BookItem> getRelatedBooks() {
		return relatedBooks;
	}

	public void setRelatedBooks(List<BookItem> relatedBooks) {
		this.relatedBooks = relatedBooks;
	}
}
