package com.example.theessenceof.dialog;

/**
 * A background task run by UnsPayWaitingDialog: doInBackground on a worker thread,
 * then OnComplete with its result on the UI thread.
 */
public interface UnsPayOnProcessListener {
    int doInBackground();

    void OnComplete(int result);
}
