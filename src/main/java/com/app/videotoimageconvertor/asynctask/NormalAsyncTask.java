package com.app.videotoimageconvertor.asynctask;

import android.os.AsyncTask;

/**
 * Runs the listener's background job for one process, then reports it on the main thread.
 */
public class NormalAsyncTask extends AsyncTask<String, Void, String> {
    private final NormalAsyncTaskCompleteListener listener;

    public NormalAsyncTask(NormalAsyncTaskCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... process) {
        listener.doDatabaseBackGround(process[0]);
        return process[0];
    }

    @Override
    protected void onPostExecute(String process) {
        listener.onDatabaseTaskComplete(process);
    }
}
