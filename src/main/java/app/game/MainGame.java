package app.game;

/**
 * Services of the platform the game runs on (ads, audio focus, the store page). A platform may
 * offer none, so every caller checks GameState.app.mainGame for null first.
 */
public interface MainGame {
	void setAudio (boolean active, boolean playing);

	void playMusic ();

	String getStoreUrl ();
}
