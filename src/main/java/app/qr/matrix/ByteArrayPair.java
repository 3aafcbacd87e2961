/*
 * Pairs two byte arrays, data and ecc. The constructor stores the given references without
 * copying, so later changes to them show through the getters.
 */
package app.qr.matrix;

/**
 * Java类ByteArrayPair , 包名为 app.qr.matrix
 */
public final class ByteArrayPair {
    public final byte[] data;
    public final byte[] ecc;

    public ByteArrayPair(byte[] inputBytes, byte[] eccBytes) {
        this.data = inputBytes;
        this.ecc = eccBytes;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] getEcc() {
        return ecc;
    }
}
