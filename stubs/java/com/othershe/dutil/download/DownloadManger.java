// Stand-in for DUtil's DownloadManger (com.othershe.dutil.download, not served): downloads the built url
// over HTTP on a worker thread into path/name and reports to the callback on the main thread.
package com.othershe.dutil.download;

import android.os.Handler;
import android.os.Looper;

import com.othershe.dutil.callback.DownloadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManger {
    private final String url;
    private final String path;
    private final String name;
    private final Handler handler = new Handler(Looper.getMainLooper());

    DownloadManger(String url, String path, String name) {
        this.url = url;
        this.path = path;
        this.name = name;
    }

    /**
     * Each call starts a new thread that downloads from the first byte; onPause, onCancel and
     * onWait are never called here, unlike DUtil, which can pause, resume and cancel a task.
     */
    public DownloadManger start(final DownloadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(callback);
            }
        }).start();
        return this;
    }

    /** Starts the download built for this url, without a callback. */
    public void start(String url) {
        if (url.equals(this.url)) {
            start((DownloadCallback) null);
        }
    }

    private void download(final DownloadCallback callback) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new Exception("HTTP " + code);
            }
            final long total = connection.getContentLength();
            post(callback, new Report() {
                public void to(DownloadCallback c) {
                    c.onStart(0, total, 0);
                }
            });
            final File file = new File(path, name);
            file.getParentFile().mkdirs();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long current = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    final long done = current;
                    post(callback, new Report() {
                        public void to(DownloadCallback c) {
                            c.onProgress(done, total, total > 0 ? done * 100f / total : 0);
                        }
                    });
                }
            } finally {
                out.close();
                in.close();
            }
            post(callback, new Report() {
                public void to(DownloadCallback c) {
                    c.onFinish(file);
                }
            });
        } catch (final Exception e) {
            post(callback, new Report() {
                public void to(DownloadCallback c) {
                    c.onError(e.toString());
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private interface Report {
        void to(DownloadCallback callback);
    }

    private void post(final DownloadCallback callback, final Report report) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                report.to(callback);
            }
        });
    }
}
