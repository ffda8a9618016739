/*
 * Stand-in for MaterialFilePicker (com.nbsp:materialfilepicker), which no registry reached here
 * serves: the builder takes the options the older settings fragment sets; start() has no picker
 * screen to open, so it opens nothing and no file comes back.
 */
package com.nbsp.materialfilepicker;

import android.app.Activity;

import java.util.regex.Pattern;

public class MaterialFilePicker {

    public MaterialFilePicker withActivity(Activity activity) {
        return this;
    }

    public MaterialFilePicker withRequestCode(int requestCode) {
        return this;
    }

    public MaterialFilePicker withFilter(Pattern pattern) {
        return this;
    }

    public MaterialFilePicker withFilterDirectories(boolean filterDirectories) {
        return this;
    }

    public MaterialFilePicker withHiddenFiles(boolean showHidden) {
        return this;
    }

    public MaterialFilePicker withRootPath(String rootPath) {
        return this;
    }

    public MaterialFilePicker withPath(String path) {
        return this;
    }

    public void start() {
    }
}
