/*
 * Checks the multithreaded helpers. They cover handling each item in parallel, splitting items
 * into fixed-size sections, gathering worker failures into one exception, serial and threaded
 * runners that pass interrupts on to their steps, and a processor loop that ends when interrupted.
 * Result lists are synchronized because worker threads add to them. Where the order across threads
 * is not fixed, results are sorted before being compared.
 */
package com.tordato.core.process;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class ProcessTest {
	static List items(int count) {
		List items = new ArrayList();
		for (int i = 0; i < count; i++)
			items.add(Integer.valueOf(i));
		return items;
	}

	/**
	 * Records the length and items of each section handed to it, so tests can check how the input
	 * was split.
	 */
	static class SizeRecorder extends SectionProcess {
		final List sizes = Collections.synchronizedList(new ArrayList());
		final List seen = Collections.synchronizedList(new ArrayList());

		public void processSection(Object[] section) {
			sizes.add(Integer.valueOf(section.length));
			seen.addAll(Arrays.asList(section));
		}
	}

	@Test
	public void parallelProcessHandlesEveryItemOnce() {
		final List seen = Collections.synchronizedList(new ArrayList());
		// 50 items over 3 threads. After sorting, seen equals 0 to 49, so each item was processed
		// exactly once.
		ProcessHelpper.parallelProcess(items(50).iterator(), new IProcedure() {
			public void run(Object item) {
				seen.add(item);
			}
		}, 3);
		Collections.sort(seen);
		assertEquals(items(50), seen);

		SizeRecorder recorder = new SizeRecorder();
		// Sections of 3 over 10 items give sizes 3, 3, 3 and 1, sorted here to 1, 3, 3, 3.
		ProcessHelpper.parallelProcess(ProcessHelpper.iterator(items(10), 3, recorder), 2);
		Collections.sort(recorder.seen);
		assertEquals(items(10), recorder.seen);
		Collections.sort(recorder.sizes);
		assertEquals(Arrays.asList(new Integer[] { Integer.valueOf(1), Integer.valueOf(3), Integer.valueOf(3),
				Integer.valueOf(3) }), recorder.sizes);
	}

	@Test
	public void failuresAreCollected() {
		try {
			// Every item fails. The exception's cause is its first failure, it names the thread,
			// and failures from other threads can be fetched by name.
			ProcessHelpper.parallelProcess(items(6).iterator(), new IProcedure() {
				public void run(Object item) {
					throw new IllegalStateException("bad " + item);
				}
			}, 3);
			fail();
		} catch (ParallelProcessExeception e) {
			assertTrue(e.getFirstCause() instanceof IllegalStateException);
			assertSame(e.getFirstCause(), e.getCause());
			assertNotNull(e.getThreadName());
			String[] others = e.getOtherExceptionName();
			for (int i = 0; i < others.length; i++)
				assertTrue(e.getOtherException(others[i]) instanceof IllegalStateException);
		}
	}

	@Test
	public void runnersRunAllStepsAndPassInterrupts() throws Exception {
		final List done = Collections.synchronizedList(new ArrayList());
		InterruptableRunable[] steps = new InterruptableRunable[3];
		for (int i = 0; i < steps.length; i++) {
			final Integer n = Integer.valueOf(i);
			steps[i] = new AbstractInteruptableRunable() {
				public void run() {
					done.add(n);
				}
			};
		}
		// The serial runner runs the steps in array order, so done is 0, 1, 2 without sorting.
		ProcessHelpper.createRunnerAllWithSerialProcess(steps).run();
		assertEquals(items(3), done);
		done.clear();
		// The threaded runner's run returns only after every step has finished, since done is full
		// right after it. Interrupting the runner then marks the runner and each step as
		// interrupted.
		InterruptableRunable parallel = ProcessHelpper.createRunnerAllWithThread(steps);
		parallel.run();
		Collections.sort(done);
		assertEquals(items(3), done);
		parallel.interrupt();
		assertTrue(parallel.isInterrupted() && steps[0].isInterrupted() && steps[2].isInterrupted());

		final List slow = Collections.synchronizedList(new ArrayList());
		final Iterator tasks = items(40).iterator();
		// Two runners pull from one shared task source. Each task sleeps 50 ms, so 40 tasks would
		// take about a second, and the interrupt after 120 ms must stop them well short of 40.
		InterruptableRunable[] runners = ProcessHelpper.getParallelRunners(new TaskIterator() {
			public boolean haveNextTask() {
				return tasks.hasNext();
			}

			public Runnable getNextTask() {
				final Object item = tasks.next();
				return new Runnable() {
					public void run() {
						slow.add(item);
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
						}
					}
				};
			}
		}, 2);
		InterruptableRunable all = ProcessHelpper.createRunnerAllWithThread(runners);
		// The runner runs on its own thread so this thread can interrupt it; join waits until the
		// runners have stopped.
		Thread thread = new Thread(all);
		thread.start();
		Thread.sleep(120);
		all.interrupt();
		thread.join();
		assertTrue(runners[0].isInterrupted() && runners[1].isInterrupted());
		assertTrue(slow.size() < 40);

		// The holder array lets the first step reach the serial runner that is built after it. The
		// second step never runs, so the serial runner checks its flag between steps and passes
		// the interrupt on to step 0.
		final InterruptableRunable[] second = new InterruptableRunable[1];
		InterruptableRunable[] serialSteps = { new AbstractInteruptableRunable() {
			public void run() {
				second[0].interrupt();
			}
		}, new AbstractInteruptableRunable() {
			public void run() {
				done.add("never");
			}
		} };
		second[0] = ProcessHelpper.createRunnerAllWithSerialProcess(serialSteps);
		second[0].run();
		assertTrue(serialSteps[0].isInterrupted());
		assertFalse(done.contains("never"));
	}

	@Test
	public void sectionsHaveTheAskedSize() {
		SizeRecorder serial = new SizeRecorder();
		// 10 items in sections of 4 give 4, 4 and 2 in order, and the items keep their original
		// order.
		SectionProcess.process(items(10).toArray(), 4, serial);
		assertEquals(Arrays.asList(new Integer[] { Integer.valueOf(4), Integer.valueOf(4), Integer.valueOf(2) }),
				serial.sizes);
		assertEquals(items(10), serial.seen);
		SizeRecorder parallel = new SizeRecorder();
		// On 2 threads the sections are the same but their order is not fixed, so sizes are sorted
		// to 2, 4, 4.
		SectionProcess.parallelProcess(items(10).toArray(), 4, 2, parallel);
		Collections.sort(parallel.sizes);
		assertEquals(Arrays.asList(new Integer[] { Integer.valueOf(2), Integer.valueOf(4), Integer.valueOf(4) }),
				parallel.sizes);
		Collections.sort(parallel.seen);
		assertEquals(items(10), parallel.seen);
	}

	@Test
	public void processorLoopsUntilInterrupted() {
		final int[] calls = new int[1];
		// run calls process again and again until interrupted. The fifth call interrupts, and
		// calls ends at exactly 5, so the flag is checked after each call.
		AbstractProcessor processor = new AbstractProcessor() {
			public void process() {
				if (++calls[0] == 5)
					interrupt();
			}
		};
		processor.run();
		assertEquals(5, calls[0]);
	}
}
