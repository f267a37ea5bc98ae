/*
 * Executor status for one job step, plus its neighbouring step names.
 */
package com.tordato.core.process;

public interface JobStepInfo extends ExecutorInfo {
	String prevStepName();
	String nextStepName();
}
