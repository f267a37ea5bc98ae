/*
 * Passes each console message to every registered ConsoleHandle, in the order they were added, on
 * the caller's thread.
 */
package com.tordato.core.procedure;

import java.util.ArrayList;
import java.util.List;

public class ComboListener implements ConsoleHandle{
	private List list = new ArrayList();
	public void addListener(ConsoleHandle handle){
		// Only direct self-registration is rejected, since it would make onOutRead call itself
		// without end. Duplicates are kept, so a handle added twice gets each message twice.
		if(handle == this){
			throw new IllegalArgumentException("handle can't include self");
		}
		list.add(handle);
	}
	public void onOutRead(String consoleMessage, boolean isErrorOut) {
	    int iSize = list.size();
	    for (int i = 0; i < iSize; i++) {
	        ConsoleHandle element = (ConsoleHandle) list.get(i);
	        element.onOutRead(consoleMessage,isErrorOut);
	    }
	    
	}

}
