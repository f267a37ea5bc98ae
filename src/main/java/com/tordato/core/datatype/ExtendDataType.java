/*
 * Holds names for extended string types; each joins the base name "string" and a qualifier with
 * "$".
 */
package com.tordato.core.datatype;

public class ExtendDataType {
	public final static String TEXT_Email="string$email";

	public final static String TEXT_URL = "string$url";

	public final static String TEXT_XML = "string$xml";

	public final static String TEXT_PHONE = "string$phone";
	
	public final static String TEXT_MOBILE = "string$mobile";
	
	public final static String TEXT_CN_ZIP="string$chinaZip";

}
