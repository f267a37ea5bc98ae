/*
 * Adds a stop flag to InterruptableRunable. isInterrupted turns true after interrupt() or once the
 * running thread is interrupted.
 */
package com.tordato.core.process;

public abstract class AbstractInteruptableRunable  implements InterruptableRunable{
	private volatile boolean interrupt = false;
	public void interrupt() {
		interrupt = true;
	}

	public boolean isInterrupted() {
		return  interrupt || Thread.currentThread().isInterrupted();
	}
}
