package core.io.file;

import java.io.File;

public class FileDeleter {

    /**
     * Deletes the file, or the directory with everything in it.
     */
    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
