package com.example.fab.myapplication;

import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * The periodic job MainActivityPage schedules: syncs the stock with the server.
 */
public class JobSchedulerService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        MainActivityPage.executorService.submit(new syncroDB(this));
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
