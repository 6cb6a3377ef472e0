/*
 * Lets Android media APIs read an in-memory byte array as a random-access MediaDataSource, with no
 * file involved.
 */
package com.zg.ailookapp.utils;

import android.media.MediaDataSource;

import java.io.IOException;

public class ByteArrayMediaDataSource extends MediaDataSource {
    private final byte[] data;

    public ByteArrayMediaDataSource(byte[] data) {
        this.data = data;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        // Returning -1 tells the media framework that the read is past the end.
        if (position >= data.length) {
            return -1;
        }
        // Shortens reads near the end: with a length of 100, position 90 and size 20, it copies
        // and returns 10.
        if (position + size > data.length) {
            size = (int) (data.length - position);
        }
        System.arraycopy(data, (int) position, buffer, offset, size);
        return size;
    }

    @Override
    public long getSize() throws IOException {
        return data.length;
    }

    @Override
    public void close() throws IOException {
        // 无需关闭任何资源
    }
}
