/*
 * Holds the text and icon address shown for one recommended app, with plain getters and setters.
 */
package cn.belretra.singlebook.bean;

/**
 * 推荐应用
 */
public class RecommendApp {
	private String name;
	private String version;
	private String description;
	private String iconUrl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
}
