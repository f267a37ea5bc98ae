/*
 * Records a main table and the tables joined to it, each under a case-insensitive alias, and
 * writes the FROM text a query needs. Each relation's join text is scanned for alias names when it
 * is added, and each name must already be registered, so relations must be added after everything
 * they refer to. getTableSource widens the requested aliases with every direct and indirect
 * dependency, then writes the main table followed by the chosen joins in the order they were
 * added, which places each join after the ones it relies on.
 */
package com.tordato.core.sql;

import com.tordato.core.util.ArrayUtil;
import com.tordato.core.util.Assert;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

//根据数据表间的关联关系生成数据表间的关联SQL。
public class SqlTableDataModule implements DataModule {
	static final Log logger = LogFactory.getLog(SqlTableDataModule.class);

	/**
	 * Constructing an entity registers it. The first entity, the main table, also takes the key
	 * "self" unless its alias already is self, so "self" always names the main table.
	 */
	private class Entity {
		final String name;
		final String alias;

		public Entity(String name, String alias) {
			this.name = name;
			this.alias = alias;
			aliasMap.put(alias, this);
			if (!aliasMap.containsKey("self"))
				aliasMap.put("self", this);

		}

		public String toString() {
			return new StringBuffer().append(name).append(" ").append(alias)
					.toString();
		}
	}

	/**
	 * The super constructor registers the alias before the text is scanned, and the entity's own
	 * alias is removed from the found names, so a relation's reference to its own columns is not a
	 * dependency.
	 */
	private class RelationEntity extends Entity {
		private final String relationText;
		final String[] dependEntity;

		RelationEntity(final String name, final String alias,
				final String relationText) {
			super(name, alias);
			this.relationText = relationText;
			relationEntityList.add(this);
			// Quoted literals are removed first so text inside them is not mistaken for an alias.
			String pr = SqlTableDataModule.removeConstText(relationText, '\'',
					'\'');
			dependEntity = (String[]) ArrayUtil.removeElement(SQLStringHelpper
					.findEntityParentNames(pr), this.alias);
			checkEntity(dependEntity);
		}

		public String toString() {
			return new StringBuffer().append("join ").append(name).append(" ")
					.append(alias).append(" on (").append(relationText).append(
							")").toString();
		}

		/**
		 * 查找所有依赖别名，并将链表中有直接或间接依赖关系的别名表记录到Set中
		 * */
		void putAllDependEntity(final Set set) {
			// Recursion follows each dependency's own dependencies: if a's text refers to c and
			// c's refers to o, calling this on a adds c and o. The main table is a plain Entity,
			// not a RelationEntity, so the walk stops there.
			for (int i = 0; i < dependEntity.length; i++) {
				set.add(dependEntity[i]);
				Entity entity = (Entity) aliasMap.get(dependEntity[i]);
				if (entity != this && entity instanceof RelationEntity)
					((RelationEntity) entity).putAllDependEntity(set);
			}
		}
	}

	final Map aliasMap = new TreeMap(String.CASE_INSENSITIVE_ORDER);

	/**
	 * Registration order, which getTableSource also uses as join order.
	 */
	final List relationEntityList = new ArrayList();
	private final Entity mainTable;

	public SqlTableDataModule(String mainTableName, String alias) {
		// With a null alias the table name serves as the alias.
		mainTable = new Entity(mainTableName, alias == null ? mainTableName
				: alias);
	}

	public SqlTableDataModule(String mainTableName) {
		this(mainTableName, null);
	}

	public SqlTableDataModule addRelation(String accessTable, String alias,
			String relationText) {

		new RelationEntity(accessTable, alias == null ? accessTable : alias,
				relationText);

		return this;
	}

	/**
	 * 去掉指定常量内容
	 * 
	 * @param text
	 *            处理字符
	 * @param leftchar
	 *            常量开始字符
	 * @param rightchar
	 *            常量结束字符
	 * @return 处理后字符
	 */
	static String removeConstText(String text, char leftchar, char rightchar)
			throws IllegalArgumentException {

		// For example, "a.x='b' and c.y" gives "a.x= and c.y": each quoted literal is dropped. An
		// unclosed quote throws.
		char[] r = text.toCharArray();
		StringBuffer buffer = new StringBuffer();
		int p = 0;
		for (;;) {
			int p2 = text.indexOf(leftchar, p);
			if (p2 < 0)
				break;
			if (p2 > p) {
				buffer.append(r, p, p2 - p);
			}
			int p3 = text.indexOf(rightchar, p2 + 1);
			if (p3 < 0) {
				throw new IllegalArgumentException(
						new StringBuffer().append("无效的关系表达式").append(text)
								.toString());
			}
			p = p3 + 1;

		}
		buffer.append(r, p, r.length - p);
		return buffer.toString();
	}

	/**
	 * 检查存在表别名
	 */
	public boolean haveEntityName(String entityName) {
		return aliasMap.containsKey(entityName);
	}

	/**
	 * 根据实例对象构造传入引用实例对象构造数据源
	 * 
	 * @param refEntityNames
	 *            数据实体实例对象
	 * @return 数据源
	 */
	String getTableSource(String[] refEntityNames) {

		if (refEntityNames == null || refEntityNames.length == 0) {
			return mainTable.toString();
		}
		Set set = new TreeSet(String.CASE_INSENSITIVE_ORDER);
		// Requested names go into the set as well, so each is joined itself; names with no
		// registered entity are logged at debug level and skipped.
		set.addAll(Arrays.asList(refEntityNames));
		for (int i = 0; i < refEntityNames.length; i++) {
			String alias = refEntityNames[i];
			Entity entity = (Entity) aliasMap.get(alias);
			if (entity == null) {
				logger.debug(new StringBuffer().append("没有找到别名").append(alias)
						.append(",跳过这个别名").toString());
				continue;
			}
			if (entity instanceof RelationEntity) {
				((RelationEntity) entity).putAllDependEntity(set);
			}
		}
		StringBuffer buffer = new StringBuffer();
		// The main table is written first in every case and is never in relationEntityList, so it
		// appears once even when its alias is in the set.
		buffer.append(mainTable);
		Iterator iter = relationEntityList.iterator();
		while (iter.hasNext()) {
			RelationEntity element = (RelationEntity) iter.next();
			if (set.contains(element.alias)) {
				buffer.append(" ");
				buffer.append(element);
			}
		}

		return buffer.toString();
	}

	public SqlBuilder newSqlBuilder() {
		return new SqlBuilder(this);
	}

	void checkEntity(String[] strings) {
		for (int i = 0; i < strings.length; i++) {
			Entity entity = (Entity) aliasMap.get(strings[i]);
			Assert.notNull(entity, new StringBuffer().append("不知道的别名")
					.append(strings[i]).toString());
		}

	}

	public String getMainName() {
		return mainTable.name;
	}

	public String getMainAlias() {
		return mainTable.alias;
	}
}
