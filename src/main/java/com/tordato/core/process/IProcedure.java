package com.tordato.core.process;

/**
 * 
 * use to parallel process.
 * @see com.tordato.core.process.ProcessHelpper#parallelProcess(java.util.Iterator, com.tordato.core.process.IProcedure, int)
 *
 */

public interface IProcedure {
	/**
	 * Called once per item, possibly from several threads at the same time.
	 */
	public void run(Object item);
}
