/*
 * Fades the level screen's stage out over 0.31 seconds, runs LevelEnterRunnable for this level to
 * open the game screen, then fades the stage back in.
 */
package app.levelselect;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

class LevelFadeRunnable implements Runnable {
    final LevelTouchListener listener; final int level;
    LevelFadeRunnable(LevelTouchListener listener, int level){this.listener=listener;this.level=level;}
    @Override public void run() {
        LevelSelectScreen.getStage(listener.screen).addAction(Actions.sequence(Actions.fadeOut(0.31f),Actions.run(new LevelEnterRunnable(this)),Actions.fadeIn(0.31f)));
    }
}
