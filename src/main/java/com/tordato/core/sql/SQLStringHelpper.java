/*
 * Text helpers for SQL fragments: finding qualified names such as a.code, testing for constants or
 * plain properties, removing quoted text, and replacing @name@ macros with context values. All
 * methods are static and share precompiled patterns.
 */
package com.tordato.core.sql;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SQLStringHelpper {


    static Pattern pattern = Pattern.compile("\\@(\\w+)\\@");
    static Pattern entityParser1 = Pattern.compile("\\w+\\.\\w+");
    static Pattern entityParser2 = Pattern.compile("(\\w+\\.)?\\w+");
    /**
     * Matches a whole string that is a number or single-quoted text: "12.5" and "'x'" match, "abc"
     * does not.
     */
    static Pattern constParser=Pattern.compile("^((\\d+(\\.\\d+)?)|(\\'.+\\'))$");


    static String[] findEntityNames(String sql) {


        List list = new ArrayList();
        Matcher p = entityParser1.matcher(sql);
        int pos = 0;
        // Collects every word.word match from left to right: "a.code = b.id" gives ["a.code",
        // "b.id"], and findParent turns that into ["a", "b"].
        for (; p.find(pos); pos = p.end()) {
            list.add(sql.substring(p.start(), p.end()));
        }
        return (String[]) list.toArray(new String[list.size()]);

    }

    static boolean isConst(String ex) {
        Matcher m = constParser.matcher(ex);
        return m.find();
    }

    static boolean isSimpleProperty(String ex) {
        Matcher m = entityParser2.matcher(ex);
        // True only if the match spans the whole text: "a.code" passes, "a.code+1" fails.
        return m.find() && m.start() == 0 && m.end() == ex.length();
    }

    static String[] findEntityParentNames(String sql) {
        String[] allEntity = findEntityNames(sql);
        return findParent(allEntity);

    }

    static String[] findParent(String[] allEntity) {
        String[] r = new String[allEntity.length];
        for (int i = 0; i < allEntity.length; i++) {
            r[i] = allEntity[i].split("\\.")[0];
        }
        return r;
    }

    static String removeCharConstText(String text) {
        return removeConstText(text, '\'', '\'');
    }

    /**
     * Drops each delimited span along with its delimiters: "a='x' and b" becomes "a= and b". An
     * opening delimiter without a closing one throws IllegalArgumentException.
     */
    static String removeConstText(String text, char leftchar, char rightchar) {
        char[] r = text.toCharArray();
        StringBuffer buffer = new StringBuffer();
        int p = 0;
        for (; ; ) {
            int p2 = text.indexOf(leftchar, p);
            if (p2 >= 0) {
                if (p2 > p) {
                    buffer.append(r, p, p2 - p);
                }
            } else {
                //此时到最后的位置
                break;
            }
            int p3 = text.indexOf(rightchar, p2 + 1);
            if (p3 < 0) {
                throw new IllegalArgumentException("无效的关系表达式" + text);
            }
            p = p3 + 1;
        }
        buffer.append(r, p, r.length - p);
        return buffer.toString();
    }


    public static void main(String[] args) {
        System.out.println(SQLStringHelpper.isSimpleProperty("adsd.das"));
    }

    static String macroReplace(String value, SqlBuilderContext ctx) {
        StringBuffer sb = new StringBuffer();
        Matcher m = pattern.matcher(value);
        int p = 0;
        // Each @name@ becomes the string form of ctx.getParameter(name), so "rownum < @max@" with
        // max 10 gives "rownum < 10"; a null value is written as "null".
        for (; p < value.length() && m.find(p); p = m.end()) {
            sb.append(value.substring(p, m.start()));
            String key = m.group(1);
            Object o = ctx.getParameter(key);
            sb.append(o);
        }
        if (p < value.length()) {
            sb.append(value.substring(p));
        }

        return sb.toString();
    }
}
