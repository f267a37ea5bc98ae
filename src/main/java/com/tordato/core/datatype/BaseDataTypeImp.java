/*
 * Base implementation of DataType that hands text conversion to a DataParser and keeps a lazily
 * created set of constraints. When the parser also implements Patternization, the constructor adds
 * a PatternConstraint that exposes that parser, so the pattern shows up in getConstraints. A
 * static dictionary, built once under a lock on first lookup, maps each DT_ name to a
 * BaseJavaDataTypeImp bound to a Java class. getBaseType is the entry point that both DataType's
 * constants and the root manager use to reach those built-in types.
 */
package com.tordato.core.datatype;

import com.tordato.core.i18.ResourceGetter;
import com.tordato.core.util.Aliasable;
import com.tordato.core.util.ArrayUtil;
import com.tordato.core.util.ClassUtil;
import com.tordato.core.util.DataParser;
import com.tordato.core.util.DataParserManager;
import com.tordato.core.util.MessageResource;
import com.tordato.core.util.NameDictionary;
import com.tordato.core.util.Patternization;
import com.tordato.core.util.ValidatorException;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

abstract class BaseDataTypeImp implements DataType, Aliasable {

	private static MessageResource resource = ResourceGetter
			.getDefaultClassResource(BaseDataTypeImp.class, true);

	private final DataParser parser;

	private String name;

	private Set constraintSet;

	/**
	 * Creates the set on first use; getConstraints reads the field directly, so constraints must
	 * be added through this method to be seen.
	 */
	protected Set getConstraintSet() {
		if (constraintSet == null) {
			constraintSet = new HashSet();
		}
		return constraintSet;
	}

	/**
	 * A null parser fails with IllegalArgumentException; the name is not checked. For a
	 * Patternization parser, the anonymous constraint returns that same parser object, so
	 * getConstraints then yields one element.
	 */
	BaseDataTypeImp(String name, DataParser parser) {
		super();
		if (parser == null)
			throw new IllegalArgumentException("data paser Can't be Null");
		this.parser = parser;
		this.name = name;
		if (parser instanceof Patternization) {
			final Patternization patternization = (Patternization) parser;
			this.getConstraintSet().add(new PatternConstraint() {
				public Patternization getPattern() {
					return patternization;
				}
			});
		}
	}

	/**
	 * Looks the parser up by type name; if no default parser is found, the delegated constructor
	 * throws IllegalArgumentException.
	 */
	BaseDataTypeImp(String name) {
		this(name, DataParserManager.getDefaultParser(name));
	}

	/**
	 * Returns -1 for every base type; it is not final, so subclasses can override it.
	 */
	public int maxTextSize() {
		return -1;
	}

	public String getName() {
		return name;
	}

	public String asText(Object value) {
		return parser.format(value);
	}

	/**
	 * ParseException becomes ValidatorException with the type name, a fixed Chinese label meaning
	 * "check error" and the parser's message.
	 */
	public Object fromText(String text) throws ValidatorException {
		try {
			return parser.convertToObject(text);
		} catch (ParseException e) {
			throw new ValidatorException(name + "检查错误:" + e.getMessage());
		}
	}

	public String[] getAliases() {
		return ArrayUtil.EMPTY_STRING_ARRAY;
	}

	public String toString() {
		return "DATATYPE:" + name;
	}

	/**
	 * Builds the resource key from the name, so the int type looks up "dataType.int".
	 */
	public String getDisplayLabel() {
		return resource.convert("dataType." + name);
	}

	/**
	 * Returns null, not an empty array, when no constraint was ever added; element order follows
	 * HashSet iteration, not insertion.
	 */
	public Constraint[] getConstraints() {
		return  constraintSet == null ? null : (Constraint[]) constraintSet
				.toArray(new Constraint[constraintSet.size()]);
	}

	private static NameDictionary dictionary = null;

	private static Object lock = new Object();

	/**
	 * The null check sits inside the lock, so every call synchronizes and the table is filled at
	 * most once. DT_DATETIME and DT_TIMESTAMP both map to java.util.Date.
	 */
	private static void initDictionary() {
		synchronized (lock) {
			if (dictionary == null) {
				dictionary = new NameDictionary(DataType.class, true);
				register(DT_INT, int.class);
				register(DT_SHOTINT, short.class);
				register(DT_BYTE, byte.class);
				register(DT_CHAR, char.class);
				register(DT_LONG, long.class);
				register(DT_DOUBLE, double.class);
				register(DT_FLOAT, float.class);
				register(DT_BOOLEAN, boolean.class);
				register(DT_STRING, String.class);
				register(DT_DATE, java.sql.Date.class);
				register(DT_TIME, java.sql.Time.class);
				register(DT_DATETIME, java.util.Date.class);
				register(DT_TIMESTAMP, java.util.Date.class);
				register(DT_BIG_INT, BigInteger.class);
				register(DT_BIG_DECIMAL, BigDecimal.class);
				register(DT_BINARY, byte[].class);
			}
		}
	}

	/**
	 * Builds the dictionary if needed before reading; the root manager treats a null result as
	 * "not a base type".
	 */
	static DataType getBaseType(String name) {
		initDictionary();
		return (DataType) dictionary.get(name);
	}

	/**
	 * Called only from initDictionary, while the lock is held and the dictionary exists.
	 */
	private static void register(String name, Class javaClass) {
		dictionary.put(name, new BaseJavaDataTypeImp(name, javaClass));
	}

	/**
	 * Built-in type tied to one Java class, with its parser chosen by that class. Aliases hold the
	 * class name and, for primitives, the wrapper name: int gives "int" and "java.lang.Integer",
	 * while byte[] gives only "[B".
	 */
	static class BaseJavaDataTypeImp extends BaseDataTypeImp {
		private final Class baseClass;

		private final String[] nameAliases;

		BaseJavaDataTypeImp(String name, Class javaClass) {
			super(name, DataParserManager.getDefaultParser(javaClass));
			baseClass = javaClass;
			List list = new ArrayList();
			list.add(javaClass.getName());
			if (baseClass.isPrimitive())
				list.add(ClassUtil.primitiveToWrapper(javaClass).getName());
			nameAliases = (String[]) list.toArray(new String[list.size()]);
		}

		public Class getReturnedClass() {
			return baseClass;
		}

		public String[] getAliases() {
			// Returns a copy, so callers cannot change the stored aliases.
			return (String[]) nameAliases.clone();
		}
	}
}
