/*
 * Builds a SQL SELECT statement from a list of output items, a tree of filter conditions and a
 * list of order items, all kept on the builder and read again on each createSQL call. While the
 * select, WHERE and ORDER BY texts are built, the names SQLStringHelpper.findEntityParentNames
 * finds in them are gathered into a case-insensitive set. The SqlTableDataModule turns that set
 * into FROM text holding just the joins those names need. Expressions containing "@" first go
 * through SQLStringHelpper.macroReplace with the context, and the count maker reuses the same
 * conditions and binders with count(*) as its select list.
 */
package com.tordato.core.sql;

import com.tordato.core.util.Assert;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class SqlBuilder implements SqlMaker, OutputBuilder {
	/**
	 * Non-static inner class, so it reads the enclosing builder's conditions at each call;
	 * conditions added after asAllCountSqlMaker still appear in its SQL.
	 */
	private final class SqlCountSqlMaker implements SqlMaker {
		SqlCountSqlMaker() {
		}

		public ParameterBinder[] getParameterBinders() {
			return SqlBuilder.this.getParameterBinders();
		}

		public String createSQL(SqlBuilderContext context) {

			// The alias set starts empty because output items are not scanned here, so only names
			// found in the WHERE text decide the count query's joins; a join needed only by a
			// select column is left out.
			return create(context, new TreeSet(String.CASE_INSENSITIVE_ORDER),
					"count(*)", false);
		}
	}

	/**
	 * Writes into the enclosing builder's outPutdef and orderList; SqlBuilder's own addOutputItem
	 * and addOrder methods delegate here.
	 */
	private final class OutputBuilderImp implements OutputBuilder {
		OutputBuilderImp() {
		}

		public void addOutputItem(final String expression,
				final String aliasName) {

			outPutdef.add(new OutputItem() {

				public String expression() {

					return expression;
				}

				public String getAlias() {

					return aliasName;
				}
			});
		}

		public void addOutputItem(final String expression) {

			addOutputItem(expression, null);
		}

		public void addOrder(final String expression) {

			addOrder(expression, true);
		}

		public void addOrder(final String expression, final boolean ascending) {

			// isDesc negates the flag, so the one-argument addOrder sorts ascending and only a
			// false flag makes getOrderPart append " desc".
			orderList.add(new OrderItem() {
				public String orderPart() {

					return expression;
				}

				public boolean isDesc() {

					return !ascending;
				}

			});
		}

	}

	/**
	 * One node of the condition tree: conditions holds plain expressions and child nodes in the
	 * order added, parent leads back up for returnJunction, and isAndLink picks the joining word.
	 */
	private static class ConditionsBean implements ConditionBuilder,
			SQLConditionExpression {
		private List conditions = new ArrayList();
		private boolean isNot = false;
		private boolean isAndLink = true;
		private ConditionsBean parent;

		ConditionsBean() {
		}

		/**
		 * Returns the new child rather than this, so later calls on the result add inside the
		 * group; root.orJunction().addCondition(x).addCondition(y).returnJunction() leaves root
		 * holding (x or y).
		 */
		public ConditionBuilder andJunction() {

			ConditionsBean bean = new ConditionsBean();
			bean.isNot = false;
			bean.parent = this;
			bean.isAndLink = true;
			addCondition(bean);
			return bean;
		}

		public ConditionBuilder orJunction() {

			ConditionsBean bean = new ConditionsBean();
			bean.isNot = false;
			bean.parent = this;
			bean.isAndLink = false;
			addCondition(bean);
			return bean;
		}

		public ConditionBuilder notJunction() {

			ConditionsBean bean = new ConditionsBean();
			bean.isNot = true;
			bean.parent = this;
			bean.isAndLink = true;
			addCondition(bean);
			return bean;
		}

		public ConditionBuilder returnJunction() {

			// Only the builder's root node has no parent, so calling this on the root fails the
			// assertion.
			Assert.notNull(parent);
			return parent;
		}

		public ConditionBuilder addCondition(SQLConditionExpression condition) {
			conditions.add(condition);
			return this;
		}

		/**
		 * Children with null or empty text are skipped, so no dangling and/or is left. With or,
		 * "a.x=1", "" and "b.y=2" give "(a.x=1 or b.y=2)"; one surviving child gets no parentheses
		 * unless isNot gives "not (a.x=1)". No text at all gives "", and create then omits WHERE.
		 */
		public String asSQLExpression(SqlBuilderContext context) {

			StringBuffer buffer = new StringBuffer();
			if (conditions.isEmpty()) {
				return "";
			}
			int appendSize = 0;
			for (int i = 0, iSize = conditions.size(); i < iSize; i++) {
				SQLConditionExpression condition = (SQLConditionExpression) conditions
						.get(i);
				String sql = condition.asSQLExpression(context);
				if (sql == null || sql.length() == 0) {
					continue;
				}
				if (appendSize > 0) {
					buffer.append(isAndLink ? " and " : " or ");
				}
				buffer.append(sql);
				appendSize++;
			}
			if (isNot && appendSize > 0) {
				buffer.insert(0, "not (");
				buffer.append(")");

			} else {
				if (appendSize > 1) {
					buffer.insert(0, "(");
					buffer.append(")");
				}

			}
			return buffer.toString();
		}

		/**
		 * Binders are gathered depth-first in the order the conditions were added; a child's null
		 * or empty array adds nothing.
		 */
		public ParameterBinder[] getBindParameter() {

			List list = new ArrayList();
			for (int i = 0, iSize = conditions.size(); i < iSize; i++) {
				SQLConditionExpression condition = (SQLConditionExpression) conditions
						.get(i);
				ParameterBinder[] p = condition.getBindParameter();
				if (p != null && p.length > 0) {
					for (int j = 0; j < p.length; j++) {
						list.add(p[j]);
					}
				}
			}
			return (ParameterBinder[]) list
					.toArray(new ParameterBinder[list.size()]);
		}

	}

	final List outPutdef = new ArrayList();
	private final ConditionsBean bean = new ConditionsBean();
	final List orderList = new ArrayList();

	private final List groupList = new ArrayList();

	private final SqlTableDataModule model;
	private final OutputBuilder outputBuilder = new OutputBuilderImp();

	SqlBuilder(SqlTableDataModule model) {
		this.model = model;
	}

	/**
	 * Items are separated by commas, and names are looked up in the macro-replaced text, so names
	 * brought in by a macro also bring in their joins.
	 */
	private String getOutputPart(SqlBuilderContext context, Set tableAliasSet) {

		StringBuffer outPutBuffer = new StringBuffer();
		for (int i = 0; i < outPutdef.size(); i++) {
			if (outPutBuffer.length() > 0) {
				outPutBuffer.append(",");
			}
			OutputItem item = (OutputItem) outPutdef.get(i);
			String outputExpression = createOutputItem(context, item);

			String[] entityNames = SQLStringHelpper
					.findEntityParentNames(outputExpression);

			putSet(tableAliasSet, entityNames);
			outPutBuffer.append(outputExpression);
			String alias = item.getAlias();

			if (alias != null && alias.length() > 0) {
				outPutBuffer.append(" as ").append(alias);
			}
		}
		return outPutBuffer.toString();
	}

	private void putSet(Set tableAliasSet, String[] aliases) {

		for (int j = 0; j < aliases.length; j++) {
			tableAliasSet.add(aliases[j]);
		}
	}

	protected String createOutputItem(SqlBuilderContext context, OutputItem item) {

		String expression = item.expression();
		if (expression.indexOf("@") >= 0)
			expression = SQLStringHelpper.macroReplace(expression, context);
		return expression;
	}

	public SqlMaker asAllCountSqlMaker() {

		return new SqlCountSqlMaker();
	}

	/**
	 * The TreeSet yields names in case-insensitive order with case-only duplicates merged, and
	 * that array is all the data module sees.
	 */
	private String getTableSourcePart(SqlBuilderContext context, Set set) {
		return model.getTableSource((String[]) set
				.toArray(new String[set.size()]));

	}

	private String getWherePart(SqlBuilderContext context, Set set) {

		String asSQLExpression = bean.asSQLExpression(context);
		String[] aliases = SQLStringHelpper.findEntityParentNames(asSQLExpression);

		set.addAll(Arrays.asList(aliases));
		return asSQLExpression;
	}

	/**
	 * An item that is empty after macro replacement is skipped without a comma, and only kept
	 * items add names to the alias set.
	 */
	private String getOrderPart(SqlBuilderContext context, Set tableAliasSet) {

		StringBuffer buffer = new StringBuffer();
		for (Iterator iter = orderList.iterator(); iter.hasNext();) {
			OrderItem element = (OrderItem) iter.next();

			String expression = element.orderPart();
			if (expression.indexOf("@") >= 0)
				expression = SQLStringHelpper.macroReplace(expression, context);
			if (expression.length() > 0) {
				if (buffer.length() > 0)
					buffer.append(",");
				putSet(tableAliasSet, SQLStringHelpper.findEntityParentNames(expression));
				buffer.append(expression);
				if (element.isDesc()) {
					buffer.append(" desc");
				}
			}
		}
		return buffer.toString();
	}

	private String getGroupPart(SqlBuilderContext context) {

		StringBuffer buffer = new StringBuffer();
		for (Iterator iter = groupList.iterator(); iter.hasNext();) {
			if (buffer.length() > 0)
				buffer.append(",");
			OutputItem element = (OutputItem) iter.next();

			String expression = element.expression();
			if (expression.indexOf("@") >= 0)
				expression = SQLStringHelpper.macroReplace(expression, context);
			if (expression.length() > 0) {
				buffer.append(expression);
			}
		}
		return buffer.toString();
	}

	/**
	 * A fresh set per call keeps names from earlier calls from adding joins; the select list's
	 * names go in here, and create adds those from WHERE and ORDER BY.
	 */
	public String createSQL(SqlBuilderContext context) {
		Set set = new TreeSet(String.CASE_INSENSITIVE_ORDER);
		String outPutBuffer = getOutputPart(context, set);
		return create(context, set, outPutBuffer, true);
	}

	/**
	 * relationText collects aliases, and the WHERE part adds its own aliases before the FROM text
	 * is built. The count query passes withOrder false, since a row count needs no order.
	 */
	String create(SqlBuilderContext context, Set relationText, String outputText, boolean withOrder) {
		StringBuffer buffer = new StringBuffer(1000);
		buffer.append("SELECT \n  ");
		if (outputText.length() > 0) {
			buffer.append(outputText);
		} else {
			buffer.append("*");
		}
		buffer.append("\nFROM\n  ");
		// The table source is inserted here only after WHERE, GROUP BY and ORDER BY are appended,
		// because getWherePart and getOrderPart add aliases that decide which joins appear. Aliases
		// used only in GROUP BY are never collected.
		final int fromposition = buffer.length();
		addPart(buffer, getWherePart(context, relationText), "\nWHERE\n  ");
		addPart(buffer, getGroupPart(context), "\nGROUP BY\n  ");
		if (withOrder)
			addPart(buffer, getOrderPart(context, relationText), "\nORDER BY\n  ");
		
		buffer.insert(fromposition, getTableSourcePart(context, relationText));

		return buffer.toString();
	}

	/**
	 * An empty part drops its keyword too, so a query with no conditions has no WHERE line.
	 */
	private void addPart(StringBuffer buffer, String part, String keyWord) {
		if (part.length() > 0) {
			buffer.append(keyWord);
			buffer.append(part);
		}

	}

	public ConditionBuilder getFilterBuilder() {
		return bean;
	}

	public OutputBuilder getOutputBuilder() {
		return outputBuilder;
	}

	/**
	 * Only conditions supply binders; output and order expressions add none.
	 */
	public ParameterBinder[] getParameterBinders() {

		return bean.getBindParameter();
	}

	public void addOutputItem(String expression, String aliasName) {

		outputBuilder.addOutputItem(expression, aliasName);
	}

	public void addOutputItem(String expression) {

		outputBuilder.addOutputItem(expression);
	}

	public void addOrder(String expression) {

		outputBuilder.addOrder(expression);
	}

	public void addOrder(String expression, boolean ascending) {

		outputBuilder.addOrder(expression, ascending);
	}

}
