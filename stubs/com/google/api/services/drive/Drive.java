/*
 * Stand-in for the Google Drive REST v3 client (com.google.api.services.drive.Drive), whose server
 * can't be had here. It keeps each account's files in a folder on this machine,
 * <folder>/<account>/, where <folder> is named by the system property "drive.folder" (when unset,
 * the app's private folder "drive"). A file's id is its name. Only the calls the app makes:
 * files().list(), create(), get(id).executeMediaAndDownloadTo() and delete(id).
 */
package com.google.api.services.drive;

import android.content.Context;

import com.google.api.client.http.FileContent;
import com.google.api.client.util.DateTime;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Each call works at once on local files, with no network, credential check or quota as with
 * Drive's server.
 */
public class Drive {

    public static final String FOLDER_PROPERTY = "drive.folder";

    private final java.io.File folder;

    /**
     * Stands in for {@code new Drive.Builder(transport, jsonFactory, credential).build()} with the
     * credential of accountName.
     */
    public Drive(Context context, String accountName) {
        String setting = System.getProperty(FOLDER_PROPERTY);
        java.io.File root = setting != null ? new java.io.File(setting) : context.getDir("drive", Context.MODE_PRIVATE);
        folder = new java.io.File(root, accountName);
    }

    public Files files() {
        return new Files();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }

    public class Files {

        public List list() {
            return new List();
        }

        public Create create(File metadata, FileContent content) {
            return new Create(metadata, content);
        }

        public Get get(String fileId) {
            return new Get(fileId);
        }

        public Delete delete(String fileId) {
            return new Delete(fileId);
        }

        public class List {
            /**
             * Returns all stored files in one list with no page token, whereas Drive returns them
             * a page at a time.
             */
            public FileList execute() {
                ArrayList<File> files = new ArrayList<>();
                java.io.File[] stored = folder.listFiles();
                for (int i = 0; stored != null && i < stored.length; i++) {
                    files.add(new File().setId(stored[i].getName()).setName(stored[i].getName())
                            .setModifiedTime(new DateTime(stored[i].lastModified())));
                }
                return new FileList().setFiles(files);
            }
        }

        public class Create {
            private final File metadata;
            private final FileContent content;

            Create(File metadata, FileContent content) {
                this.metadata = metadata;
                this.content = content;
            }

            public File execute() throws IOException {
                folder.mkdirs();
                // A name already stored is overwritten, whereas Drive would create a second file
                // with its own id.
                java.io.File stored = new java.io.File(folder, metadata.getName());
                try (InputStream in = new FileInputStream(content.getFile());
                     OutputStream out = new FileOutputStream(stored)) {
                    copy(in, out);
                }
                return new File().setId(stored.getName()).setName(stored.getName())
                        .setModifiedTime(new DateTime(stored.lastModified()));
            }
        }

        public class Get {
            private final String fileId;

            Get(String fileId) {
                this.fileId = fileId;
            }

            public void executeMediaAndDownloadTo(OutputStream out) throws IOException {
                try (InputStream in = new FileInputStream(new java.io.File(folder, fileId))) {
                    copy(in, out);
                }
            }
        }

        public class Delete {
            private final String fileId;

            Delete(String fileId) {
                this.fileId = fileId;
            }

            public Void execute() throws IOException {
                // Throws FileNotFoundException on failure, where Drive answers a missing id with
                // an HTTP 404 error.
                if (!new java.io.File(folder, fileId).delete()) {
                    throw new FileNotFoundException(fileId);
                }
                return null;
            }
        }
    }
}
