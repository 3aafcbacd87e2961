/*
 * Scores a ByteMatrix with separate penalty rules: long runs along rows and columns, 2x2 blocks of
 * one value, 1011101 patterns next to white cells, and imbalance of ones. isMaskCell decides which
 * cells each of eight mask patterns selects. totalPenalty adds only the row and column run scores.
 */
package app.qr.matrix;

/**
 * Java类MatrixPenalty , 包名为 app.qr.matrix
 */
public final class MatrixPenalty {

    public static int totalPenalty(ByteMatrix matrix) {
        return penaltyRuns(matrix, true) + penaltyRuns(matrix, false);
    }

    /**
     * When horizontal is true, each row is scanned left to right; when false, each column is
     * scanned top to bottom. A run of five equal cells costs 3 and each extra cell adds 1, so a
     * run of 7 scores 5.
     */
    public static int penaltyRuns(ByteMatrix matrix, boolean horizontal) {
        int count = horizontal ? matrix.getHeight() : matrix.getWidth();
        int length = horizontal ? matrix.getWidth() : matrix.getHeight();
        byte[][] cells = matrix.getCells();
        int penalty = 0;
        for (int a = 0; a < count; a++) {
            byte lastVal = -1;
            int run = 0;
            for (int b = 0; b < length; b++) {
                byte currVal = horizontal ? cells[a][b] : cells[b][a];
                if (currVal == lastVal) {
                    run++;
                    continue;
                }
                // A run is scored when a different value ends it. For the row 0,0,0,0,0,0,1, the
                // six zeros score 4 when the 1 arrives, and the final single 1 scores nothing.
                if (run >= 5) {
                    penalty += (run - 5) + 3;
                }
                run = 1;
                lastVal = currVal;
            }
            // A run that reaches the end of the line has no change to close it, so it is scored
            // here.
            if (run >= 5) {
                penalty += (run - 5) + 3;
            }
        }
        return penalty;
    }

    public static int penaltyBlocks(ByteMatrix matrix) {
        byte[][] cells = matrix.getCells();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int count = 0;
        for (int y = 0; y < height - 1; y++) {
            byte[] rowBottom = cells[y + 1];
            byte[] rowTop = cells[y];
            for (int x = 0; x < width - 1; x++) {
                byte rt = rowTop[x];
                // Overlapping squares count separately: a 3-by-3 area of one value holds four
                // squares and scores 12.
                if (rt == rowTop[x + 1] && rt == rowBottom[x] && rt == rowBottom[x + 1]) {
                    count++;
                }
            }
        }
        return count * 3;
    }

    public static int penaltyFinders(ByteMatrix matrix) {
        byte[][] cells = matrix.getCells();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int count = 0;
        for (int y = 0; y < height; y++) {
            byte[] rowCells = cells[y];
            for (int x = 0; x < width; x++) {
                // The x + 6 < width check keeps the seven-cell window inside the row. Four cells
                // on either side must hold no 1. At x = 0 the left range clips to nothing and
                // counts as white, so a pattern at the start of a row always matches.
                if (x + 6 < width
                        && rowCells[x] == (byte) 1
                        && rowCells[x + 1] == (byte) 0
                        && rowCells[x + 2] == (byte) 1
                        && rowCells[x + 3] == (byte) 1
                        && rowCells[x + 4] == (byte) 1
                        && rowCells[x + 5] == (byte) 0
                        && rowCells[x + 6] == (byte) 1
                        && (isWhiteRange(rowCells, x - 4, x) || isWhiteRange(rowCells, x + 7, x + 11))) {
                    count++;
                }
                // The same test runs down column x, with rows clipped the same way.
                if (y + 6 < height
                        && cells[y][x] == (byte) 1
                        && cells[y + 1][x] == (byte) 0
                        && cells[y + 2][x] == (byte) 1
                        && cells[y + 3][x] == (byte) 1
                        && cells[y + 4][x] == (byte) 1
                        && cells[y + 5][x] == (byte) 0
                        && cells[y + 6][x] == (byte) 1
                        && (isWhiteColumnRange(cells, x, y - 4, y) || isWhiteColumnRange(cells, x, y + 7, y + 11))) {
                    count++;
                }
            }
        }
        return count * 40;
    }

    public static int penaltyBalance(ByteMatrix matrix) {
        byte[][] cells = matrix.getCells();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int ones = 0;
        for (int y = 0; y < height; y++) {
            byte[] rowCells = cells[y];
            for (int x = 0; x < width; x++) {
                if (rowCells[x] == (byte) 1) {
                    ones++;
                }
            }
        }
        int total = matrix.getHeight() * matrix.getWidth();
        // Measures how far ones stray from half the cells, in 5% steps, times 10. With 100 cells,
        // 60 ones gives 20 * 10 / 100 = 2, so 20; 54 ones gives 8 * 10 / 100 = 0. The matrix needs
        // at least one cell, since total is the divisor.
        return (Math.abs((ones << 1) - total) * 10 / total) * 10;
    }

    /**
     * x is the column and y the row. For pattern 4 at x = 3, y = 2, 2/2 + 3/3 = 2 is even, so the
     * result is true. Values outside 0 to 7 throw IllegalArgumentException.
     */
    public static boolean isMaskCell(int maskPattern, int x, int y) {
        switch (maskPattern) {
            case 0:
                return ((x + y) & 1) == 0;
            case 1:
                return (y & 1) == 0;
            case 2:
                return x % 3 == 0;
            case 3:
                return (x + y) % 3 == 0;
            case 4:
                return (((y / 2) + (x / 3)) & 1) == 0;
            case 5:
                return ((x * y) % 3) + ((x * y) & 1) == 0;
            case 6:
                return (((((x * y) & 1) + ((x * y) % 3)) & 1) == 0);
            case 7:
                return ((((x * y) % 3) + ((x + y) & 1)) & 1) == 0;
            default:
                throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
        }
    }

    public static boolean isWhiteRange(byte[] arr, int from, int to) {
        from = Math.max(from, 0);
        // Bounds are clipped to the array, so a range partly or wholly outside it checks fewer
        // cells or none and returns true. Any value other than 1 counts as white.
        to = Math.min(to, arr.length);
        for (int i = from; i < to; i++) {
            if (arr[i] == (byte) 1) {
                return false;
            }
        }
        return true;
    }

    public static boolean isWhiteColumnRange(byte[][] cells, int col, int from, int to) {
        from = Math.max(from, 0);
        // Clips the row bounds to the row count; col itself must be a valid column.
        to = Math.min(to, cells.length);
        for (int y = from; y < to; y++) {
            if (cells[y][col] == (byte) 1) {
                return false;
            }
        }
        return true;
    }
}
