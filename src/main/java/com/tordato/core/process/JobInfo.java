/*
 * Executor status for a job, plus access to its current step.
 */
package com.tordato.core.process;

public interface JobInfo extends ExecutorInfo {
	String getCurrentStepName();
	JobStepInfo getCurrentStep();
}
