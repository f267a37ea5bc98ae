/*
 * Filters a collection of strings by a regular expression, which must match each whole string.
 */
package com.tordato.core.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class CollectionUtil {
	public static List search(Collection stringCollection, String regMatch){
		List keyNameList = new ArrayList((int)(stringCollection.size()*0.75));
		Iterator iter = stringCollection.iterator();
		Pattern p = Pattern.compile(regMatch);
		for(String key; iter.hasNext();){
			key = (String)iter.next();
			// Null elements are skipped. A non-String element fails at the cast above with
			// ClassCastException.
			if (key == null) continue;
			if(p.matcher(key).matches()) keyNameList.add(key);
		}
		return keyNameList;
	}
}
