/*
 * Turns an operator symbol into a SQL condition. It looks up a text template, first in the
 * per-instance map, then in the shared case-insensitive base map, and otherwise uses the symbol
 * itself, then parses it into an Interpreter. The Interpreter splits the template once into
 * sections: literal text, the property and the symbol, values written inline, and ? placeholders.
 * Each asSQLExpression call replays these sections against a SqlBuilderContext, records one
 * ParameterBinder per ? in output order, then expands @name@ macros. getBindParameter is read
 * after rendering, so the binders match the placeholders just written.
 */
package com.tordato.core.sql;

import com.tordato.core.util.Assert;
import com.tordato.core.util.NumberUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 创建一个SQL的表达式，你可以往此对象注册自己的表达式模板。
 *
 * 通过object.as("column","symbol","value")来获取到一个表达式。
 * 模板中的解析关键字规则如下：
 * <li>{%property}对应("column","symbol","value")中的column</li>
 * <li>{%symbol}对应("column","symbol","value")中的symbol</li>
 * <li>{#name}生成一个名为name的问号参数;{#0},{#1}表示默认参数(value)的第几个值</li>
 * <li>{#*name}按参数值的个数生成以逗号分隔的问号参数,省略name时使用默认参数名</li>
 * <li>{%name}直接把参数name的值写入SQL中;{%0}表示默认参数的第几个值</li>
 */
public class Expression {

    /**
     * 日志
     */
    private static final Log logger = LogFactory.getLog(Expression.class);

    /**
     * 默认的模板
     */
    private final static String DEFAULT_TEMPLATE = "{%property}{%symbol}{#0}";


    /**
     * Matches one template token: {%word}, or {# followed by any text without braces, such as
     * {#0}, {#*} or {#*ids}; text outside matches is copied as literal SQL.
     */
    static final Pattern pattern = Pattern.compile("\\{((\\%\\w+)|(\\%\\d+)|(\\#[^\\}\\{]+))\\}");


    /**
     * 大小写不敏感的，标准的模板映射表达关系。它是整个所有的
     * Expression对象共享模板的
     */
    private static Map baseMap = new TreeMap(String.CASE_INSENSITIVE_ORDER);


    /**
     * 用户定义的大小写不敏感的模板映射表达关系，它是可以不同的对象实现不同的
     */
    private Map map = new TreeMap(String.CASE_INSENSITIVE_ORDER);

    /*
     *在这里去登记标准的模板.不对外提供修改的入口.
     * 如果需要模板同志添加到另一个开放的Map中即可。
    */
    static {

        // Built-in operators; key lookup ignores case, so "NOTIN" or "Like" also find these. The
        // comparison operators share the default template, so = on column a.code renders as
        // "a.code= ? ".
        register("=", DEFAULT_TEMPLATE);
        register(">=", DEFAULT_TEMPLATE);
        register("<=", DEFAULT_TEMPLATE);
        register(">", DEFAULT_TEMPLATE);
        register("<", DEFAULT_TEMPLATE);
        register("<>", DEFAULT_TEMPLATE);
        register("between", "{%property} between {#0} and {#1}");
        register("notBetween", "{%property} not between {#0} and {#1}");
        // {#*} takes its count at render time: three values for the parameter give "a.id in
        // (?,?,?)".
        register("in", "{%property} in ({#*})");
        register("notIn", "{%property} not in ({#*})");
        register("isNull", "{%property} is null");
        register("isNotNull", "{%property} is not null");
        register("like", "{%property} like {#0}");
        register("notLike", "{%property} not like {#0}");
    }

    /**
     * 创建一个默认的文字段解析的默认的替换
     *
     * @param value :实际的文本
     * @return 返回解析此语句
     */
    static ParseSection createSimpleTextPS(final String value) {
        // Returns null for empty text so addPS drops it; adjacent tokens such as
        // {%property}{%symbol} leave empty gaps between them.
        if (value.length() == 0)
            return null;
        return new ParseSection() {
            void getPsText(SqlBuilderContext context, StringBuffer out) {
                out.append(value);
            }
        };
    }

    /**
     * 创建一个映射字段.这些字段的值通过ctx.getParameter(...)获取后直接写入SQL
     *
     * @param s  模板中的关键字,如{%name}或{%0}
     * @param sf 条件定义
     * @return 此段的解析器
     */
    static ParseSection createPS(final String s, final SimpleFilter sf) {

        // Strips the two-character prefix and the closing brace: {%12} gives "12", {%name} gives
        // "name".
        String tokenText = s.substring(2, s.length() - 1);


        // A numeric token indexes into the filter's default parameter value instead of naming a
        // parameter.
        if (NumberUtils.isDigits(tokenText)) {
            final int idx = Integer.parseInt(tokenText);
            return new ParseSection() {
                void getPsText(SqlBuilderContext ctx, StringBuffer sb) {
                    Object obj = ctx.getParameter(sf.getParameterName());

                    //创建实际参数值对象
                    if (obj == null) {
                        //如果没有
                        throw new IllegalArgumentException("notFind " + sf.getParameterName());
                    } else {
                        // An array value is indexed directly; otherwise the index is applied to
                        // ctx.getParameters for the same name, and an index past the end throws
                        // ArrayIndexOutOfBoundsException.
                        if (obj.getClass().isArray()) {
                            sb.append(((Object[]) obj)[idx]);
                        } else {
                            sb.append(ctx.getParameters(sf.getParameterName())[idx]);
                        }
                    }
                }
            };
        } else {
            final String n = tokenText;
            return new ParseSection() {

                void getPsText(SqlBuilderContext ctx, StringBuffer sb) {
                    // {%name} writes the value's string form straight into the SQL instead of
                    // binding it; a null value throws IllegalArgumentException.
                    Object obj = ctx.getParameter(n);
                    if (obj == null) {
                        throw new IllegalArgumentException("notFind " + n);
                    }
                    sb.append(obj);
                }
            };
        }
    }

    /**
     * 注册一个新的表达式模板,注册的模板对此框架对于中的所有 Expresssion对象都有效
     *
     * @param operator 执行关键字比如like,等等
     * @param pattern  实际的模板字符串
     */
    private static void register(String operator, String pattern) {
        baseMap.put(operator, pattern);

    }


    /**
     * 注册一个模板
     *
     * @param operator    执行的符号格式
     * @param conditionPL 实际的表达式
     * @see #register(String, String)
     */
    public void registerTemplate(String operator, String conditionPL) {
        // Instance templates are looked up before the shared base map, so registering an existing
        // operator here overrides it for this Expression only; keys ignore case.
        map.put(operator, conditionPL);
    }


    /**
     * 仅表达式是在.as(propertyName,szje,prop)中的szje
     * 此szje在此建模的简单module中
     *
     * @param propertyName 字段名
     * @param operator     执行关键字
     * @return
     */
    public SQLConditionExpression as(String propertyName, String operator) {
        // The parameter name defaults to the property name, so as("code", "like") reads the value
        // named "code".
        return as(propertyName, operator, propertyName);
    }

    /**
     * 仅表达式是在.as(propertyName,szje,prop)中的szje
     * 此szje在此建模的简单module中
     *
     * @param propertyName   字段名
     * @return
     */
    public SQLConditionExpression equals(String propertyName) {
        return as(propertyName, "=", propertyName);
    }

    /**
     * 仅表达式是在.as(propertyName,szje,prop)中的szje
     * 此szje在此建模的简单module中
     *
     * @param propertyName 字段名
     * @param parameterName 实际的通过ctx.getParameter(prop),获取的value
     * @return
     */
    public SQLConditionExpression equals(String propertyName, String parameterName) {
        return as(propertyName, "=", parameterName);
    }


    /**
     * 仅表达式是在.as(propertyName,szje,prop)中的szje
     * 此szje在此建模的简单module中
     *
     * @param propertyName 字段名
     * @return
     */
    public SQLConditionExpression between(String propertyName) {
        return as(propertyName, "between", propertyName);
    }

    /**
     * 创建一个新的逻辑表达对象,当要从context中取值的时候会的直接使用
     * prop的值
     *
     * @param propertyName  :字段名
     * @param operSymbol    :表达的执行符默认会查找注册的，有可能没有...
     * @param parameterName :prop 需要获后将被设
     * @return 创建的条件表达式对象
     */
    public SQLConditionExpression as(final String propertyName, final String operSymbol, final String parameterName) {
        SimpleFilter sf = new SimpleFilter() {
            public String getParameterName() {
                return parameterName;
            }

            public String getProperty() {
                return propertyName;
            }


            public String getSymbol() {
                return operSymbol;
            }
        };

        String futureformat = getTemplate(operSymbol);
        return new Interpreter(futureformat, sf);
    }

    /**
     * 查找执行符对应的模板,找不到时直接把执行符当作模板使用
     *
     * @param sy 执行符
     */
    private String getTemplate(String sy) {
        String futureformat = (String) map.get(sy);
        if (futureformat == null) {
            futureformat = (String) baseMap.get(sy);
        }
        // With no registered template the operator text itself becomes the template, so a raw
        // string such as "{%property} > {#0} + 1" can be passed as the symbol.
        if (futureformat == null) {
            logger.debug("使用传入的模板" + sy);
            futureformat = sy;
        }
        return futureformat;
    }


    /**
     * 仅表达式是在.as(propertyName,szje,prop)中的szje
     * 此szje在此建模的简单module中,本方法
     *
     * @param propertyName 字段名
     * @return
     */
    public SQLConditionExpression in(String propertyName) {
        return in(propertyName, propertyName);
    }


    /**
     * 创建一个新的逻辑表达对象,
     *
     * @param propertyName  :字段名
     * @param parameterName :prop 需要获后将被设
     * @return 创建的条件表达式对象
     */
    public SQLConditionExpression in(String propertyName, String parameterName) {
        return as(propertyName, "in", parameterName);
    }







    /**
     * 创建一个实现了SQLConditionExpression类
     */
    private static class Interpreter implements SQLConditionExpression {


        private String template;
        /**
         * Parsed sections in template order; only the constructor fills this list.
         */
        final List dataps = new ArrayList();
        /**
         * Holds the binders from the latest render; it is cleared at the start of each
         * asSQLExpression call.
         */
        ParameterBean parameterBean = new ParameterBean();

        Interpreter(String s, SimpleFilter sf) {
            //记录原始模板.
            template = s;
            Matcher m = pattern.matcher(s);
            int p = 0;
            // Each pass copies the literal text before the next token, handles that token, then
            // resumes at its end.
            for (; p < s.length() && m.find(p); p = m.end()) {
                addPS(createSimpleTextPS(s.substring(p, m.start())));
                String tokenText = s.substring(m.start(), m.end());


                // The fixed tokens {%property} and {%symbol} are matched ignoring case before the
                // general {% case. They therefore never act as parameter names and become constant
                // text at parse time.
                if ("{%property}".equalsIgnoreCase(tokenText)) {//是唯一的值,不可个性化的选择
                    addPS(createSimpleTextPS(sf.getProperty()));
                } else if ("{%symbol}".equalsIgnoreCase(tokenText)) {
                    addPS(createSimpleTextPS(sf.getSymbol()));
                } else if (tokenText.startsWith("{%")) {
                    addPS(createPS(tokenText, sf));
                } else if (tokenText.startsWith("{#*")) {
                    // {#*} with nothing after the star uses the filter's default parameter name;
                    // {#*ids} uses "ids".
                    String name = tokenText.substring(3, tokenText.length() - 1);
                    if (name.length() == 0) {
                        name = sf.getParameterName();
                    }
                    final String ft = name;
                    addPS(new ParseSection() {
                        void getPsText(SqlBuilderContext ctx, StringBuffer sb) {
                            // Emits one ? per value and records binder (name, i) for each, so
                            // values [5, 7] give "?,?" with binders reading indexes 0 and 1.
                            Object o[] = ctx.getParameters(ft);
                            Assert.notEmpty(o, "必须配置查询参数" + ft);
                            for (int i = 0; i < o.length; i++) {
                                parameterBean.markParameter(ft, i, 0);
                                sb.append(i == 0 ? "?" : ",?");
                            }

                        }

                    });


                } else if (tokenText.startsWith("{#")) {//{#xxx} 或 {#0},{#1}
                    // {#0} and {#1} pick that index of the default parameter; any other text is a
                    // parameter name whose index 0 is bound.
                    String name = tokenText.substring(2, tokenText.length() - 1);

                    int idx = 0;
                    if (NumberUtils.isDigits(name)) {
                        idx = Integer.parseInt(name);
                        name = sf.getParameterName();
                    } else if (name.length() == 0) {
                        name = sf.getParameterName();
                    }
                    final String ft = name;
                    final int idxs = idx;

                    addPS(new ParseSection() {
                        void getPsText(SqlBuilderContext ctx, StringBuffer sb) {
                            // The binder is recorded as the ? is written, which keeps binder order
                            // equal to placeholder order.
                            parameterBean.markParameter(ft, idxs, 0);
                            sb.append(" ? ");
                        }
                    });
                } else {
                    // Every match of the pattern begins with {% or {#, so one of the branches
                    // above applies.
                    throw new AssertionError();
                }
            }
            // Copies text after the last token, such as the ")" in the in template.
            if (p < s.length()) {
                addPS(createSimpleTextPS(s.substring(p)));
            }
        }


        public String toString() {
            return template;
        }


        private void addPS(ParseSection ps) {
            if (ps != null) {
                dataps.add(ps);
            }
        }


        /**
         * Reflects only the most recent asSQLExpression call; before the first render it is empty.
         */
        public ParameterBinder[] getBindParameter() {
            return parameterBean.toArray();
        }

        public String asSQLExpression(SqlBuilderContext ctx) {
            // Reset so that rendering again does not duplicate binders.
            parameterBean.clear();
            StringBuffer sb = new StringBuffer();
            for (Iterator iter = dataps.iterator(); iter.hasNext(); ) {
                ParseSection element = (ParseSection) iter.next();
                element.getPsText(ctx, sb);

            }
            // After the sections are rendered, @name@ macros in the result are replaced by context
            // values.
            return SQLStringHelpper.macroReplace(sb.toString(), ctx);
        }
    }

    /*模板中一段文本的解析器,负责把该段输出到SQL中*/
    private static abstract class ParseSection {
        abstract void getPsText(SqlBuilderContext ctx, StringBuffer ss);
    }

    /**
     * 一个比较简单的SQL段查询条件过逻辑的定义，本定义获取过后缺省的参数应该为
     * 一个标量。
     */
    interface SimpleFilter {
        String getProperty();

        String getSymbol();

        String getParameterName();
    }
}
