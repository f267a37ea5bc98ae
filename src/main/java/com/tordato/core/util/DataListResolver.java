package com.tordato.core.util;

import java.util.List;

/**
 * 控件的数据列表需要实现的接口<br>
 *
 */
public interface DataListResolver {

	/**
	 * 根据id获取对应的项
	 * 
	 * @param id
	 * @return 对应的项
	 */
	Object getItem(Object id);

	/**
	 * 需要显示的各项<br>
	 * 每一项都有一个value属性 和一个text属性<br>
	 * 
	 * @return 所有项的列表
	 */
	List getAll();

}
