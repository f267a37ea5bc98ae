/*
 * Classifies SQLExceptions into failure kinds such as lost connection, duplicate unique key,
 * missing or still-referenced foreign key, null in a not-null column and lock failure, with one
 * subclass instance per database type. Each instance registers itself under its upper-cased type
 * name when constructed, and getInstance looks it up there. The static helpers walk an exception
 * chain to find the first nonzero error code, the first non-null SQL state or the last link. Each
 * link is the next exception if there is one, otherwise a SQLException cause. The Informix
 * instance matches the first nonzero code in the chain, while the DB2 instance walks the chain
 * only for connection loss.
 */
package com.tordato.core.jdbc;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public abstract class SqlExceptionHelpper {
    /**
     * Keyed by upper-cased type name. It is declared before the INFORMIX and DB2 constants, so it
     * already exists when their constructors register them. A later instance with the same name
     * replaces the earlier entry.
     */
    private static Map instanceMap=new HashMap();
    public static SqlExceptionHelpper getInstance(String dbType){
        // Returns null for an unregistered name; lookup ignores case, so "db2" finds DB2.
        return (SqlExceptionHelpper) instanceMap.get(dbType.toUpperCase());
    }
    protected SqlExceptionHelpper(String dbType){
        this.dbType=dbType.toUpperCase();
        instanceMap.put(dbType.toUpperCase(),this);
    }
    public static final int extractSqlCode(SQLException e) {
        int errorCode = e.getErrorCode();
        SQLException now = getCauseSqlException(e);
        // Example: top-level code 0 and next exception -268, so the loop takes -268 and stops. If
        // every link reports 0, the result is 0.
        while ((errorCode == 0) && (now != null)) {
            errorCode = now.getErrorCode();
            now = getCauseSqlException(now);
        }
        return errorCode;
    }
    public static final String extractSqlState(SQLException e) {
        String sqlstate = e.getSQLState();
        SQLException now = getCauseSqlException(e);
        while ((sqlstate == null)  && (now != null)) {
            sqlstate = now.getSQLState();
            now = getCauseSqlException(now);
        }
        return sqlstate;

    }

    /**
     * A cause that is not a SQLException ends the chain, so a SQLException wrapped inside another
     * exception type is not reached.
     */
    private static SQLException getCauseSqlException(SQLException e){
        SQLException next= e.getNextException();
        if (next==null){
            Throwable cause=e.getCause();
            if (cause instanceof SQLException){
                next=(SQLException)cause;
            }
        }
        return next;
    }
    /**
     * Returns the argument itself when it has neither a next exception nor a SQLException cause.
     */
    public final static SQLException getRootSqlException(SQLException child){
        SQLException now=child;
        SQLException next= getCauseSqlException(child);
        while (next!=null ) {
            now=next;
            next= getCauseSqlException(next);
        }
        return now;
    }

    public abstract boolean isConnectionFail(SQLException e);
    public abstract boolean isUniqueKeyepeatFail(SQLException e);
    public abstract boolean isForeignKeyMissFail(SQLException e);
    public abstract boolean isForeignKeyStillReference(SQLException e);
    public abstract boolean isNotNullConstraint(SQLException e);
    public abstract boolean isDbLockFail(SQLException e);
    final static int[] INFORMIX_CONNECTION_ERROR=new int[]{
            -908,
            -761,
            -329,
    };
    private final static int INFORMIX_UNIQUE_KEY_ERROR_1=-268,INFORMIX_UNIQUE_KEY_ERROR_2=-239;
    private final static int INFORMIX_MISS_KEY_ERROR=-691;
    private final static int INFORMIX_STILL_REF_KEY_ERROR=-692;
    private final static int INFORMIX_NOT_NULL_ERROR=-391;
    private final static int INFORMIX_DEADLOCK=-243;
    static{
        // binarySearch below needs ascending order, so the list is sorted once at class load.
        Arrays.sort(INFORMIX_CONNECTION_ERROR);
    }
    public final static SqlExceptionHelpper INFORMIX= new SqlExceptionHelpper("Informix") {
        public boolean isConnectionFail(SQLException e) {
            int error_code=extractSqlCode(e);
            return Arrays.binarySearch(INFORMIX_CONNECTION_ERROR,error_code)>=0;
        }
        public boolean isUniqueKeyepeatFail(SQLException e) {
            int error_code=extractSqlCode(e);
            return (error_code == INFORMIX_UNIQUE_KEY_ERROR_1 || error_code == INFORMIX_UNIQUE_KEY_ERROR_2);
        }
        public boolean isForeignKeyMissFail(SQLException e) {
            int error_code=extractSqlCode(e);
            return  (error_code == INFORMIX_MISS_KEY_ERROR);
        }
        public boolean isForeignKeyStillReference(SQLException e) {
            return  (extractSqlCode(e) == INFORMIX_STILL_REF_KEY_ERROR);
        }
        public boolean isNotNullConstraint(SQLException e) {
            return  (extractSqlCode(e) == INFORMIX_NOT_NULL_ERROR);
        }

        public boolean isDbLockFail(SQLException e) {
            return (extractSqlCode(e)==INFORMIX_DEADLOCK);

        }
    };
    private final static int DB2_NOT_NULL_ERROR=-407;
    private final static int DB2_UNIQUE_CONSTRAINT_ERROR=-803;
    private final static int DB2_FOREIGN_KEY_ERROR=-530;
    private final static int DB2_STILL_REF_KEY_ERROR=-532;
    private final static int DB2_LOCK_TIME_OUT_ERROR=-911;

    public final static SqlExceptionHelpper DB2=new SqlExceptionHelpper("DB2") {
        public boolean isConnectionFail(SQLException e) {
            String state=extractSqlState(e);
            // Matches any state in SQL state class 08, the standard connection-exception class; no
            // state anywhere in the chain gives false.
            return state!=null && state.startsWith("08");
        }

        // Unlike the Informix checks, these compare only the top-level exception's own error code,
        // not codes further down the chain.
        public boolean isUniqueKeyepeatFail(SQLException e) {
            return e.getErrorCode()==DB2_UNIQUE_CONSTRAINT_ERROR;
        }

        public boolean isForeignKeyMissFail(SQLException e) {
            return e.getErrorCode()==DB2_FOREIGN_KEY_ERROR;
        }

        public boolean isForeignKeyStillReference(SQLException e) {
            return e.getErrorCode()==DB2_STILL_REF_KEY_ERROR;
        }


        public boolean isNotNullConstraint(SQLException e) {
            return e.getErrorCode()==DB2_NOT_NULL_ERROR;
        }

        public boolean isDbLockFail(SQLException e) {
            return e.getErrorCode()==DB2_LOCK_TIME_OUT_ERROR;
        }
    };
    private final String dbType;
    public String getDbType(){
        return dbType;
    }
}
