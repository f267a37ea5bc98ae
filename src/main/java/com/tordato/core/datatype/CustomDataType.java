/*
 * Base class for user-defined types that carry their own returned class, parser and message
 * resource instead of the base-class ones. The constructor first lets the superclass resolve a
 * parser by type name, then stores a parser chosen by the Java class in its own field, which
 * asText and fromText use. getDisplayLabel needs setResource to have been called first.
 */
package com.tordato.core.datatype;

import com.tordato.core.util.DataParser;
import com.tordato.core.util.DataParserManager;
import com.tordato.core.util.MessageResource;
import com.tordato.core.util.ValidatorException;

import java.text.ParseException;

public abstract class CustomDataType extends BaseDataTypeImp {
	private Class baseClass;

	private MessageResource resource;

	private DataParser parser;

	protected CustomDataType(String name, Class baseClass) {
		// The superclass must find a parser for this name or construction fails; any
		// PatternConstraint comes from that parser, not the one set below.
		super(name);
		this.baseClass = baseClass;
		this.setParser(DataParserManager.getDefaultParser(baseClass));
	}

	public Class getReturnedClass() {
		return baseClass;
	}

	public String asText(Object value) {
		return parser.format(value);
	}

	public Object fromText(String text) throws ValidatorException {
		try {
			return parser.convertToObject(text);
		} catch (ParseException e) {
			throw new ValidatorException(getName() + "检查错误:" + e.getMessage());
		}
	}

	public String getDisplayLabel() {
		// The resource stays null until setResource is called, so call it before asking for a
		// label.
		return resource.convert("dataType." + getName());
	}

	public MessageResource getResource() {
		return resource;
	}

	public void setResource(MessageResource resource) {
		this.resource = resource;
	}

	public DataParser getParser() {
		return parser;
	}

	/**
	 * Final because the constructor calls it, so subclasses cannot change its effect during
	 * construction.
	 */
	public final void setParser(DataParser parser) {
		this.parser = parser;
	}
}
