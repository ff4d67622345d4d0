/*
 * A serializable record of one image's folder key, file path and size, with helpers that turn the
 * path into a file URI.
 */
package cn.brivovia.live.common.albums.model;

import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;

public class Photo implements Serializable {
	private String folder;
	private String path;
	private long size;
	
	public Photo(String folder, String path, long size) {
		this.folder = folder;
		this.path = path;
		this.size = size;
	}

	public String getUriString() {
		return TextUtils.isEmpty(path) ? path : "file://" + path;
	}

	public Uri getUri() {
		String uriStr = getUriString();
		if (TextUtils.isEmpty(uriStr)) {
			return null;
		}

		return Uri.parse(uriStr);
	}
}
