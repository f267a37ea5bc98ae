/*
 * Runnable that can be asked to stop and can report whether it was.
 */
package com.tordato.core.process;

public interface InterruptableRunable extends Runnable {
	void interrupt();
	boolean isInterrupted();
}
