/*
 * Shows the chapter list: a gray-tinted background on the shared root stage, a header with title
 * and back button, and one bar per chapter in a vertically scrolling pane on this screen's stage.
 * Tapping a bar goes through ChapterTouchListener, ChapterFadeRunnable and ChapterEnterRunnable to
 * LevelSelectScreen, while the back button or the Escape/Back key fades to MenuScreen. Each path
 * sets transitioning and disables touch on both groups first, so further input cannot start a
 * second switch. The stage is handed on to the next screen, and hide() calls dispose() to take
 * this screen's groups off it.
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
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import app.sudoku.ui.UiFactory;
import app.game.GameState;
import app.game.MainGame;

/**
 * Extending InputAdapter lets the screen sit in the InputMultiplexer behind the stage and receive
 * the key events the stage does not handle.
 */
public class ChapterSelectScreen extends InputAdapter implements Screen {

    private Stage stage;

    /**
     * Set once a switch starts, by the header listener, by keyDown or by ChapterTouchListener
     * through setTransitioning; keyDown ignores keys while it is true and dispose() resets it.
     */
    private boolean transitioning;
    /**
     * Asset manager passed to every UiFactory call and on to the next screen.
     */
    private AssetManager game;
    private Group levelGroup;
    private Group backgroundGroup;
    private Group headerGroup;
    boolean paused;

    /**
     * Bar layout values, filled in by show() from the screen width and height.
     */
    float tileGap;
    float tileSize;
    float marginX;
    float topY;
    ScrollPane scrollPane;

    public ChapterSelectScreen(Stage stage, AssetManager game) {
        this.stage=stage;
        this.game=game;
        // The level group is not added to the stage here; show() wraps it in the scroll pane, which
        // is what puts it on the stage.
        levelGroup=new Group();
        backgroundGroup=new Group();
        // The background goes on the shared root stage, which render() draws before this screen's
        // stage, so it stays behind the header and the bars.
        GameState.rootStage.addActor(backgroundGroup);
        headerGroup=new Group();
        stage.addActor(headerGroup);
    }

    /**
     * These static accessors let ChapterTouchListener and the runnables in this package reach
     * private state.
     */
    static Group getLevelGroup(ChapterSelectScreen screen) {
        return screen.levelGroup;
    }

    static Group getHeaderGroup(ChapterSelectScreen screen) {
        return screen.headerGroup;
    }

    static AssetManager getGame(ChapterSelectScreen screen) {
        return screen.game;
    }

    static Stage getStage(ChapterSelectScreen screen) {
        return screen.stage;
    }

    static void setTransitioning(ChapterSelectScreen screen, boolean transitioning) {
        screen.transitioning = transitioning;
    }

    @Override
    public void hide() {
        // The stage is reused by the next screen, so the teardown here is what removes this
        // screen's header and pane from it.
        dispose();
    }

    // resumes updating the stages
    @Override
    public void resume() {this.paused=false;}

    // stops updating the stages
    @Override
    public void pause() {this.paused=true;}

    // builds the chapter list
    @Override
    public void show() {

        MainGame m = GameState.app.mainGame;
        if (m != null) m.setAudio(true, false);

        // One bar is built per entry of levelCounts; chapterNames and solvedCounts are indexed
        // with the same chapter numbers.
        final int chaptersCount = GameState.levelCounts.length;

        // Chapter size and spacing
        // ---------------- LEVEL GROUP SIZE ----------------
        levelGroup.setSize(
            GameState.screenWidth,
            GameState.screenHeight * 0.22f * chaptersCount
        );
        
        // The background is given the level group's full height rather than the visible height.
        UiFactory.createTintedScaledImage(backgroundGroup, GameState.assetPrefix + GameState.backgroundName, Color.GRAY,
                0f, 0f, GameState.screenWidth, levelGroup.getHeight(), 1f, true, Touchable.disabled, game);
        // With a 720-wide screen these give an 18 margin, a 90 gap and bars 504 wide and 163.8
        // tall (0.325 of the width).
        marginX = GameState.screenWidth * 0.025f;
        tileGap = GameState.screenWidth * 0.125f;
        tileSize = GameState.screenWidth * 0.7f;
        // The bar layout is counted downward from here; it is 2.3 screen heights whatever the
        // chapter count.
        topY = GameState.screenHeight * 2.3f;
        UiFactory.createTintedScaledImage(headerGroup, GameState.assetPrefix + "transparent.png", Color.WHITE, 0f,
                GameState.screenHeight * .9f, GameState.screenWidth, GameState.screenWidth * .175f, 1f, true, Touchable.disabled, game);
        UiFactory.createLabel(headerGroup, "select   Chapter " , GameState.titleFont , Color.WHITE,
                GameState.screenWidth * .465f, GameState.screenHeight * .845f, GameState.screenWidth * .02f, 1, true, Touchable.disabled);
        // The name back is what the header listener checks; the Back label is stored as user
        // object so the press animation can scale it with the button.
        Actor backButton = UiFactory.createNamedImage(headerGroup, GameState.assetPrefix + GameState.buttonName,
                GameState.screenWidth * .01f, GameState.screenHeight * .81f, GameState.screenWidth * .15f,
                GameState.screenWidth * .08f, 1f, true, Touchable.enabled, "back", game);
        backButton.setUserObject(UiFactory.createContainedLabel(headerGroup, "Back", GameState.buttonFont, Color.WHITE,
                    backButton.getX() + backButton.getWidth() * 0.35f,
                    backButton.getY() + backButton.getHeight() * 0.52f,
                    GameState.screenWidth * .05f, true, Touchable.disabled, false, 2, ""));
        // Acts on touchDown and returns false, so no touchUp follows; only the first pointer
        // counts, and hit() with touchable true skips the disabled title and background so a tap
        // resolves to a named actor.
        headerGroup.addListener(new InputListener(){
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            if (pointer!=0) return false;
            Actor hitActor = headerGroup.hit(x,y,true);
            if(hitActor==null || hitActor.getName()==null) return false;
            if (!GameState.soundMuted) GameState.clickSound.play();
            // Marking the switch and disabling both groups before the animations keeps keys and
            // further taps from starting a second switch during the pulse and the fade.
            transitioning=true;
            headerGroup.setTouchable(Touchable.disabled);
            levelGroup.setTouchable(Touchable.disabled);
            final Container cntr = ((Container)hitActor.getUserObject());
            if (cntr!=null) cntr.addAction(Actions.sequence(
                Actions.scaleTo(0.95f, 0.95f, 0.1f),
                Actions.scaleTo(1f, 1f, 0.1f)));
            // The pulse shrinks to 0.95 and back in 0.1 seconds each; the name check runs only
            // after it ends.
            hitActor.addAction(Actions.sequence(
                Actions.scaleTo(0.95f, 0.95f, 0.1f),
                Actions.scaleTo(1f, 1f, 0.1f),
                Actions.run(new Runnable() {
                    @Override public void run() {
                        if("back".equalsIgnoreCase(hitActor.getName())){
                            // The fade runs on the stage, which is passed to MenuScreen, so the
                            // fade in after setScreen brings the next screen's actors back to full
                            // alpha.
                            stage.addAction(Actions.sequence(Actions.fadeOut(0.25f),Actions.run(new Runnable(){
                                @Override public void run(){
                                    GameState.app.setScreen(new MenuScreen(stage, game));}}), Actions.fadeIn(0.25f)));
                        }
                    }
                })
            ));
            return false;
        }});
        // The loop counter is a byte, so this layout expects at most 127 chapters.
        for (byte chapter=0;chapter<chaptersCount;chapter++) {

            //--------------- BUTTON with image level------------------
            Actor actImg = UiFactory.createTintedNamedImage(levelGroup, GameState.assetPrefix + GameState.barImage,
                    Color.WHITE,
                    marginX,
                    topY-((chapter+1)*tileGap)-(chapter*(tileSize*0.325f)),
                    tileSize,
                    tileSize*0.325f,
                    1f, true, Touchable.enabled, chapter+"", game);
            // Pads to two digits, so index 0 shows Chapter 01 and index 9 shows Chapter 10; the
            // labels are not touchable, so taps fall through to the bar.
            UiFactory.createContainedLabel(levelGroup, "Chapter  "+(chapter+1<10 ?"0":"")+(chapter+1),
                    GameState.titleFont, Color.WHITE,
                        actImg.getX() + actImg.getWidth() * 0.265f,
                        actImg.getY() + actImg.getHeight() * 0.7f,
                    GameState.screenWidth * .05f, true, Touchable.disabled, false, 2, "");
            UiFactory.createContainedLabel(levelGroup, GameState.chapterNames[chapter],
                    GameState.chapterNameFont, Color.WHITE,
                        actImg.getX() + actImg.getWidth() * 0.265f,
                        actImg.getY() + actImg.getHeight() * 0.3f,
                    GameState.screenWidth * .05f, true, Touchable.disabled, false, 2, "");
            // Shows solvedCounts plus one over levelCounts, so 3 of 20 reads 4/20.
            UiFactory.createContainedLabel(levelGroup, (GameState.solvedCounts[chapter]+1)+"/"+
                    GameState.levelCounts[chapter],
                    GameState.countFont, Color.WHITE,
                        actImg.getX() + actImg.getWidth() * 0.77f,
                        actImg.getY() + actImg.getHeight() * 0.4f,
                    GameState.screenWidth * .05f, true, Touchable.disabled, false, 2, "");
        }

        // SCROLL CONTAINER
        scrollPane = new ScrollPane(levelGroup);
        // The pane covers the bottom 78 percent of the screen and leaves room for the header near
        // 0.81 to 0.9 of the height.
        scrollPane.setSize(GameState.screenWidth, GameState.screenHeight*0.78f);
        scrollPane.setPosition(0, GameState.screenHeight*0.00f);
        scrollPane.setSmoothScrolling(true);
        scrollPane.setFlickScroll(true);
        // Horizontal scrolling off, vertical on.
        scrollPane.setScrollingDisabled(true, false);
        stage.addActor(scrollPane);

        // Touch handler
        levelGroup.addListener(new ChapterTouchListener(this));
        // The stage gets input first, then this screen's keyDown; catching Back stops the Android
        // back key from reaching the system so keyDown can act on it.
        Gdx.input.setInputProcessor(new InputMultiplexer(stage, this));
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        
    }

    // updates the viewport and recenters the camera
    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height);
        // After each viewport update the camera is placed at (360, 640), whatever the window size.
        stage.getCamera().position.x = 360f;
        stage.getCamera().position.y = 640f;
        stage.getCamera().update();
    }

 
    public void dispose() {
        // Clearing then removing empties each group and detaches it from the stage that outlives
        // this screen; nulling the fields makes a second call skip them.
        if(levelGroup!=null){ levelGroup.clear(); levelGroup.remove(); levelGroup=null;}
        if(headerGroup!=null){ headerGroup.clear(); headerGroup.remove(); headerGroup=null;}
        if(scrollPane!=null){ scrollPane.clear(); scrollPane.remove(); scrollPane=null;}
        if(backgroundGroup!=null){ backgroundGroup.clear(); backgroundGroup.remove();}
        transitioning=false;
    }

    // clears the color buffer and draws both stages
    @Override
    public void render(float delta) { 
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // While paused, actions stop but the last frame is still drawn; Stage.act() with no
        // argument reads the frame time itself, so delta goes unused.
        if(!paused){ 
            GameState.rootStage.act(); 
            stage.act();
        }
        // Root stage first, so the background lies under the header and the list.
        GameState.rootStage.draw();
        stage.draw();
    }

    @Override
    public boolean keyDown(int keycode) {
        // escape or back key
        if ((Input.Keys.ESCAPE==keycode || Input.Keys.BACK==keycode) && !transitioning) {
            System.out.println("back pressed from main page");
            // Same guard as a header tap: mark the switch and lock both groups so neither a tap
            // nor a repeated key starts another one.
            transitioning=true;
            headerGroup.setTouchable(Touchable.disabled);
            levelGroup.setTouchable(Touchable.disabled);
            stage.addAction(Actions.sequence(Actions.fadeOut(0.25f),Actions.run(new Runnable(){
                @Override public void run(){ GameState.app.setScreen(new MenuScreen(stage,game));}}),Actions.fadeIn(0.25f)));
        }
        // Returns false, so the key counts as unhandled; nothing follows this screen in the
        // multiplexer.
        return false;
    }
}
