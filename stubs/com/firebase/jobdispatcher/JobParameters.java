// Stand-in for the Firebase JobDispatcher library: what a scheduled job is started with; not the
// real library. The app reads none of its members.
package com.firebase.jobdispatcher;

public interface JobParameters {
}
