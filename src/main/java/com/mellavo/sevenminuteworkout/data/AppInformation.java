package com.mellavo.sevenminuteworkout.data;

/**
 * One entry of the other apps list: its icon, its title and its store package name.
 */
public class AppInformation {

	private int imageId;
	private String title;
	private String packageName;

	public AppInformation(int imageId, String title, String packageName) {
		this.imageId = imageId;
		this.title = title;
		this.packageName = packageName;
	}

	public int getImageId() {
		return imageId;
	}

	public String getTitle() {
		return title;
	}

	public String getPackageName() {
		return packageName;
	}
}
