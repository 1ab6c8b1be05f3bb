/*
 * Holds one package's name, label and icon. The name and label default to empty strings, while the
 * icon stays null until setPackageIcon runs, so code that draws the icon must handle null.
 */
package com.telrovan.witdress.model;

import android.graphics.drawable.Drawable;

public class MyPackageInfo {
    private String packageName = "";
    private String packageLabel = "";
    private Drawable packageIcon;

    public Drawable getPackageIcon() {
        return packageIcon;
    }

    public String getPackageLabel() {
        return packageLabel;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * The Drawable reference is stored as passed, so the same object is shared with the caller.
     */
    public void setPackageIcon(Drawable packageIcon) {
        this.packageIcon = packageIcon;
    }

    public void setPackageLabel(String packageLabel) {
        this.packageLabel = packageLabel;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
