/*
 * Starts the game on the desktop backend with the desktop platform services, in a window that
 * keeps the layout's shape.
 */
package app.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import app.game.SudokuGame;
import app.stubs.DesktopServices;

/**
 * Opens the game in a desktop window of phone shape.
 */
public class DesktopLauncher {
	public static void main (String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Sudoku");
		// 405 x 720 has the same 9:16 ratio as the 720 x 1280 layout, so the fit viewport fills
		// the window without bars.
		config.setWindowedMode(405, 720);
		new Lwjgl3Application(new SudokuGame(new DesktopServices()), config);
	}
}
