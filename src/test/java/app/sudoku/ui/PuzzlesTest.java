/*
 * Checks the puzzle tables that Puzzles exposes as public fields named level<chapter>Givens and
 * level<chapter>Solutions, read by reflection for chapters 0 to 10. Each level's givens must be 81
 * digits that agree with a solution of 81 nonzero digits. The solution must pass allowed at every
 * cell, and the backtracking count over the givens, capped at 2, must come to exactly 1. The
 * average number of givens must fall strictly from one chapter to the next.
 */
package app.sudoku.ui;

import static org.junit.Assert.*;

import org.junit.Test;

import app.game.GameState;

/** Every level's solution is a valid grid, its givens agree with it and admit no other solution. */
public class PuzzlesTest {
	private static String[] chapter (int chapter, String kind) throws ReflectiveOperationException {
		return (String[])Puzzles.class.getField("level" + chapter + kind).get(null);
	}

	@Test
	public void everyPuzzleHasItsStoredSolutionOnlyAndChaptersGetHarder () throws ReflectiveOperationException {
		double lastAverage = 81;
		for (int chapter = 0; chapter < 11; chapter++) {
			String[] givens = chapter(chapter, "Givens"), solutions = chapter(chapter, "Solutions");
			assertEquals(50, givens.length);
			assertEquals(givens.length, solutions.length);
			assertEquals(givens.length, GameState.levelCounts[chapter]);
			int total = 0;
			for (int level = 0; level < givens.length; level++) {
				String puzzle = givens[level], solution = solutions[level];
				assertTrue(puzzle.matches("[0-9]{81}") && solution.matches("[1-9]{81}"));
				int[] grid = new int[81];
				for (int i = 0; i < 81; i++) {
					grid[i] = puzzle.charAt(i) - '0';
					assertTrue(grid[i] == 0 || puzzle.charAt(i) == solution.charAt(i));
					if (grid[i] > 0) total++;
				}
				for (int i = 0; i < 81; i++)
					assertTrue(allowed(solution, i, solution.charAt(i)));
				assertEquals(chapter + "/" + level, 1, count(grid, 0, 2));
			}
			double average = total / (double)givens.length;
			assertTrue(average < lastAverage);
			lastAverage = average;
		}
	}

	/** Whether digit may stand at index i: no other cell of its row, column or box holds it. */
	private static boolean allowed (CharSequence grid, int i, char digit) {
		// box is the index of the top-left cell of i's box: i = 40 is row 4, column 4, so box = 27
		// + 3 = 30, which is (3, 3).
		int row = i / 9, column = i % 9, box = row / 3 * 27 + column / 3 * 3;
		for (int k = 0; k < 9; k++) {
			// The k-th cells of the row, the column and the box; k / 3 * 9 + k % 3 steps through
			// the box three cells to a line.
			int[] others = {row * 9 + k, k * 9 + column, box + k / 3 * 9 + k % 3};
			for (int other : others)
				if (other != i && grid.charAt(other) == digit) return false;
		}
		return true;
	}

	/** Counts the solutions from index i on, stopping at limit. */
	private static int count (int[] grid, int i, int limit) {
		while (i < 81 && grid[i] != 0)
			i++;
		if (i == 81) return 1;
		int found = 0;
		// The grid is copied into text on each call because allowed reads characters.
		StringBuilder text = new StringBuilder();
		for (int cell : grid)
			text.append((char)('0' + cell));
		for (char digit = '1'; digit <= '9' && found < limit; digit++) {
			if (!allowed(text, i, digit)) continue;
			grid[i] = digit - '0';
			// Passing limit - found stops the search once two solutions are found, which is enough
			// to tell a unique puzzle from one that is not.
			found += count(grid, i + 1, limit - found);
			grid[i] = 0;
		}
		return found;
	}
}
