/*
 * Base class for the game tests. Each test gets a fresh game with empty preferences and mocked GL,
 * graphics, input, audio, net and application objects. Frames come only from the test's own render
 * calls. The helpers tap actors through the stage, send keys to the captured input processor, find
 * labels, cells and tools, and read private fields and the saved file.
 */
package app.levelselect;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import java.io.File;
import java.io.IOException;
import java.nio.IntBuffer;

import org.junit.Before;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.game.GameState;
import app.sudoku.ui.SudokuCell;
import app.sudoku.ui.ToolButton;
import app.game.SudokuGame;
import app.stubs.DesktopServices;

/**
 * Starts the game as the desktop launcher does, on libGDX's headless backend with GL, graphics,
 * input, audio, net and the application mocked, and drives it frame by frame.
 */
public abstract class GameTest {
	/**
	 * Static, so one headless backend is shared by every test in the JVM, and the null check
	 * builds it only once.
	 */
	static HeadlessApplication backend;
	protected SudokuGame game;
	protected Stage stage;
	protected Sound sound;
	protected File prefsFile;
	protected InputProcessor processor;

	@Before
	public void startGame () throws IOException {
		if (backend == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			// A negative rate stops the headless loop from rendering by itself, so frames come
			// only from run() and toMenu(). The empty adapter is there only so the backend sets up
			// libGDX's globals.
			config.updatesPerSecond = -1;
			backend = new HeadlessApplication(new ApplicationAdapter() {}, config);
		}
		// Creating and then deleting the temp file reserves a unique path with no file on it, so
		// each test starts with empty preferences.
		prefsFile = File.createTempFile("prefs", ".xml");
		prefsFile.delete();
		// If the game flushes, the file this creates is removed when the JVM exits.
		prefsFile.deleteOnExit();
		// soundMuted is static and would otherwise carry over from an earlier test that muted the
		// game.
		GameState.soundMuted = false;
		start();
	}

	/** Mocks the platform and runs the game's create(), as a fresh start of the program would. */
	protected void start () {
		// stubOnly keeps Mockito from recording the many GL calls made during rendering.
		GL20 gl = mock(GL20.class, withSettings().stubOnly());
		// Nonzero handles make the creation of shaders, programs, buffers and textures look
		// successful.
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		when(gl.glGenBuffer()).thenReturn(1);
		when(gl.glGenTexture()).thenReturn(1);
		// Shader and program queries are answered by status(), so compiling and linking report
		// success.
		doAnswer(i -> status(i.getArgument(1), i.getArgument(2))).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
		doAnswer(i -> status(i.getArgument(1), i.getArgument(2))).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
		Gdx.gl = Gdx.gl20 = gl;
		Graphics graphics = mock(Graphics.class, withSettings().stubOnly());
		// A delta of 1/60 s matches the frame count that run() uses, so screen timers advance in
		// real seconds.
		when(graphics.getDeltaTime()).thenReturn(1 / 60f);
		// The reported size equals the 720 x 1280 layout, so the viewport maps screen coordinates
		// to stage coordinates one to one until a test resizes.
		when(graphics.getWidth()).thenReturn(720);
		when(graphics.getBackBufferWidth()).thenReturn(720);
		when(graphics.getHeight()).thenReturn(1280);
		when(graphics.getBackBufferHeight()).thenReturn(1280);
		Gdx.graphics = graphics;
		Input input = mock(Input.class);
		// Captures each processor that a screen installs, so key() reaches whichever screen set
		// one last.
		doAnswer(i -> processor = i.getArgument(0)).when(input).setInputProcessor(any());
		Gdx.input = input;
		// newSound returns this one mock every time, so every sound field in GameState is the same
		// object and verify can count all plays.
		sound = mock(Sound.class);
		Gdx.audio = mock(Audio.class);
		when(Gdx.audio.newSound(any())).thenReturn(sound);
		Gdx.net = mock(Net.class);
		Gdx.app = mock(Application.class);
		// Each getPreferences call opens the same temp file anew, so a second start() reads
		// whatever the first run flushed.
		when(Gdx.app.getPreferences(anyString())).thenAnswer(i -> new HeadlessPreferences(new FileHandle(prefsFile)));
		// create() is called directly rather than through the backend, so the test owns the game's
		// lifecycle.
		game = new SudokuGame(new DesktopServices());
		game.create();
	}

	private static Object status (int pname, IntBuffer buffer) {
		// Writes 0 for the active attribute and uniform counts, so there is nothing to enumerate,
		// and 1 for every other queried value, such as the compile or link status.
		buffer.put(0, pname == GL20.GL_ACTIVE_ATTRIBUTES || pname == GL20.GL_ACTIVE_UNIFORMS ? 0 : 1);
		return null;
	}

	/** Renders frames of 1/60 s for the given time. */
	protected void run (float seconds) {
		// The loop count is seconds times 60; for example, run(0.5f) renders 30 frames.
		for (int i = 0; i < seconds * 60; i++)
			game.render();
	}

	/** Renders until the loading screen has faded into the menu. */
	protected MenuScreen toMenu () {
		// The 600-frame cap (10 s) makes a loading screen that never finishes fail with a
		// ClassCastException at the cast below, rather than hang the test.
		for (int i = 0; i < 600 && !(game.getScreen() instanceof MenuScreen); i++)
			game.render();
		// Half a second more lets the fade into the menu finish before the test taps anything.
		run(0.5f);
		MenuScreen menu = (MenuScreen)game.getScreen();
		// Later find() and tap(String) calls search this stage, which the menu and the screens
		// after it share.
		stage = menu.stage;
		return menu;
	}

	/** Opens a level of a chapter as the level grid does, and waits for the number pad. */
	protected GameScreen play (int chapter, int level) {
		toMenu();
		GameState.selectedChapter = chapter;
		GameState.puzzleIndex = level;
		// The GameScreen is built on the same shared stage as the menu, as the level grid builds
		// it.
		game.setScreen(new GameScreen(stage, game.assets));
		run(1.7f);
		return (GameScreen)game.getScreen();
	}

	/** Presses and releases the first pointer on the middle of the actor, through the stage. */
	protected void tap (Actor actor) {
		// The actor's centre is converted to stage coordinates and then to screen coordinates,
		// because Stage.touchDown expects screen pixels with y pointing down.
		Vector2 v = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		actor.getStage().stageToScreenCoordinates(v);
		// Pointer 0 and button 0 stand for a single left-button or first-finger press.
		actor.getStage().touchDown((int)v.x, (int)v.y, 0, 0);
		actor.getStage().touchUp((int)v.x, (int)v.y, 0, 0);
		// The 0.3 s of frames lets any action the tap started move forward before the next check.
		run(0.3f);
	}

	protected void tap (String name) {
		tap(find(name));
	}

	protected Actor find (String name) {
		// findActor searches the whole tree under the root and returns the first actor with the
		// name.
		Actor actor = stage.getRoot().findActor(name);
		if (actor == null) throw new AssertionError("no actor named " + name);
		return actor;
	}

	protected void key (int keycode) {
		// Goes straight to the captured processor, so the key reaches only the processor set most
		// recently.
		processor.keyDown(keycode);
		run(0.1f);
	}

	/** The label showing the text on either stage, or null. */
	protected Label label (String text) {
		Label found = label(stage.getRoot(), text);
		// The screen's own stage is searched first; the shared root stage, which holds the
		// backgrounds, is searched only if that finds nothing.
		return found != null ? found : label(GameState.rootStage.getRoot(), text);
	}

	/**
	 * Depth-first search that returns the first Label whose whole text equals the given text.
	 */
	private static Label label (Group group, String text) {
		for (Actor actor : group.getChildren()) {
			if (actor instanceof Label && ((Label)actor).getText().toString().equals(text)) return (Label)actor;
			if (actor instanceof Group) {
				Label found = label((Group)actor, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** What the game has written to its preferences file. */
	protected Preferences saved () {
		// Reads the file afresh, so only values the game has flushed show up here.
		return new HeadlessPreferences(new FileHandle(prefsFile));
	}

	/** The screen's background image on the root stage. */
	protected static Image background () {
		// Expects each child of the root stage to be a Group and returns the first Image in the
		// first group that holds one.
		for (Actor group : GameState.rootStage.getRoot().getChildren())
			for (Actor actor : ((Group)group).getChildren())
				if (actor instanceof Image) return (Image)actor;
		throw new AssertionError("no background");
	}

	protected static ToolButton tool (GameScreen screen, int tool) {
		// Looks only at the direct children of numberGroup and matches on the tool number.
		for (Actor actor : screen.numberGroup.getChildren())
			if (actor instanceof ToolButton && ((ToolButton)actor).tool == tool) return (ToolButton)actor;
		throw new AssertionError("no tool " + tool);
	}

	/** The n-th cell, in reading order, that is empty on the board. */
	protected static SudokuCell emptyCell (GameScreen screen, int n) {
		// The post-decrement lets n count down across empty cells; for example, with n = 1 the
		// first empty cell is skipped and the second is returned.
		for (byte i = 0; i < 81; i++)
			if (GameState.board[i / 9][i % 9] == 0 && n-- == 0) return screen.findCell((byte)(i / 9), (byte)(i % 9));
		throw new AssertionError("no empty cell");
	}

	protected static byte solution (SudokuCell cell) {
		return GameState.solution[cell.row][cell.column];
	}

	protected static String board () {
		StringBuilder board = new StringBuilder();
		for (byte[] row : GameState.board)
			for (byte digit : row)
				board.append(digit);
		return board.toString();
	}

	protected static String text (SudokuCell cell) {
		// Reads the Label that sits in the cell's labelBox.
		return ((Label)cell.labelBox.getActor()).getText().toString();
	}

	protected static Object field (Object owner, String name) {
		try {
			// getDeclaredField looks only at the owner's own class, so a field declared in a
			// superclass fails here with an AssertionError.
			java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
