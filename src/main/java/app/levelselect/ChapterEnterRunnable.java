package app.levelselect;

import app.game.GameState;

/**
 * Stores the chosen chapter before building LevelSelectScreen, whose show() reads
 * GameState.selectedChapter.
 */
class ChapterEnterRunnable implements Runnable {
    final ChapterFadeRunnable fade;
    ChapterEnterRunnable(ChapterFadeRunnable fade){this.fade=fade;}
    @Override public void run() {
        GameState.selectedChapter=fade.chapter;
        GameState.app.setScreen(
            new LevelSelectScreen(ChapterSelectScreen.getStage(fade.listener.screen), ChapterSelectScreen.getGame(fade.listener.screen))
        );
    }
}
