/*
 * Operator names for condition templates, plus the two calls a condition offers: render its SQL
 * for a context, then list the binders for the placeholders it wrote.
 */
package com.tordato.core.sql;

public interface SQLConditionExpression {


    public static final String EQ = "=";
    public static final String NE = "<>";
    public static final String GT = ">";
    public static final String LT = "<";
    public static final String LE = "<=";
    public static final String GE = ">=";
    public static final String BETWEEN = "between";
    public static final String NOT_BETWEEN = "notBetween";

    /**
     * Expression's base templates cover none of endWith, startWith, anywhere, isEmpty or
     * isNotEmpty. Unless an instance template is registered, as() uses such a name itself as
     * template text.
     */
    public static final String LIKE_END_WITH = "endWith";
    public static final String LIKE_START_WITH = "startWith";
    public static final String LIKE_ANYWHERE = "anywhere";
    public static final String LIKE_STANDARD = "like";
    public static final String NOT_LIKE = "notLike";
    public static final String IS_NULL = "isNull";
    public static final String IS_NOT_NULL = "isNotNull";
    public static final String IS_EMPTY = "isEmpty";
    public static final String IS_NOT_EMPTY = "isNotEmpty";
    public static final String IN = "in";
    public static final String NOT_IN = "notIn";



    ParameterBinder[] getBindParameter();
    String asSQLExpression(SqlBuilderContext ctx);
}
