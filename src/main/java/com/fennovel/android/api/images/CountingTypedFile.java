/*
 * Streams a file into a request body in chunks of up to 4096 bytes, and reports the running byte
 * count to a progress listener after each chunk so an upload can show its progress.
 */
package com.fennovel.android.api.images;

import com.fennovel.android.util.ProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import retrofit.mime.TypedFile;

/**
 * A TypedFile that tells the listener how many bytes have been written so far, after each chunk
 * it sends.
 */
public class CountingTypedFile extends TypedFile {

    private static final int BUFFER_SIZE = 4096;

    private final ProgressListener listener;

    public CountingTypedFile(String mimeType, File file, ProgressListener listener) {
        super(mimeType, file);
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        FileInputStream in = new FileInputStream(file());
        long total = 0;
        try {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                total += read;
                // Reports the cumulative count, not the chunk size, so the last call equals the
                // file's length.
                listener.transferred(total);
            }
        } finally {
            // Closes the file even when writing or the listener throws.
            in.close();
        }
    }
}
