package com.tordato.core.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 这是一个Map的Proxy, 其主要特点是可以自动根据需要获得对象, 对于某一get请求不必事先新建一个对象并放入<br>
 * 而是在不存在的时候会调用createNewItem来新建一个对象
 *
 */
public abstract class CacheMap {

	private final Map map;

	/**
	 * 根据参数使用HashMap或WeakHashMap<br>
	 * 
	 * @param weakmap
	 *            是否使用WeakHashMap
	 */
	public CacheMap(boolean weakmap) {
		this(weakmap ? (Map) new WeakHashMap() : new HashMap());
	}

	/**
	 * 缺省默认使用HashMap<br>
	 */
	public CacheMap() {
		this(new HashMap());
	}

	/**
	 * 使用一个Map对象, 该Map会被包装为同步的Map
	 * 
	 * @param map
	 */
	@SuppressWarnings("unchecked")
	public CacheMap(Map map) {
		// Every constructor ends here, so the backing map is always synchronized.
		this.map = Collections.synchronizedMap(map);
	}

	/**
	 * 从Map里获得一个对象, 如果没有就自动调用createNewItem来获得对象<br>
	 * 
	 * @param key
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public synchronized Object getItem(Object key) {
		Object obj = map.get(key);
		if (obj == null) {
			obj = createNewItem(key);
			map.put(key, obj);
		}
		return obj;
	}

	/**
	 * 删除一个元素
	 * @param key
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public synchronized Object removeItem(Object key) {
		return map.remove(key);
	}

	/**
	 * 子类需要继承并返回该key所对应的new Object<br>
	 * 如果在该函数中的程序中获得一个对象需要一定的时候,就采取这样的方法<br>
	 * 对于那些比较快能获得新对象的方法, 我们可以在调用前手工new一个对象再来调用getItem<br>
	 * 优势就是一切都交由CacheMap自动处理<br>
	 * 
	 * @return 新建立的对象且不应该为空
	 */
	protected abstract Object createNewItem(Object key);

}
