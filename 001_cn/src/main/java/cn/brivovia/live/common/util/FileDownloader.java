/*
 * Downloads a URL into a file over Apache HttpClient, optionally resuming by asking the server for
 * the bytes after the file's current length. The response body is streamed to disk in 8 KB chunks
 * while the listener receives rising percentages, then onComplete. Any failure, including checked
 * I/O exceptions, is rethrown unchanged through sneakyThrow, so download declares no throws
 * clause.
 */
package cn.brivovia.live.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class FileDownloader {	
	
	/**
	 * 下载文件，resumeEnabled 为 true 时从已有文件末尾续传
	 *
	 * @return				downloaded bytes; a failed request throws "Download file fail"
	 */
	public static long download(String url, File file, boolean resumeEnabled, DownloadListener listener) {
		try {
			int fileSize = 0;
			long downloadFileSize = -1;
			long downloadBytes = -1;
			
			if(!resumeEnabled && file.exists() && file.isFile()) {
				file.delete();
			}
			if(resumeEnabled && file.exists()) {
				if (file.exists()) {
					FileInputStream fis = null;
					try {
						fis = new FileInputStream(file);
						// The current length, from available(), becomes the Range start, e.g. 5000
						// bytes already present gives "bytes=5000-".
						fileSize = fis.available();
					} catch (IOException e) {
						throw e;
					} finally {
						if (fis != null)
							fis.close();
					}
				}
			}

			HttpGet request = new HttpGet(url);
			if (fileSize > 0) {
				request.addHeader("RANGE", "bytes=" + fileSize + "-");
			}

			BasicHttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params,
					10*1000);
			// Connection setup may take 10 seconds and each wait for data 40 seconds before the
			// request fails.
			HttpConnectionParams.setSoTimeout(params, 40*1000);
			HttpClient httpClient = new DefaultHttpClient(params);

			InputStream inputStream = null;
			FileOutputStream writeFile = null;
			HttpResponse response = null;
			try {
				response = httpClient.execute(request);
				// Status 200 is accepted, and 206 too when a range was requested. Any other code throws.
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode != HttpStatus.SC_OK
						&& !(fileSize > 0 && statusCode == HttpStatus.SC_PARTIAL_CONTENT)) {
					throw new Exception("Download file fail: " + url);
				}

				inputStream = response.getEntity().getContent();
				downloadFileSize = response.getEntity().getContentLength();
				Header encodingHeader = response.getFirstHeader("Content-Encoding");
				if (encodingHeader != null
						&& encodingHeader.getValue().equalsIgnoreCase("gzip")) {
					inputStream = new GZIPInputStream(inputStream);
					// Content-Length counts compressed bytes while downloadBytes counts
					// decompressed ones, so progress reporting is turned off for gzip bodies.
					downloadFileSize = -1;
				}
				// Appends when the server answers 206, so new bytes follow the existing part.
				writeFile = new FileOutputStream(file, resumeEnabled && statusCode == HttpStatus.SC_PARTIAL_CONTENT);
				byte[] buffer = new byte[8 * 1024];
				int readCount = 0;
				int progress = 0;
				int oldProgress = 0;
				while (true) {
					readCount = inputStream.read(buffer);
					if (readCount <= 0)
						break;
					writeFile.write(buffer, 0, readCount);
					writeFile.flush();
					// -1 marks that nothing has been read yet; the first chunk resets it to 0
					// before counting.
					if(downloadBytes < 0) {
						downloadBytes = 0;
					}
					downloadBytes += readCount;	
					if(listener != null && downloadFileSize > 0) {
						// Percent of this response's length, not the whole file: 4096 of 8192
						// bytes gives 50, and a resumed request measures only the remaining part.
						// Only a rise is reported.
						progress = (int)(downloadBytes * 100 / downloadFileSize);
						if(progress > oldProgress) {
							listener.onProgress(progress);
						}
						oldProgress = progress;
					}
				}
				// 空响应视为下载了 0 字节
				if(downloadBytes < 0) {
					downloadBytes = 0;
				}
			} catch (Throwable e) {
				throw e;
			} finally {
				if (null != writeFile)
					writeFile.close();
				if (null != inputStream)
					inputStream.close();
				// Shutting down the connection manager releases the connection whether the
				// transfer succeeded or threw.
				httpClient.getConnectionManager().shutdown();
			}
			if(downloadBytes < 0) {
				throw new Exception("Download file fail: " + url);
			}
			else {		
				if(listener != null) {
					listener.onComplete();
				}			
			}
			// The count covers only this response's bytes, so after a resume it excludes the part
			// already on disk.
			return downloadBytes;
		} catch (Throwable e) {
			throw FileDownloader.<RuntimeException>sneakyThrow(e);
		}
	}

	// 不声明 throws 而抛出受检异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Generic casts are erased at run time, so this throws the original Throwable without a
		// ClassCastException.
		throw (T) thrown;
	}

}
