package com.app.videotoimageconvertor.asynctask;

/**
 * process names the job: the first call runs off the main thread, the second on it afterwards.
 */
public interface NormalAsyncTaskCompleteListener {
    void doDatabaseBackGround(String process);

    void onDatabaseTaskComplete(String process);
}
