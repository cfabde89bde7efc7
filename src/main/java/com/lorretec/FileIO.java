/*
 * Streams an input into a file, replacing any existing file, and always closes the input.
 */
package com.lorretec;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public abstract class FileIO {
    /**
     * Writes the stream to file, replacing it, and closes the stream.
     */
    public static void writeStream(File file, InputStream in) throws IOException {
        // try-with-resources closes the stream even when the copy throws.
        try (InputStream stream = in) {
            Files.copy(stream, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
