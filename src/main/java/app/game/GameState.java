package app.game;

import java.util.Random;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;

import app.sudoku.ui.Puzzles;

/**
 * State shared by every screen: the running game and its background stage, the layout, the
 * images of the chosen theme, fonts, colours and sounds, the puzzle on the board and the player's
 * progress.
 */
public class GameState {
	public static SudokuGame app;
	// Acted and drawn before each screen's own stage, so backgrounds sit beneath it.
	public static Stage rootStage;

	// The layout is 720 x 1280; the other names are read by different screens.
	public static final float screenWidth = 720, screenHeight = 1280;
	public static final float sceneWidth = screenWidth, sceneHeight = screenHeight;
	public static final float worldWidth = screenWidth, worldHeight = screenHeight;
	/**
	 * One layout unit is the full layout width, 720.
	 */
	public static final float layoutUnit = screenWidth;
	// Dialogs start this many screen widths off-screen.
	public static final float slideFactor = 1;
	// Folder of the images, ending in a separator or empty.
	public static final String texturePath = "";
	public static final String assetPrefix = texturePath, assetPath = texturePath, assetDir = texturePath;

	/**
	 * Theme 0 images; SudokuGame.create replaces them from the saved themeIndex before the first
	 * screen opens.
	 */
	public static String backgroundName = "bg.jpg";
	public static String buttonName = "btn.png";
	public static String dialogImage = "dialog0.png";
	public static String barImage = "bar.png";
	/**
	 * Read as 0 or 1. Create treats any value other than 1 as theme 0.
	 */
	public static int themeIndex;

	public static BitmapFont font, titleFont, chapterNameFont, countFont, buttonFont, levelTitleFont, levelNumberFont, labelFont, confirmFont,
		choiceFont, headerFont, cellFont, candidateFont, toolFont, bodyFont, backFont, timeFont;

	// Cell labels are drawn in clueColor times the colour set on them, so it is kept mid grey.
	public static Color clueColor = new Color(0.55f, 0.55f, 0.6f, 1);
	public static Color entryColor = Color.BLACK;
	public static Color correctColor = new Color(0.15f, 0.45f, 1, 1);
	public static Color mistakeColor = Color.RED;
	public static Color candidateColor = Color.DARK_GRAY;
	public static Color lineColor = new Color(0.15f, 0.15f, 0.2f, 1);
	public static Color relatedCellColor = new Color(0.82f, 0.9f, 1, 1);
	public static Color selectedCellColor = new Color(0.55f, 0.75f, 1, 1);
	public static Color selectedValueColor = new Color(0.65f, 0.8f, 1, 1);
	public static Color solvedColor = Color.GOLD;
	public static Color toolTint = new Color(0.2f, 0.3f, 0.5f, 1);

	public static Sound clickSound, completeSound, selectSound, wrongSound, rightSound, noteSound, eraseSound, hintSound, solvedSound;
	public static boolean soundMuted;

	/**
	 * Boards are indexed [row][column]. 0 marks an empty cell and 1 to 9 a digit.
	 */
	public static final int gridSize = 9, gridRows = gridSize, gridCols = gridSize;
	public static byte[][] board = new byte[gridSize][gridSize];
	public static byte[][] solution = new byte[gridSize][gridSize];

	/**
	 * One count per chapter, in the order of chapterNames. solvedCounts and the "solved" + index
	 * preference keys use the same indices.
	 */
	public static int[] levelCounts = {Puzzles.level0Givens.length, Puzzles.level1Givens.length, Puzzles.level2Givens.length,
		Puzzles.level3Givens.length, Puzzles.level4Givens.length, Puzzles.level5Givens.length, Puzzles.level6Givens.length,
		Puzzles.level7Givens.length, Puzzles.level8Givens.length, Puzzles.level9Givens.length, Puzzles.level10Givens.length};
	/**
	 * All zero until create reads the saved counts.
	 */
	public static int[] solvedCounts = new int[levelCounts.length];
	public static String[] chapterNames = {"Warm  Up", "Beginner", "Easy", "Casual", "Steady", "Medium", "Tricky", "Hard", "Expert", "Master",
		"Legend"};
	/**
	 * Both count from 0: chapter 10 is shown as Chapter 11, and level 0 as 001.
	 */
	public static int selectedChapter, puzzleIndex;

	public static int hintCount;
	/**
	 * Stays 0 until a reward is saved. It is written by save().
	 */
	public static long lastRewardTime;
	public static Random random = new Random();

	/**
	 * Saves the theme chosen in Settings, so the next start shows its images.
	 */
	public static void applyTheme () {
		// This also writes the hint count and reward time, as save() always does.
		app.save();
	}
}
