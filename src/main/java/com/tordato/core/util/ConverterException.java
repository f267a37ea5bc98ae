/*
 * An unchecked exception for a failed string conversion. It keeps the source string and a
 * description of the converter. When no message is supplied, getMessage builds one from them.
 */
package com.tordato.core.util;

/**
 * 字符串转换抛出的异常<br>
 * 
 */
public class ConverterException extends RuntimeException{

	private static final long serialVersionUID = -4796939898363351719L;

	private final String src;

	private final String converterName;

	public ConverterException (Converter converter,String src, String message, Throwable cause) {
		super(message,cause);
		this.converterName = toStringBuild(converter);
		this.src= src ;
	}

	/**
	 * Produces "[class name]" followed by the converter's toString, or "[null]" when no converter
	 * is given.
	 */
	private String toStringBuild(Converter obj) {
		if(obj==null) return "[null]";
		else{
			return new StringBuffer("[").append(obj.getClass().getName())
			   .append("]").append(obj.toString()).toString();
		}
	}

	public ConverterException(Converter converter,String src, String message) {
		this(converter,src, message,null);
	}

	public String getMessage() {
		String message = super.getMessage();
		// Only a null message triggers the generated text; any explicit message is returned as is.
		if (message == null) message = errorMessage();
		return message;
	}
	private String errorMessage() {
		// The cause's message is appended in brackets only when a cause exists.
		StringBuffer sb = new StringBuffer()
		.append("Converter ").append(converterName)
		.append(" exception  for String \"").append(src).append("\"")
		.append((getCause()==null)?"":
						(new StringBuffer()
							 .append(" with cause ")
							 .append("[").append(getCause().getMessage()).append("]")
							 .toString())
			   );
		return sb.toString();
	}

	public String getConverterName() {
		return converterName;
	}
	public String getSrc() {
		return src;
	}
}
