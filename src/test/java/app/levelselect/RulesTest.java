/*
 * Checks game rules on a GameScreen opened by play(0, 0) from GameTest. The tests read and set the
 * static GameState board, solution, hint count and solved counts directly. The row, column and box
 * helpers search GameState.board so a test can pick digits that stand in a known relation to an
 * empty cell. tap and tool drive the screen as a player would, and field reads its private
 * counters. Some tests set GameState and then put a new GameScreen on the game before acting on it
 * again.
 */
package app.levelselect;

import static org.junit.Assert.*;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import app.game.GameState;
import app.sudoku.ui.SudokuCell;

/** The rules the jobs rest on: conflicts and mistakes, solving, pulses, undo, hints, unlocking, reward and theme. */
public class RulesTest extends GameTest {
	private static boolean inRowOrColumn (SudokuCell cell, int digit) {
		return inRow(cell, digit) || inColumn(cell, digit);
	}

	private static boolean inRow (SudokuCell cell, int digit) {
		for (int i = 0; i < 9; i++)
			if (GameState.board[cell.row][i] == digit) return true;
		return false;
	}

	private static boolean inColumn (SudokuCell cell, int digit) {
		for (int i = 0; i < 9; i++)
			if (GameState.board[i][cell.column] == digit) return true;
		return false;
	}

	/**
	 * row / 3 * 3 is the top row of the cell's 3x3 box: row 5 gives 3, so rows 3 to 5 are scanned,
	 * and columns likewise. The empty cell itself holds 0, so it never matches a digit from 1 to
	 * 9.
	 */
	private static boolean inBox (SudokuCell cell, int digit) {
		for (int r = cell.row / 3 * 3; r < cell.row / 3 * 3 + 3; r++)
			for (int c = cell.column / 3 * 3; c < cell.column / 3 * 3 + 3; c++)
				if (GameState.board[r][c] == digit) return true;
		return false;
	}

	@Test
	public void conflictIsAnEqualDigitInRowOrColumnAndOnlyThatIsAMistake () {
		GameScreen screen = play(0, 0);
		SudokuCell cell = null;
		byte boxOnly = 0, free = 0, rowDigit = 0, columnDigit = 0;
		// Empty cells are tried in order until one offers all four kinds of digit. Each pass
		// resets all four, so they come from the same cell. The loop has no other exit, so puzzle
		// 0 must hold such a cell.
		for (int n = 0; boxOnly == 0 || free == 0 || rowDigit == 0 || columnDigit == 0; n++) {
			cell = emptyCell(screen, n);
			boxOnly = free = rowDigit = columnDigit = 0;
			for (byte d = 1; d <= 9; d++) {
				if (!inRowOrColumn(cell, d) && inBox(cell, d)) boxOnly = d;
				// The solution digit is left out, so entering free is a wrong digit that has no
				// conflict.
				if (!inRowOrColumn(cell, d) && !inBox(cell, d) && d != solution(cell)) free = d;
				if (inRow(cell, d) && !inColumn(cell, d)) rowDigit = d;
				if (inColumn(cell, d) && !inRow(cell, d)) columnDigit = d;
			}
		}
		assertTrue(screen.hasConflict(cell, rowDigit));
		assertTrue(screen.hasConflict(cell, columnDigit));
		// A digit found only in the box is not a conflict; hasConflict looks at the row and column
		// alone.
		assertFalse(screen.hasConflict(cell, boxOnly));
		assertFalse(screen.hasConflict(cell, free));

		tap(cell);
		tap(tool(screen, free));
		// A wrong digit without a conflict is still drawn in the correct colour and adds no
		// mistake.
		assertEquals(GameState.correctColor, cell.labelBox.getActor().getColor());
		assertEquals(0, field(screen, "mistakes"));
		tap(tool(screen, rowDigit));
		assertEquals(1, field(screen, "mistakes"));
		// Tapping the same conflicting digit again adds no second mistake.
		tap(tool(screen, rowDigit));
		assertEquals(1, field(screen, "mistakes"));
		assertFalse(screen.hasConflict(cell, rowDigit));
	}

	@Test
	public void solvedOnlyWhenTheBoardIsTheStoredSolution () {
		GameScreen screen = play(0, 0);
		for (int i = 0; i < 81; i++)
			GameState.board[i / 9][i % 9] = GameState.solution[i / 9][i % 9];
		assertTrue(screen.isSolved());
		// Swapping two digits everywhere gives another valid grid, which does not count.
		for (byte[] row : GameState.board)
			for (int c = 0; c < 9; c++)
				row[c] = (byte)(row[c] == 1 ? 2 : row[c] == 2 ? 1 : row[c]);
		assertFalse(screen.isSolved());
		for (int i = 0; i < 81; i++)
			GameState.board[i / 9][i % 9] = GameState.solution[i / 9][i % 9];
		// A single empty cell is enough to make the board unsolved.
		GameState.board[8][8] = 0;
		assertFalse(screen.isSolved());
	}

	/** Fills the board, empties the given cells, then pulses around (4, 4). */
	private boolean[] pulse (GameScreen screen, int... emptied) {
		// Old actions are cleared so that only those queued by highlightCompleted are counted.
		for (int i = 0; i < 81; i++) {
			GameState.board[i / 9][i % 9] = GameState.solution[i / 9][i % 9];
			screen.findCell((byte)(i / 9), (byte)(i % 9)).labelBox.clearActions();
		}
		for (int i : emptied)
			GameState.board[i / 9][i % 9] = 0;
		// Sound calls are reset so each verify sees only this pulse.
		clearInvocations(sound);
		screen.highlightCompleted(screen.findCell((byte)4, (byte)4));
		boolean[] pulsing = new boolean[81];
		for (int i = 0; i < 81; i++)
			pulsing[i] = screen.findCell((byte)(i / 9), (byte)(i % 9)).labelBox.getActions().size > 0;
		return pulsing;
	}

	@Test
	public void completedRowColumnAndBoxPulseEachOnTheirOwn () {
		GameScreen screen = play(0, 0);
		// Row 4 complete: column 4 broken at (0, 4), box 4 at (3, 3).
		boolean[] pulsing = pulse(screen, 4, 30);
		// (4, 0) and (4, 8) are the two ends of row 4; (8, 4) and (5, 5) lie in the broken column
		// and box.
		assertTrue(pulsing[4 * 9] && pulsing[4 * 9 + 8]);
		assertFalse(pulsing[8 * 9 + 4] || pulsing[5 * 9 + 5]);
		verify(sound).play();
		// Column 4 complete: row 4 broken at (4, 0), box at (3, 3).
		pulsing = pulse(screen, 36, 30);
		assertTrue(pulsing[4] && pulsing[8 * 9 + 4]);
		assertFalse(pulsing[4 * 9 + 8] || pulsing[5 * 9 + 5]);
		// Box 4 complete: row broken at (4, 0), column at (0, 4).
		pulsing = pulse(screen, 36, 4);
		assertTrue(pulsing[3 * 9 + 3] && pulsing[5 * 9 + 5]);
		assertFalse(pulsing[4 * 9 + 8] || pulsing[8 * 9 + 4]);
		// With the row, column and box all broken, nothing is complete, so no sound plays.
		pulse(screen, 36, 4, 30);
		verify(sound, never()).play();
	}

	@Test
	public void undoRestoresAnEraseANoteAndAHint () {
		GameScreen screen = play(0, 0);
		GameState.hintCount = 3;
		SudokuCell cell = emptyCell(screen, 0);
		// This is the next digit, with 9 wrapping to 1: solution 4 gives 5 and 9 gives 1, so it is
		// never the solution.
		int wrong = solution(cell) % 9 + 1;
		tap(cell);
		tap(tool(screen, wrong));
		tap(tool(screen, 11));
		tap(tool(screen, 13));
		// After tools 11 and 13 the wrong digit is back on the board and in the label.
		assertEquals(wrong, GameState.board[cell.row][cell.column]);
		assertEquals("" + wrong, text(cell));

		tap(tool(screen, 10));
		// Candidate labels are zero-based, so digit 6 shows at index 5, and the cell's value is
		// cleared.
		tap(tool(screen, 6));
		assertTrue(cell.candidateLabels[5].isVisible());
		assertEquals(0, GameState.board[cell.row][cell.column]);
		tap(tool(screen, 13));
		assertFalse(cell.candidateLabels[5].isVisible());
		assertEquals(wrong, GameState.board[cell.row][cell.column]);
		tap(tool(screen, 10));

		tap(tool(screen, 12));
		tap(tool(screen, 12));
		// Two taps of tool 12 put the solution digit in, and the undo afterwards brings back the
		// wrong digit, not an empty cell.
		assertEquals(solution(cell), GameState.board[cell.row][cell.column]);
		tap(tool(screen, 13));
		assertEquals(wrong, GameState.board[cell.row][cell.column]);
		assertEquals("" + wrong, text(cell));
	}

	@Test
	public void hintSpendsNothingOnARightCellOrWithoutHintsAndCountsAWrongDigit () {
		GameScreen screen = play(0, 0);
		GameState.hintCount = 2;
		SudokuCell cell = emptyCell(screen, 0);
		tap(cell);
		tap(tool(screen, solution(cell)));
		tap(tool(screen, 12));
		tap(tool(screen, 12));
		assertTrue(label("Already  Filled  Right Number").isVisible());
		// On a cell that already holds its right digit, only the message shows and no hint is
		// spent.
		assertEquals(2, GameState.hintCount);

		SudokuCell wrong = emptyCell(screen, 0);
		tap(wrong);
		tap(tool(screen, solution(wrong) % 9 + 1));
		// The count is taken after the wrong digit is entered, so the hint that replaces it is
		// what adds the one extra mistake.
		int mistakes = (Integer)field(screen, "mistakes");
		tap(tool(screen, 12));
		tap(tool(screen, 12));
		assertEquals(solution(wrong), GameState.board[wrong.row][wrong.column]);
		assertEquals(mistakes + 1, field(screen, "mistakes"));
		assertEquals(1, GameState.hintCount);

		GameState.hintCount = 0;
		SudokuCell empty = emptyCell(screen, 0);
		tap(empty);
		tap(tool(screen, 12));
		tap(tool(screen, 12));
		// With no hints left, the cell stays empty and the hint message is shown instead.
		assertEquals(0, GameState.board[empty.row][empty.column]);
		assertEquals("1  Hint  has  been  used", ((Label)field(screen, "hintMessage")).getText().toString());
	}

	@Test
	public void solvingUnlocksOnlyPastTheSolvedCountAndNeverPastTheLastPuzzle () {
		GameScreen screen = play(0, 0);
		GameState.solvedCounts[0] = 3;
		screen.showSolvedScreen();
		// puzzleIndex is 0 here, below the 3 already solved, so the count stays at 3 while the
		// index moves on to 1.
		assertEquals(3, GameState.solvedCounts[0]);
		assertEquals(1, GameState.puzzleIndex);

		GameState.puzzleIndex = 3;
		game.setScreen(screen = new GameScreen(stage, game.assets));
		screen.showSolvedScreen();
		// Solving puzzle 3 with 3 solved raises the count to 4 and saves it under "solved0".
		assertEquals(4, GameState.solvedCounts[0]);
		assertEquals(4, saved().getInteger("solved0"));

		GameState.solvedCounts[0] = 49;
		GameState.puzzleIndex = 49;
		game.setScreen(screen = new GameScreen(stage, game.assets));
		screen.showSolvedScreen();
		// Index 49 is the last of the chapter's 50 levels, so neither the count nor the index
		// moves.
		assertEquals(49, GameState.solvedCounts[0]);
		assertEquals(49, GameState.puzzleIndex);
	}

	@Test
	public void dailyRewardWaitsAFullDay () {
		// One day is 86,400,000 milliseconds.
		long day = 24L * 60 * 60 * 1000;
		// The last reward is one minute short of a day, so the hint count must stay at 3. Below,
		// one second past a day gives more hints and resets lastRewardTime to about now.
		saved().putLong("lastRewardTime", System.currentTimeMillis() - day + 60_000).putInteger("hintCount", 3).flush();
		start();
		toMenu();
		assertEquals(3, GameState.hintCount);
		saved().putLong("lastRewardTime", System.currentTimeMillis() - day - 1000).flush();
		start();
		toMenu();
		assertTrue(GameState.hintCount > 3);
		assertTrue(GameState.lastRewardTime > System.currentTimeMillis() - 60_000);
	}

	@Test
	public void tappingTheThemeAlreadyChosenChangesNothing () {
		toMenu();
		Drawable before = background().getDrawable();
		tap("settings");
		run(1);
		// The second child of the theme button's parent is taken as the dialog's image.
		Image dialog = (Image)stage.getRoot().findActor("theme0").getParent().getChild(1);
		Drawable dialogBefore = dialog.getDrawable();
		tap("theme0");
		// assertSame checks that the very same drawables remain, not merely equal ones.
		assertSame(before, background().getDrawable());
		assertSame(dialogBefore, dialog.getDrawable());
		assertEquals("bg.jpg", GameState.backgroundName);
		tap("theme1");
		assertNotSame(before, background().getDrawable());
	}
}
