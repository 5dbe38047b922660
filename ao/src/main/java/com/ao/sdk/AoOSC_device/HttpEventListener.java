package com.ao.sdk.AoOSC_device;

/**
 * Progress of a camera command that may finish later (takePicture, delete): the file it made or
 * removed, each status check, completion and failure.
 */
public interface HttpEventListener {
    void onObjectChanged(String latestUrl);

    /**
     * Called on each status check; isDone tells whether the command has finished.
     */
    void onCheckStatus(boolean isDone);

    void onCompleted();

    void onError(String errorMsg);
}
