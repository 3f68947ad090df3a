/*
 * Shows the levels of GameState.selectedChapter as a grid of five tiles per row in a vertically
 * scrolling pane, under a header with the chapter title and a back button, with the background on
 * the shared root stage. Tiles up to the solved count are touchable, and LevelTouchListener,
 * LevelFadeRunnable and LevelEnterRunnable carry a tap on one to GameScreen. The back button or
 * Escape/Back key fades to ChapterSelectScreen on the same stage. Any switch sets transitioning
 * and disables both groups first, and hide() disposes the groups so the reused stage drops them.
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

public class LevelSelectScreen extends InputAdapter implements Screen {

    private Stage stage;
    /**
     * Set once a switch starts, by the header listener, by keyDown or by LevelTouchListener;
     * keyDown ignores keys while it is set and dispose() clears it.
     */
    private boolean transitioning;

    private AssetManager game;
    private Group levelGroup;
    private Group backgroundGroup;
    private Group headerGroup;
    boolean paused;

    float tileGap;
    float tileSize;
    float marginX;
    float topY;

    ScrollPane scrollPane;
    public LevelSelectScreen(Stage stage, AssetManager game) {
        this.stage=stage;
        this.game=game;

        // Put on the stage only in show(), through the scroll pane.
        levelGroup=new Group();
        backgroundGroup=new Group();
        // The background goes on the root stage, drawn before this screen's stage, so it stays
        // behind the grid.
        GameState.rootStage.addActor(backgroundGroup);
        headerGroup=new Group();
        stage.addActor(headerGroup);
        
    }

    /**
     * These static accessors let LevelTouchListener and the runnables in this package reach
     * private state.
     */
    static Group getLevelGroup(LevelSelectScreen screen) {
        return screen.levelGroup;
    }

    static Group getHeaderGroup(LevelSelectScreen screen) {
        return screen.headerGroup;
    }

    static AssetManager getGame(LevelSelectScreen screen) {
        return screen.game;
    }

    static Stage getStage(LevelSelectScreen screen) {
        return screen.stage;
    }

    static void setTransitioning(LevelSelectScreen screen, boolean transitioning) {
        screen.transitioning = transitioning;
    }

    @Override
    public void hide() {
        // The stage is reused by the next screen, so this teardown is what removes this screen's
        // header and pane from it.
        dispose();
    }

    // resumes updating the stages
    @Override
    public void resume() {this.paused=false;}

    // stops updating the stages
    @Override
    public void pause() {this.paused=true;}

    // builds the level grid of the selected chapter
    @Override
    public void show() {

        MainGame m = GameState.app.mainGame;
        if (m != null) m.setAudio(true, false);

        // selectedChapter must be set before show(); ChapterEnterRunnable sets it before building
        // this screen. solved splits the grid: indexes below it, equal to it and above it are
        // drawn three different ways.
        final int levelCount = GameState.levelCounts[GameState.selectedChapter];
        final int solved = GameState.solvedCounts[GameState.selectedChapter];

        // Chapter size and spacing
        // ---------------- LEVEL GROUP SIZE ----------------
        levelGroup.setSize(
            GameState.screenWidth,
            GameState.screenHeight * 0.02f*levelCount
        );
        UiFactory.createTintedScaledImage(backgroundGroup, GameState.assetPrefix + GameState.backgroundName, Color.GRAY,
                0f, 0f, GameState.screenWidth, levelGroup.getHeight(), 1f, true, Touchable.disabled, game);
        // With a 720-wide screen: margin -18, gap 30, tile 86.4; five tiles and six gaps take 0.85
        // of the width and the negative margin shifts the row left.
        marginX = GameState.screenWidth * -0.025f;
        tileGap = (GameState.screenWidth * 0.25f)/6;
        tileSize = (GameState.screenWidth * 0.6f)/5;
        // Like the group height, topY grows with the level count; 20 levels on a 1280-high screen
        // give 504.32.
        topY = GameState.screenHeight * 0.0197f * levelCount;
        // Ceiling of levelCount / 5: 23 levels give 4 + 1 = 5 rows, 20 give 4.
        int rowsCount = (levelCount / 5) + ((levelCount % 5) > 0 ? 1 : 0);

        //--------------------------Title container----------------------//
        UiFactory.createTintedScaledImage(headerGroup, GameState.assetPrefix + "transparent.png", Color.WHITE, 0f,
                GameState.screenHeight * .9f, GameState.screenWidth, GameState.screenWidth * .175f, 1f, true, Touchable.disabled, game);
        // Pads the one-based chapter number to two digits, so index 0 reads CHAPTER  01 and index
        // 9 reads CHAPTER  10, then adds the chapter name, all upper-cased.
        UiFactory.createLabel(headerGroup, ("Chapter  "+(GameState.selectedChapter<9 ?"0":"")+
                                            (GameState.selectedChapter+1)+"  "+GameState.chapterNames[GameState.selectedChapter]).toUpperCase(),
                GameState.levelTitleFont , Color.WHITE,
                GameState.screenWidth * .490f, GameState.screenHeight * .835f, GameState.screenWidth * .02f, 1, true, Touchable.disabled);
        // The name back is what the header listener checks; the Back label is stored as user
        // object so the press animation scales it with the button.
        Actor backButton = UiFactory.createNamedImage(headerGroup, GameState.assetPrefix + GameState.buttonName,
                GameState.screenWidth * .01f, GameState.screenHeight * .81f, GameState.screenWidth * .15f,
                GameState.screenWidth * .08f, 1f, true, Touchable.enabled, "back", game);
        backButton.setUserObject(UiFactory.createContainedLabel(headerGroup, "Back", GameState.buttonFont, Color.WHITE,
                    backButton.getX() + backButton.getWidth() * 0.35f,
                    backButton.getY() + backButton.getHeight() * 0.52f,
                    GameState.screenWidth * .05f, true, Touchable.disabled, false, 2, ""));
        // Acts on touchDown and returns false, so no touchUp follows; only the first pointer
        // counts and hit() skips the disabled title and background.
        headerGroup.addListener(new InputListener(){
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            if (pointer!=0) return false;
            Actor hitActor = headerGroup.hit(x,y,true);
            if(hitActor==null || hitActor.getName()==null) return false;
            if (!GameState.soundMuted) GameState.clickSound.play();
            // Marking the switch and disabling both groups first keeps keys and taps from starting
            // another switch during the pulse and the fade.
            transitioning=true;
            headerGroup.setTouchable(Touchable.disabled);
            levelGroup.setTouchable(Touchable.disabled);
            final Container cntr = ((Container)hitActor.getUserObject());
            if (cntr!=null) cntr.addAction(Actions.sequence(
                Actions.scaleTo(0.95f, 0.95f, 0.1f),
                Actions.scaleTo(1f, 1f, 0.1f)));
            hitActor.addAction(Actions.sequence(
                Actions.scaleTo(0.95f, 0.95f, 0.1f),
                Actions.scaleTo(1f, 1f, 0.1f),
                Actions.run(new Runnable() {
                    @Override public void run() {
                        if("back".equalsIgnoreCase(hitActor.getName())){
                            // The stage goes on to ChapterSelectScreen, so the fade in after
                            // setScreen shows that screen at full alpha.
                            stage.addAction(Actions.sequence(Actions.fadeOut(0.25f),Actions.run(new Runnable(){
                                @Override public void run(){
                                    GameState.app.setScreen(new ChapterSelectScreen(stage, game));}}), Actions.fadeIn(0.25f)));
                        }
                    }
                })
            ));
            return false;
        }});

        //--------------------------levels container----------------------------//
        for (byte rowIdx=0;rowIdx<rowsCount;rowIdx++) {
        for (byte colIdx=0;colIdx<5;colIdx++) {
            final int levelIdx = (rowIdx * 5) + colIdx;
            if (levelIdx >= levelCount) continue;

            //----------------- BUTTON with image level------------------
            Actor actImg = UiFactory.createTintedNamedImage(levelGroup, GameState.assetPrefix + (levelIdx > solved ? "lock" : "unlock")+".png",
                    (levelIdx<solved ? Color.WHITE:(levelIdx==solved ? Color.GREEN:Color.WHITE)),
                    marginX+((colIdx+1) * tileGap) + (colIdx * tileSize),
                    topY-((rowIdx+1)*tileGap)-((rowIdx+1)*tileSize),
                    tileSize,
                    tileSize,
                    1f, true, levelIdx<=solved ? Touchable.enabled:Touchable.disabled, levelIdx+"", game);
            // The number is padded to three digits (1 reads 001, 10 reads 010) and colored
            // solvedColor below solved, white at solved and gray above; it is the user object so
            // the tap pulse scales it with its tile.
            actImg.setUserObject(UiFactory.createContainedLabel(levelGroup, ((levelIdx+1)<10?"00":((levelIdx+1)<100?"0":""))+(levelIdx+1),
                    GameState.levelNumberFont,
                    (levelIdx<solved ? GameState.solvedColor:(levelIdx==solved ? Color.WHITE:Color.GRAY)),
                        actImg.getX() + actImg.getWidth() * 0.28f,
                        actImg.getY() + actImg.getHeight() * 0.6f,
                    GameState.screenWidth * .05f, true, Touchable.disabled, false, 2, ""));
        }
        }

        // SCROLL CONTAINER
        scrollPane = new ScrollPane(levelGroup);
        // The pane covers the bottom 78 percent of the screen, below the header.
        scrollPane.setSize(GameState.screenWidth, GameState.screenHeight*0.78f);
        scrollPane.setPosition(0, GameState.screenHeight*0.00f);
        scrollPane.setSmoothScrolling(true);
        scrollPane.setFlickScroll(true);
        // Horizontal scrolling off, vertical on.
        scrollPane.setScrollingDisabled(true, false);
        stage.addActor(scrollPane);

        // Touch handler
        levelGroup.addListener(new LevelTouchListener(this));
        // The stage gets input first, then keyDown here; catching Back keeps the Android back key
        // for keyDown.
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
        // this screen; nulled fields are skipped on a second call.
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

        // While paused, actions stop but the last frame is still drawn; Stage.act() reads the
        // frame time itself, so delta goes unused.
        if(!paused){ 
            GameState.rootStage.act(); 
            stage.act();
        }

        // Root stage first, so the background lies under the header and the grid.
        GameState.rootStage.draw();
        stage.draw();
    }

    @Override
    public boolean keyDown(int keycode) {

        // escape or back key
        if ((Input.Keys.ESCAPE==keycode || Input.Keys.BACK==keycode) && !transitioning) {
            System.out.println("back pressed from main page");
            // Same guard as a header tap, so a repeated key or a tap cannot start a second switch.
            transitioning=true;
            headerGroup.setTouchable(Touchable.disabled);
            levelGroup.setTouchable(Touchable.disabled);
            stage.addAction(Actions.sequence(Actions.fadeOut(0.25f),Actions.run(new Runnable(){
                @Override public void run(){ GameState.app.setScreen(new ChapterSelectScreen(stage,game));}}),Actions.fadeIn(0.25f)));
        }
        // Returns false, so the key counts as unhandled; nothing follows this screen in the
        // multiplexer.
        return false;
    }


    
}
