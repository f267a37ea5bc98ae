/*
 * Registry that finds objects by a unique primary name or by secondary aliases, kept in two hash
 * maps. put checks the optional item type, records the primary name, then derives aliases: the
 * class name for Class items, otherwise the Namedable name and Aliasable aliases that differ from
 * the primary name. A duplicate primary name always throws; a duplicate alias is logged and then
 * skipped or rejected depending on ignorRepeatAlias.
 */
package com.tordato.core.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class NameDictionary {
	private static final Log logger = LogFactory.getLog(NameDictionary.class);
	private Map<String,Object> nameIndex = new HashMap<String,Object>();
	private Map<String,Object> aliasIndex = new HashMap<String,Object>();
	private Class itemType = null;
	private boolean ignorRepeatAlias;

	public NameDictionary(Class itemType, boolean ignorRepeatAlias) {
		this.itemType = itemType;
		this.ignorRepeatAlias = ignorRepeatAlias;
	}

	/**
	 * Primary names come first: if one object is stored under "x" as a name and another under "x"
	 * as an alias, get returns the first.
	 */
	public Object get(String name) {
		Object result = getByName(name);
		if(result == null)
			result = getByAlias(name);
		return result;
	}

	public Object getByName(String name) {
		return nameIndex.get(name);
	}

	public Object getByAlias(String alias) {
		return aliasIndex.get(alias);
	}

	public void put(Namedable item) {
		put(item.getName(), item);
	}

	public void put(String name, Object item) {
		if(itemType != null && !itemType.isInstance(item))
			throw new IllegalArgumentException((new StringBuffer())
					.append("Must put instance of ").append(itemType.getName())
					.append(" into NameDictionary").toString());
		// The primary name is stored before any alias, so when an alias clash throws, the name
		// entry and the aliases already added stay in place.
		putMainIndex(name, item);
		if(itemType == Class.class)
		{
			Class cls = (Class)item;
			if(!name.equals(cls.getName()))
				putAlias(cls.getName(), item);
		} else
		{
			// For an item named "a" with aliases "b" and "a", put("x", item) adds aliases "a" and
			// "b", while put(item) uses "a" as the name and adds only "b".
			Set aliasNameSet = getNameAliasSet(item);
			for(Iterator iter = aliasNameSet.iterator(); iter.hasNext();)
			{
				String iName = (String)iter.next();
				if(!name.equals(iName))
					putAlias(iName, item);
			}

		}
	}

	private Set getNameAliasSet(Object item)
	{
		Set aliasNameSet = new HashSet();
		if(item instanceof Namedable)
			aliasNameSet.add(((Namedable)item).getName());
		if(item instanceof Aliasable)
		{
			String aNames[] = ((Aliasable)item).getAliases();
			for(int i = 0; i < aNames.length; i++)
				aliasNameSet.add(aNames[i]);

		}
		return aliasNameSet;
	}

	private void putMainIndex(String name, Object item)
	{
		if(nameIndex.containsKey(name))
			throw new IllegalArgumentException((new StringBuffer()).append("repeats name [").append(name).append("] for ").append(item).toString());
		nameIndex.put(name, item);
	}

	private void putAlias(String aName, Object item)
	{
		if(aliasIndex.containsKey(aName))
		{
			logger.warn((new StringBuffer()).append(" Place a repeat alias name [").append(aName).append("] into Dictionary").toString());
			if(ignorRepeatAlias)
				return;
			else
				throw new IllegalArgumentException((new StringBuffer()).append("repeat alias name [").append(aName).append("] for ").append(item).toString());
		}
		aliasIndex.put(aName, item);
	}
}
