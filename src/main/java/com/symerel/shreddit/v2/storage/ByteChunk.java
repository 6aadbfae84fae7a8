/*
 * Holds a byte array together with a separate count of how many of its bytes are meant to be used.
 */
package com.symerel.shreddit.v2.storage;

public class ByteChunk {

    private byte[] data;
    private int length;

    public ByteChunk(byte[] data, int len) {
        this.data = data;
        this.length = len;
    }

    public int getLength() {
        return length;
    }

    public byte[] getData() {
        return data;
    }

}
