/*
 * Runs the main menu as a libGDX screen: show() puts a full-screen background on the shared root
 * stage, builds the title and a column of four buttons on the menu stage, and may grant a
 * once-a-day hint reward. Taps on the menu, the exit dialog and the settings dialog all follow one
 * pattern: pick the named touchable child under the touch, lock the group, play the click, pulse
 * the button and its label, then act once the pulse ends. Both dialogs slide in from the left and
 * out again, and the menu stays untouchable until the dialog has slid out and been removed. The
 * busy flag ties these flows to keyDown, where back or escape opens the exit dialog or closes it
 * once it has settled.
 */
package app.levelselect;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import app.anim.AnimationTiming;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import app.sudoku.ui.UiFactory;
import com.badlogic.gdx.assets.AssetManager;
import app.game.GameState;

/**
 * Extends InputAdapter so keyDown can be overridden; the other input callbacks keep the adapter's
 * defaults, which return false and let events fall through to the stage.
 */
public class MenuScreen extends InputAdapter implements Screen {
    /**
     * Lives on GameState.rootStage rather than stage, and render draws the root stage first, so
     * the background sits under the menu and dialogs.
     */
    private Group backgroundGroup;
    public Stage stage;
    public AssetManager assets;
    /**
     * Holds the title, the reward label and the menu buttons; it is filled in show() and made
     * untouchable while a dialog or a menu action is running.
     */
    Group menuGroup;
    /**
     * Each is null while its dialog is closed; the show methods use that null to avoid building a
     * second copy, and keyDown uses exitDialog's to choose between opening and closing.
     */
    Group exitDialog,settingsDialog;
    /**
     * paused stops render from advancing actions while drawing goes on. busy is set when a menu
     * button or the back key starts a flow and cleared when that flow ends, and keyDown reads it.
     */
    boolean paused,busy;
    /**
     * Shade behind the exit dialog; it becomes visible only after the slide-in ends and is hidden
     * before any slide-out starts.
     */
    Image overlay;
    /**
     * Set in show(); the settings dialog swaps its drawable on a theme change, so show() must have
     * run before settings can open.
     */
    private Image backgroundImage;

    /**
     * Both groups are attached here, before show() fills them, so dispose can clear and remove
     * them even if show never ran.
     */
    public MenuScreen(Stage stage, AssetManager assets) {
        this.stage = stage;
        this.assets = assets;
        menuGroup = new Group();
        this.stage.addActor(menuGroup);
        backgroundGroup = new Group();
        GameState.rootStage.addActor(backgroundGroup);
    }

    /**
     * Runs the onHide hook while the groups still exist, then clears busy and tears down every
     * group through dispose, including the background on the shared root stage.
     */
    @Override
    public void hide() {
        onHide();
        busy=false;
        dispose();
    }

    /**
     * Empty hook called from hide() before teardown; a subclass can override it.
     */
    public void onHide() {
    }

    public void showExitDialog() {
        // Repeated calls while the dialog exists do nothing, so a second tap or key press cannot
        // stack two dialogs.
        if (exitDialog == null) {
            exitDialog = new Group();
            stage.addActor(exitDialog);
            // The menu is locked for the whole life of the dialog, and the dialog is locked until
            // its slide-in finishes, so no tap lands mid-animation.
            menuGroup.setTouchable(Touchable.disabled);
            exitDialog.setTouchable(Touchable.disabled);
            // Starts one slide distance left of its resting place; the action at the end of this
            // method moves it to x = 0 over .51 s.
            exitDialog.setPosition(-GameState.slideFactor * GameState.sceneWidth, 0);
            // The shade runs from minus to plus one slide distance on both axes around the group
            // origin, so it is 2 × slideFactor scene sizes wide and high and moves with the
            // dialog.
            overlay = UiFactory.createNamedImage(exitDialog, GameState.assetDir + "transparent.png", -GameState.slideFactor * GameState.sceneWidth, -GameState.slideFactor * GameState.sceneHeight, 2 * GameState.slideFactor * GameState.sceneWidth, 2 * GameState.slideFactor * GameState.sceneHeight, 1, false, Touchable.disabled, null, assets);
            // The panel's height is also taken from sceneWidth, so its shape follows the width
            // alone: .7 of the width across and .65 of the width tall.
            UiFactory.createTintedNamedImage(exitDialog, GameState.assetDir + GameState.dialogImage, Color.WHITE, .15f * GameState.sceneWidth, .32f * GameState.sceneHeight, .7f * GameState.sceneWidth, .65f * GameState.sceneWidth, 1, true, Touchable.disabled, null, assets);
            UiFactory.createLabel(exitDialog, "Confirm   Exit", GameState.confirmFont, Color.WHITE, .47f * GameState.sceneWidth, .67f * GameState.sceneHeight, .05f * GameState.sceneWidth, 1, true, Touchable.disabled);

            // The button names are the lowercased texts "yes", "rate" and "not", and the touch
            // listener dispatches on those names.
            String[] btnText = {"Yes", "Rate", "Not"};
            byte i;
            Actor img;
            for (i = 0; i < 3; i++) {
                // Buttons stack downward in steps of .165 × sceneWidth from .53 × sceneHeight;
                // with x at .375 and width .25 of the scene width, each is centered, since .375 +
                // .125 = .5.
                img = UiFactory.createNamedImage(exitDialog, GameState.assetDir + GameState.buttonName, .375f * GameState.sceneWidth, .53f * GameState.sceneHeight - i * (.165f * GameState.sceneWidth), .25f * GameState.sceneWidth, .125f * GameState.sceneWidth, 1, true, Touchable.enabled, btnText[i].toLowerCase(), assets);
                // The label is untouchable, so hit() returns the button image under it; the label
                // is offset into the button by 38% of its width and 60% of its height.
                Container c = UiFactory.createContainedLabel(exitDialog, btnText[i], GameState.choiceFont, Color.WHITE, img.getX()+img.getWidth()*.38f,img. getY()+img.getHeight()*.6f, .05f * GameState.sceneWidth, true, Touchable.disabled, false, 2,"");
                // Storing the label on the button lets the listener pulse both together from the
                // hit actor alone.
                img.setUserObject(c);
            }

            exitDialog.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only the first pointer is handled, so a second finger cannot start a second
                    // action.
                    if (pointer != 0) return false;
                    // hit() with touchable checking skips the shade, panel and labels, which are
                    // untouchable, so only named buttons reach the branch below.
                    final Actor hit = exitDialog.hit(x, y, true);
                    if (hit != null && hit.getName() != null) {
                        // Locking the dialog here stops further taps until the outcome below
                        // either exits or removes it.
                        exitDialog.setTouchable(Touchable.disabled);
                        if (!GameState.soundMuted)
                            GameState.clickSound.play();
                        // Every named child of this dialog carries a Container as its user object,
                        // so the cast holds for anything that passed the name check.
                        final Container c = (Container) hit.getUserObject();
                        if (c != null) {
                            c.addAction(Actions.sequence(Actions.scaleTo(.95f, .95f, .1f), Actions.scaleTo(1, 1, .1f)));
                        }
                        // The pulse takes .1 s down to 95% and .1 s back, so the chosen action
                        // runs .2 s after the tap.
                        hit.addAction(Actions.sequence(Actions.scaleTo(.95f, .95f, .1f), Actions.scaleTo(1, 1, .1f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                overlay.setVisible(false);
                                // "yes" fades both stages to transparent over .25 s and exits the
                                // application once the menu stage's fade ends.
                                if ("yes".equals(hit.getName())) {
                                    GameState.rootStage.addAction(Actions.sequence(Actions.alpha(0, .25f)));
                                    stage.addAction(Actions.sequence(Actions.alpha(0, .25f), Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            busy = false;
                                            Gdx.app.exit();
                                        }
                                    })));
                                } else {
                                    // "rate" opens the store page only when mainGame is set and
                                    // then closes like "not"; any other name just closes.
                                    if (GameState.app.mainGame != null&&"rate".equals(hit.getName()))
                                        Gdx.net.openURI(GameState.app.mainGame.getStoreUrl());
                                    // Slides back to the starting offset over .51 s; the runnable
                                    // then drops the dialog and hands touch back to the menu
                                    // buttons.
                                    exitDialog.addAction(Actions.sequence(Actions.moveTo(-GameState.sceneWidth * GameState.slideFactor, 0, .51f, AnimationTiming.slide), Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Both close paths, this one and keyDown's, end with
                                            // the same removal, and the null check makes the
                                            // removal happen at most once if both run.
                                            if (exitDialog != null) {
                                                exitDialog.clear();
                                                exitDialog.remove();
                                                exitDialog = null;
                                            }
                                            // childrenOnly lets the buttons receive touches again,
                                            // and the group's listener still hears those touches
                                            // as they bubble up.
                                            menuGroup.setTouchable(Touchable.childrenOnly);
                                            busy = false;
                                        }
                                    })));
                                }
                            }
                        })));
                    }
                    // Returning false means the listener does not claim the touch, so it gets no
                    // drag or touchUp for it; all the work happens on touchDown.
                    return false;
                }
            });

            // Once the group reaches x = 0 the shade appears and the buttons become tappable.
            exitDialog.addAction(Actions.sequence(Actions.moveTo(0, 0, .51f, AnimationTiming.slide), Actions.run(new Runnable() {
                @Override
                public void run() {
                    overlay.setVisible(true);
                    exitDialog.setTouchable(Touchable.childrenOnly);
                }
            })));
        }
    }

    public void showSettingsDialog() {
        if (settingsDialog == null) {
            settingsDialog = new Group();
            stage.addActor(settingsDialog);
            menuGroup.setTouchable(Touchable.disabled);
            settingsDialog.setTouchable(Touchable.disabled);
            settingsDialog.setPosition(-GameState.slideFactor * GameState.sceneWidth, 0);
            // The same shade as the exit dialog, kept in a local because only this dialog's
            // closures use it.
            final Image shade=UiFactory.createNamedImage(settingsDialog, GameState.assetDir + "transparent.png", -GameState.slideFactor * GameState.sceneWidth, -GameState.slideFactor * GameState.sceneHeight, 2 * GameState.slideFactor * GameState.sceneWidth, 2 * GameState.slideFactor * GameState.sceneHeight, 1, false, Touchable.disabled, null, assets);
            // Kept so a theme change can re-skin this open panel right away, alongside the
            // background.
            final Image dialogImage= UiFactory.createTintedNamedImage(settingsDialog, GameState.assetDir + GameState.dialogImage, Color.LIGHT_GRAY, .1f * GameState.sceneWidth, .28f * GameState.sceneHeight, .8f * GameState.sceneWidth, .8f * GameState.sceneWidth, 1, true, Touchable.disabled, null, assets);
            UiFactory.createLabel(settingsDialog, "Settings", GameState.headerFont, Color.WHITE, .47f * GameState.sceneWidth, .685f * GameState.sceneHeight, .05f * GameState.sceneWidth, 1, true, Touchable.disabled);
            UiFactory.createLabel(settingsDialog, "Select Background", GameState.headerFont, Color.WHITE, .47f * GameState.sceneWidth, .58f * GameState.sceneHeight, .05f * GameState.sceneWidth, 1, true, Touchable.disabled);
            // The two thumbnails are named "theme0" and "theme1", matching GameState.themeIndex 0
            // and 1.
            UiFactory.createTintedNamedImage(settingsDialog, GameState.assetDir + "bg.jpg", Color.WHITE,  .25f * GameState.sceneWidth, .45f * GameState.sceneHeight,.15f * GameState.sceneWidth,.15f * GameState.sceneWidth, 1, true, Touchable.enabled, "theme0", assets);
            UiFactory.createTintedNamedImage(settingsDialog, GameState.assetDir + "bg1.jpg", Color.WHITE, .6f * GameState.sceneWidth, .45f * GameState.sceneHeight, .15f * GameState.sceneWidth, .15f * GameState.sceneWidth, 1, true, Touchable.enabled, "theme1", assets);
            // Only the close button gets a label as its user object; the thumbnails have none.
            final Actor closeButton=UiFactory.createNamedImage(settingsDialog, GameState.assetDir + GameState.buttonName,  .71f * GameState.sceneWidth, .67f * GameState.sceneHeight, .18f * GameState.sceneWidth, .1f * GameState.sceneWidth, 1, true, Touchable.enabled, "close", assets);
            Container c=UiFactory.createContainedLabel(settingsDialog,"Close".toUpperCase() , GameState.buttonFont, Color.WHITE, closeButton.getX()+closeButton.getWidth()*.36f,closeButton.getY()+closeButton.getHeight()*.3f, .05f * GameState.sceneWidth, true, Touchable.disabled, false, 2, "");
            closeButton.setUserObject(c);
            settingsDialog.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (pointer != 0) return false;
                    final Actor hit = settingsDialog.hit(x, y, true);
                    if (hit != null && hit.getName() != null) {
                        // Locked until the chosen branch unlocks it again or the dialog slides
                        // out.
                        settingsDialog.setTouchable(Touchable.disabled);
                        if (!GameState.soundMuted)
                            GameState.clickSound.play();
                        // Theme thumbnails carry no user object, so c is null for them and only
                        // the thumbnail itself pulses.
                        final Container c = (Container) hit.getUserObject();
                        if (c != null) {
                            c.addAction(Actions.sequence(Actions.scaleTo(.95f, .95f, .1f), Actions.scaleTo(1, 1, .1f)));
                        }
                        hit.addAction(Actions.sequence(Actions.scaleTo(.95f, .95f, .1f), Actions.scaleTo(1, 1, .1f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // Tapping the theme already in use fails this test and its twin
                                // below and falls to the final else, which only unlocks the
                                // dialog.
                                if ("theme0".equals(hit.getName()) && GameState.themeIndex!=0){
                                        GameState.themeIndex = 0;
                                        // The background, panel and bar names change together
                                        // before applyTheme is called, so all of them name the
                                        // same theme.
                                        GameState.backgroundName = "bg.jpg";
                                        GameState.dialogImage = "dialog0.png";
                                        GameState.barImage= "bar.png";
                                        // The new drawables are built from the updated names, so
                                        // the names must be set before these two lines.
                                        backgroundImage.setDrawable(new SpriteDrawable(UiFactory.createRegion(GameState.assetDir + GameState.backgroundName, assets)));
                                        dialogImage.setDrawable(new SpriteDrawable(UiFactory.createRegion(GameState.assetDir + GameState.dialogImage, assets)));
                                        GameState.applyTheme();
                                        settingsDialog.setTouchable((Touchable.childrenOnly));
                                }else if ("theme1".equals(hit.getName()) && GameState.themeIndex!=1){
                                        // Mirror of the theme 0 branch, for theme 1.
                                        GameState.dialogImage = "dialog1.png";
                                        GameState.themeIndex = 1;
                                        GameState.backgroundName = "bg1.jpg";
                                        GameState.barImage= "bar1.png";
                                        backgroundImage.setDrawable(new SpriteDrawable(UiFactory.createRegion(GameState.assetDir + GameState.backgroundName, assets)));
                                        dialogImage.setDrawable(new SpriteDrawable(UiFactory.createRegion(GameState.assetDir + GameState.dialogImage, assets)));
                                        GameState.applyTheme();
                                        settingsDialog.setTouchable((Touchable.childrenOnly));
                                } else if ("close".equals(hit.getName())) {
                                    // The shade is hidden first, as in the exit dialog, and the
                                    // panel then slides out over .51 s.
                                    shade.setVisible(false);
                                    settingsDialog.addAction(Actions.sequence(Actions.moveTo(-GameState.sceneWidth * GameState.slideFactor, 0, .51f, AnimationTiming.slide), Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                        // Like the exit dialog, the group is cleared and
                                        // removed from the stage here, so dispose() has nothing
                                        // left to free once the field is null.
                                        settingsDialog.clear();
                                        settingsDialog.remove();
                                        settingsDialog=null;
                                            // Only here does the menu unlock, and busy, set by the
                                            // menu listener when settings was tapped, is cleared.
                                            menuGroup.setTouchable(Touchable.childrenOnly);
                                            busy = false;
                                        }
                                    })));
                                }else settingsDialog.setTouchable((Touchable.childrenOnly));
                            }
                        })));
                    }
                    // The touch is not claimed, as in the other listeners.
                    return false;
                }
            });

            // The slide-in ends by showing the shade and letting the dialog's children take
            // touches.
            settingsDialog.addAction(Actions.sequence(Actions.moveTo(0, 0, .51f, AnimationTiming.slide), Actions.run(new Runnable() {
                @Override
                public void run() {
                    shade.setVisible(true);
                    settingsDialog.setTouchable(Touchable.childrenOnly);
                }
            })));
        }
    }

    @Override
    public void resume() {
        // Clearing the flag lets render advance actions again.
        paused = false;
    }

    @Override
    public void pause() {
        // While set, render keeps drawing but stops acting, so running slides and fades hold where
        // they are.
        paused = true;
    }

    @Override
    public void show() {
        // Audio is set only when mainGame exists, as with the store link in the exit dialog.
        if (GameState.app.mainGame != null)
            GameState.app.mainGame.setAudio(true, false);
        // The background fills the scene on the root stage's group, using whatever background name
        // the current theme has set.
        backgroundImage = UiFactory.createTintedImage(backgroundGroup, GameState.assetDir + GameState.backgroundName, Color.WHITE, 0, 0, GameState.sceneWidth, GameState.sceneHeight, 1, 1, true, Touchable.disabled, assets);
        UiFactory.createImage(menuGroup, GameState.assetDir + "title.png", .15f * GameState.sceneWidth, .76f * GameState.sceneHeight, .7f * GameState.sceneWidth, .2f * GameState.sceneWidth, 1, 1, true, Touchable.disabled, assets);
        // At most one reward per 86,400,000 ms (24 hours) of wall-clock time since the last grant;
        // the new grant time is stored before saving.
        if (System.currentTimeMillis() >= GameState.lastRewardTime + (1000 * 60 * 60 * 24)) {
            GameState.lastRewardTime = System.currentTimeMillis();
            // nextInt(3) gives 0 to 2, so the reward is 6, 9 or 12 hints; a draw of 1 gives (1 +
            // 2) × 3 = 9.
            int hints = (GameState.random.nextInt(3) + 2) * 3;
            GameState.hintCount += hints;
            // Saving right away records the new hint count together with the new grant time.
            GameState.app.save();
            System.out.println("daily reward given " + hints + "   total hint now " + GameState.hintCount);
            final Label label = UiFactory.createLabel(menuGroup, "Daily   Reward  " + hints + "   Hints   Given ", GameState.labelFont, Color.WHITE, .47f * GameState.sceneWidth, .69f * GameState.sceneHeight, .05f * GameState.sceneWidth, 1, true, Touchable.disabled);
            // Seven blinks of .15 s out and .15 s in last 2.1 s, after which the label is hidden.
            label.addAction(Actions.sequence(Actions.repeat(7, Actions.sequence(Actions.fadeOut(.15f), Actions.fadeIn(.15f))), Actions.run(new Runnable() {
                @Override
                public void run() {
                    label.setVisible(false);
                }
            })));
        }
        // Names and labels are lowercased below, so "sTART" shows and matches as "start".
        String[] btnText = {"sTART", "Sound","Settings" ,"Exit"};
        byte i;
        Actor img;
        for (i = 0; i < 4; i++) {
            // Buttons are .35 × width wide at x = .325 × width, so they are centered, and they
            // stack downward every .27 × width from .55 × height. The sound button's name records
            // the mute state as "soff" or "son"; the others take their lowercased text.
            img = UiFactory.createNamedImage(menuGroup, GameState.assetDir + GameState.buttonName, .325f * GameState.sceneWidth, .55f * GameState.sceneHeight - i * (.27f * GameState.sceneWidth), .35f * GameState.sceneWidth, .175f * GameState.sceneWidth, 1, true, Touchable.enabled, i == 1 ?  (GameState.soundMuted?"soff":"son")  :(i==12?"theme"+GameState.themeIndex:btnText[i].toLowerCase()), assets);
            Container c = UiFactory.createContainedLabel(menuGroup, btnText[i].toLowerCase(), GameState.labelFont, Color.WHITE, img.getX()+img.getWidth()*.425f,img. getY()+img.getHeight()*.6f, .05f * GameState.sceneWidth, true, Touchable.disabled, false, 2,"");
            img.setUserObject(c);
            // A muted sound button starts dark gray, matching what its tap handler sets.
            if (i == 1 && GameState.soundMuted) {
                img.setColor(Color.DARK_GRAY);
                c.getActor().setColor(Color.DARK_GRAY);
            }
        }
        menuGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) return false;
                // Untouchable labels and the title are skipped, so hit is either a named button or
                // null.
                final Actor hit = menuGroup.hit(x, y, true);
                if (hit != null && hit.getName() != null) {
                    final Container c = (Container) hit.getUserObject();
                    if (c != null) {
                        c.addAction(Actions.sequence(Actions.scaleTo(.95f, .95f, .1f), Actions.scaleTo(1, 1, .1f)));
                    }
                    // The mute check comes before any toggle, so tapping "son" still clicks and
                    // then mutes, while tapping "soff" unmutes silently.
                    if (!GameState.soundMuted)
                        GameState.clickSound.play();
                    // busy stays true while a dialog opened from here is up, and keyDown relies on
                    // that to close the exit dialog on back.
                    busy = true;
                    menuGroup.setTouchable(Touchable.disabled);
                    hit.addAction(Actions.sequence(Actions.scaleTo(.95f, .95f, .1f), Actions.scaleTo(1, 1, .1f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // Chapter 0 is selected, the stage fades out over .35 s, the screen
                            // switches, and the same stage, passed to the next screen, fades back
                            // in over .35 s.
                            if ("start".equalsIgnoreCase(hit.getName())) {
                                GameState.selectedChapter = 0;
                                stage.addAction(Actions.sequence(Actions.fadeOut(.35f), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        menuGroup.setTouchable(Touchable.enabled);
                                        busy = false;
                                        GameState.app.setScreen(new ChapterSelectScreen(stage, assets));
                                    }
                                }), Actions.fadeIn(.35f)));
                            } else if ("soff".equals(hit.getName())) {
                                // The name, the mute flag and both colors flip together, so the
                                // next tap takes the other branch.
                                hit.setName("son");
                                GameState.soundMuted = false;
                                hit.setColor(Color.WHITE);
                                ((Label) c.getActor()).setColor(Color.WHITE);
                                busy = false;
                                menuGroup.setTouchable(Touchable.enabled);
                            } else if ("son".equals(hit.getName())) {
                                hit.setName("soff");
                                GameState.soundMuted = true;
                                hit.setColor(Color.DARK_GRAY);
                                ((Label) c.getActor()).setColor(Color.DARK_GRAY);
                                busy = false;
                                menuGroup.setTouchable(Touchable.enabled);
                            } else if ("rate".equalsIgnoreCase(hit.getName())) {
                                Gdx.net.openURI(GameState.app.mainGame.getStoreUrl());
                                busy = false;
                                menuGroup.setTouchable(Touchable.enabled);
                            } else if ("exit".equalsIgnoreCase(hit.getName())) {
                                // The menu stays locked and busy stays set; the exit dialog's
                                // close path restores both.
                                showExitDialog();

                            } else if ("settings".equals(hit.getName())) {
                                // The same holds here; the settings close button restores both.
                                showSettingsDialog();
                            }else if ("theme0".equals(hit.getName())) {
                                hit.setName("theme1");
                                GameState.themeIndex=1;
                                busy = false;
                                menuGroup.setTouchable(Touchable.enabled);
                            }else if ("theme1".equals(hit.getName())) {
                                hit.setName("theme2");
                                GameState.themeIndex=2;
                                busy = false;
                                menuGroup.setTouchable(Touchable.enabled);
                            }else if ("theme2".equals(hit.getName())) {
                                hit.setName("theme0");
                                GameState.themeIndex=0;
                                busy = false;
                                menuGroup.setTouchable(Touchable.enabled);
                            }
                        }
                    })));
                }
                return false;
            }
        });
        // The multiplexer sends keys to keyDown, and catching back keeps the platform from closing the
        // app directly.
        Gdx.input.setInputProcessor(new InputMultiplexer(this, stage));
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
    }

    @Override
    public void resize(int width, int height) {
        // After the viewport update the camera is moved to fixed coordinates, and update()
        // recomputes its matrices; without that call the new position would not take effect.
        stage.getViewport().update(width, height);
        // camera values for the 360 by 640 layout
        stage.getCamera().position.x = 360.0F;
        stage.getCamera().position.y = 640.0F;
        stage.getCamera().update();
    }

    /**
     * Clears and removes each group that is still non-null; a closed dialog has already nulled its
     * field, so only an open one is touched.
     */
    public void dispose() {
        if (menuGroup != null) {
            menuGroup.clear();
            menuGroup.remove();
        }
        if (exitDialog != null) {
            exitDialog.clear();
            exitDialog.remove();
        }
        if (backgroundGroup != null) {
            backgroundGroup.clear();
            backgroundGroup.remove();
        }
        if (settingsDialog != null) {
            settingsDialog.clear();
            settingsDialog.remove();
        }
    }

    @Override
    public void render(float delta) {
        // Clears to opaque black every frame before drawing.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        // color buffer bit
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // While paused, neither stage advances its actions, but both are still drawn.
        if (!paused) {
            GameState.rootStage.act();
            stage.act();
        }
        // The root stage is drawn first, so its background lies under the menu stage.
        GameState.rootStage.draw();
        stage.draw();
    }

    @Override
    public boolean keyDown(int keycode) {
        // back key or escape
        if(keycode==Input.Keys.BACK||keycode==Input.Keys.ESCAPE) {
            // With no dialog open and nothing running, back opens the exit dialog and sets busy,
            // so the next press closes it instead of opening another.
            if (exitDialog == null && !busy) {
                busy = true;
                showExitDialog();
            } else if (busy && exitDialog != null && exitDialog.getActions().size == 0) {
                // Reached when busy is set and the exit dialog exists with no running action, so a
                // press during its slide-in is ignored; while settings is open, busy is set but
                // exitDialog is null, so neither branch runs.
                overlay.setVisible(false);
                // The same slide-out and cleanup as the dialog's own close buttons.
                exitDialog.addAction(Actions.sequence(Actions.moveTo(-GameState.sceneWidth * GameState.slideFactor, 0, .51f, AnimationTiming.slide), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (exitDialog != null) {
                            exitDialog.clear();
                            exitDialog.remove();
                            exitDialog = null;
                        }
                        menuGroup.setTouchable(Touchable.childrenOnly);
                        busy = false;
                    }
                })));
            }
        }
        // Returning false lets the stage, next in the multiplexer, also see the key.
        return false;
    }
}
