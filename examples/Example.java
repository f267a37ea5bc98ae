/*
 * Runs three library features in turn and prints each result. The date type turns text into a
 * value and formats it back. A table module with one related table builds a SQL statement whose
 * filter takes a named parameter. A paged result over a 25-item list moves to its last page.
 */
import com.tordato.core.datatype.DataType;
import com.tordato.core.datatype.DataTypeManager;
import com.tordato.core.page.RowCountPageResult;
import com.tordato.core.page.SimpleListQueryProvider;
import com.tordato.core.sql.Expression;
import com.tordato.core.sql.SqlBuilder;
import com.tordato.core.sql.SqlBuilderContextBean;
import com.tordato.core.sql.SqlTableDataModule;

import java.util.ArrayList;
import java.util.List;

/**
 * A caller of the library: a data type text round trip, a query built from table relations, and
 * one page of a paged list.
 */
public class Example {
	public static void main(String[] args) throws Exception {
		DataType dateType = DataTypeManager.getRootDataTypeManager().getDataType("date");
		Object date = dateType.fromText("2024-02-29");
		System.out.println("date " + date.getClass().getName() + " -> " + dateType.asText(date));

		// The relation adds customer under alias c, joined on the given condition, so output items
		// and the filter can refer to c columns next to o columns.
		SqlTableDataModule module = new SqlTableDataModule("orders", "o")
				.addRelation("customer", "c", "c.id=o.customer_id");
		SqlBuilder builder = module.newSqlBuilder();
		builder.addOutputItem("o.id");
		builder.addOutputItem("c.name", "customer");
		// The condition refers to the parameter name city, which createSQL gets from the context,
		// so the parameter is set on the context before createSQL runs.
		builder.getFilterBuilder().addCondition(new Expression().as("c.city", "=", "city"));
		builder.addOrder("o.id");
		SqlBuilderContextBean context = new SqlBuilderContextBean();
		context.setParameter("city", "Hangzhou");
		System.out.println(builder.createSQL(context));

		List rows = new ArrayList();
		for (int i = 1; i <= 25; i++)
			rows.add("row" + i);
		RowCountPageResult page = new RowCountPageResult(new SimpleListQueryProvider(rows), 10);
		// The page number and page count are read only after gotoLast, so they describe the last
		// page of the 25 rows.
		page.gotoLast();
		System.out.println("page " + page.getCurrentPageNo() + " of " + page.pageCount() + ": "
				+ page.getCurrentPage());
	}
}
