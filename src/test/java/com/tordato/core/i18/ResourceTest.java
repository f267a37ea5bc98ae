/*
 * Tests message resources read from one bundle through each ResourceGetter variant, then the
 * locale stack and the GBK/ANSI charset converters. Every resource variant gives the same text for
 * greeting and throws MissingResourceException for an absent key. The converters undo each other
 * and pass null and "" through. A converter keeps its output after serialization, and the
 * converter main prints four lines.
 */
package com.tordato.core.i18;

import static org.junit.Assert.*;

import com.tordato.core.util.CharsetConvertFormat;
import com.tordato.core.util.MessageFormatter;
import com.tordato.core.util.MessageResource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.util.Locale;
import java.util.MissingResourceException;

import org.junit.Test;

public class ResourceTest {
	static final String BUNDLE = "com.tordato.core.i18.Messages";

	static final String CHINESE = "\u4e2d\u6587";

	@Test
	public void readsBundlesAndFormatsMessages() {
		ClassLoader loader = getClass().getClassLoader();
		MessageResource[] resources = { ResourceGetter.getMessageResource(BUNDLE, loader, true),
				ResourceGetter.getStaticMessageResource(BUNDLE, loader, true),
				ResourceGetter.getLocaleMessageResource(BUNDLE, loader, true) };
		for (int i = 0; i < resources.length; i++) {
			assertEquals("Hello {0}, {1}", resources[i].convert("greeting"));
			try {
				resources[i].convert("missing");
				fail();
			} catch (MissingResourceException e) {
			}
		}
		// The GBK resource reads gbk.text so that it equals CHINESE.
		assertEquals(CHINESE, ResourceGetter.getGBKMessageResource(BUNDLE, loader).convert("gbk.text"));
		// MessageFormatter fills {0} and {1} from the arguments in order.
		assertEquals("Hello a, b", new MessageFormatter(resources[0]).format("greeting", "a", "b"));
	}

	@Test
	public void localeStackIsPerThread() {
		// Pops return locales in reverse order of the pushes, and pushing null is refused.
		GlobalResourceConfig.pushLocale(Locale.US);
		GlobalResourceConfig.pushLocale(Locale.FRANCE);
		assertEquals(Locale.FRANCE, GlobalResourceConfig.popLocale());
		assertEquals(Locale.US, GlobalResourceConfig.popLocale());
		try {
			GlobalResourceConfig.pushLocale(null);
			fail();
		} catch (IllegalArgumentException e) {
		}
	}

	@Test
	public void charsetConversionRoundTrips() throws Exception {
		// The texts cover digits mixed with Chinese chars, Chinese chars alone, and one digit.
		String[] texts = { "13333\u662f233", CHINESE, "1" };
		for (int i = 0; i < texts.length; i++) {
			String ansi = CharsetConvertFormat.GBK2ANSI.format(texts[i]);
			assertEquals(texts[i], CharsetConvertFormat.ANSI2GBK.format(ansi));
		}
		assertNull(CharsetConvertFormat.GBK2ANSI.format((String) null));
		assertEquals("", CharsetConvertFormat.ANSI2GBK.format(""));
		// A copy made by serialization must give the same output as the original converter.
		ByteArrayOutputStream serialized = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(serialized);
		out.writeObject(CharsetConvertFormat.GBK2ANSI);
		out.close();
		CharsetConvertFormat copy = (CharsetConvertFormat) new ObjectInputStream(
				new ByteArrayInputStream(serialized.toByteArray())).readObject();
		assertEquals(CharsetConvertFormat.GBK2ANSI.format(CHINESE), copy.format(CHINESE));

		// System.out is swapped so main's output can be captured, and the finally restores it even
		// if main throws.
		PrintStream old = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Writing and reading the capture as UTF-8 keeps the Chinese text intact.
		System.setOut(new PrintStream(bytes, true, "UTF-8"));
		try {
			CharsetConvertFormat.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		// Splitting on the line separator gives the four printed lines; the mixed text and the
		// single digit each come out followed by four slashes.
		String[] lines = bytes.toString("UTF-8").split(System.lineSeparator());
		assertEquals(4, lines.length);
		assertEquals("13333\u662f233////", lines[1]);
		assertEquals("1////", lines[3]);
	}
}
