/*
 * Holds one pending statistic: a numeric id, the address to send, and a section id kept as text.
 */
package cn.belretra.singlebook.bean;

/**
 * 统计记录：待上传的统计地址，及离线统计用的章节id
 */
public class StatRecord {
	private int id;
	private String url;
	private String sectionId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSectionId() {
		return sectionId;
	}

	public void setSectionId(String sectionId) {
		this.sectionId = sectionId;
	}
}
