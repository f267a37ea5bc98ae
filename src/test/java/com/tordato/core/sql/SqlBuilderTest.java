/*
 * Builds SQL with SqlBuilder over an orders table linked to customer and region, and runs it on an
 * in-memory H2 database seeded in open. The tests cover condition trees with or and not junctions,
 * and parameters and templates from Expression. They also cover @name@ macros, count queries,
 * joins that appear only when an alias is used, and insert-select copying. ids runs any SqlMaker
 * with a context and collects the first column as integers.
 */
package com.tordato.core.sql;

import static org.junit.Assert.*;

import com.tordato.core.jdbc.JdbcUtil;
import com.tordato.core.jdbc.OnResultsetFetchHandle;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SqlBuilderTest {
	Connection conn;

	@Before
	public void open() throws Exception {
		JdbcDataSource h2 = new JdbcDataSource();
		h2.setURL("jdbc:h2:mem:sqlbuilder");
		conn = h2.getConnection();
		// Seed data: Alice (orders 1 and 4) and Anna (orders 3 and 5) are in north, and Bob (order
		// 2) is in south. Amounts are 50, 150, 70, 20 and 90, and only orders 3 and 4 have a note.
		String[] ddl = { "create table region (id int, name varchar(20))",
				"create table customer (id int, name varchar(20), region_id int)",
				"create table orders (id int, customer_id int, amount decimal(10,2), status varchar(10), note varchar(20))",
				"create table orders_copy (id int, amount decimal(10,2))",
				"insert into region values (1, 'north'), (2, 'south')",
				"insert into customer values (1, 'Alice', 1), (2, 'Bob', 2), (3, 'Anna', 1)",
				"insert into orders values (1, 1, 50, 'NEW', null), (2, 2, 150, 'NEW', null),"
						+ " (3, 3, 70, 'PAID', 'gift'), (4, 1, 20, 'VOID', 'late'), (5, 3, 90, 'VOID', null)" };
		for (int i = 0; i < ddl.length; i++)
			JdbcUtil.doExecuteSQL(conn, JdbcUtil.createSql(ddl[i]));
	}

	@After
	public void close() {
		JdbcUtil.closeConnection("test", conn);
	}

	/**
	 * The relations chain o to c to r. The region condition holds the quoted literal 'x.y', which
	 * is accepted even though the unknown alias x is rejected at 614, so quoted text is not read
	 * as an alias reference.
	 */
	static SqlTableDataModule module() {
		return new SqlTableDataModule("orders", "o").addRelation("customer", "c", "c.id=o.customer_id")
				.addRelation("region", "r", "r.id=c.region_id and r.name<>'x.y'");
	}

	/**
	 * Parameters from the context are bound through builderStaticSQL before the query runs.
	 */
	List ids(SqlMaker maker, SqlBuilderContext ctx) throws SQLException {
		final List ids = new ArrayList();
		JdbcUtil.foreachSelectResult("test", conn, SQLHelpper.builderStaticSQL(maker, ctx),
				new OnResultsetFetchHandle() {
					public boolean onDataFetch(ResultSet rs) throws SQLException {
						ids.add(Integer.valueOf(rs.getInt(1)));
						return RT_CONTINUE;
					}
				});
		return ids;
	}

	@Test
	public void buildsAndRunsQueries() throws Exception {
		Expression exp = new Expression();
		// In a template, {%property} is replaced by the column and {#0} by a bound parameter;
		// compare {%0} at 623, which puts the value into the text.
		exp.registerTemplate("over", "{%property} > {#0}");
		SqlBuilder builder = module().newSqlBuilder();
		builder.addOutputItem("o.id", "order_id");
		builder.addOrder("o.id", false);
		ConditionBuilder filter = builder.getFilterBuilder();
		filter.addCondition(exp.between("o.amount"));
		ConditionBuilder or = filter.orJunction();
		or.addCondition(exp.in("o.status")).addCondition(exp.as("c.name", "like", "name"));
		// returnJunction leaves the or group and goes back to the filter, so the not group is a
		// sibling of the or group.
		or.returnJunction().notJunction().addCondition(exp.as("o.note", "isNotNull"));
		filter.addCondition(exp.as("r.name", "=", "region"));
		filter.addCondition(exp.as("o.amount", "over", "minimum"));
		SqlBuilderContextBean ctx = new SqlBuilderContextBean();
		ctx.setParameters("o.amount", new Object[] { new BigDecimal(30), new BigDecimal(160) });
		ctx.setParameters("o.status", new Object[] { "PAID", "VOID" });
		ctx.setParameter("name", "Al%");
		ctx.setParameter("region", "north");
		ctx.setParameter("minimum", Integer.valueOf(40));
		String sql = builder.createSQL(ctx);
		assertTrue(sql, sql.contains("orders o join customer c on (c.id=o.customer_id) join region r on"));
		assertTrue(sql, sql.contains("(o.status in (?,?) or c.name like  ? )"));
		assertTrue(sql, sql.contains("not (o.note is not null)"));
		// The 7 binders are 2 for between, 2 for in, 1 each for like, region and over, and none
		// for isNotNull.
		assertEquals(7, builder.getParameterBinders().length);
		// Amount 30 to 160 keeps 1, 2, 3 and 5. The status or name test drops 2, a null note drops
		// 3, and both remaining orders are north with amounts over 40, so the result is 5, 1 by id
		// descending.
		assertEquals(Arrays.asList(new Integer[] { Integer.valueOf(5), Integer.valueOf(1) }), ids(builder, ctx));

		SqlBuilder plain = module().newSqlBuilder();
		plain.getFilterBuilder().addCondition(exp.as("o.status", "=", "status"));
		SqlBuilderContextBean statusCtx = new SqlBuilderContextBean();
		statusCtx.setParameter("status", "NEW");
		// Only alias o is used, so no join is written.
		assertFalse(plain.createSQL(statusCtx).contains("join"));
		assertEquals(Arrays.asList(new Integer[] { Integer.valueOf(2) }),
				ids(plain.asAllCountSqlMaker(), statusCtx));
		SqlBuilder regionOnly = module().newSqlBuilder();
		regionOnly.getFilterBuilder().addCondition(exp.as("r.name", "=", "region"));
		// Filtering only on r still joins customer, because region is reached through c. The north
		// customers' orders 1, 3, 4 and 5 give a count of 4.
		assertTrue(regionOnly.asAllCountSqlMaker().createSQL(ctx).contains("join customer c"));
		assertEquals(Arrays.asList(new Integer[] { Integer.valueOf(4) }),
				ids(regionOnly.asAllCountSqlMaker(), ctx));
		try {
			// The root filter has no parent junction to return to.
			plain.getFilterBuilder().returnJunction();
			fail();
		} catch (IllegalArgumentException e) {
		}
		try {
			// The condition uses alias x, which the module does not define.
			module().addRelation("item", "i", "i.order_id=x.id");
			fail();
		} catch (IllegalArgumentException e) {
		}
	}

	@Test
	public void macrosIndexedTokensAndOrderedCount() throws Exception {
		Expression exp = new Expression();
		exp.registerTemplate("rawBetween", "{%property} between {%0} and {%1}");
		SqlBuilder builder = module().newSqlBuilder();
		builder.addOutputItem("o.id", "order_id");
		// @factor@ and @sortcol@ are replaced by the context's text values, as the SQL check below
		// shows.
		builder.addOutputItem("o.amount * @factor@", "doubled");
		builder.addOrder("@sortcol@", false);
		builder.getFilterBuilder().addCondition(exp.as("o.amount", "rawBetween", "amt"));
		SqlBuilderContextBean ctx = new SqlBuilderContextBean();
		ctx.setParameter("factor", "2");
		ctx.setParameter("sortcol", "o.amount");
		ctx.setParameters("amt", new Object[] { Integer.valueOf(20), Integer.valueOf(60) });
		String sql = builder.createSQL(ctx);
		assertTrue(sql, sql.contains("o.amount * 2") && sql.contains("o.amount desc") && sql.contains("between 20 and 60"));
		// Amounts 20 to 60 match orders 1 (50) and 4 (20), ordered by amount descending. The count
		// gives 2.
		assertEquals(Arrays.asList(new Integer[] { Integer.valueOf(1), Integer.valueOf(4) }), ids(builder, ctx));
		assertEquals(Arrays.asList(new Integer[] { Integer.valueOf(2) }), ids(builder.asAllCountSqlMaker(), ctx));
	}

	@Test
	public void orderAndSelfAliasesJoinTheirTables() throws Exception {
		SqlBuilder builder = module().newSqlBuilder();
		builder.addOutputItem("o.id");
		// Ordering by c.name joins customer with no filter. @none@ expands to an empty string and
		// drops out of the order. Alice's 4, 1, Anna's 5, 3 and Bob's 2 each fall in id-descending
		// order.
		builder.addOrder("c.name");
		builder.addOrder("@none@");
		builder.addOrder("o.id", false);
		SqlBuilderContextBean ctx = new SqlBuilderContextBean();
		ctx.setParameter("none", "");
		ctx.setParameter("region", "north");
		assertEquals(Arrays.asList(new Integer[] { Integer.valueOf(4), Integer.valueOf(1), Integer.valueOf(5),
				Integer.valueOf(3), Integer.valueOf(2) }), ids(builder, ctx));

		// The main table's alias is "self", and the region filter still joins through c, giving 4
		// north orders.
		SqlBuilder self = new SqlTableDataModule("orders", "self").addRelation("customer", "c", "c.id=self.customer_id")
				.addRelation("region", "r", "r.id=c.region_id").newSqlBuilder();
		self.addOutputItem("self.id");
		self.getFilterBuilder().addCondition(new Expression().as("r.name", "=", "region"));
		assertEquals(4, ids(self.asAllCountSqlMaker(), ctx).get(0));
	}

	@Test
	public void copiesRowsWithInsertSelect() throws Exception {
		// Each insert column maps a select expression to a target column. The filter is reached
		// through the builder's sqlBuilder field.
		SqlBatchInsertTableBuilder insert = new SqlBatchInsertTableBuilder(module().newSqlBuilder(), "orders_copy");
		insert.addInsertColumn("o.id", "id");
		insert.addInsertColumn("o.amount", "amount");
		insert.sqlBuilder.getFilterBuilder().addCondition(new Expression().as("c.name", "=", "name"));
		SqlBuilderContextBean ctx = new SqlBuilderContextBean();
		ctx.setParameter("name", "Alice");
		assertTrue(insert.createSQL(ctx).startsWith("insert into orders_copy (id,amount) \nSELECT \n  o.id,o.amount"));
		// Alice has orders 1 and 4, so 2 rows are copied, which the count on orders_copy confirms.
		assertEquals(2, JdbcUtil.doExecuteUpdate(conn, SQLHelpper.builderStaticSQL(insert, ctx)));
		assertEquals(Arrays.asList(new Integer[] { Integer.valueOf(2) }), ids(new SqlTableDataModule(
				"orders_copy", "oc").newSqlBuilder().asAllCountSqlMaker(), ctx));
	}

	@Test
	public void removesQuotedLiterals() {
		// The quoted text and its quotes are removed; both helpers give the same result, and an
		// unclosed quote is rejected.
		assertEquals("a.x= and c.y", SqlTableDataModule.removeConstText("a.x='b' and c.y", '\'', '\''));
		assertEquals("a.x= and c.y", SQLStringHelpper.removeConstText("a.x='b' and c.y", '\'', '\''));
		try {
			SqlTableDataModule.removeConstText("a.x='b", '\'', '\'');
			fail();
		} catch (IllegalArgumentException e) {
		}
	}
}
