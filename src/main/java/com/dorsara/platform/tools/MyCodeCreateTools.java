/*
 * Formats an item as its type, a colon, its content and a semicolon.
 */
package com.dorsara.platform.tools;

public class MyCodeCreateTools {

	public static void codeCreator(String contentStr, String dbTableName, String folderName, String fileName){
	}
	
	public static String itemConvertor(String itemType, String itemContent) {
		// For example, ("int", "age") gives "int:age;".
		return itemType + ":" + itemContent + ";";
	}
	
}
