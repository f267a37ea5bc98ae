/*
 * Keeps the locale used for resource lookup: a fixed defaultLocale while useStaticLocale is true,
 * otherwise a per-thread stack whose top is the current locale. Each stack access, including
 * pushLocale and popLocale, first creates the calling thread's stack seeded with defaultLocale if
 * it is missing.
 */
package com.tordato.core.i18;

import java.util.Locale;
import java.util.Stack;

public class GlobalResourceConfig {
	
	/**
	 * Nothing in this library sets it to false. While it is true, getCurrentLocale returns
	 * defaultLocale and the per-thread stacks are never read.
	 */
	static boolean useStaticLocale = true;
	private static Locale defaultLocale = Locale.CHINA;
	private static boolean useSingleByteCharset = false;
 
	/**
	 * Raw ThreadLocal holding one Stack of Locale per thread.
	 */
	private static ThreadLocal localeStacks = new ThreadLocal();

	public static boolean useStaticLocale(){
		return useStaticLocale;
	}
	
	public static Locale initLocale(){
		Stack stack = new Stack();
		stack.push(defaultLocale);
		localeStacks.set(stack);
		return (Locale)stack.peek();
	}

	public static Locale getCurrentLocale(){
		if(useStaticLocale)
			return defaultLocale;
		
		Stack stack = (Stack)localeStacks.get();
		if (stack==null)
			return initLocale();
		
		return (Locale)stack.peek();
	}
	
	public static void pushLocale(Locale currentLocale){
		if(currentLocale==null)
			throw new IllegalArgumentException();
		Stack stack = (Stack)localeStacks.get();
		if (stack==null)
			initLocale();
		
		((Stack)localeStacks.get()).push(currentLocale);		
	}
	
	/**
	 * Popping the seeded default leaves the stack empty, and a later peek throws
	 * EmptyStackException.
	 */
	public static Locale popLocale(){
		Stack stack = (Stack)localeStacks.get();
		if (stack==null)
			initLocale();
		
		return (Locale)((Stack)localeStacks.get()).pop();		
	}

	public static boolean isUseSingleByteCharset() {
		return useSingleByteCharset;
	}
}
