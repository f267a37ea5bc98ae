/*
 * Reports failures from a group of worker threads. The first failure becomes the cause and its
 * thread name is kept, while failures from other threads are kept by thread name. printStackTrace
 * prints the normal trace, then each other failure under its name.
 */
package com.tordato.core.process;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ParallelProcessExeception extends RuntimeException {

	private static final long serialVersionUID = -5201997770125450925L;
	private final String  threadName;
	private final Throwable firstCause;

	/**
	 * Created only on the first addOtherThrowable. LinkedHashMap keeps insertion order for the
	 * names and for printing, and a repeated name replaces the earlier throwable.
	 */
	private Map map;
	public ParallelProcessExeception(String message, String threadName,
			Throwable fthrowable) {
		super(message,fthrowable );
		this.threadName = threadName;
		firstCause = fthrowable;
	}
	/**
	 * Package-private; ProcessHelpper fills it while draining its recorded failures.
	 */
	void addOtherThrowable(String otherthreadName,Throwable throwable){
		Map m = getMap();
		m.put(otherthreadName, throwable);
	}
	/**
	 * Returns an empty array, not null, when no other failures were added.
	 */
	public String[] getOtherExceptionName(){
		if(map ==null){
			return new String[0];
		}
		return (String[]) map.keySet().toArray(new String[map.size()]);
	}
	
	public Throwable getOtherException(String excptionName){
		if(map == null){
			return null;
		}
		return (Throwable) map.get(excptionName);
	}
	
	private Map getMap(){
		if (map == null){
			map = new LinkedHashMap();
		}
		return map;
	}
	public Throwable getFirstCause() {
		return firstCause;
	}

	public String getThreadName() {
		return threadName;
	}
	public synchronized void printStackTrace ( PrintStream s ) 
    {
		// Prints this exception with firstCause in its cause chain, then the other failures.
		super.printStackTrace(s);
		if(map!=null){
			s.println("Other Cause :");
			Iterator iterator = map.entrySet().iterator();
			while(iterator.hasNext()){
				Map.Entry entry = (Map.Entry) iterator.next();
				String key = (String) entry.getKey();
				Throwable value = (Throwable) entry.getValue();
				s.println("Name: "+key);
				value.printStackTrace(s);
			}
		}

	}
	public synchronized void printStackTrace ( PrintWriter s ) 
    {
		super.printStackTrace(s);
		if(map!=null){
			s.println("Other Cause :");
			Iterator iterator = map.entrySet().iterator();
			while(iterator.hasNext()){
				Map.Entry entry = (Map.Entry) iterator.next();
				String key = (String) entry.getKey();
				Throwable value = (Throwable) entry.getValue();
				s.println("Name: "+key);
				value.printStackTrace(s);
			}
		}

	}
}
