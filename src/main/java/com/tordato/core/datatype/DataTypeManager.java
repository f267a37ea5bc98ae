/*
 * Keeps data type registries per namespace, each manager created on first request through a cache
 * keyed by namespace. The namespace "/" gets a RootTypeManager, which checks the built-in
 * dictionary before its own map. Any other manager checks its own map and then falls back to the
 * root, throwing DataTypeNotFoundException when neither has the name.
 */
package com.tordato.core.datatype;

import com.tordato.core.util.Aliasable;
import com.tordato.core.util.CacheMap;
import com.tordato.core.util.FormatUtil;
import com.tordato.core.util.Namedable;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Manager Type for global
 */
public class DataTypeManager implements Namedable {

	public static final String ROOTNAMESPACE = "/";

	/**
	 * Creates the manager for a namespace the first time it is requested; "/" yields the root
	 * subclass.
	 */
	private static CacheMap dataTypeManagerCache = new CacheMap(
			new java.util.HashMap()) {
		public Object createNewItem(Object nameSpace) {
			if (!ROOTNAMESPACE.equals(nameSpace)) {
				return new DataTypeManager((String) nameSpace);
			} else {
				return new RootTypeManager();
			}
		}
	};

	private final static class RootTypeManager extends DataTypeManager {

		RootTypeManager() {
			super(ROOTNAMESPACE);
		}

		/**
		 * Built-in types win over entries in this map, so a same-named entry here is never
		 * returned.
		 */
		public DataType getDataType(String typeName)
				throws DataTypeNotFoundException {
			DataType type = BaseDataTypeImp.getBaseType(typeName);
			if (type == null) {
				type = (DataType) this.cache.get(typeName);
				if (type == null) {
					throw new DataTypeNotFoundException(typeName);
				}
			}
			return type;
		}

	}

	private static DataTypeManager getDataManager(String nameSpace) {
		return (DataTypeManager) dataTypeManagerCache.getItem(nameSpace);
	}

	/**
	 * Must stay below dataTypeManagerCache, because static fields initialize in textual order and
	 * this lookup uses the cache.
	 */
	private static DataTypeManager globalManager = getDataManager(ROOTNAMESPACE);

	private final String nameSpace;

	/**
	 * Package-private so the root subclass can read it.
	 */
	final Map cache = new HashMap();

	DataTypeManager(String nameSpace) {
		this.nameSpace = nameSpace;
	}

	public String getName() {
		return nameSpace;
	}

	public DataType getDataType(String typeName)
			throws DataTypeNotFoundException {
		DataType type = (DataType) this.cache.get(typeName);
		// The identity check keeps the root from calling itself.
		if (type == null && this != globalManager)
			type = globalManager.getDataType(typeName);
		if (type == null)
			throw new DataTypeNotFoundException(typeName);
		return type;
	}

	public static final DataTypeManager getRootDataTypeManager() {
		return globalManager;
	}

	/**
	 * Prints name, class and, for Aliasable types, the formatted alias list.
	 */
	public static final void traceDataType(DataType dataType, PrintStream out) {
		out.println("Name=" + dataType.getName());
		out.println("Class=" + dataType.getReturnedClass());
		if (dataType instanceof Aliasable) {
			out
					.println("Aliases="
							+ FormatUtil.formatArray(((Aliasable) dataType)
									.getAliases()));
		}

	}

}
