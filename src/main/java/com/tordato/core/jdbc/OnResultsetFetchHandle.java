/*
 * Per-row callback for JdbcUtil.foreachSelectResult: returning RT_CONTINUE fetches the next row,
 * RT_BREAK stops.
 */
package com.tordato.core.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface OnResultsetFetchHandle {
    public static final boolean RT_BREAK = false;
    public static final boolean RT_CONTINUE = true;
	
	public boolean onDataFetch(ResultSet resultSet) throws SQLException;

}
