/*
 * Fades the chapter screen's stage out over 0.31 seconds, runs ChapterEnterRunnable for this
 * chapter to switch screens, then fades the same stage back in.
 */
package app.levelselect;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

class ChapterFadeRunnable implements Runnable {
    final ChapterTouchListener listener; final int chapter;
    ChapterFadeRunnable(ChapterTouchListener listener, int chapter){this.listener=listener;this.chapter=chapter;}
    @Override public void run() {
        ChapterSelectScreen.getStage(listener.screen).addAction(Actions.sequence(Actions.fadeOut(0.31f),Actions.run(new ChapterEnterRunnable(this)),Actions.fadeIn(0.31f)));
    }
}
