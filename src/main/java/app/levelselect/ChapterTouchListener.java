/*
 * Handles taps on chapter bars: it claims each touchDown so the release comes back to it, then on
 * touchUp of the first pointer finds the named bar under the finger, locks the screen, plays the
 * click and pulses the bar before handing the chapter index to ChapterFadeRunnable.
 */
package app.levelselect;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;

import com.badlogic.gdx.math.Interpolation;
import app.game.GameState;

class ChapterTouchListener extends InputListener {
    final ChapterSelectScreen screen;
    ChapterTouchListener(ChapterSelectScreen screen){this.screen=screen;}
    @Override public boolean touchDown(InputEvent event,float x,float y,int pointer,int button){return true;}
    @Override public void touchUp(InputEvent event,float x,float y,int pointer,int button) {
        if (pointer!=0) return;
        Actor hit = ChapterSelectScreen.getLevelGroup(screen).hit(x,y,true);
        if (hit==null || hit.getName()==null) return;
        // Bar names are chapter indexes set in ChapterSelectScreen.show(), so the third bar is
        // named 2.
        final int chapter=Integer.parseInt(hit.getName());
        ChapterSelectScreen.setTransitioning(screen, true);
        if (!GameState.soundMuted) GameState.clickSound.play();
        ChapterSelectScreen.getLevelGroup(screen).setTouchable(Touchable.disabled);
        ChapterSelectScreen.getHeaderGroup(screen).setTouchable(Touchable.disabled);
        // If the bar carries a Container as user object it pulses too; the bar pulse is a smaller
        // 0.985 shrink, smoothed in and out.
        Container cntr=((Container)hit.getUserObject());
        if (cntr!=null) cntr.addAction(Actions.sequence(
            Actions.scaleTo(0.985f, 0.985f, 0.1f),
            Actions.scaleTo(1f, 1f, 0.1f)));
        hit.addAction(Actions.sequence(
            Actions.scaleTo(0.985f, 0.985f, 0.1f, Interpolation.smooth),
            Actions.scaleTo(1f, 1f, 0.1f, Interpolation.smooth),
            Actions.run(new ChapterFadeRunnable(this, chapter))
        ));
    }
}
