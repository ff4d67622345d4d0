/*
 * Receives percentage progress and a completion signal from FileDownloader.download.
 */
package cn.brivovia.live.common.util;

public interface DownloadListener {
	public void onProgress(int progress);
	
	public void onComplete();
}
