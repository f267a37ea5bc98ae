/*
 * Source of Runnable tasks. ProcessHelpper workers call haveNextTask, then getNextTask, under one
 * lock on the iterator.
 */
package com.tordato.core.process;

public interface TaskIterator {
	public boolean haveNextTask();
	public Runnable getNextTask();
}
