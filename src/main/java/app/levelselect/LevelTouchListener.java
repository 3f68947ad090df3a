/*
 * Handles taps on level tiles: it claims every touchDown so touchUp reaches it, and on release of
 * the first pointer hits the level group for a named, touchable tile. It then marks the screen as
 * switching, plays the click, disables both groups and pulses the tile and its number label to
 * 0.95 before LevelFadeRunnable takes over.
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

class LevelTouchListener extends InputListener {
    final LevelSelectScreen screen;
    LevelTouchListener(LevelSelectScreen screen){this.screen=screen;}
    @Override public boolean touchDown(InputEvent event,float x,float y,int pointer,int button){return true;}
    @Override public void touchUp(InputEvent event,float x,float y,int pointer,int button) {
        if (pointer!=0) return;
        Actor hit = LevelSelectScreen.getLevelGroup(screen).hit(x,y,true);
        if (hit==null || hit.getName()==null) return;
        // Tile names are level indexes, and locked tiles are untouchable, so they never get this
        // far.
        final int level=Integer.parseInt(hit.getName());
        LevelSelectScreen.setTransitioning(screen, true);
        if (!GameState.soundMuted) GameState.clickSound.play();
        LevelSelectScreen.getLevelGroup(screen).setTouchable(Touchable.disabled);
        LevelSelectScreen.getHeaderGroup(screen).setTouchable(Touchable.disabled);
        Container cntr=((Container)hit.getUserObject());
        if (cntr!=null) cntr.addAction(Actions.sequence(
            Actions.scaleTo(0.95f, 0.95f, 0.1f),
            Actions.scaleTo(1f, 1f, 0.1f)));
        hit.addAction(Actions.sequence(
            Actions.scaleTo(0.95f, 0.95f, 0.1f, Interpolation.smooth),
            Actions.scaleTo(1f, 1f, 0.1f, Interpolation.smooth),
            Actions.run(new LevelFadeRunnable(this, level))
        ));
    }
}
