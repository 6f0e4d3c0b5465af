package com.alvovia.datasong.lib.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataSongFileUtils {

    /**
     * Copies in to out until in ends, and returns the number of bytes copied; neither stream is
     * closed.
     */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long count = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            count += n;
        }
        out.flush();
        return count;
    }
}
