/*
 * Callbacks reporting progress, total size, a result path or error text.
 */
package com.telrovan.witdress.util.download;

public interface DownloadListener {

    void onProgress(int progress);

    void onTotalSize(long totalSize);

    void onSuccess(String path);

    void onError(String errorInfo);

}
