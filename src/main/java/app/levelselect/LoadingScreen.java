package app.levelselect;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.prefs.i_2;
import app.prefs.l_2;
import app.prefs.m_2;
import app.prefs.r_2;

import app.sudoku.ui.AnimatedSprite;

import e1.FilteredTexture;
import x0.d_2;
import app.sudoku.ui.UiFactory;
import z1.GameState;

public class LoadingScreen extends l_2 implements r_2 {

    private d_2 assets;
    private Stage stage;
    private Group progressGroup;
    private Group overlayGroup;
    private m_2 eventRouter;
    public Label progressLabel;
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
    boolean paused;

    /**
     * The input router holds the stage first and this screen second, so stage actors get each
     * event before keyDown here.
     */
    public LoadingScreen(d_2 assets, Stage stage) {
        this.stage = stage;
        this.assets = assets;
        progressGroup = new Group();
        stage.addActor(progressGroup);
        eventRouter = new m_2();
        eventRouter.a(stage);
        eventRouter.a(this);
        overlayGroup = new Group();
        GameState.backStage.addActor(overlayGroup);

    }


    /**
     * Every file is queued under dir plus its name with no separator added, so dir must already
     * end with one.
     */
    public static void queueAssets(String dir, String[] textureFiles, d_2 assets) {
        for (int i = 0; i < textureFiles.length; i++)
            assets.V(dir + textureFiles[i], FilteredTexture.class);
    }

    @Override
    public void E() {
        assets.E();
        dispose();
    }

    @Override
    public void a() {
        paused = false;
    }

    @Override
    public void b() {
        paused = true;
    }

    @Override
    public void c() {
        // route input through the multiplexer holding the stage and this screen
        i_2.d.h(eventRouter);
        i_2.d.c(true);
        // The background and both progress-bar images are loaded to completion before anything is
        // drawn, because the image helpers below fetch these textures from the same asset store
        // immediately.
        assets.V(GameState.assetPath + GameState.backgroundImage, FilteredTexture.class);
        assets.V(GameState.assetPath + "prog0.png", FilteredTexture.class);
        assets.V(GameState.assetPath + "prog1.png", FilteredTexture.class);
        assets.E();
        assets.d0();
        Group parent = overlayGroup;
        String uri = GameState.assetPath + GameState.backgroundImage;
        float x = 0;
        float y = 0;
        float width = GameState.worldWidth;
        float height = GameState.worldHeight;
        float alpha = 1;
        boolean withBg = true;
        Touchable touchable = Touchable.disabled;
        d_2 assets1 = assets;
        UiFactory.addImage(parent, uri, x, y, width, height, alpha, withBg, touchable, assets1);

        UiFactory.addImageScaled(progressGroup,
                GameState.assetPath + "prog0.png",
                GameState.worldWidth * 0.155f,
                GameState.worldHeight * 0.55f,
                GameState.worldWidth * 0.69f,
                GameState.worldWidth * .07f,
                1,
                1,
                true, Touchable.disabled, assets);
        animatedSprite = new AnimatedSprite(progressGroup, UiFactory.getTexture(GameState.assetPath + "prog1.png", assets),
                GameState.worldWidth * 0.16f,
                GameState.worldHeight * 0.552f,
                GameState.worldWidth * 0.68f,
                GameState.worldWidth * 0.063f);

        progressLabel = UiFactory.addLabel(progressGroup, "0 %", GameState.font,
                Color.WHITE, GameState.worldWidth * 0.5f, GameState.worldHeight * 0.53f, GameState.worldWidth * 0.02f,
                true, Touchable.disabled, false, 2);

        // The remaining textures are only queued here, so their loading progress is what the bar
        // and the percentage label show.
        queueAssets(GameState.assetPath, assetFiles, assets);
    }

    @Override
    public void d(int width, int height) {
        stage.getViewport().p(width, height);

        // center the camera on the 720x1280 layout
        stage.getCamera().a.c = 360.0f;
        stage.getCamera().a.d = 640.0f;

        (stage.getCamera()).c();
    }

    /**
     * The null checks let this run even when the screen is released before c() has built any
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
    public void j(float delta) {

      i_2.g.d(0, 0, 0, 1);
        // clear the color buffer
        i_2.g.b0(16384);

        if (!paused) {
            GameState.backStage.act();
            stage.act();
            // Loading advances only while the screen is not paused; drawing still continues while
            // paused.
            assets.d0();
        }
        GameState.backStage.draw();
        stage.draw();
        progress = assets.O();
        if (progressLabel != null) {
            // The label shows whole percentages with the fraction dropped, so 0.999 reads "99 % "
            // and only 1.0 reads "100 % ".
            progressLabel.setText((int) (assets.O() * 100) + " % ");
            if (animatedSprite != null) {
                // The bar slides right by progress times its width, so at 0.5 it is shifted by
                // half its width.
                animatedSprite.setOffsetPosition(progress * animatedSprite.getWidth(),
                        animatedSprite.getY());
            }
        }
        // Runs once: the flag keeps a second fade and a second MenuScreen from being queued on
        // later frames while progress stays at 1.0.
        if (assets.O() == 1.0f && !finished) {
            finished = true;
            // The fade-out runs for 0.35 seconds, then the menu screen replaces this one, then the
            // stage fades back in over 0.35 seconds, so the menu appears fading in.
            stage.addAction(Actions.sequence(Actions.fadeOut(0.35f), Actions.run(new Runnable() {
                public void run() {
                    progressGroup.clear();
                    GameState.game.c(new MenuScreen(stage, assets));
                }
            }), Actions.fadeIn(0.35f))
            );
        }
    }

    private boolean finished;

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }
}
