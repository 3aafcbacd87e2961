/*
 * Grid of bytes stored by rows as cells[y][x], while every accessor takes x before y. toString
 * prints 0 and 1 cells as " 0" and " 1" and any other value as two spaces, with one text line per
 * row.
 */
package app.qr.matrix;

import java.util.Arrays;

/**
 * Java类ByteMatrix , 包名为 app.qr.matrix
 */
public final class ByteMatrix {
    public final byte[][] cells;
    public final int width;
    public final int height;

    public ByteMatrix(int w, int h) {
        this.cells = new byte[h][w];
        this.width = w;
        this.height = h;
    }

    public void fill(byte v) {
        for (byte[] row : this.cells) {
            Arrays.fill(row, v);
        }
    }

    public byte get(int x, int y) {
        return this.cells[y][x];
    }

    public byte[][] getCells() {
        return this.cells;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public void set(int x, int y, int v) {
        // The int is narrowed to a byte, so 257 is stored as 1 and 255 as -1.
        this.cells[y][x] = (byte) v;
    }

    public void setBit(int x, int y, boolean flag) {
        this.cells[y][x] = flag ? (byte) 1 : (byte) 0;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder((this.width * 2 * this.height) + 2);
        for (int y = 0; y < this.height; y++) {
            byte[] row = this.cells[y];
            for (int x = 0; x < this.width; x++) {
                byte b = row[x];
                // A 2-by-1 matrix holding 1 and 0 prints as " 1 0" followed by a newline.
                stringBuilder.append(b != (byte) 0 ? b != (byte) 1 ? "  " : " 1" : " 0");
            }
            stringBuilder.append('\n');
        }
        return stringBuilder.toString();
    }
}
