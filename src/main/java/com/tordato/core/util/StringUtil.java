package com.tordato.core.util;

import java.util.Iterator;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具 该类不可被实例化
 */
public final class StringUtil {
	private static final Pattern ENV_VAR = Pattern.compile("\\$\\{([^}]*)\\}");

	private StringUtil() {
	}

	/**
	 * Joins the items' toString with the separator: "a", "b" and "," give "a,b".
	 */
	public static String join(Iterator iterator, String separator) {
		StringBuffer sb = new StringBuffer();
		while (iterator.hasNext()) {
			sb.append(iterator.next());
			if (iterator.hasNext())
				sb.append(separator);
		}
		return sb.toString();
	}

	/**
	 * "VarName" gives "varName". Null and "" come back unchanged.
	 */
	public static String lowCaseFirstChar(String text) {
		if (text == null || text.length() == 0)
			return text;
		return Character.toLowerCase(text.charAt(0)) + text.substring(1);
	}

	/**
	 * Each ${name} in value becomes the property name of vars; an unknown name stays as written.
	 */
	public static String replaceEnvVar(Properties vars, String value) {
		Matcher matcher = ENV_VAR.matcher(value);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			String var = vars.getProperty(matcher.group(1));
			matcher.appendReplacement(sb, Matcher.quoteReplacement(var != null ? var : matcher.group()));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}
}
