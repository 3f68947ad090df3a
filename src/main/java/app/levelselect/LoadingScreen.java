/*
 * Shows a loading screen with a background, a progress bar and a percentage label while the game's
 * textures load, then switches to MenuScreen. show() loads the background and bar textures at
 * once, builds the actors for them and queues the remaining textures. render() advances loading
 * each frame, updates the label and moves the bar sprite, and when loading completes it runs a
 * single fade into the menu. The background sits on GameState.rootStage and the bar on the given
 * stage, so render acts and draws both.
 */
package app.levelselect;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;

import app.sudoku.ui.AnimatedSprite;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.assets.AssetManager;
import app.sudoku.ui.UiFactory;
import app.game.GameState;

public class LoadingScreen extends InputAdapter implements Screen {

    private AssetManager assets;
    private Stage stage;
    private Group progressGroup;
    private Group overlayGroup;
    private InputMultiplexer inputMultiplexer;
    public Label progressLabel;
    /**
     * Names are relative and are loaded as Textures after queueAssets puts GameState.assetPath in
     * front of them.
     */
    public static String[] assetFiles = new String[]{
            "transparent.png",
            "bg.jpg",
            "bg1.jpg",
            "btn.png",
            "dialog0.png",
            "dialog1.png","pencil.png","eraser.png","title.png","rect.png","trans.png","hint.png",
            "lock.png","unlock.png",
            "bar.png","bar1.png","undo.png"
    };
    float progress;
    private AnimatedSprite animatedSprite;
    /**
     * Set by pause() and cleared by resume(). While it is true, render keeps drawing but stops
     * acting the stages and advancing loading.
     */
    boolean paused;

    /**
     * The input multiplexer holds the stage first and this screen second, so stage actors get each
     * event before keyDown here.
     */
    public LoadingScreen(AssetManager assets, Stage stage) {
        this.stage = stage;
        this.assets = assets;
        progressGroup = new Group();
        stage.addActor(progressGroup);
        inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(stage);
        inputMultiplexer.addProcessor(this);
        overlayGroup = new Group();
        // This group goes on the shared root stage, not on this screen's stage, so dispose must
        // remove it there.
        GameState.rootStage.addActor(overlayGroup);

    }


    /**
     * Joins dir and name with no separator, so dir must end with one. Loading happens only on
     * later update or finishLoading calls, and an empty array queues nothing.
     */
    public static void queueAssets(String dir, String[] textureFiles, AssetManager assets) {
        for (int i = 0; i < textureFiles.length; i++)
            assets.load(dir + textureFiles[i], Texture.class);
    }

    @Override
    public void hide() {
        // Completes any textures still queued before the groups are removed, so the next screen
        // finds every listed asset loaded.
        assets.finishLoading();
        dispose();
    }

    @Override
    public void resume() {
        paused = false;
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void show() {
        // route input through the multiplexer holding the stage and this screen
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        assets.load(GameState.assetPath + GameState.backgroundName, Texture.class);
        assets.load(GameState.assetPath + "prog0.png", Texture.class);
        assets.load(GameState.assetPath + "prog1.png", Texture.class);
        // Blocks until the three textures are in the manager, which the image and sprite built
        // below read from.
        assets.finishLoading();
        assets.update();
        UiFactory.createUniformImage(overlayGroup, GameState.assetPath + GameState.backgroundName,
                0, 0, GameState.worldWidth, GameState.worldHeight, 1, true, Touchable.disabled, assets);

        UiFactory.createImage(progressGroup,
                GameState.assetPath + "prog0.png",
                GameState.worldWidth * 0.155f,
                GameState.worldHeight * 0.55f,
                GameState.worldWidth * 0.69f,
                GameState.worldWidth * .07f,
                1,
                1,
                true, Touchable.disabled, assets);
        // The fill sprite sits just inside the prog0 frame: 0.16 against 0.155 of the width on the
        // left, and 0.68 against 0.69 wide.
        animatedSprite = new AnimatedSprite(progressGroup, UiFactory.loadTexture(GameState.assetPath + "prog1.png", assets),
                GameState.worldWidth * 0.16f,
                GameState.worldHeight * 0.552f,
                GameState.worldWidth * 0.68f,
                GameState.worldWidth * 0.063f);

        progressLabel = UiFactory.createWrappedLabel(progressGroup, "0 %", GameState.font,
                Color.WHITE, GameState.worldWidth * 0.5f, GameState.worldHeight * 0.53f, GameState.worldWidth * 0.02f,
                true, Touchable.disabled, false, 2);

        // Queued only after the bar exists, so render's per-frame update loads these one step at a
        // time while the bar shows progress.
        queueAssets(GameState.assetPath, assetFiles, assets);
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height);

        // center the camera on the 720x1280 layout
        stage.getCamera().position.x = 360.0f;
        stage.getCamera().position.y = 640.0f;

        stage.getCamera().update();
    }

    /**
     * The null checks let this run even when the screen is released before show() has built any
     * actors.
     */
    public void dispose() {
        if (progressGroup != null) {
            progressGroup.clear();
            progressGroup.remove();
        }
        if (overlayGroup != null) {
            overlayGroup.clear();
            overlayGroup.remove();
        }
    }

    @Override
    public void render(float delta) {

      Gdx.gl.glClearColor(0, 0, 0, 1);
        // clear the color buffer
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        if (!paused) {
            GameState.rootStage.act();
            stage.act();
            assets.update();
        }
        GameState.rootStage.draw();
        stage.draw();
        // The fraction runs from 0 to 1. For example, 0.42 gives the label "42 % " and shifts the
        // sprite by 0.42 of its width. The int cast truncates, so 0.999 shows 99.
        progress = assets.getProgress();
        if (progressLabel != null) {
            progressLabel.setText((int) (assets.getProgress() * 100) + " % ");
            if (animatedSprite != null) {
                animatedSprite.setOffsetPosition(progress * animatedSprite.getWidth(),
                        animatedSprite.getY());
            }
        }
        // finished makes this block run once. Without it, each frame at full progress would queue
        // another fade and another screen switch.
        if (assets.getProgress() == 1.0f && !finished) {
            finished = true;
            // The stage fades out over 0.35 s, the switch runs, then the same stage fades back in,
            // so it is fully visible when MenuScreen reuses it.
            stage.addAction(Actions.sequence(Actions.fadeOut(0.35f), Actions.run(new Runnable() {
                public void run() {
                    progressGroup.clear();
                    GameState.app.setScreen(new MenuScreen(stage, assets));
                }
            }), Actions.fadeIn(0.35f))
            );
        }
    }

    private boolean finished;

    @Override
    public boolean keyDown(int keycode) {
        // Returning false leaves the back key, caught in show(), unconsumed here.
        return false;
    }
}
