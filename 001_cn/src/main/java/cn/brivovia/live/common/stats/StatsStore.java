/*
 * Formats stats events as backtick-separated key:value lines, then either sends each line at once
 * or queues it with its type until 200 are pending. flushAll drains the queue into one in-memory
 * LogBuffer per type. It then appends each non-empty buffer to a file named by the current second,
 * inside that type's directory under the biz log directory. uploadDirectory later reads those
 * files line by line and uploads them. UploadCallback deletes a file once its upload succeeds,
 * while files older than 24 hours are deleted instead of uploaded.
 */
package cn.brivovia.live.common.stats;

import android.text.TextUtils;

import cn.brivovia.live.business.liveapi.LogClientApi;
import cn.brivovia.live.common.log.Logger2;
import cn.brivovia.live.common.util.FileUtil;
import cn.brivovia.live.config.AppPaths;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StatsStore {
	
	/**
	 * Once the queue reaches this size, recordEvent triggers flushAll automatically.
	 */
	private int maxPending = 200;
	/**
	 * Maps each formatted line to its type. Because the line is the key, two identical lines (same
	 * action, arguments, extras and millisecond) are kept only once.
	 */
	private ConcurrentHashMap<String, Integer> pendingEvents = new ConcurrentHashMap<String, Integer>();
	private HashMap<Integer, LogBuffer> buffers = new HashMap<Integer, LogBuffer>();

	public StatsStore(){
		buffers.put(ActionClassifier.TYPE_STARTUP, new LogBuffer());
		buffers.put(ActionClassifier.TYPE_REALTIME, new LogBuffer());
		// Type 3 has no ActionClassifier constant, but its buffer and directory are written,
		// flushed and uploaded like the others.
		buffers.put(3, new LogBuffer());
	}

	public void recordEvent(boolean immediate, String key, String a1, String a2, String a3, HashMap<String, String> extras) {
		if (TextUtils.isEmpty(key)) {
			// This only logs a warning; processing continues with the empty key.
			Logger2.warn("CountlyStore action is null");
		}

		StringBuilder evt = new StringBuilder();

		if(TextUtils.isEmpty(a1)){
			a1 = "";
		}
		if(TextUtils.isEmpty(a2)){
			a2 = "";
		}
		if(TextUtils.isEmpty(a3)){
			a3 = "";
		}

		final long clientTime = System.currentTimeMillis();
		// For example, action "open" with a1 "x" gives
		// action:open`a1:x`a2:`a3:`client_time:<millis>`, followed by any extras as key:value`.
		evt.append("action:").append(key).append('`')
		.append("a1:").append(a1).append('`')
		.append("a2:").append(a2).append('`')
		.append("a3:").append(a3).append('`')
		.append("client_time:").append(clientTime).append('`');

		if (extras != null && extras.size() > 0) {
			for (Map.Entry<String, String> entry : extras.entrySet()) {
				evt.append(entry.getKey())
				.append(":")
				.append(entry.getValue())
				.append('`');
			}
		}
		if(immediate){//如果是需要立刻发送的日志数据
			List<String> logs = new ArrayList<String>();
			logs.add(evt.toString());
			// The file is null here, so the callback has nothing to delete, and these lines are
			// never written to disk.
			sendLogs(logs, null);
		} else {
			int type = ActionClassifier.classifyAction(key);
			pendingEvents.put(evt.toString(), type);
			// When the 200th entry arrives, the flush runs synchronously on the calling thread.
			if(pendingEvents.size() >= maxPending){
				flushAll();
			}
		}

	}

	private void clearPending() {
		pendingEvents.clear();
	}

	public synchronized void flushAll() {
		// Every buffer in one flush shares this name, so each type directory gets at most one file
		// per second, and a second flush within the same second appends to that file.
		final String fileDate = StatsClient.currentTimeSeconds()+".log";
		for (Map.Entry<String, Integer> entry : pendingEvents.entrySet()) {
			// Entries added during this loop may or may not be seen; iterating a ConcurrentHashMap
			// does not throw.
			writeLine(entry.getValue(), entry.getKey());
			// Removed once buffered so lines recorded meanwhile stay pending for the next flush.
			pendingEvents.remove(entry.getKey(), entry.getValue());
		}

		for (Map.Entry<Integer, LogBuffer> entry : buffers.entrySet()) {
			try {
				entry.getValue().getWriter().flush();
				// writeFile skips empty data, so a type with nothing pending creates no file.
				writeFile(entry.getKey(), fileDate, entry.getValue().bytes.toByteArray());
				// The bytes are reset only after writeFile has received them. If writer.flush
				// throws, writeFile and reset are both skipped and the data stays for the next
				// flush.
				entry.getValue().bytes.reset();
			} catch (IOException ex) {
				Logger2.error(ex);
			}
		}

	}

	private void writeLine(Integer type, String value) {

		// The type must be one of the three keys in buffers. The writer holds characters until
		// flushAll flushes it.
		BufferedWriter writer = buffers.get(type).getWriter();
		try {
			writer.write(value);
			writer.newLine();
		} catch (IOException ioe) {
			Logger2.error(ioe);
		}
	}

	//写文件,fileKey=时间戳.log,data为缓存内数据
	private void writeFile(Integer type, String fileKey, byte[] data) {
		if (data == null || (data.length == 0)) {
			return;
		}
		String dir = AppPaths.getBizLogDir() + "/" + type;
		FileUtil.ensureDirectory(dir);

		FileOutputStream fos = null;
		try {
			// Opened in append mode, so a flush in the same second adds to the existing file.
			fos = new FileOutputStream(dir + "/" + fileKey, true);
			fos.write(data);
		}catch (Exception e){
			Logger2.error(e);
		}finally {
			if(fos != null){
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
	}


	//逐个上传该类型目录下的日志文件
	public void uploadDirectory(Integer type){
		String dir = AppPaths.getBizLogDir() + "/" + type;
		File dirFile = new File(dir);
		// A missing directory means nothing has been flushed for this type yet.
		if(!dirFile.isDirectory()){
			return;
		}

		final String[] filePaths = dirFile.list();
		if (filePaths == null || filePaths.length == 0) {
			return;
		}
		for (int i = 0; i < filePaths.length; ++i) {
			final File file = new File(dirFile, filePaths[i]);
			// Files are checked in directory listing order, which is not sorted.
			boolean isExpired = deleteIfExpired(filePaths[i], file);
			if(isExpired){
				// The rest of the listing is left for a later call.
				return;//遇到超过24小时的日志文件时删除它并结束本次上传
			}

			// Each file is sent as its own upload and stays on disk until UploadCallback deletes
			// it on success, so a later call may send it again.
			sendLogs(readLines(file), file);
		}
	}

	/**
	 * 发送日志
	 */
	private void sendLogs(List<String> logs, File file) {
		LogClientApi.uploadLogContents("bizlog", logs, new UploadCallback(this, file));
	}

	/**
	 * 校验日志发布是否超过24小时并删除
	 */
	private boolean deleteIfExpired(String fileName, File file) {
		// Expects names of the form <seconds>.log, as flushAll writes them, and parses the prefix
		// as the file's creation time in seconds.
		int name = Integer.valueOf(fileName.substring(0, fileName.indexOf(".log")));
		// 24 * 60 * 60 is 86400 seconds, so a file written 90000 seconds ago is deleted.
		if (StatsClient.currentTimeSeconds() - name > 24 * 60 * 60) {//超过24小时则删除文件
			file.delete();
			return true;
		}
		return false;
	}

	private List<String> readLines(File file) {
		List<String> result = new ArrayList<String>();
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			if (is != null) {
				InputStreamReader isr = new InputStreamReader(is, "UTF-8");
				BufferedReader br = new BufferedReader(isr);

				String line;
				// Reads until end of file; on any exception, the lines read so far are still
				// returned.
				do {
					line = br.readLine();
					if (line != null) {
						result.add(line);
					}
				} while (line != null);
			}
		} catch (Exception e) {
			Logger2.error(e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ioe) {
				}
			}
		}
		return result;
	}
}
