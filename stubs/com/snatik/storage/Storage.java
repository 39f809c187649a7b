// Stand-in for com.snatik.storage.Storage (the library isn't served here): small file helpers over
// java.io on the device's external storage and the app's internal files folder.
package com.snatik.storage;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Storage {

    private static final String TAG = "Storage";

    private final Context context;

    public Storage(Context context) {
        this.context = context;
    }

    public String getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public String getInternalFilesDirectory() {
        return context.getFilesDir().getAbsolutePath();
    }

    public boolean isDirectoryExists(String path) {
        return new File(path).isDirectory();
    }

    /** Creates the folder (and missing parents); true when it exists afterwards. */
    public boolean createDirectory(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Deletes the folder with everything in it; true when it is gone afterwards. */
    public boolean deleteDirectory(String path) {
        deleteRecursively(new File(path));
        return !new File(path).exists();
    }

    /** Writes content to path, replacing what was there; true on success. */
    public boolean createFile(String path, byte[] content) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content);
            return true;
        } catch (IOException e) {
            Log.e(TAG, "Failed to write " + path, e);
            return false;
        }
    }

    /** The whole file, or null when it is missing or unreadable. */
    public byte[] readFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return readAll(in, file.length());
        } catch (IOException e) {
            Log.e(TAG, "Failed to read " + path, e);
            return null;
        }
    }

    /** Copies the file at fromPath to toPath; true on success. */
    public boolean copy(String fromPath, String toPath) {
        byte[] content = readFile(fromPath);
        return content != null && createFile(toPath, content);
    }

    /** Every file (not folder) under path, at any depth; empty when path is not a folder. */
    public List<File> getNestedFiles(String path) {
        List<File> files = new ArrayList<>();
        collectFiles(new File(path), files);
        return files;
    }

    private static void collectFiles(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collectFiles(child, out);
            } else {
                out.add(child);
            }
        }
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    private static byte[] readAll(InputStream in, long sizeHint) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream((int) Math.min(Math.max(sizeHint, 32), Integer.MAX_VALUE - 8));
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }
}
