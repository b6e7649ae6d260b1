/*
 * Reads and writes whole files as byte arrays, normally under the SDK's folder, whose path
 * getPastboardPath builds and creates on demand. Failures are logged through MRGSLog and never
 * thrown: a failed read returns null and a failed write is dropped.
 */
package ru.pelraro.mrgservice;

import androidx.annotation.Nullable;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The SDK's own files, in a folder inside the app's files folder.
 */
public class MRGSFileManager {

    /**
     * @return the SDK's folder, ending with a separator.
     */
    public static String getPastboardPath() {
        File folder = new File(MRGService.getAppContext().getFilesDir(), "MRGService");
        // The result of mkdirs is not checked; it is false when the folder already exists, which
        // is the usual case after the first call.
        folder.mkdirs();
        return folder.getPath() + File.separator;
    }

    /**
     * @return the file's bytes, or null when it is missing or cannot be read.
     */
    @Nullable
    public static byte[] readFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            // The array is sized from the file's length at this moment; readFully either fills it
            // or throws an IOException, which then returns null.
            byte[] data = new byte[(int) file.length()];
            in.readFully(data);
            return data;
        } catch (IOException e) {
            MRGSLog.error("MRGSFileManager cannot read " + path, e);
            return null;
        }
    }

    public static void writeFile(byte[] data, String path) {
        // FileOutputStream replaces any existing content and needs the parent folder to exist
        // already, as getPastboardPath ensures for the SDK's folder.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
        } catch (IOException e) {
            MRGSLog.error("MRGSFileManager cannot write " + path, e);
        }
    }
}
