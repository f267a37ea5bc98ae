package com.tordato.core.util;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

/**
 * 用于从一种Charset 进行转换为另一种Charset 的Formatter<br>
 * 一般都只能从容量少的编码转换为容量多或者相等的编码<br>
 * 
 */
public final class CharsetConvertFormat implements Formatter, TextFormater,
		Serializable {

	private static final long serialVersionUID = 4764686984740251691L;

	private static final String GBK = "GBK";

	private static final String ISO8859_1 = "ISO8859-1";

	/**
	 * 从ANSI 编码转换为 GBK
	 */
	public static final CharsetConvertFormat ANSI2GBK = new CharsetConvertFormat(
			ISO8859_1, GBK);

	/**
	 * 从GBK编码转换为ANSI
	 */
	public static final CharsetConvertFormat GBK2ANSI = new CharsetConvertFormat(
			GBK, ISO8859_1);

	private transient Charset toCharset;

	private transient Charset fromCharset;

	/**
	 * Charset is not serializable, so the names are written and readResolve looks the charsets up
	 * again.
	 */
	private final String fromCharsetName;

	private final String toCharsetName;

	private int maxSaveChar;

	/**
	 * create a Formatter that it can regard from fromCharsetName to toCharsetName<br>
	 * that charsetName have been sure to exsit
	 * 
	 * @param fromCharsetName
	 * @param toCharsetName
	 */
	public CharsetConvertFormat(String fromCharsetName, String toCharsetName) {
		this.fromCharsetName = fromCharsetName;
		this.toCharsetName = toCharsetName;
		// Charset.forName throws for an unknown or unsupported name.
		this.toCharset = Charset.forName(toCharsetName);
		this.fromCharset = Charset.forName(fromCharsetName);
		// maxSaveChar is the smallest n in 1..9 with (int)(n * averageCharsPerByte) > 0 for the
		// target decoder. If the average were 0.5, n=1 gives 0 and n=2 gives 1, so maxSaveChar=2.
		// If no n fits, it stays 0 and padding never happens.
		CharsetDecoder de = toCharset.newDecoder();
		for (int saveChar = 1; saveChar < 10; saveChar++) {
			if ((int) (saveChar * de.averageCharsPerByte()) > 0) {
				this.maxSaveChar = saveChar;
				break;
			}
		}
	}

	private Object readResolve() {
		return new CharsetConvertFormat(fromCharsetName, toCharsetName);
	}

	/**
	 * @see com.tordato.core.util.Formatter#format(Object)
	 */
	public String format(Object data) {
		// Null gives null; anything else is formatted through toString().
		return (data == null) ? null : format(data.toString());
	}

	/**
	 * 编码后的字节数少于maxSaveChar时, 补一个字节再解码<br>
	 * 然后去掉多出的最后一个字符
	 */
	public String format(String formatData) {
		// Null and empty input are returned unchanged.
		if ((formatData != null) && (formatData.length() != 0)) {
			ByteBuffer from = fromCharset.encode(formatData);
			// A new array is zero-filled, so one 0 byte is appended before decoding. The last
			// decoded char is then cut, which assumes that byte decoded to exactly one char.
			if (from.remaining() < maxSaveChar) {
				int limit = from.remaining();
				byte[] arr = new byte[limit + 1];
				from.get(arr, 0, limit);
				ByteBuffer addone = ByteBuffer.wrap(arr);
				CharBuffer to = toCharset.decode(addone);
				// 把最后一个没有用的去掉
				to.limit(to.limit() - 1);
				return to.toString();
			} else {
				CharBuffer to = toCharset.decode(from);
				return to.toString();
			}
		} else {
			return formatData;
		}
	}

	/**
	 * A null result is appended as the text "null".
	 */
	public void format(Object data, StringBuffer buffer) {
		buffer.append(format(data));
	}

	/**
	 * normal main Fuction 
	 * @param args
	 */
	public static void main(String[] args) {
		printRoundTrip("13333是233");
		printRoundTrip("1");
	}
	
	private static void printRoundTrip (String str){
		String f1 = GBK2ANSI.format(str);
		// The trailing "////" makes trailing characters visible.
		System.out.println(f1+"////");
		System.out.println(ANSI2GBK.format(f1)+"////");
	}

}
