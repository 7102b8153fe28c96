// Stand-in for the Firebase JobDispatcher library: the service base that runs scheduled jobs;
// not the real library.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {

    /** True when work goes on after returning. */
    public abstract boolean onStartJob(JobParameters job);

    /** True when the stopped job should be tried again. */
    public abstract boolean onStopJob(JobParameters job);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
