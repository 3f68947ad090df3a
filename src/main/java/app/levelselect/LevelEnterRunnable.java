/*
 * Stores the tapped level in GameState.puzzleIndex, then swaps in a GameScreen built on the level
 * screen's stage and asset manager.
 */
package app.levelselect;

import app.game.GameState;

class LevelEnterRunnable implements Runnable {
    final LevelFadeRunnable fade;
    LevelEnterRunnable(LevelFadeRunnable fade){this.fade=fade;}
    @Override public void run() {
        GameState.puzzleIndex=fade.level;
        GameState.app.setScreen(
            new GameScreen(LevelSelectScreen.getStage(fade.listener.screen), LevelSelectScreen.getGame(fade.listener.screen))
        );
    }
}
