/*
 * Holds a snapshot of one board cell. It copies row, column and clue from a SudokuCell at
 * construction and keeps the entered value, tint, mark flag, hint byte and nine candidate flags.
 */
package app.sudoku.ui;

import com.badlogic.gdx.graphics.Color;

public class CellState {
	public SudokuCell cell;
	public byte row, column;
	public byte value, clue;
	public Color color;
	public boolean marked;
	public byte hint;
	public boolean[] candidates;

	public CellState (SudokuCell cell) {
		this.cell = cell;
		row = cell.row;
		column = cell.column;
		clue = cell.clue;
		color = Color.WHITE;
		marked = false;
		hint = (byte)0xFF;
		candidates = new boolean[9];
	}

	@Override
	public String toString () {
		return value + "";
	}
}
