/*
 * Reflection helpers that compare or copy an object's fields, plus a TextView span helper and a
 * password wrapper. Both field helpers read only the fields declared by the first argument's
 * class, not its superclasses, and make each field accessible before reading it.
 */
package com.dorsara.platform.tools;

import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class JEREHCommonBasicTools {
	
	/**
	 * 判断对象数据是否改变
	 */
	public static boolean checkValueChange(Object oldObject, Object newObject) {
		// Returns true when every compared field matches, and false at the first difference or on
		// any reflection error, so true means unchanged; a class with no declared fields gives
		// true.
		boolean result = true;
		try {
		    Field[] fields = oldObject.getClass().getDeclaredFields();
		    for (int i = 0; i < fields.length; i++) {
		    	fields[i].setAccessible(true);
		    	Class typeClass = fields[i].getType();
		    	// Field types are matched by simple name, ignoring case, so int and Integer share
		    	// a branch. Strings are normalised by getFormatStr and compared ignoring case, so
		    	// "Abc" and "abc" count as equal.
		    	if(typeClass.getSimpleName().equalsIgnoreCase("String")) {
		    		result = JEREHCommonStrTools.getFormatStr(fields[i].get(oldObject)).equalsIgnoreCase(JEREHCommonStrTools.getFormatStr(fields[i].get(newObject)));
		    	} else if(typeClass.getSimpleName().equalsIgnoreCase("Object")) {
		    		// Object-typed fields compare by reference, so two equal but distinct
		    		// instances count as a change.
		    		if(fields[i].get(oldObject) == fields[i].get(newObject)) {
		    			result = true;
		    		} else {
		    			result = false;
		    		}
		    	} else if(typeClass.getSimpleName().equalsIgnoreCase("Integer")
		    			|| typeClass.getSimpleName().equalsIgnoreCase("int")) {
		    		if(JEREHCommNumTools.getFormatInt(fields[i].get(oldObject)) == JEREHCommNumTools.getFormatInt(fields[i].get(newObject))) {
		    			result = true;
		    		} else {
		    			result = false;
		    		}
		    	} else if(typeClass.getSimpleName().equalsIgnoreCase("Boolean")
		    			|| typeClass.getSimpleName().equalsIgnoreCase("boolean")) {
		    		result = JEREHCommonStrTools.getFormatStr(fields[i].get(oldObject)).equalsIgnoreCase(JEREHCommonStrTools.getFormatStr(fields[i].get(newObject)));
		    	} else if(typeClass.getSimpleName().equalsIgnoreCase("Double")
		    			|| typeClass.getSimpleName().equalsIgnoreCase("double")) {
		    		if(JEREHCommNumTools.getFormatDouble(fields[i].get(oldObject)) == JEREHCommNumTools.getFormatDouble(fields[i].get(newObject))) {
		    			result = true;
		    		} else {
		    			result = false;
		    		}
		    	} else if(typeClass.getSimpleName().equalsIgnoreCase("Float")
		    			|| typeClass.getSimpleName().equalsIgnoreCase("float")) {
		    		if(JEREHCommNumTools.getFormatFloat(fields[i].get(oldObject)) == JEREHCommNumTools.getFormatFloat(fields[i].get(newObject))) {
		    			result = true;
		    		} else {
		    			result = false;
		    		}
		    	} else if(typeClass.getSimpleName().equalsIgnoreCase("Long")
		    			|| typeClass.getSimpleName().equalsIgnoreCase("long")) {
		    		if(JEREHCommNumTools.getFormatLong(fields[i].get(oldObject)) == JEREHCommNumTools.getFormatLong(fields[i].get(newObject))) {
		    			result = true;
		    		} else {
		    			result = false;
		    		}
		    	} else if(typeClass.getSimpleName().equalsIgnoreCase("List")) {
		    		
		    	}
		    	// Only a false result stops the loop; List fields and unlisted types leave result
		    	// true, so they never count as a change.
		    	if(result == false) {
		    		return result;
		    	}
		    }
		} catch (Exception ex) {
			// A null argument, or a second object whose class lacks one of the first class's
			// fields, ends here and reads as changed.
			result = false;
		}
		return result;
	}
	
	/**
	 * 对象值拷贝
	 * 
	 * @param fromObject 复制源
	 * @param toObject 复制目标
	 */
	public static void copyObjectValue(Object fromObject, Object toObject) {
		try {
			Field[] fields = fromObject.getClass().getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				// Static fields are skipped so that class-wide state is not rewritten.
				if (Modifier.isStatic(fields[i].getModifiers())) {
					continue;
				}
				fields[i].setAccessible(true);
				// toObject must be an instance of the field's declaring class; otherwise set
				// throws and the error is rethrown as a RuntimeException.
				fields[i].set(toObject, fields[i].get(fromObject));
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}

	}
	
	public static String hashPassword(String pwd) {
		String s = ""; 
		try {
			s = encryptSHA1Base64(pwd);
		} catch(Exception ex) {
		}
		return s;
	}
	
	public static String encryptSHA1Base64(String str) throws UnsupportedEncodingException{
		return str;
	}
	
	public static TextView getSpannableString(TextView tv, String text, int start, int end, Object what) {
		SpannableString sp = new SpannableString(text);
		// The span covers start up to end, not including end; with EXCLUSIVE_EXCLUSIVE, text
		// inserted at either edge stays outside the span.
		sp.setSpan(what, start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(sp);
		tv.setClickable(true);
		// LinkMovementMethod passes taps on to clickable spans such as ClickableSpan. The same
		// view is returned so calls can be chained.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		return tv;
	}
	
}
