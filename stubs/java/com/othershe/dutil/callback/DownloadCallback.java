// Stand-in for DUtil's DownloadCallback (com.othershe.dutil.callback, not served).
package com.othershe.dutil.callback;

import java.io.File;

/** Called on the main thread. progress is the downloaded share in percent. */
public interface DownloadCallback {
    void onStart(long currentSize, long totalSize, float progress);

    void onProgress(long currentSize, long totalSize, float progress);

    void onPause();

    void onCancel();

    void onFinish(File file);

    void onWait();

    void onError(String error);
}
