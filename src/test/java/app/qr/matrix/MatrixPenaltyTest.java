/*
 * Scores small ByteMatrix grids, written as strings of 0 and 1, with each MatrixPenalty rule: runs
 * of five or more, 2x2 blocks, finder-like patterns, dark-cell balance and mask cell selection.
 */
package app.qr.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MatrixPenaltyTest {

    private static ByteMatrix matrix(String... rows) {
        ByteMatrix m = new ByteMatrix(rows[0].length(), rows.length);
        for (int y = 0; y < rows.length; y++) {
            for (int x = 0; x < rows[y].length(); x++) {
                m.set(x, y, rows[y].charAt(x) - '0');
            }
        }
        return m;
    }

    @Test
    public void runsScoreFromFiveInRowsAndColumns() {
        // a run of 7 at a line's end scores 5, a run of 5 closed by a change 3
        ByteMatrix m = matrix("0000000", "0000011");
        assertEquals(8, MatrixPenalty.penaltyRuns(m, true));
        // The columns are only two cells high, so none scores, and the total adds rows and columns
        // to 8.
        assertEquals(0, MatrixPenalty.penaltyRuns(m, false));
        assertEquals(8, MatrixPenalty.totalPenalty(m));
        assertEquals(5, MatrixPenalty.penaltyRuns(matrix("1", "1", "1", "1", "1", "1", "1"), false));
    }

    @Test
    public void blocksScoreEachTwoByTwoSquare() {
        // Two 2x2 squares at 3 each give 6; the second grid has one square, at its top left.
        assertEquals(6, MatrixPenalty.penaltyBlocks(matrix("111", "111")));
        assertEquals(3, MatrixPenalty.penaltyBlocks(matrix("110", "110", "001")));
    }

    @Test
    public void findersNeedFourWhiteCellsOnOneSide() {
        // 1011101 along the top row and down the first column, both at the border
        ByteMatrix m = matrix("1011101", "0000000", "1000000", "1000000", "1000000", "0000000",
                "1000000");
        // The row and the column each score 40, with the outside of the border serving as the
        // light side.
        assertEquals(80, MatrixPenalty.penaltyFinders(m));
        // Dark cells on both sides of the pattern score nothing, while four light cells after it
        // score 40.
        assertEquals(0, MatrixPenalty.penaltyFinders(matrix("1111101110111")));
        assertEquals(40, MatrixPenalty.penaltyFinders(matrix("111110111010000")));
    }

    @Test
    public void balanceScoresEachFullTenPercentAwayFromHalf() {
        ByteMatrix m = new ByteMatrix(21, 21);
        // Fills 11 whole rows and 19 cells of the next: 250 of 441 cells dark, about 56.7%.
        for (int i = 0; i < 250; i++) {
            m.set(i % 21, i / 21, 1);
        }
        assertEquals(10, MatrixPenalty.penaltyBalance(m));
    }

    @Test
    public void maskCellsTakeColumnThenRow() {
        // Arguments are mask, column, row: mask 1 keys on the row, and mask 2 on the column, where
        // column 3 is picked and column 1 is not.
        assertTrue(MatrixPenalty.isMaskCell(1, 1, 0));
        assertFalse(MatrixPenalty.isMaskCell(1, 0, 1));
        assertTrue(MatrixPenalty.isMaskCell(2, 3, 1));
        assertFalse(MatrixPenalty.isMaskCell(2, 1, 3));
        // Mask 8 is out of range and throws.
        assertThrows(IllegalArgumentException.class, () -> MatrixPenalty.isMaskCell(8, 0, 0));
    }

}
