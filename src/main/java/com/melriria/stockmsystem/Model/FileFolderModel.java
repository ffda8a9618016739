/*
 * Serializable bean holding an id, path, name and long creation value; each field is reached only
 * through its own getter and setter, with no checks.
 */
package com.melriria.stockmsystem.model;

import java.io.Serializable;

public class FileFolderModel implements Serializable {
    private int id;
    private String fileFolderPath;
    private long fileCreateDate;
    private String fileFolderName;

    /**
     * Leaves id and creation value at 0 and both strings null until the setters run.
     */
    public FileFolderModel() {
    }

    public long getFileCreateDate() {
        return fileCreateDate;
    }

    public String getFileFolderName() {
        return fileFolderName;
    }

    public String getFileFolderPath() {
        return fileFolderPath;
    }

    public int getId() {
        return id;
    }

    public void setFileCreateDate(long fileCreateDate) {
        this.fileCreateDate = fileCreateDate;
    }

    public void setFileFolderName(String fileFolderName) {
        this.fileFolderName = fileFolderName;
    }

    public void setFileFolderPath(String fileFolderPath) {
        this.fileFolderPath = fileFolderPath;
    }

    public void setId(int id) {
        this.id = id;
    }
}
