/*
 * Tests the root data type registry and a custom type. Base types convert between text and values
 * and share one instance under every alias. They report parse failures as ValidatorException,
 * unknown names as DataTypeNotFoundException, and have display labels and a trace listing. A
 * String-backed custom type is put into a local manager's cache and takes its label from a message
 * bundle once given one.
 */
package com.tordato.core.datatype;

import static org.junit.Assert.*;

import com.tordato.core.i18.ResourceGetter;
import com.tordato.core.util.ValidatorException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Date;

import org.junit.Test;

public class DataTypeTest {

	@Test
	public void baseTypesRoundTripText() throws Exception {
		DataTypeManager manager = DataTypeManager.getRootDataTypeManager();
		DataType intType = manager.getDataType("int");
		assertEquals(Integer.valueOf(42), intType.fromText("42"));
		assertEquals("42", intType.asText(Integer.valueOf(42)));
		// The alias java.lang.Integer resolves to the very instance registered for int.
		assertSame(intType, manager.getDataType("java.lang.Integer"));
		DataType dateType = manager.getDataType("date");
		Object date = dateType.fromText("2024-02-29");
		assertEquals(Date.valueOf("2024-02-29"), date);
		assertEquals("2024-02-29", dateType.asText(date));
		assertNull(intType.fromText(""));
		assertEquals("", intType.asText(null));
		try {
			// "12x" fails as a whole, and the message starts with the type name int.
			intType.fromText("12x");
			fail();
		} catch (ValidatorException e) {
			assertTrue(e.getMessage().startsWith("int"));
		}
		try {
			manager.getDataType("nosuchtype");
			fail();
		} catch (DataTypeNotFoundException e) {
			assertTrue(e.getMessage().contains("nosuchtype"));
		}
	}

	static class EmailType extends CustomDataType {
		EmailType() {
			super(ExtendDataType.TEXT_Email, String.class);
		}
	}

	@Test
	public void labelsTraceAndCustomTypes() throws Exception {
		assertEquals("\u6574\u6570", DataType.INT.getDisplayLabel());
		assertEquals("\u65e5\u671f", DataTypeManager.getRootDataTypeManager().getDataType("date").getDisplayLabel());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataTypeManager.traceDataType(DataType.INT, new PrintStream(bytes, true));
		// traceDataType prints name, class and aliases each on its own line; turning line
		// separators into | makes the check the same on every platform.
		assertEquals("Name=int|Class=int|Aliases=[int, java.lang.Integer]|",
				bytes.toString().replace(System.lineSeparator(), "|"));

		EmailType email = new EmailType();
		assertEquals("a@b.c", email.fromText("a@b.c"));
		assertEquals("a@b.c", email.asText("a@b.c"));
		assertSame(String.class, email.getReturnedClass());
		DataTypeManager local = new DataTypeManager("local");
		// The test writes straight into the cache field, which it can reach because it shares the
		// manager's package.
		local.cache.put("email", email);
		assertSame(email, local.getDataType("email"));
		// After setResource, the label comes from the bundle instead of the default.
		email.setResource(ResourceGetter.getStaticMessageResource("com.tordato.core.i18.Messages",
				getClass().getClassLoader(), true));
		assertEquals("E-mail", email.getDisplayLabel());
	}
}
