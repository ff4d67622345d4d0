/*
 * File-system helpers for creating directories and files, copying, reading whole files as bytes or
 * UTF-8 text, taking a path's parent directory name and hashing a file's bytes with
 * DigestUtil.md5. Several methods report failure by returning false or null and printing or
 * logging the exception instead of throwing.
 */
package cn.brivovia.live.common.util;

import cn.brivovia.live.common.log.Logger2;
import cn.brivovia.live.common.util.security.DigestUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

	/**
	 * Pattern for joining two values as "a : b" with String.format.
	 */
	private static String pairFormat = "%s : %s";

	/***
	 * 作用：检查目录是否存在，如果不存在则创建之
	 * 
	 * 返回： 如果传入路径可用(存在或成功创建),返回 true,否则返回 false
	 */
	public static boolean ensureDirectory(String dir) {
		File d = new File(dir);
		if (d.exists()) {
			if (d.isDirectory()) {
				return true;
			}

			// 如果 dir 已经存在且非目录,删除之
			d.delete();
		}

		boolean ret = false;
		try {
			// mkdirs also creates any missing parent directories; a thrown exception is logged and
			// counted as failure.
			ret = d.mkdirs();
		} catch (Exception e) {
			Logger2.error(e);
			ret = false;
		}
		return ret;
	}

	/***
	 * 作用：检查文件是否存在，如果不存在则创建
	 * 
	 * 返回： 如果文件原本不存在且创建成功,返回 true,否则返回 false
	 */
	public static boolean createFile(String filePath) {
		File f = new File(filePath);

		// 文件不存在，创建之。
		if (!f.exists()) {
			try {
				// createNewFile throws IOException when the parent directory is missing; that
				// case, like an existing file, returns false.
				return f.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return false;
	}

	/**
	 * 
	 * @param fromPath
	 *            : 要拷贝的文件
	 * @param toPath
	 *            : 要保存的文件
	 * @param overwrite
	 *            : 如果目标文件已经存在，是否覆盖
	 */
	public static boolean copyFile(String fromPath, String toPath,
			boolean overwrite) {
		if (fromPath == null || toPath == null) {
			return false;
		}

		File fromFile = new File(fromPath);
		if (!fromFile.exists()) {
			return false;
		}

		try {
			File toFile = new File(toPath);
			// An existing target is only written when overwrite is set; opening the output stream
			// then truncates it before copying.
			if (overwrite || !toFile.exists()) {
				if (toFile.exists() || toFile.createNewFile()) {
					FileInputStream fis = new FileInputStream(fromFile);
					try {
						FileOutputStream fos = new FileOutputStream(toFile);
						try {
							int bytes_read;
							byte[] buffer = new byte[8192];
							while ((bytes_read = fis.read(buffer)) > 0) {
								fos.write(buffer, 0, bytes_read);
							}
						} finally {
							fos.close();
						}
					} finally {
						fis.close();
					}
					// True is reached only after both streams have closed; any exception falls
					// through to false.
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 作用：返回文本文件的内容
	 * 
	 * @throws IOException
	 */
	public static String readFileText(File sourceFile) throws IOException {
		InputStream inputStream = new FileInputStream(sourceFile);
		try {
			// The buffer is sized from available() and filled with a single read call before UTF-8
			// decoding.
			byte[] buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
			return new String(buffer, "UTF-8");
		} finally {
			inputStream.close();
		}
	}

	/**
	 * 作用：读取文件内容
	 * 
	 * @return 返回文件内容的字节数组，读取出错时返回已读取的部分
	 * @throws FileNotFoundException
	 */
	public static byte[] readFileBytes(File sourceFile)
			throws FileNotFoundException {
		InputStream in = new FileInputStream(sourceFile);
		byte[] buffer = new byte[8 * 1024];
		int c;
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		try {
			// FileNotFoundException from opening propagates, while an IOException during reading
			// ends the loop with the bytes gathered so far.
			while ((c = in.read(buffer)) != -1) {
				output.write(buffer, 0, c);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return output.toByteArray();
	}

	/**
	 * 作用：从文件路径中获取最后一个文件夹的名字
	 */
	public static String getParentDirName(String filePath) {

		String dirName = "";
		if (TextUtil.isBlank(filePath)) {
			return dirName;
		}

		// For "/a/b/c.txt" tmp is "/a/b" and the result is "b"; a path without '/' makes
		// substring(0, -1) throw.
		String tmp = filePath.substring(0, filePath.lastIndexOf('/'));
		dirName = tmp.substring(tmp.lastIndexOf('/') + 1, tmp.length());

		return dirName;
	}

	public static String getFileMd5(String filePath) {
		String ret = null;

		try {
			File f = new File(filePath);
			if (f.exists()) {
				// Returns null when the file is missing or hashing throws.
				ret = DigestUtil.md5(FileUtil.readFileBytes(f));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}
}
