package com.dalnenor.fw.io.file;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files in the app's private storage. writeFile replaces the whole file.
 */
public class FileIO {
    final Context context;

    public FileIO(Context context) {
        this.context = context;
    }

    /**
     * filePath names the folder the save lived in on shared storage in older versions; the file
     * is now read from private storage, where writeFile puts it. A missing file throws.
     */
    public InputStream readFile(String filePath, String fileName) throws IOException {
        return context.openFileInput(fileName);
    }

    public OutputStream writeFile(String fileName) throws IOException {
        return context.openFileOutput(fileName, Context.MODE_PRIVATE);
    }
}
