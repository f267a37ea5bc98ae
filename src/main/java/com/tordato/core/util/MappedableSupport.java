/*
 * Static helpers for MapEntry and Mappedable arrays: extracting their codes, building copies with
 * one item added at either end, and creating fixed-value Mappedable instances. The add methods
 * leave the passed array unchanged and return a new array one element longer.
 */
package com.tordato.core.util;

import java.util.Map;

public class MappedableSupport {

	private MappedableSupport() {
		super();
	}
	
	/**
	 * mapEntries转码列表
	 * 
	 * @param mapEntries
	 * @return String[]
	 */
	public static final String[] convertMappedable(MapEntry[] mapEntries) {
		// A null array yields ArrayUtil.EMPTY_STRING_ARRAY instead of null, but a null element
		// inside the array throws NullPointerException.
		if(mapEntries == null)
			return ArrayUtil.EMPTY_STRING_ARRAY;
		String[] codes = new String[mapEntries.length];
		for (int i = 0; i < mapEntries.length; ++i)
			codes[i] = mapEntries[i].getValue();

		return codes;
	}
	
	/**
	 * 将一个项目添加到Mappedable数组的尾部
	 * @param mappedables
	 * @param additem
	 * @return Mappedable[]
	 */
	public static final Mappedable[] addMappedableAtEnd(Mappedable[] mappedables, Mappedable additem)
	{
		// mappedables must not be null; given ["a","b"] and "c", the result is ["a","b","c"].
		Mappedable[] result = new Mappedable[mappedables.length + 1];
		System.arraycopy(mappedables, 0, result, 0, mappedables.length);
		result[mappedables.length] = additem;
		return result;
	}
	
	/**
	 * 在Mappedable数组的头部第一个项目添加一个Mappedable 
	 * @param mappedables
	 * @param additem
	 * @return Mappedable[]
	 */
	public static final Mappedable[] addMappedableAtFirst(Mappedable[] mappedables, Mappedable additem)
	{
		Mappedable[] result = new Mappedable[mappedables.length + 1];
		// Copies the old items starting at index 1 so that slot 0 is free; ["a","b"] plus "c"
		// gives ["c","a","b"].
		System.arraycopy(mappedables, 0, result, 1, mappedables.length);
		result[0] = additem;
		return result;
	}
	
	/**
	 * 只读的Mappedable实现
	 */
	private final static class InnerMappedableImp implements Mappedable {

		/**
		 * Kept by reference, not copied, so whoever passed the map can still change it; this class
		 * only lacks setters.
		 */
		private final Map properties;
		private final String displayText;
		private final String value;

		/** 
		 * @param aDisplayText 下拉选项内显示的文本 
		 * @param aValue 下拉选项的代码 
		 * @param properties 下拉选项中对应的属性 
		 */ 
		InnerMappedableImp(String aDisplayText, String aValue, Map properties) {
			displayText = aDisplayText;
			value = aValue;
			this.properties = properties;
		}
		/** 
		 * 代码 
		 */ 
		public String getValue() {
			return value;
		}
		/** 
		 * 下拉选项中显示的文本。 
		 */ 
		public String getDisplayText() {
			return displayText;
		}
		/** 
		 * 下拉选项中值对应的属性集合。 
		 */ 
		public Map getProperties() {
			return properties;
		}
	}
	public static final Mappedable getReadOnlyMappledable(String aValue, String aDisplayText, Map properties)
	{
		// The factory takes the value first and the constructor takes the display text first, so
		// the order is swapped on this call.
		return new InnerMappedableImp(aDisplayText, aValue,properties);
	}
	public static final Mappedable getReadOnlyMappledable(String aValue, String aDisplayText)
	{
		// The resulting Mappedable returns null from getProperties.
		return getReadOnlyMappledable(aValue, aDisplayText,null);
	}
}
