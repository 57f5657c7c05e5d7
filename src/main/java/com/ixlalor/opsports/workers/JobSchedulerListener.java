/*
 * Callback through which background work reports to a job that it has finished and whether it
 * succeeded.
 */
package com.ixlalor.opsports.workers;

public interface JobSchedulerListener {

    void onTaskComplete(boolean success);


}
