/*
 * Callback for one console message, flagged as error output or not.
 */
package com.tordato.core.procedure;

public interface ConsoleHandle {
	public void onOutRead(String consoleMessage,boolean isErrorOut);
}
