// Stand-in for DUtil's DBuilder (com.othershe.dutil.download, not served): collects url, path and name.
package com.othershe.dutil.download;

import android.content.Context;

public class DBuilder {
    private String url;
    private String path;
    private String name;

    public DBuilder(Context context) {
    }

    public DBuilder url(String url) {
        this.url = url;
        return this;
    }

    public DBuilder path(String path) {
        this.path = path;
        return this;
    }

    public DBuilder name(String name) {
        this.name = name;
        return this;
    }

    /** Accepted for the library's API; the download always runs on one thread. */
    public DBuilder childTaskCount(int childTaskCount) {
        return this;
    }

    public DownloadManger build() {
        return new DownloadManger(url, path, name);
    }
}
