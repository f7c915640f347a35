/*
 * Holds a byte array, a length kept apart from the array itself, and the owning MainActivity.
 */
package com.zalnotor.kbkidss_fr;

final class ByteChunk {
    private MainActivity activity;
    byte[] data;
    private int    length;

    public ByteChunk(MainActivity activity, byte[] data, int length) {
        this.activity = activity;
        this.data = data;
        this.length = length;
    }
}
