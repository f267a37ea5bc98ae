/*
 * Static helpers that turn streams, files and URLs into line arrays, per-line callbacks or
 * Properties, and that close streams, readers and writers. Decoding goes through
 * getBufferedReader, which looks the charset up by name, so an unknown charset name fails before
 * any reading starts. The close helpers behave in two ways: close(InputStream), close(Reader) and
 * both closeWithIgnoreException methods log and swallow IOException, while close(Writer) and
 * close(OutputStream) pass it to the caller.
 */
package com.tordato.core.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class IOUtil {
	private static final Log logger = LogFactory.getLog(IOUtil.class);

	public IOUtil() {
	}

	/**
	 * Reads every remaining line into an array in stream order, without line terminators; an empty
	 * stream gives a zero-length array. The stream is not closed here, so the caller keeps
	 * ownership of it.
	 */
	public static final String[] readLineToStringArray(InputStream in, String charset)		throws IOException {
		List list = new ArrayList();
		BufferedReader reader = getBufferedReader(in, charset);
		String line = null;
		while((line = reader.readLine()) != null) {
			list.add(line);
		}
		String[] strArr = new String[list.size()];
		strArr = (String[])list.toArray(strArr);
		return strArr;
	}

	public static BufferedReader getBufferedReader(File inFile, String charset)
		throws FileNotFoundException
	{
		return new BufferedReader(new InputStreamReader(new FileInputStream(inFile), Charset.forName(charset)));
	}

	/**
	 * Passes each line to handle.onText and stops at end of file or at the first call that returns
	 * false; the reader is closed even when the handler throws.
	 */
	public static void forEachLine(File inFile, String charset, TextHandle handle)
		throws IOException
	{
		BufferedReader reader = getBufferedReader(inFile, charset);
		try {
			String line;
			while((line = reader.readLine()) != null && handle.onText(line));
		}
		finally {
			close(reader);
		}
	}

	/**
	 * Tries the name as a resource relative to this class first and falls back to a file path.
	 * Lines starting with '#' are skipped, and any other line splits at its first '='. Only the
	 * value is trimmed, so "a = b " stores key "a " with value "b". Lines with no '=' or a leading
	 * '=' are dropped.
	 */
	public static Properties readProperties(String resourceName, String charset)
		throws IOException
	{
		InputStream in = IOUtil.class.getResourceAsStream(resourceName);
		if(in == null)
			in = new FileInputStream(resourceName);
		Properties result = new Properties();
		BufferedReader reader = getBufferedReader(in, charset);
		try {
			String line;
			while((line = reader.readLine()) != null) {
				if(!line.startsWith("#")) {
					int p = line.indexOf("=");
					if(p > 0)
						result.put(line.substring(0, p), line.substring(p + 1).trim());
				}
			}
		}
		finally {
			close(in);
		}
		return result;
	}

	public static BufferedReader getBufferedReader(InputStream in, String charset) {
		return new BufferedReader(new InputStreamReader(in, Charset.forName(charset)));
	}

	public static final String[] readLineToStringArray(URL url, String charset)
		throws IOException
	{
		InputStream in = url.openStream();
		try {
			return readLineToStringArray(in, charset);
		}
		finally {
			close(in);
		}
	}

	/**
	 * Unlike the other readProperties, this uses Properties.load, so the standard properties
	 * syntax and its ISO 8859-1 decoding apply.
	 */
	public static final Properties readProperties(URL url)
		throws IOException
	{
		InputStream in = url.openStream();
		try {
			Properties result = new Properties();
			result.load(in);
			return result;
		}
		finally {
			close(in);
		}
	}

	public static void close(InputStream inputStream)
	{
		if(inputStream != null)
			try {
				inputStream.close();
			}
			catch(IOException e) {
				logger.error((new StringBuffer()).append(inputStream).append("close Error:").toString(),
						e);
			}
	}

	public static void closeWithIgnoreException(OutputStream out)
	{
		if(out != null)
			try {
				out.close();
			}
			catch(IOException e) {
				logger.error((new StringBuffer()).append(out).append("close Error:").toString(), e);
			}
	}

	public static void closeWithIgnoreException(Writer writer)
	{
		if(writer != null)
			try {
				writer.close();
			}
			catch(IOException e) {
				logger.error("close Error:", e);
			}
	}

	public static void close(Writer writer) throws IOException
	{
		if(writer != null)
			writer.close();
	}

	public static void close(OutputStream out) throws IOException
	{
		if(out != null)
			out.close();
	}

	public static void close(Reader reader)
	{
		if(reader != null)
			try {
				reader.close();
			}
			catch(IOException e) {
				logger.error("close Error:", e);
			}
	}
}
