package app.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;

import app.levelselect.LoadingScreen;
import app.prefs.GdxPreferenceStore;
import app.prefs.PreferenceStore;
import app.sudoku.ui.UiFactory;

/**
 * The game: reads the saved progress, builds the stages, fonts and sounds every screen shares and
 * opens the loading screen.
 */
public class SudokuGame extends Game {
	public final MainGame mainGame;
	public AssetManager assets;
	public PreferenceStore preferences;

	/**
	 * mainGame may be null on a platform without its services.
	 */
	public SudokuGame (MainGame mainGame) {
		this.mainGame = mainGame;
	}

	@Override
	public void create () {
		// Set first, because screens and GameState.applyTheme reach the game through this field.
		GameState.app = this;
		// Every key the game reads or writes lives in this one "sudoku" store. A missing key gives
		// the default.
		preferences = new GdxPreferenceStore(Gdx.app.getPreferences("sudoku"));
		GameState.hintCount = preferences.getInt("hintCount", 0);
		GameState.lastRewardTime = preferences.getLong("lastRewardTime", 0);
		GameState.themeIndex = preferences.getInt("themeIndex", 0);
		// Keys solved0 to solved10, one per chapter, each read as 0 on a first start.
		for (int i = 0; i < GameState.solvedCounts.length; i++)
			GameState.solvedCounts[i] = preferences.getInt("solved" + i, 0);
		// The same images the Settings dialog picks for each theme.
		boolean theme1 = GameState.themeIndex == 1;
		GameState.backgroundName = theme1 ? "bg1.jpg" : "bg.jpg";
		GameState.dialogImage = theme1 ? "dialog1.png" : "dialog0.png";
		GameState.barImage = theme1 ? "bar1.png" : "bar.png";

		assets = new AssetManager();
		// Both stages share one viewport, so a screen's resize centres both.
		Stage stage = new Stage(new FitViewport(GameState.screenWidth, GameState.screenHeight));
		// Shares the first stage's viewport and batch, so both draw through one batch.
		GameState.rootStage = new Stage(stage.getViewport(), stage.getBatch());

		// Every font is made from this one file at a different scale.
		String font = "com/badlogic/gdx/utils/lsans-15.fnt";
		GameState.font = UiFactory.createFont(font, 2.5f);
		GameState.titleFont = UiFactory.createFont(font, 3f);
		GameState.chapterNameFont = UiFactory.createFont(font, 2.5f);
		GameState.countFont = UiFactory.createFont(font, 2.5f);
		GameState.buttonFont = UiFactory.createFont(font, 2f);
		GameState.levelTitleFont = UiFactory.createFont(font, 2.5f);
		GameState.levelNumberFont = UiFactory.createFont(font, 2f);
		GameState.labelFont = UiFactory.createFont(font, 2.5f);
		GameState.confirmFont = UiFactory.createFont(font, 3f);
		GameState.choiceFont = UiFactory.createFont(font, 2.5f);
		GameState.headerFont = UiFactory.createFont(font, 2.5f);
		GameState.cellFont = UiFactory.createFont(font, 3.5f);
		GameState.candidateFont = UiFactory.createFont(font, 1.2f);
		GameState.toolFont = UiFactory.createFont(font, 3.5f);
		GameState.bodyFont = UiFactory.createFont(font, 2.5f);
		GameState.backFont = UiFactory.createFont(font, 2f);
		GameState.timeFont = UiFactory.createFont(font, 2f);

		// Every effect shares this one Sound, so a single mock of newSound sees every play.
		Sound sound = Gdx.audio.newSound(Gdx.files.internal(GameState.texturePath + "silent.wav"));
		GameState.clickSound = GameState.completeSound = GameState.selectSound = GameState.wrongSound = GameState.rightSound = sound;
		GameState.noteSound = GameState.eraseSound = GameState.hintSound = GameState.solvedSound = sound;

		// Opened last, after the fonts and sounds it may use exist.
		setScreen(new LoadingScreen(assets, stage));
	}

	/**
	 * Writes the hint count, the time of the last daily reward and the theme.
	 */
	public void save () {
		// Without flush the values may stay in memory only and be gone on the next start.
		preferences.putInt("hintCount", GameState.hintCount).putLong("lastRewardTime", GameState.lastRewardTime)
			.putInt("themeIndex", GameState.themeIndex).flush();
	}

	/**
	 * Writes each chapter's solved count and the hint count.
	 */
	public void saveProgress () {
		// The reward time and theme are not written here; save() writes them.
		for (int i = 0; i < GameState.solvedCounts.length; i++)
			preferences.putInt("solved" + i, GameState.solvedCounts[i]);
		preferences.putInt("hintCount", GameState.hintCount).flush();
	}
}
