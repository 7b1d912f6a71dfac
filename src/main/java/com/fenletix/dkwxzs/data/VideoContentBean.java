/*
 * Read-only model holding a single videoUrl string, which is null until populated.
 */
package com.fenletix.dkwxzs.data;

/**
 * 帮助视频
 */
public class VideoContentBean {

	private String videoUrl;

	public String getVideoUrl() {
		return videoUrl;
	}
}
