/*
 * Calls process() over and over until interrupted. The flag is checked only between calls.
 */
package com.tordato.core.process;

public abstract class AbstractProcessor extends AbstractInteruptableRunable{
	public void run() {
		while(!isInterrupted()){
			process();
		}
	}
	public abstract void process() ;
}
