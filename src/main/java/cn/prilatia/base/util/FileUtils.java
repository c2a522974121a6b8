package cn.prilatia.base.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies files byte for byte.
 */
public class FileUtils {

    /**
     * Copies the file to toPath, replacing what is there.
     */
    public static void copyTo(File from, String toPath) throws IOException {
        // Try-with-resources closes both streams, even when reading or writing throws.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(toPath)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Only the bytes just read are written. A 20000-byte file goes out as 8192, 8192
                // and 3616 bytes.
                out.write(buffer, 0, read);
            }
        }
    }
}
