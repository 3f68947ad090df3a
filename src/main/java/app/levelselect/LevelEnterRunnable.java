package app.levelselect;

import z1.GameState;

class LevelEnterRunnable implements Runnable {
    final LevelFadeRunnable fade;
    LevelEnterRunnable(LevelFadeRunnable fade){this.fade=fade;}
    @Override public void run() {
        // Stores the level before GameScreen is built, since that screen is handed no level.
        GameState.selectedLevel=fade.level;
        GameState.screenManager.setScreen(
            new GameScreen(LevelSelectScreen.getStage(fade.listener.screen), LevelSelectScreen.getGame(fade.listener.screen))
        );
    }
}
