package com.obdavel.sabrine.database.dto;

public class Video {
	private String title;
	/** The video's path, opened with ACTION_VIEW. */
	private String name;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
