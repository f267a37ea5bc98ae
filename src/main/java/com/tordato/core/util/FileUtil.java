/*
 * File housekeeping helpers. They select the entries of a directory that are older than a date,
 * either by parsing each name or by last-modified time. They also delete a batch of files and
 * directories with logging, and read a whole text file in a given charset. Both selection methods
 * validate the directory through checkPath first, and the arrays they return can be passed
 * straight to batchDeleteFile.
 */
package com.tordato.core.util;

import java.io.BufferedReader;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 文件操作类
 * 
 * 
 */
public class FileUtil {
	private static final Log logger = LogFactory.getLog(FileUtil.class);

	/**
	 * Keeps the entries whose name parses to a date strictly before beforeDay. DateFormat.parse
	 * needs only the leading part of the name to parse, so trailing text such as an extension is
	 * allowed. Names that fail to parse are dropped.
	 */
	public static File[] getBeforeDateFiles(final String homeDir,
			final Date beforeDay, String fileDateFormatPatten) {
		File dir = checkPath(homeDir);
		if (fileDateFormatPatten == null)
			throw new IllegalArgumentException(
					"FileDateFormatPatten can not be null.");
		if (beforeDay == null)
			throw new IllegalArgumentException("BeforeDay can not be null.");
		// A new formatter is made on each call, because SimpleDateFormat holds mutable parse
		// state.
		final DateFormat dateFormat = new SimpleDateFormat(fileDateFormatPatten);
		FilenameFilter fileFilter = new FilenameFilter() {
			public boolean accept(File aDir, String name) {
				Date fileDate;
				try {
					fileDate = dateFormat.parse(name);
				} catch (ParseException e) {
					return false;
				}
				return fileDate.before(beforeDay);
			}
		};
		// listFiles returns null instead of an array if the directory cannot be read.
		return dir.listFiles(fileFilter);
	}

	/**
	 * 根据指定的目录 和 传入的Date取得Date之前的file<br>
	 * 根据最后的更新日期 如果传入的Date为空则返回全部文件<br>
	 * 
	 * @param homePath
	 * @param beforeDay
	 * @return
	 * @throws java.lang.IllegalArgumentException
	 */
	public static final File[] getBeforeDateFiles(String homePath,
			final Date beforeDay) throws IllegalArgumentException {
		File dir = checkPath(homePath);
		// A null date disables filtering: every entry is returned, subdirectories included.
		if (beforeDay == null) {
			return dir.listFiles();
		} else {
			FileFilter fileFilter = new FileFilter() {
				public boolean accept(File pathname) {
					// The comparison is strict, so a file modified exactly at beforeDay is
					// excluded.
					return pathname.lastModified() < beforeDay.getTime();
				}
			};
			return dir.listFiles(fileFilter);
		}
	}

	/**
	 * Rejects null, missing paths and non-directories with IllegalArgumentException before any
	 * listing is tried.
	 */
	private static File checkPath(String homePath)
			throws IllegalArgumentException {
		if (homePath == null)
			throw new IllegalArgumentException(" homePath can not be null");
		File dir = new File(homePath);
		if (!dir.exists() || !dir.isDirectory())
			throw new IllegalArgumentException("home path ["
					+ dir.getAbsolutePath() + "] not exists or is not directory.");
		return dir;
	}

	/**
	 * 删除指定的文件和目录 <br>
	 * 如果removeAll ==true 就会进行递归删除, 否则只删除空目录
	 * 
	 * @param files
	 * @param removeAll
	 */
	public static final void batchDeleteFile(File[] files, boolean removeAll) {
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			String name = file.getAbsolutePath();
			// A missing entry is logged and skipped instead of aborting the rest of the batch.
			if (!file.exists()) {
				logger.warn("[" + name + "] not exists! do SKIP it!");
			} else if (!file.isDirectory()) {
				removeFile(file);
			} else {
				File[] subfiles = file.listFiles();
				// listFiles returns null when the directory cannot be read, so that directory is
				// left alone without a log entry.
				if (subfiles == null) {
					continue;
				} else if (subfiles.length == 0) {
					removeFile(file);
				} else if (removeAll) {
					// Children are deleted first because File.delete removes only empty
					// directories. If any child survives, the removeFile call that follows logs an
					// error.
					batchDeleteFile(subfiles, removeAll);
					removeFile(file);
				} else {
					// Without removeAll, a non-empty directory and its contents are kept.
					logger.warn("[" + name
							+ "] Directory is not empty. SKIP remove it!");
				}
			}
		}
	}

	/**
	 * 指定移除某一个文件 <br>
	 * 日志会纪录删除情况 是否成功或者成功删除进行提示
	 * 
	 * @param file
	 */
	private static final void removeFile(File file) {
		String name = file.getAbsolutePath();
		// A failed delete is only logged at error level; no exception reaches the caller.
		if (file.delete()) {
			if (logger.isDebugEnabled())
				logger.debug("[" + name + "] has been removed.");
		} else {
			logger.error("[" + name
					+ "] can not delete file. please check user has opened it"
					+ " or not permision do it");
		}
	}

	/**
	 * 根据指定Charset用BufferedReader读取文件内容
	 * 
	 * @param fileName
	 * @param charset
	 * @return
	 * @throws IOException
	 */
	public static final String getFileContents(String fileName, String charset)
			throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(
				new FileInputStream(fileName), charset));
		try {
			CharArrayWriter charArr = new CharArrayWriter(1024);
			PrintWriter out = new PrintWriter(charArr);
			String line;
			while ((line = in.readLine()) != null) {
				// Each line is rewritten with println, so every line, the last included, ends with
				// the platform line separator whatever the file used.
				out.println(line);
			}
			return charArr.toString();
		} finally {
			// Closing in finally releases the file even when reading or decoding fails.
			in.close();
		}
	}

}
