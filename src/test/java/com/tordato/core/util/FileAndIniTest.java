/*
 * Checks IniFile, IOUtil and FileUtil on files in a TemporaryFolder that JUnit removes after each
 * test. An ini file is loaded with ${name} values replaced from env, edited, saved to a copy and
 * reloaded to confirm the edits, and is also read from a URL and a stream. IOUtil reads lines,
 * stops a line loop early and parses properties. FileUtil picks files older than a date, either by
 * a date in the file name or by modification time, reads contents and deletes batches of files and
 * folders.
 */
package com.tordato.core.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileAndIniTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Writes the text as UTF-8, replacing any earlier contents.
	 */
	File write(File file, String text) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
		return file;
	}

	@Test
	public void iniFileLoadsEditsAndSaves() throws Exception {
		File file = write(folder.newFile("app.ini"),
				"# comment\nloose=dropped\n[db]\nhost=${host}\nport= 80\n[empty]\n");
		Properties env = new Properties();
		env.setProperty("host", "localhost");
		IniFile ini = new IniFile(file.getPath(), env);
		assertEquals(Arrays.asList(new String[] { "db", "empty" }), Arrays.asList(ini.getGroupNames()));
		assertEquals("localhost", ini.lookupValue("db", "host"));
		// The value keeps the space after the equals sign.
		assertEquals(" 80", ini.lookupValue("db", "port"));
		assertEquals("none", ini.lookupValue("db", "user", "none"));
		assertEquals(2, ini.getGroupKeySets("db").length);
		assertEquals(0, ini.getGroupKeySets("nothing").length);
		assertTrue(ini.existsGroup("empty") && !ini.existsGroup("loose"));
		assertTrue(ini.existsItem("db", "host") && !ini.existsItem("db", "loose"));
		// A placeholder with no matching env entry is left as written.
		assertEquals("${unknown}", new IniFile(new ByteArrayInputStream("[a]\nk=${unknown}".getBytes()), env)
				.lookupValue("a", "k"));

		ini.putValue("db", "user", "sa");
		ini.putValue("new", "k", "v");
		Properties replaced = new Properties();
		replaced.setProperty("only", "1");
		// replaceGroup swaps a group's entries for the given properties; with null, at 802, it
		// removes the group.
		ini.replaceGroup("empty", replaced);
		File copy = new File(folder.getRoot(), "copy.ini");
		ini.saveAs(copy.getPath());
		// The copy holds the already-replaced "localhost", so it reloads with a null env.
		IniFile reloaded = new IniFile(copy.getPath(), null);
		assertEquals("sa", reloaded.lookupValue("db", "user"));
		assertEquals("localhost", reloaded.lookupValue("db", "host"));
		assertEquals("v", reloaded.lookupValue("new", "k"));
		assertEquals("1", reloaded.lookupValue("empty", "only"));
		ini.replaceGroup("new", null);
		assertFalse(ini.existsGroup("new"));

		assertEquals("sa", new IniFile(copy.toURI().toURL(), null).lookupValue("db", "user"));
		assertEquals("sa", new IniFile(new FileInputStream(copy), null).lookupValue("db", "user"));
		assertTrue(new IniFile("TestAppConfig.properties", env).existsGroup("registerClass"));
		try {
			// The one-argument constructor throws FileNotFoundException for a missing file.
			new IniFile(new File(folder.getRoot(), "missing.ini").getPath());
			fail();
		} catch (FileNotFoundException e) {
		}
	}

	@Test
	public void ioUtilReadsLinesAndProperties() throws Exception {
		File file = write(folder.newFile("lines.txt"), "one\ntwo\nthree\n");
		assertEquals(3, IOUtil.readLineToStringArray(new FileInputStream(file), "UTF-8").length);
		assertEquals("three", IOUtil.readLineToStringArray(file.toURI().toURL(), "UTF-8")[2]);
		final List seen = new ArrayList();
		// The loop stops when the handler returns false, so "three" is never seen.
		IOUtil.forEachLine(file, "UTF-8", new TextHandle() {
			public boolean onText(String text) {
				seen.add(text);
				return !text.equals("two");
			}
		});
		assertEquals(Arrays.asList(new String[] { "one", "two" }), seen);

		// "key = value " is read with key "key " and value "value". The comment line and the empty
		// key "=none" are not kept, which leaves 2 entries.
		File props = write(folder.newFile("p.properties"), "# note\na=1\nkey = value \n=none\n");
		Properties read = IOUtil.readProperties(props.getPath(), "UTF-8");
		assertEquals("1", read.getProperty("a"));
		assertEquals("value", read.getProperty("key "));
		assertEquals(2, read.size());
		assertEquals("1", IOUtil.readProperties(props.toURI().toURL()).getProperty("a"));
	}

	@Test
	public void fileUtilSelectsAndDeletesFiles() throws Exception {
		File home = folder.newFolder("logs");
		File old = write(new File(home, "2024-01-01.log"), "old");
		File recent = write(new File(home, "2024-03-01.log"), "line1\r\nline2");
		write(new File(home, "other.txt"), "x");
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		// Names are parsed with the given pattern. Only 2024-01-01 is before 2024-02-01, and
		// other.txt, which does not parse, is left out.
		File[] before = FileUtil.getBeforeDateFiles(home.getPath(), day.parse("2024-02-01"), "yyyy-MM-dd");
		assertEquals(Arrays.asList(new File[] { old }), Arrays.asList(before));
		// Modification times of 1,000,000 and 5,000,000 ms against a cutoff of 2,000,000 select
		// only old; other.txt keeps its current time. A null date returns all 3 files.
		old.setLastModified(1000000L);
		recent.setLastModified(5000000L);
		assertEquals(Arrays.asList(new File[] { old }),
				Arrays.asList(FileUtil.getBeforeDateFiles(home.getPath(), new java.util.Date(2000000L))));
		assertEquals(3, FileUtil.getBeforeDateFiles(home.getPath(), null).length);
		String nl = System.lineSeparator();
		// Lines are joined again with the platform line separator, one after each line, so the
		// CRLF input comes back with nl.
		assertEquals("line1" + nl + "line2" + nl, FileUtil.getFileContents(recent.getPath(), "UTF-8"));
		try {
			FileUtil.getBeforeDateFiles(new File(home, "missing").getPath(), null);
			fail();
		} catch (IllegalArgumentException e) {
		}

		File empty = new File(home, "empty");
		File full = new File(home, "full");
		empty.mkdir();
		full.mkdir();
		write(new File(full, "f.txt"), "f");
		// Without recursion the empty folder and the file are deleted but the non-empty folder
		// stays; with true it goes along with its contents.
		FileUtil.batchDeleteFile(new File[] { empty, full, old }, false);
		assertFalse(empty.exists() || old.exists());
		assertTrue(full.exists());
		FileUtil.batchDeleteFile(new File[] { full }, true);
		assertFalse(full.exists());
	}
}
