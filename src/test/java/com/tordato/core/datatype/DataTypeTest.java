package com.tordato.core.datatype;

import static org.junit.Assert.*;

import com.tordato.core.util.ValidatorException;

import java.sql.Date;

import org.junit.Test;

public class DataTypeTest {

	@Test
	public void baseTypesRoundTripText() throws Exception {
		DataTypeManager manager = DataTypeManager.getRootDataTypeManager();
		DataType intType = manager.getDataType("int");
		assertEquals(Integer.valueOf(42), intType.fromText("42"));
		assertEquals("42", intType.asText(Integer.valueOf(42)));
		assertSame(intType, manager.getDataType("java.lang.Integer"));
		DataType dateType = manager.getDataType("date");
		Object date = dateType.fromText("2024-02-29");
		assertEquals(Date.valueOf("2024-02-29"), date);
		assertEquals("2024-02-29", dateType.asText(date));
		assertNull(intType.fromText(""));
		assertEquals("", intType.asText(null));
		try {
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
}
