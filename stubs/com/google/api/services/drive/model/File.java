/*
 * Stand-in for the Google Drive v3 file metadata (com.google.api.services.drive.model.File), for
 * the Drive stand-in: id, name and modified time.
 */
package com.google.api.services.drive.model;

import com.google.api.client.util.DateTime;

public class File {

    private String id;
    private String name;
    private DateTime modifiedTime;

    public String getId() {
        return id;
    }

    public File setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public File setName(String name) {
        this.name = name;
        return this;
    }

    public DateTime getModifiedTime() {
        return modifiedTime;
    }

    public File setModifiedTime(DateTime modifiedTime) {
        this.modifiedTime = modifiedTime;
        return this;
    }
}
