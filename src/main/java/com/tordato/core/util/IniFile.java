/*
 * Parses INI-style text into named groups of key/value Properties and can write them back. Every
 * loading constructor ends in loadFromStream, which reads lines, starts a new group at each
 * bracketed header and adds key=value lines to the current group. Groups sit in a LinkedHashMap,
 * so they keep their load or insertion order when listed and saved. The filename field is set only
 * when loading by name or by saveAs, and save() does nothing while it is null, so instances built
 * from a URL, a stream or nothing need saveAs before they can be written.
 */
package com.tordato.core.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class IniFile {
	private static class Entry {
		String name;
		String value;

		Entry(String name, String value) {
			this.name = name;
			this.value = value;
		}
	}

	private static final Log logger = LogFactory.getLog(IniFile.class);
	/**
	 * Maps each group name to its Properties. getGroupProperties, lookupValue and putValue work on
	 * these stored objects directly, while getGroup hands out copies.
	 */
	private Map innerGroupMap;
	private String filename;

	public IniFile(String filename)
			throws IOException
	{
		innerGroupMap = new LinkedHashMap();
		this.filename = null;
		// The system properties become the variables handed to StringUtil.replaceEnvVar for every
		// value.
		load(filename, System.getProperties());
	}

	public IniFile(String filename, Properties env) throws IOException {
		innerGroupMap = new LinkedHashMap();
		this.filename = null;
		load(filename, env);
	}

	public IniFile(URL url, Properties env) throws IOException {
		innerGroupMap = new LinkedHashMap();
		filename = null;
		InputStream in = url.openStream();
		try {
			loadfromStream(in, env);
		}
		finally {
			in.close();
		}
	}

	public IniFile(InputStream in, Properties env) throws IOException {
		innerGroupMap = new LinkedHashMap();
		filename = null;
		loadfromStream(in, env);
	}

	public IniFile() {
		innerGroupMap = new LinkedHashMap();
		filename = null;
	}

	/**
	 * Returns the stored group itself, creating and registering an empty one when the name is
	 * absent, so changes to the result are seen by save().
	 */
	public Properties getGroupProperties(String groupName) {
		Properties result = getInner(groupName);
		if(result == null) {
			result = new Properties();
			innerGroupMap.put(groupName, result);
		}
		return result;
	}

	private void load(String _filename, Properties env) throws IOException {
		InputStream inputStream = getContentInputStream(_filename);
		try {
			loadfromStream(inputStream, env);
		}
		finally {
			try {
				inputStream.close();
			}
			catch(Exception exception) { }
		}
	}

	private void loadfromStream(InputStream inputStream, Properties env)
			throws UnsupportedEncodingException, IOException {
		try {
			loadFromStream(inputStream, env);
		}
		finally {
			inputStream.close();
		}
	}

	/**
	 * A null env is replaced by empty Properties, so values still go through replaceEnvVar. Text
	 * is always decoded as GB2312. Lines starting with an apostrophe or '#' are comments, and
	 * entry lines before the first header have no group and are dropped. A repeated header
	 * replaces the earlier group with a new empty one, so "[a]", "x=1", "[a]" leaves group a
	 * without x.
	 */
	private void loadFromStream(InputStream inputStream, Properties env)
			throws UnsupportedEncodingException, IOException {
		Properties penv = null;
		if(env != null)
			penv = env;
		else penv = new Properties();

		Reader fr = new InputStreamReader(inputStream, "gb2312");
		BufferedReader br = new BufferedReader(fr);
		String line = null;
		Properties group = null;
		do {
			line = br.readLine();
			if(line == null)
				break;
			if(line.startsWith("'") || line.startsWith("#"))
				continue;
			String groupName = getGroupName(line);
			if(groupName != null) {
				group = new Properties();
				innerGroupMap.put(groupName, group);
				continue;
			}
			Entry entry = getEntry(line, penv);
			if(group != null && entry != null)
				group.setProperty(entry.name, entry.value);
		} while(true);
	}

	/**
	 * Checks the working directory before the classpath, so a local file with the same name is
	 * read instead of a bundled resource.
	 */
	private InputStream getContentInputStream(String _filename)
			throws FileNotFoundException {
		InputStream input = null;
		input = getInputFromCWD(_filename);
		if(input == null)
			input = getInputFromClasspath(_filename);
		if(input == null) {
			throw new FileNotFoundException((new StringBuffer())
					.append("can not find file :").append(_filename).toString());
		} else {
			return input;
		}
	}

	/**
	 * Uses the current thread's context class loader and records the resource URL's file part as
	 * filename, which save() later writes to.
	 */
	private InputStream getInputFromClasspath(String configFileName)
	{
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		InputStream input = loader.getResourceAsStream(configFileName);
		if(input != null) {
			URL resourceUrl = loader.getResource(configFileName);
			filename = resourceUrl.getFile();
			logger.debug((new StringBuffer()).append("Loading '").append(filename)
					.append("' from classpath").toString());
		}
		return input;
	}

	private InputStream getInputFromCWD(String configFileName)
	{
		InputStream input = null;
		try {
			File file = new File(configFileName);
			input = new FileInputStream(file);
			filename = file.getAbsolutePath();
			logger.debug((new StringBuffer()).append("Loading '").append(filename)
					.append("' from current working directory").toString());
		}
		catch(FileNotFoundException fileNotFoundException) { }
		return input;
	}

	public void saveAs(String _filename) throws IOException {
		filename = _filename;
		save();
	}

	/**
	 * Rewrites the whole file with CRLF line ends: a "[name]" header for each group, then its
	 * key=value lines, then a blank line. Comments from the loaded text are not written, entries
	 * come out in Properties iteration order, and FileWriter encodes with the platform default
	 * charset.
	 */
	public void save() throws IOException {
		if(filename == null)
			return;
		BufferedWriter writer = new BufferedWriter(new FileWriter(filename));
		try {
			for(Iterator groupIterator = innerGroupMap.entrySet().iterator(); groupIterator.hasNext();) {
				java.util.Map.Entry group = (java.util.Map.Entry)groupIterator.next();
				writer.write((new StringBuffer()).append("[").append(group.getKey()).append("]\r\n")
						.toString());
				Map map = (Map)group.getValue();
				Iterator entryIterator = map.entrySet().iterator();
				while(entryIterator.hasNext()) {
					java.util.Map.Entry entry = (java.util.Map.Entry)entryIterator.next();
					writer.write((new StringBuffer()).append(entry.getKey()).append("=")
							.append(entry.getValue()).append("\r\n").toString());
				}
				writer.write("\r\n");
			}
		} finally {
			writer.close();
		}
	}

	/**
	 * Any line with a '[' followed later by a ']' counts as a header, not only lines that start
	 * with '['; for example "k=[v]" yields group "v". The text between the brackets is trimmed.
	 */
	private static String getGroupName(String line)
	{
		int start = line.indexOf('[');
		int end = line.indexOf(']');
		if(start >= 0 && end > start)
			return line.substring(start + 1, end).trim();
		else
			return null;
	}

	/**
	 * A line with no '=' or one that starts with '=' returns null and is skipped; the key is
	 * trimmed, but the value keeps its spaces when it is passed to replaceEnvVar.
	 */
	private Entry getEntry(String line, Properties vars)
	{
		int index = line.indexOf('=');
		if(index <= 0)
			return null;
		String key = line.substring(0, index).trim();
		String value = line.substring(index + 1);
		value = StringUtil.replaceEnvVar(vars, value);
		return new Entry(key, value);
	}

	public String[] getGroups() {
		return (String[])innerGroupMap.keySet().toArray(new String[innerGroupMap.size()]);
	}

	public String[] getGroupNames() {
		return getGroups();
	}

	public String[] getGroupKeySets(String groupName) {
		Properties group = getGroup(groupName);
		if(group == null)
			return new String[0];
		else
			return (String[])group.keySet().toArray(new String[group.size()]);
	}

	/**
	 * Returns a clone, so callers can change it without touching this file's data; returns null
	 * when the group is absent.
	 */
	public Properties getGroup(String groupName) {
		Properties inner = getInner(groupName);
		return inner != null ? (Properties)inner.clone() : null;
	}

	private Properties getInner(String groupName) {
		return (Properties)innerGroupMap.get(groupName);
	}

	public String lookupValue(String groupName, String itemKey) {
		Properties properties = getInner(groupName);
		return properties != null ? properties.getProperty(itemKey) : null;
	}

	public String lookupValue(String groupName, String itemKey, String defaultValue) {
		String value = lookupValue(groupName, itemKey);
		return value != null ? value : defaultValue;
	}

	public void putValue(String groupName, String itemKey, String value) {
		Properties properties = getGroupProperties(groupName);
		properties.setProperty(itemKey, value);
	}

	/**
	 * Stores a clone, so later changes to the caller's Properties are not seen here; passing null
	 * removes the group.
	 */
	public void replaceGroup(String groupName, Properties properties) {
		if(properties != null)
			innerGroupMap.put(groupName, properties.clone());
		else
			innerGroupMap.remove(groupName);
	}

	public boolean existsGroup(String groupName) {
		return innerGroupMap.containsKey(groupName);
	}

	public boolean existsItem(String groupName, String itemKey) {
		return lookupValue(groupName, itemKey) != null;
	}
}
