/*
 * A mutable holder of one share request, with a getter and setter per field and no checks. Every
 * field stays null, or 0 for the channel, until its setter runs. image is a String, while
 * shareBitmap holds a Bitmap directly.
 */
package com.netease.ntunisdk.base;

import android.graphics.Bitmap;

/**
 * What the game shares: the channel (e.g. 108, 116), the type ("TYPE_LINK", "TYPE_IMAGE") and the
 * content.
 */
public class ShareInfo {
	/**
	 * 0 until setShareChannel runs.
	 */
	private int shareChannel;
	private String type;
	private String title;
	private String text;
	private String desc;
	private String image;
	private String link;
	private Bitmap shareBitmap;

	public int getShareChannel() {
		return shareChannel;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getDesc() {
		return desc;
	}

	public String getImage() {
		return image;
	}

	public String getLink() {
		return link;
	}

	public Bitmap getShareBitmap() {
		return shareBitmap;
	}

	public void setShareChannel(int shareChannel) {
		this.shareChannel = shareChannel;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setShareBitmap(Bitmap shareBitmap) {
		this.shareBitmap = shareBitmap;
	}
}
