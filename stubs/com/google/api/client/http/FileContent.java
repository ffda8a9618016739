/*
 * Stand-in for the Google HTTP client's file upload content (com.google.api.client.http.FileContent),
 * for the Drive stand-in: a file and its media type.
 */
package com.google.api.client.http;

import java.io.File;

public final class FileContent {

    private final String type;
    private final File file;

    public FileContent(String type, File file) {
        this.type = type;
        this.file = file;
    }

    public String getType() {
        return type;
    }

    public File getFile() {
        return file;
    }
}
