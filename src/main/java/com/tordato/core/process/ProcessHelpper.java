/*
 * Runs work on several threads and waits for them to finish. Work comes either as TaskIterator
 * tasks, pulled by a fixed number of ProcessInteruptableRunable workers that share one iterator,
 * or as InterruptableRunable arrays that run each on its own IThread or one after another.
 * runAllRunableWithThread is the hub. IThreads register in a ThreadGroupContext, record failures
 * there and notify it when they exit. The caller waits, stops all threads after a failure, and
 * rethrows every failure as one ParallelProcessExeception.
 */
package com.tordato.core.process;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProcessHelpper {
	private ProcessHelpper(){
		
	}
	final static Log logger =  LogFactory .getLog(ProcessHelpper.class);
	/**
	 * Splits list into consecutive batches of batchsize items, and each batch goes to process as
	 * its own array. For 10 items and batchsize 4 the tasks get items 0-3, 4-7, then 8-9.
	 * batchsize must be above zero, or position never advances.
	 */
	public static TaskIterator iterator(final List list, final int batchsize,
			final SectionProcess process) {
		return new TaskIterator() {
			int position = 0;
			public boolean haveNextTask() {
				return position < list.size();
			}

			public synchronized Runnable getNextTask() {
				int nextPos = position + batchsize;
				if (nextPos >= list.size()) {
					nextPos = list.size();
				}
				List sub = list.subList(position, nextPos);
				// toArray gives the task its own array rather than a view of list.
				Object[] objects = sub.toArray();
				position = nextPos;
				return createNewRunable(process,objects);
			}

		};
	}
	
	static Runnable createNewRunable(final SectionProcess process,final Object[] objects){
		return new Runnable() {
				public void run(){
					process.processSection(objects);
				}
			};
	}
	
	
	public static final void runAllRunableWithThread(
			InterruptableRunable[] runables) throws  ParallelProcessExeception{
		ThreadGroupContext ctx = new  ThreadGroupContext(runables.length);
		for (int i = 0; i < runables.length; i++) {
			// The IThread constructor registers the thread in ctx before start, so the wait loop
			// below counts it even before it begins running.
			IThread thread = new  IThread(runables[i], ctx);
			thread.start();
		}
		while(ctx.remainRunningThread()>0) {
			try {
				synchronized (ctx) {
					// Wakes when an exiting IThread calls notifyAll, or after five seconds, so
					// failures are rechecked either way.
					ctx.wait(5*1000);
					logger.debug("current Thread count left "+ ctx.remainRunningThread()+".");
				}
				// After a failure, interrupts every thread still registered. The loop still waits
				// until all of them end.
				if(ctx.haveException()){
					ctx.stopAll();
				}
			} catch (InterruptedException e) {
				logger.info("current  Thread recived InterruptedException .");
				// An interrupt of the waiting caller stops the workers but does not end the wait;
				// the method returns only once all threads have exited.
				ctx.stopAll();
			}
		}
		
		if(ctx.haveException()){
			// The oldest recorded failure becomes the cause, and its thread name becomes
			// threadName; the rest are added in the order they were recorded.
			ParallelProcessExeception e = new  ParallelProcessExeception("Parallel process happen exeception.",ctx.popExceptionName(),ctx.popException());
			while(ctx.haveException()){
				e.addOtherThrowable(ctx.popExceptionName(), ctx.popException());
			}
			throw e;
		}
	}
	/**
	 * Wraps runables as one InterruptableRunable. Running it runs them all in parallel and blocks
	 * until they end, and interrupt reaches each one not yet interrupted.
	 */
	public static final InterruptableRunable createRunnerAllWithThread(
			final InterruptableRunable[] runables) {
		return new AbstractInteruptableRunable(){

			public void run() {
				runAllRunableWithThread(runables);
			}

			public void interrupt() {
				super.interrupt();
				for (int i = 0; i < runables.length; i++) {
					if (!runables[i].isInterrupted())
						runables[i].interrupt();
				}
			}
			
		};

	}
	public static final InterruptableRunable createRunnerAllWithSerialProcess(
			InterruptableRunable[] runables) {
		// Cloning means later element changes in the caller's array do not alter the step
		// sequence.
		final InterruptableRunable[] rs = (InterruptableRunable[])runables.clone();

		return new AbstractInteruptableRunable(){
			// Tracked so that interrupt can reach the step now running.
			private InterruptableRunable currentStep;
			private volatile boolean stopflag = false;

			public void run() {
				for (int i = 0; i < rs.length; i++) {
					if(stopflag){
						break;
					}
					currentStep = rs[i];
					currentStep.run();
				}

			}

			public void interrupt() {
				super.interrupt();
				// Set before the step is interrupted, so run() does not start the next step.
				stopflag = true;
				InterruptableRunable n = currentStep;
				if (n != null) {
					n.interrupt();
				}
			}
			
		};

	}
	public static final void parallelProcess(TaskIterator iterator, int processorSize) throws   ParallelProcessExeception {
		
		InterruptableRunable[] runables = getParallelRunners(iterator,
				processorSize);
		runAllRunableWithThread(runables);
	}
	/**
	 * Creates processorSize workers that share one iterator. Each keeps pulling tasks until none
	 * remain or it is interrupted.
	 */
	public static InterruptableRunable[] getParallelRunners(
			TaskIterator iterator, int processorSize) {
		InterruptableRunable[] runables = new  InterruptableRunable[processorSize];
		for (int i = 0; i < processorSize; i++) {
			runables[i] = new ProcessInteruptableRunable(iterator);
		}
		return runables;
	}
	private static final class ProcessInteruptableRunable extends AbstractInteruptableRunable{
		private final TaskIterator iterator ;
		private Runnable currentRunnable = null;		
		ProcessInteruptableRunable(TaskIterator iterator){
			this.iterator = iterator;
		}
		public void run() {
			while (!isInterrupted()) {
				Runnable runnable = null;
				// haveNextTask and getNextTask run under one lock on the iterator, so two workers
				// cannot both see a task left and then race for it. The task itself runs outside
				// the lock.
				synchronized (iterator) {
					if (iterator.haveNextTask()) {
						runnable = iterator.getNextTask();
					}else{
						break;
					}
				}
				if (runnable != null) {
					// Recorded so that interrupt() can forward to the task now running.
					currentRunnable = runnable;
					runnable.run();
				}else{
					currentRunnable = null;
				}
					
			}
			currentRunnable = null;
		}
		@Override
		public void interrupt() {
			// Stops this runner's loop and passes the stop on to a current task that is itself an
			// InterruptableRunable.
			super.interrupt();
			Runnable cRunnable = currentRunnable;
			if(cRunnable instanceof  InterruptableRunable){
				((InterruptableRunable)cRunnable).interrupt();
			}
		}
		
	}
	/**
	 * Runs procedure once per item across processorSize threads, one item per task, in no fixed
	 * order across threads. Blocks until done and throws ParallelProcessExeception if any call
	 * failed.
	 */
	public static final void parallelProcess(final Iterator itemIterator,
			final IProcedure procedure, int processorSize) {

		if(itemIterator == null){
			throw new IllegalArgumentException("itemIterator can not Null");
		}
		if(procedure == null){
			throw new IllegalArgumentException("procedure can not Null");
		}
		
		TaskIterator iterator = new TaskIterator() {

			public boolean haveNextTask() {
				return itemIterator.hasNext();
			}

			// Called only under a worker's lock on this TaskIterator, so itemIterator is never
			// used by two threads at once.
			public Runnable getNextTask() {
				final Object r = itemIterator.next();
				return new Runnable() {

					public void run() {
						procedure.run(r);
					}
				};
			}
		};
		parallelProcess(iterator, processorSize);
	}

	/**
	 * State shared by the waiting caller and its IThreads. Failure names and throwables sit in
	 * parallel Vectors and are popped together, oldest first.
	 */
	private static final class ThreadGroupContext {
		private final Vector threads ;
		private final Vector exceptionNameList;
		private final  Vector exceptionList;
		ThreadGroupContext(int size){
			threads=new Vector(size);
			exceptionList= new Vector(size);
			exceptionNameList = new Vector(size);
		}
		void onException(IThread thread,Throwable throwable){
			logger.error("Thread ("+thread.getName()+") is Error!",throwable);
			exceptionNameList.add(thread.getName());
			exceptionList.add(throwable);			
		}
		boolean  haveException(){
			return exceptionList.size()>0; 
		}
		void addThread(IThread thread ){
			threads.add(thread); 
		}
		void removeThread(IThread thread ){
			threads.remove(thread); 
		}
		int remainRunningThread(){
			return threads.size(); 
		}
		void stopAll(){
			// Iterating a Vector needs its lock held, because an exiting thread may call
			// removeThread at the same time; that remove waits for this lock.
			synchronized (threads) {
				Iterator iter = threads.iterator();
				while(iter.hasNext()){
					IThread element = (IThread) iter.next();
					element.interrupt();
				}
				
			}
		}
		Throwable popException(){
			return (Throwable)exceptionList.remove(0);
		}
		String popExceptionName(){
			return (String)exceptionNameList.remove(0);
		}
	}
	
	private static final class IThread extends Thread{
		private final InterruptableRunable runnable;
		private final ThreadGroupContext context;
		
		/**
		 * Registers itself before start, so the caller's count includes it from the outset.
		 */
		IThread (InterruptableRunable runnable,ThreadGroupContext context){
			this.runnable = runnable;
			this.context = context;
			context.addThread(this);
		}
		public void run() {
			try{
				
				runnable.run();
			}catch (Throwable throwable) {
				// Any Throwable, Errors included, is recorded rather than propagated, and the
				// caller later sees it through ParallelProcessExeception.
				context.onException(this, throwable);
			}finally {
				logger.info("Thread ("+getName()+") is down!");
				// Removal and notifyAll happen under the context monitor the caller waits on, so
				// the caller wakes to a smaller count.
				synchronized(context){
					context.removeThread(this);
					context.notifyAll();
				}
			}
		}
		public void interrupt() {
			// Interrupts the thread, which ends blocking calls, and also sets the runnable's own
			// stop flag that its loop checks.
			super.interrupt();
			runnable.interrupt();
		}
	}

}
