/*
 * Splits an array into sections of a fixed size and passes each to processSection. The work runs
 * either one section after another on the calling thread, or across several threads that share a
 * Position cursor. Section arrays keep the source array's component type, so a String[] input
 * yields String[] sections.
 */
package com.tordato.core.process;

import java.lang.reflect.Array;

public abstract class SectionProcess  {

	public abstract void processSection(Object[] items);

	/**
	 * 
	 *             this function can launch sectionProcess's processing every sectionSize data
	 *             straight to objects element processing finished.
	 * @param objects
	 * @param sectionSize
	 * @param sectionProcess
	 */
	public static final void process(Object[] objects, int sectionSize,SectionProcess sectionProcess) {
		// Processes chunks serially on this thread. For example, 10 items with size 4 give 4, 4,
		// 2. sectionSize must be above zero.
		if (objects.length == 0)
			return;
		if (objects.length <= sectionSize) {
			sectionProcess.processSection(objects);
			return;
		}
		int len = objects.length;
		// This buffer is reused for every full section, so processSection gets the same array each
		// time with new contents and must not keep it after returning.
		Object[] subSections = (Object[])Array.newInstance(objects.getClass().getComponentType(),sectionSize);
		for (int p = 0; p < len;) {
			int nextPos = p + sectionSize;
			// The final section gets a fresh array of the remaining length. For 8 items and size
			// 4, the second section is a new array of length 4.
			if (nextPos >= len) {
				subSections = (Object[])Array.newInstance(objects.getClass().getComponentType(),len - p);
			}
			System.arraycopy(objects, p, subSections, 0, subSections.length);
			p = nextPos;
			sectionProcess.processSection(subSections);
		}
	}
		
	/**
	 * Shared cursor over indexes 0 to maxSize; callers lock it around reading currentIndex and
	 * calling step.
	 */
	final static class Position{
		final int maxSize;
		private final int stepSize;
		volatile int currentIndex;
		Position(int maxSize,int stepSize){
			this.maxSize = maxSize;
			this.stepSize = stepSize;
			this.currentIndex=0;
		}
		int getCurrentIndex(){
			return currentIndex;
		}
		/**
		 * Advances by stepSize, capped at maxSize, and returns how many indexes were taken. With
		 * maxSize 10 and stepSize 4, successive calls return 4, 4, 2, then 0.
		 */
		int step(){
			int ci = currentIndex;
			int nextindex = currentIndex+stepSize;
			if (nextindex>maxSize){
				nextindex = maxSize;
			}
			
			currentIndex = nextindex;
			return nextindex - ci;
		}
	}
	

	public static final void parallelProcess(final Object []objects,final int sectionSize,int processorNum,final SectionProcess sectionProcess){
		if (objects == null || objects.length == 0){
			return;
		}
		if(objects.length<= sectionSize){
			sectionProcess.processSection(objects);
			return ;
		}
		final Position position =new Position(objects.length,sectionSize);
		// With processorNum zero no worker exists, and the call returns with nothing processed.
		InterruptableRunable[] runs = new InterruptableRunable[processorNum] ;
		for (int i = 0; i < runs.length; i++) {
			runs[i]= new AbstractInteruptableRunable(){
				public void run(){
					// The unlocked read of the volatile index is only a quick exit check;
					// process() claims work under the lock.
					while(!this.isInterrupted()&&position.getCurrentIndex()<position.maxSize){   
							process();
					}
				}
				
				public void process(){
					int startindex = 0;
					int step = 0;
					synchronized(position){
						 startindex = position.getCurrentIndex();
						 step = position.step();
					}
					// Another worker may claim the last section between the loop check and the
					// lock, which leaves step zero.
					if(step>0){
						Object[] subArray = subArray(objects,startindex,step);
						sectionProcess.processSection(subArray);						
					}
				}
			};
			
		}
		// Blocks until every worker ends; a failure in processSection is rethrown as
		// ParallelProcessExeception.
		ProcessHelpper.runAllRunableWithThread(runs);
	}
	final static Object[] subArray(Object [] srcArray,int startIndex,int length){
		Object[] subSections = (Object[])Array.newInstance(srcArray.getClass().getComponentType(),length);
		System.arraycopy(srcArray, startIndex, subSections, 0, length);
		return subSections;		
	}
}
