/*
 * Tests the game the way a player would, by tapping named actors and pressing keys on the real
 * screens and rendering frames in between. Results are checked against GameState, against what was
 * flushed to the preferences file, and against the mocked Sound, Net and Application. Several
 * tests play level 0 of chapter 0 and read answers from GameState.solution.
 */
package app.levelselect;

import static org.junit.Assert.*;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.game.GameState;
import app.sudoku.ui.Puzzles;
import app.sudoku.ui.SudokuCell;
import app.sudoku.ui.ToolButton;

/** One test for each job in shared/JOBS.md, played through the game as a player would. */
public class JobsTest extends GameTest {
	@Test
	public void startLoadsTheImagesWithAGrowingBarThenFadesIntoTheMenu () {
		// create() in the setup has already set the loading screen, so it is current before the
		// first frame.
		LoadingScreen loading = (LoadingScreen)game.getScreen();
		int first = -1, last = -1;
		for (int i = 0; i < 600 && game.getScreen() == loading; i++) {
			game.render();
			// Removing " % " leaves only the number, which parseInt reads as this frame's
			// progress.
			int percent = Integer.parseInt(loading.progressLabel.getText().toString().replace(" % ", ""));
			// The percentage may stay the same from one frame to the next, but it must not fall.
			assertTrue(percent >= last);
			if (first < 0) first = percent;
			last = percent;
		}
		// A first reading below 100 shows that loading spread over several frames rather than
		// finishing at once.
		assertTrue(first < 100);
		assertEquals(100, last);
		for (String file : LoadingScreen.assetFiles)
			assertTrue(file, game.assets.isLoaded(file));
		assertTrue(game.getScreen() instanceof MenuScreen);
	}

	@Test
	public void enteringTheMenuGivesTheDailyRewardAndSavesIt () {
		toMenu();
		int hints = GameState.hintCount;
		// The preferences start empty, so entering the menu grants one reward, which must be 6, 9
		// or 12.
		assertTrue(hints == 6 || hints == 9 || hints == 12);
		assertNotNull(label("Daily   Reward  " + hints + "   Hints   Given "));
		// Reading the file confirms that the reward was flushed, not only set in memory.
		assertEquals(hints, saved().getInteger("hintCount"));
		assertEquals(GameState.lastRewardTime, saved().getLong("lastRewardTime"));
	}

	@Test
	public void soundButtonsMuteEveryScreen () {
		toMenu();
		// Tapping "son" mutes the game and turns "soff" dark gray.
		tap("son");
		assertTrue(GameState.soundMuted);
		assertEquals(Color.DARK_GRAY, find("soff").getColor());
		// Plays from earlier taps are cleared, so the checks below count only what happens while
		// the game is muted.
		clearInvocations(sound);
		// Start, chapter tile "0", then level tile "0" lead into a puzzle, which is then used
		// through a cell tap, tool 5 and the Escape-key menu.
		tap("start");
		run(1);
		tap("0");
		run(1);
		tap("0");
		run(2);
		GameScreen screen = (GameScreen)game.getScreen();
		tap(emptyCell(screen, 0));
		tap(tool(screen, 5));
		key(Input.Keys.ESCAPE);
		run(1);
		verify(sound, never()).play();
		// Unmuting with "soff" plays no sound itself; the next tap, on "back", produces exactly
		// one play.
		tap(screen.menuGroup.findActor("soff"));
		assertFalse(GameState.soundMuted);
		verify(sound, never()).play();
		tap(screen.menuGroup.findActor("back"));
		verify(sound).play();
	}

	@Test
	public void settingsSwapTheThemeAndSaveIt () {
		MenuScreen menu = toMenu();
		tap("settings");
		run(1);
		tap("theme1");
		assertEquals("bg1.jpg", GameState.backgroundName);
		assertEquals("dialog1.png", GameState.dialogImage);
		assertEquals("bar1.png", GameState.barImage);
		// The background on the root stage changes while the menu is still open, without leaving
		// the screen.
		assertEquals(game.assets.get("bg1.jpg", Texture.class), texture(background()));
		assertEquals(1, saved().getInteger("themeIndex"));
		tap("close");
		run(1);
		// Closing the dialog and running one second clears settingsDialog.
		assertNull(menu.settingsDialog);
		tap("start");
		run(1);
		// A chapter tile drawn after the change uses the bar texture of the new theme.
		assertEquals(game.assets.get("bar1.png", Texture.class), texture((Image)find("0")));
		tap("back");
		run(1);
		tap("settings");
		run(1);
		tap("theme0");
		assertEquals("bg.jpg", GameState.backgroundName);
		assertEquals(game.assets.get("bg.jpg", Texture.class), texture(background()));
		assertEquals(0, saved().getInteger("themeIndex"));
	}

	@Test
	public void exitDialogRatesClosesAndQuits () {
		// Rate is expected to open exactly the address set in this property.
		System.setProperty("sudoku.storeUrl", "http://localhost/store");
		MenuScreen menu = toMenu();
		tap("exit");
		run(1);
		assertNotNull(label("Confirm   Exit"));
		tap("rate");
		run(1);
		verify(Gdx.net).openURI("http://localhost/store");
		// Choosing rate also closes the exit dialog.
		assertNull(menu.exitDialog);
		// On the menu, Escape opens the exit dialog and Back closes it.
		key(Input.Keys.ESCAPE);
		run(1);
		assertNotNull(menu.exitDialog);
		key(Input.Keys.BACK);
		run(1);
		assertNull(menu.exitDialog);
		tap("exit");
		run(1);
		tap("not");
		run(1);
		assertNull(menu.exitDialog);
		tap("exit");
		run(1);
		// The application does not exit until "yes" is tapped.
		verify(Gdx.app, never()).exit();
		tap("yes");
		run(1);
		verify(Gdx.app).exit();
	}

	@Test
	public void startListsTheChaptersAndBackReturns () {
		toMenu();
		tap("start");
		run(1);
		ChapterSelectScreen chapters = (ChapterSelectScreen)game.getScreen();
		// There are 11 chapter tiles, named "0" to "10", and none named "11".
		for (int i = 0; i < 11; i++)
			assertNotNull(stage.getRoot().findActor("" + i));
		assertNull(stage.getRoot().findActor("11"));
		assertNotNull(label("Chapter  11"));
		assertNotNull(label("Legend"));
		assertNotNull(label("1/50"));
		// The chapter list scrolls vertically only.
		assertTrue(chapters.scrollPane.isScrollY());
		assertFalse(chapters.scrollPane.isScrollX());
		key(Input.Keys.ESCAPE);
		run(1);
		assertTrue(game.getScreen() instanceof MenuScreen);
		tap("start");
		run(1);
		clearInvocations(sound);
		tap("back");
		verify(sound).play();
		run(1);
		assertTrue(game.getScreen() instanceof MenuScreen);
	}

	@Test
	public void chapterTileOpensItsLevelGrid () {
		toMenu();
		// With 3 levels marked solved in chapter 2, tiles 0 to 2 count as solved and tile 3 is the
		// next one to play.
		GameState.solvedCounts[2] = 3;
		tap("start");
		run(1);
		tap("2");
		run(1);
		assertTrue(game.getScreen() instanceof LevelSelectScreen);
		assertEquals(2, GameState.selectedChapter);
		// Tiles 0 and 4 share a row and tile 5 starts the next one, so rows hold five tiles; tile
		// "49" makes 50 levels.
		assertEquals(find("0").getY(), find("4").getY(), 0);
		assertTrue(find("5").getY() < find("4").getY());
		assertNotNull(find("49"));
		// A solved tile is white, the next tile is green, and both take taps.
		assertEquals(Color.WHITE, find("2").getColor());
		assertEquals(Touchable.enabled, find("2").getTouchable());
		assertEquals(Color.GREEN, find("3").getColor());
		assertEquals(Touchable.enabled, find("3").getTouchable());
		// Tile 4 lies past the next playable level, so it takes no touches, and tapping it leaves
		// the screen unchanged.
		assertEquals(Touchable.disabled, find("4").getTouchable());
		tap("4");
		run(1);
		assertTrue(game.getScreen() instanceof LevelSelectScreen);
		key(Input.Keys.ESCAPE);
		run(1);
		assertTrue(game.getScreen() instanceof ChapterSelectScreen);
		tap("2");
		run(1);
		clearInvocations(sound);
		tap("back");
		verify(sound).play();
		run(1);
		assertTrue(game.getScreen() instanceof ChapterSelectScreen);
	}

	@Test
	public void playableTileOpensThePuzzle () {
		toMenu();
		tap("start");
		run(1);
		tap("1");
		run(1);
		tap("0");
		run(2);
		GameScreen screen = (GameScreen)game.getScreen();
		String givens = Puzzles.level1Givens[0];
		// The board holds the puzzle's givens exactly, with 0 for each empty cell.
		assertEquals(givens, board());
		for (int i = 0; i < 81; i++) {
			SudokuCell cell = screen.findCell((byte)(i / 9), (byte)(i % 9));
			// Given cells are light gray and take no touches, while empty cells are white and take
			// touches.
			assertEquals(givens.charAt(i) == '0' ? Touchable.enabled : Touchable.disabled, cell.getTouchable());
			assertEquals(givens.charAt(i) == '0' ? Color.WHITE : Color.LIGHT_GRAY, cell.getColor());
		}
		// After the pause the number pad has come to rest at x = 0.
		assertEquals(0, screen.numberGroup.getX(), 0);
		assertNotNull(label("BEGINNER"));
		// Index 0 is shown as a level number padded to three digits.
		assertNotNull(label("001"));
		run(2.1f);
		assertNotNull(label("00 : 02"));
	}

	@Test
	public void digitsAreColouredByConflictAndCountMistakes () {
		GameScreen screen = play(0, 0);
		SudokuCell cell = emptyCell(screen, 0);
		tap(cell);
		assertEquals(GameState.selectedCellColor, cell.getColor());
		// The modulo wraps column 8 back to column 0, so the cell is still in the same row; the
		// row is wrapped the same way for the column check.
		SudokuCell sameRow = screen.findCell(cell.row, (byte)((cell.column + 1) % 9));
		SudokuCell sameColumn = screen.findCell((byte)((cell.row + 1) % 9), cell.column);
		assertEquals(GameState.relatedCellColor, sameRow.getColor());
		assertEquals(GameState.relatedCellColor, sameColumn.getColor());
		byte digit = solution(cell);
		tap(tool(screen, digit));
		assertEquals("" + digit, text(cell));
		assertEquals(digit, GameState.board[cell.row][cell.column]);
		assertEquals(GameState.correctColor, cell.labelBox.getActor().getColor());
		// A given with the same digit outside the selected cell's row and column keeps its
		// light-gray colour.
		SudokuCell other = otherWith(screen, cell, digit);
		assertEquals(Color.LIGHT_GRAY, other.getColor());

		// The first empty cell is now a different cell, because the first one has been filled.
		SudokuCell wrong = emptyCell(screen, 0);
		tap(wrong);
		// Putting the digit already placed above into this cell counts as a mistake: the digit
		// turns the mistake colour and the mistakes field becomes 1.
		tap(tool(screen, digit));
		assertEquals(GameState.mistakeColor, wrong.labelBox.getActor().getColor());
		assertEquals(1, field(screen, "mistakes"));
	}

	private static SudokuCell otherWith (GameScreen screen, SudokuCell cell, byte digit) {
		for (byte i = 0; i < 81; i++) {
			SudokuCell other = screen.findCell((byte)(i / 9), (byte)(i % 9));
			// Matches a given whose clue is the digit and which shares neither the row nor the
			// column of the cell.
			if (other != cell && other.clue == digit && other.row != cell.row && other.column != cell.column) return other;
		}
		throw new AssertionError();
	}

	@Test
	public void pencilTogglesNotesAndClearsTheDigitFirst () {
		GameScreen screen = play(0, 0);
		SudokuCell cell = emptyCell(screen, 0);
		tap(cell);
		// Tool 10 switches note mode on and off and shows that state through its selected flag.
		tap(tool(screen, 10));
		assertTrue(tool(screen, 10).selected);
		tap(tool(screen, 3));
		// Candidate labels are indexed by digit minus one, so digit 3 is shown at index 2.
		assertTrue(cell.candidateLabels[2].isVisible());
		tap(tool(screen, 3));
		assertFalse(cell.candidateLabels[2].isVisible());
		tap(tool(screen, 10));
		assertFalse(tool(screen, 10).selected);
		tap(tool(screen, solution(cell)));
		assertEquals(solution(cell), GameState.board[cell.row][cell.column]);
		// Entering a note in a cell that holds a digit first clears the digit, then shows the note
		// at index 4 for digit 5.
		tap(tool(screen, 10));
		tap(tool(screen, 5));
		assertEquals(0, GameState.board[cell.row][cell.column]);
		assertEquals("", text(cell));
		assertTrue(cell.candidateLabels[4].isVisible());
	}

	@Test
	public void eraserClearsTheSelectedDigit () {
		GameScreen screen = play(0, 0);
		SudokuCell cell = emptyCell(screen, 0);
		tap(cell);
		tap(tool(screen, solution(cell)));
		// Tool 11 erases the digit in the selected cell and leaves its label empty.
		tap(tool(screen, 11));
		assertEquals(0, GameState.board[cell.row][cell.column]);
		assertEquals("", text(cell));
	}

	@Test
	public void hintAsksForACellThenForASecondTapThenFillsIt () {
		GameScreen screen = play(0, 0);
		GameState.hintCount = 5;
		// Tool 12 with no cell selected shows a prompt and uses no hint.
		tap(tool(screen, 12));
		assertTrue(label("Select  a  block  first").isVisible());
		SudokuCell cell = emptyCell(screen, 0);
		tap(cell);
		// The first tap on a selected cell asks for a second tap and leaves the board unchanged;
		// the second fills in the solution and uses one hint, taking the count from 5 to 4.
		tap(tool(screen, 12));
		assertTrue(label("Touch  once  more  to  use  hint").isVisible());
		assertEquals(0, GameState.board[cell.row][cell.column]);
		tap(tool(screen, 12));
		assertEquals(solution(cell), GameState.board[cell.row][cell.column]);
		assertEquals("" + solution(cell), text(cell));
		assertEquals(4, GameState.hintCount);
		assertNotNull(label("4"));
	}

	@Test
	public void undoStepsBackAndDarkensWhenEmpty () {
		GameScreen screen = play(0, 0);
		ToolButton undo = tool(screen, 13);
		// With nothing to undo, tool 13 is dark gray and takes no touches.
		assertEquals(Touchable.disabled, undo.getTouchable());
		assertEquals(Color.DARK_GRAY, undo.getColor());
		SudokuCell cell = emptyCell(screen, 0);
		tap(cell);
		tap(tool(screen, 4));
		tap(tool(screen, 7));
		assertEquals(Touchable.enabled, undo.getTouchable());
		assertEquals(Color.WHITE, undo.getColor());
		// Each undo takes back one entry: 7 back to 4, then 4 back to empty. The tool turns dark
		// again once nothing is left to undo.
		tap(undo);
		assertEquals(4, GameState.board[cell.row][cell.column]);
		assertEquals(Touchable.enabled, undo.getTouchable());
		tap(undo);
		assertEquals(0, GameState.board[cell.row][cell.column]);
		assertEquals("", text(cell));
		assertEquals(Touchable.disabled, undo.getTouchable());
		assertEquals(Color.DARK_GRAY, undo.getColor());
		SudokuCell other = emptyCell(screen, 1);
		// A note 5 is left in the cell, a 3 is put in another cell, and then 4 is written over the
		// note.
		tap(tool(screen, 10));
		tap(tool(screen, 5));
		tap(tool(screen, 10));
		tap(other);
		tap(tool(screen, 3));
		tap(cell);
		tap(tool(screen, 4));
		// Undo reverts only the latest entry: it brings back the note the 4 replaced and leaves
		// the other cell's 3.
		tap(undo);
		assertEquals("", text(cell));
		assertTrue(cell.candidateLabels[4].isVisible());
		assertEquals("3", text(other));
	}

	@Test
	public void inGameMenuStopsTheClockTogglesSoundAndGoesHome () {
		GameScreen screen = play(0, 0);
		Actor back = screen.panelGroup.findActor("back");
		assertTrue(back.isVisible());
		tap(back);
		run(1);
		assertNotNull(label("Lose  Current  Game"));
		// The clock is read by reflection; it must not move while the menu is open.
		int seconds = (Integer)field(screen, "seconds");
		run(3);
		assertEquals(seconds, field(screen, "seconds"));
		// The menu's sound button mutes, and its "back" closes the menu, clears menuGroup and
		// restarts the clock.
		tap(screen.menuGroup.findActor("son"));
		assertTrue(GameState.soundMuted);
		tap(screen.menuGroup.findActor("back"));
		run(1);
		assertNull(screen.menuGroup);
		run(2);
		assertTrue((Integer)field(screen, "seconds") > seconds);
		// Escape reopens the menu, and "home" leads to the level grid.
		key(Input.Keys.ESCAPE);
		run(1);
		tap(screen.menuGroup.findActor("home"));
		run(1);
		assertTrue(game.getScreen() instanceof LevelSelectScreen);
	}

	@Test
	public void lastRightDigitShowsSolvedAndUnlocksTheNextLevel () {
		GameScreen screen = play(0, 0);
		solve(screen);
		// Filling the last cell shows the solved panel, counts the level and flushes the count.
		assertNotNull(label("Solved"));
		assertNotNull(label("Mistakes "));
		assertEquals(1, GameState.solvedCounts[0]);
		assertEquals(1, saved().getInteger("solved0"));
		int seconds = (Integer)field(screen, "seconds");
		// The clock stays stopped once the puzzle is solved.
		run(2);
		assertEquals(seconds, field(screen, "seconds"));
		// Hiding the panel shows a button that brings the panel back to x = 0.
		tap(screen.solvedGroup.findActor("hide"));
		run(1);
		assertTrue(((Actor)field(screen, "showButton")).isVisible());
		tap(screen.panelGroup.findActor("show"));
		run(1);
		assertEquals(0, screen.solvedGroup.getX(), 0);
		// "next" builds a new GameScreen loaded with the chapter's second puzzle.
		tap(screen.solvedGroup.findActor("next"));
		run(1);
		GameScreen next = (GameScreen)game.getScreen();
		assertNotSame(screen, next);
		assertEquals(Puzzles.level0Givens[1], board());
		run(2);
		solve(next);
		assertEquals(2, GameState.solvedCounts[0]);
		tap(next.solvedGroup.findActor("home"));
		run(1);
		assertTrue(game.getScreen() instanceof LevelSelectScreen);
		// After two levels are solved, tile 2 is the next playable one and shows green.
		assertEquals(Color.GREEN, find("2").getColor());
	}

	private void solve (GameScreen screen) {
		// The last cell is chosen before the board is filled, while it is still empty.
		SudokuCell last = emptyCell(screen, 0);
		for (int i = 0; i < 81; i++)
			GameState.board[i / 9][i % 9] = GameState.solution[i / 9][i % 9];
		GameState.board[last.row][last.column] = 0;
		tap(last);
		tap(tool(screen, solution(last)));
		run(2);
	}

	@Test
	public void progressHintsRewardTimeAndThemeComeBackAfterARestart () {
		toMenu();
		int hints = GameState.hintCount;
		long rewarded = GameState.lastRewardTime;
		tap("settings");
		run(1);
		tap("theme1");
		GameScreen screen = play(0, 0);
		solve(screen);
		// Wiping the values in memory shows that the ones checked after start() come from the
		// preferences file.
		GameState.solvedCounts[0] = 0;
		GameState.hintCount = 0;
		GameState.lastRewardTime = 0;
		GameState.themeIndex = 0;
		// start() runs create() again, which reads back what the earlier run flushed to the same
		// file.
		start();
		assertEquals(1, GameState.solvedCounts[0]);
		assertEquals(hints, GameState.hintCount);
		assertEquals(rewarded, GameState.lastRewardTime);
		assertEquals(1, GameState.themeIndex);
		toMenu();
		// With the reward time restored, entering the menu again adds no hints.
		assertEquals(hints, GameState.hintCount);
		assertEquals(game.assets.get("bg1.jpg", Texture.class), texture(background()));
	}

	@Test
	public void pauseFreezesTheScreenAndResizeKeepsTheLayoutCentred () {
		toMenu();
		GameState.selectedChapter = 0;
		GameState.puzzleIndex = 0;
		game.setScreen(new GameScreen(stage, game.assets));
		GameScreen screen = (GameScreen)game.getScreen();
		game.pause();
		// While paused, two seconds of frames leave the number pad where it started, at x =
		// screenWidth.
		run(2);
		assertEquals(GameState.screenWidth, screen.numberGroup.getX(), 0);
		game.resume();
		run(2);
		// After resume, the pad slides in to x = 0.
		assertEquals(0, screen.numberGroup.getX(), 0);
		// Fitting 720 x 1280 into a 1000 x 1000 window gives a viewport 1000 high and 562.5 wide,
		// leaving about 218.75 px of bar on each side. The camera stays centred at (360, 640).
		game.resize(1000, 1000);
		assertEquals(360, stage.getCamera().position.x, 0);
		assertEquals(640, stage.getCamera().position.y, 0);
		assertEquals(1000, stage.getViewport().getScreenHeight());
		assertTrue(stage.getViewport().getScreenX() > 0);
		assertEquals(1000, 2 * stage.getViewport().getScreenX() + stage.getViewport().getScreenWidth(), 1);
	}

	private static Texture texture (Image image) {
		// The background image can hold either a sprite or a texture region, so both drawable
		// kinds are unwrapped to their texture.
		if (image.getDrawable() instanceof SpriteDrawable) return ((SpriteDrawable)image.getDrawable()).getSprite().getTexture();
		return ((TextureRegionDrawable)image.getDrawable()).getRegion().getTexture();
	}
}
