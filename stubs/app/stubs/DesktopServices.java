package app.stubs;

import app.game.MainGame;

/**
 * Stand-in for the phone platform's services on the desktop. The platform's ads and audio calls
 * are not rebuilt and do nothing here; the store page address is read from the system property
 * "sudoku.storeUrl".
 */
public class DesktopServices implements MainGame {
	@Override
	public void setAudio (boolean active, boolean playing) {
	}

	@Override
	public void playMusic () {
	}

	@Override
	public String getStoreUrl () {
		return System.getProperty("sudoku.storeUrl", "http://localhost/");
	}
}
