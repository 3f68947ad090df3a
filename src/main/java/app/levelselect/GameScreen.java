/*
 * Runs one sudoku game. show() picks a puzzle by GameState.selectedChapter and
 * GameState.puzzleIndex, decodes its givens and solution digit strings into the shared
 * GameState.board and GameState.solution grids, and builds the grid, digit keys, tools and labels
 * as actors in groups on the given stage. A cell tap sets selectedCell and tints its row and
 * column. A key tap writes to both the cell and GameState.board and pushes a CellState snapshot
 * onto moveHistory for undo. Placed digits are checked against their row and column and flashed
 * when they complete a line or box, and a board equal to the solution opens the solved dialog.
 */
package app.levelselect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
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

import java.util.ArrayList;

import com.badlogic.gdx.math.Interpolation;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;

import com.badlogic.gdx.assets.AssetManager;

import app.sudoku.ui.CellState;
import app.sudoku.ui.Puzzles;
import app.sudoku.ui.SudokuCell;
import app.sudoku.ui.ToolButton;
import app.sudoku.ui.UiFactory;

import app.game.GameState;
import app.game.MainGame;

/**
 * Serves both as the libGDX Screen and, through the InputMultiplexer set at the end of show(), as
 * the first input processor, so keyDown sees the back and escape keys before the stage does.
 * Touches fall through to the stage because the inherited InputAdapter touch methods return false.
 */
public class GameScreen extends InputAdapter implements Screen {
    // 0 waits for the first hint tap, 2 waits for the confirming tap
    private byte hintState;
    /**
     * Set by pause() and cleared by resume(). While it is true, render() still draws both stages
     * but skips act(), so animations and the once-a-second timer action stop advancing.
     */
    boolean paused;
    /**
     * True while the pause menu or the solved dialog is up, and keyDown checks it so the back key
     * cannot stack a second menu. The menu's Back and Home paths and the solved dialog's Next and
     * Home paths set it false again.
     */
    boolean menuOpen;
    /**
     * Full-screen dimming image inside solvedGroup. It is made visible when the dialog finishes
     * sliding in and hidden as soon as any dialog button is tapped.
     */
    Image solvedOverlay;
    /**
     * Top-left row and column of the 3x3 box examined by highlightCompleted; they are written and
     * read back within the same call.
     */
    byte boxRow;
    byte boxCol;
    /**
     * Null until the puzzle is solved. showSolvedScreen builds the dialog only while this is null,
     * so on one screen the first dialog is reused: Hide slides it away and the panel's Show slides
     * it back.
     */
    Group solvedGroup;
    /**
     * Set by showMenu and nulled by the menu's Back path; showMenu builds nothing while it is set.
     * The timer action also reads it to decide whether to count.
     */
    Group menuGroup;
    /**
     * Layout values copied from the locals computed in show(): margin is the outer border width,
     * gap the space between cells, cellSize the square cell edge and gridTop the y of the top
     * row's lower edge.
     */
    float margin;
    float gridTop;
    float gap;
    float cellSize;
    /**
     * One sprite from rect.png, shared by every cell and digit key as their background.
     */
    private Sprite rectTexture;
    /**
     * Elapsed play time in whole seconds. The repeating action on timeLabel advances it, and the
     * solved dialog shows it.
     */
    private int seconds;
    /**
     * Counts placements that clash with their row or column, and hints that replace a nonzero
     * wrong digit.
     */
    private int mistakes;
    /**
     * Tool keys with codes 10 (pencil), 11 (eraser), 12 (hint) and 13 (undo).
     * pencilButton.selected switches the digit keys between entering values and toggling notes.
     */
    private ToolButton pencilButton, eraserButton, hintButton, undoButton;
    private Label timeLabel;
    /**
     * Panel button named show, which brings a hidden solved dialog back. Its user object is the
     * container holding its Show label.
     */
    private Image showButton;
    /**
     * Number of hints actually applied, reported in the solved dialog.
     */
    private int hintsUsed;
    /**
     * Three-digit puzzle number label, created once numberGroup finishes sliding in.
     */
    private Label counterLabel;
    /**
     * Shows GameState.hintCount and is rewritten each time a hint is spent.
     */
    private Label hintsLabel;
    /**
     * One blinking message reused for every hint outcome. Each use clears its running actions
     * first, so a new message restarts the blink instead of overlapping the old one.
     */
    private Label hintMessage;
    /**
     * Cell last tapped, null until the first tap. The digit, note, erase and hint branches need
     * it, and undo may move it to the cell of the newest remaining snapshot.
     */
    private SudokuCell selectedCell;
    public Stage stage;
    /**
     * The AssetManager that UiFactory calls load images through. It is handed on unchanged to the
     * next GameScreen or LevelSelectScreen.
     */
    public AssetManager game;
    /**
     * The constructor adds these to the stage in this order, so lines draw first, then cells, then
     * keys, then the panel with its box dividers and buttons on top. The menu and solved dialog
     * groups are added later and draw above all four.
     */
    Group lineGroup, cellGroup, numberGroup, panelGroup;
    /**
     * Lives on GameState.rootStage rather than stage. render draws the root stage first, so the
     * background image stays behind every game group.
     */
    private Group backdrop;
    /**
     * Cells sharing the selected cell's row or column, the selected cell included, tinted
     * relatedCellColor. Each new selection first returns these to their baseColor.
     */
    private ArrayList<SudokuCell> highlightedCells;
    private ArrayList<SudokuCell> tempCells;
    /**
     * Scratch list for highlightCompleted, emptied at the start and end of each call.
     */
    private ArrayList<SudokuCell> flashCells;
    /**
     * Other cells holding the digit just entered, tinted light grey by highlightSameValue.
     * resetHighlights restores them before the next change.
     */
    private ArrayList<SudokuCell> sameValueCells;
    /**
     * Undo stack of CellState snapshots taken before each change; the last element is undone
     * first. A snapshot's value field marks the kind of change: 0 for a placed digit or hint, 1
     * for an erase, and 2 with marked set for a note toggle.
     */
    private ArrayList<CellState> moveHistory;

    /**
     * Creates the four game groups on the given stage and the backdrop group on the shared root
     * stage, plus the empty working lists. Nothing is drawn into the groups until show() runs.
     */
    public GameScreen(Stage stage, AssetManager game){
        this.stage=stage;
        this.game=game;

        lineGroup= new Group();
        stage.addActor(lineGroup);
        cellGroup=new Group();
        stage.addActor(cellGroup);
        numberGroup=new Group();
        stage.addActor(numberGroup);
        panelGroup= new Group();
        stage.addActor(panelGroup);
        backdrop=new Group();
        GameState.rootStage.addActor(backdrop);
        highlightedCells=new ArrayList();
        tempCells=new ArrayList();
        flashCells=new ArrayList();
        sameValueCells=new ArrayList();
        moveHistory=new ArrayList();

    }

    /**
     * Called when another screen replaces this one. It clears the lists and counters, marks the
     * menu closed, then removes every group from its stage through dispose(), so this instance's
     * actors no longer draw.
     */
    @Override
    public void hide() {
         resetState();
         menuOpen=false;
         dispose();
     }

    /**
     * Clears the flag set by pause(), so render() calls act() on both stages again.
     */
    @Override
    public void resume() {
        paused=false;

    }

    /**
     * Reports whether value already appears in the cell's row or column of GameState.board. The
     * caller runs it before writing value into the board, and the early return for a cell already
     * holding value means the cell's own square cannot count against it. Example: for a cell at
     * row 2, column 5 and value 7, board[2][0] == 7 returns true from the row scan before any
     * column square is read.
     */
    public boolean hasConflict(SudokuCell cell, byte value) {
        // a value conflicts when it is already in the same row or column
        if(cell.clue == value) return false;
        // The row scan covers columns 0 to gridSize - 1, so gridSize must not exceed the board's
        // dimensions.
        for (byte c = 0; c < GameState.gridSize; c++) {
            if (GameState.board[cell.row ][c] == value){
                return true;
            }
        }
        // check columns
        for ( byte r = 0; r < GameState.gridSize; r++) {
            if (GameState.board[r][cell.column] == value){
                return true;
            }
        }
        return false;

    }

    @Override
    public void pause() {
        paused=true;

    }

    /**
     * Called after a digit is placed. For the cell's row, column and 3x3 box, it checks whether
     * every square equals the solution, and gathers the squares of each fully correct unit into
     * flashCells without duplicates. If any unit is complete, one completion sound plays and each
     * gathered cell pulses, with later cells in the list taking longer. Example: finishing both a
     * row and a column at once gives 9 + 9 - 1 = 17 cells, because the shared cell is added once.
     */
    public void highlightCompleted(SudokuCell cell) {
        flashCells.clear();
        boolean found = true;
        for (byte i = 0; i < GameState.gridSize; i++) {
            // A single mismatch ends the row check as incomplete, and that includes an empty 0
            // against the solution digit.
            if (GameState.solution[cell.row][i] != GameState.board[cell.row][i]) {
                found = false;
                break;
            }
        }
        if (found) {
            System.out.println(" found full row ");
            for (byte i = 0; i < GameState.gridSize; i++) {
                // findCell scans cellGroup's children, so a null return just skips that square.
                SudokuCell cell1 = findCell(cell.row, i);
                if (cell1 != null && !flashCells.contains(cell1)) {
                    flashCells.add(cell1);
                }
            }
        }
        System.out.println("  now checking for col");

        boolean found1 = true;
        for (byte i = 0; i < GameState.gridSize; i++) {
            if (GameState.solution[i][cell.column] != GameState.board[i][cell.column]) {
                found1 = false;
                break;
            }
        }

        if (found1) {
            System.out.println(" found full col ");
            for (byte i = 0; i < GameState.gridSize; i++) {
                SudokuCell cell1 = findCell(i, cell.column);
                if (cell1 != null && !flashCells.contains(cell1)) {
                    flashCells.add(cell1);
                }
            }
        }

        // now check the 3 x 3 box
        boxRow = (byte) (cell.row < 3 ? 0 : (cell.row < 6 ? 3 : 6));
        // Maps the row and column to the start of their box: 0-2 give 0, 3-5 give 3 and 6-8 give
        // 6. Example: a cell at row 4, column 7 examines rows 3-5 and columns 6-8.
        boxCol = (byte) (cell.column < 3 ? 0 : (cell.column < 6 ? 3 : 6));
        boolean found2 = true;

        // The break leaves only the inner loop, but found2 can never become true again, so one
        // mismatch anywhere still marks the box incomplete.
        for (byte r = boxRow; r < boxRow + 3; r++) {
            for (byte c = boxCol; c < boxCol + 3; c++) {
                if (GameState.solution[r][c] != GameState.board[r][c]) {
                    found2 = false;
                    break;
                }
            }
        }
        if (found2) {
            System.out.println(" found 3 x 3 box at " + boxRow + boxCol);
            for (byte r = boxRow; r < boxRow + 3; r++) {
                for (byte c = boxCol; c < boxCol + 3; c++) {
                    SudokuCell cell1 = findCell(r, c);
                    if (cell1 != null && !flashCells.contains(cell1)) {
                        flashCells.add(cell1);
                    }
                }
            }
        }

        // Runs only when at least one unit was complete, so a plain placement plays no completion
        // sound.
        if (flashCells.size() > 0) {
            if (!GameState.soundMuted) GameState.completeSound.play();
            for (int i = 0; i < flashCells.size(); i++) {
                SudokuCell g = flashCells.get(i);
                // Only cells whose isTouchable() is true get their label recoloured to
                // correctColor. The others keep their label colour but still pulse.
                if (g.isTouchable())
                    g.labelBox.getActor().setColor(GameState.correctColor);

                // Each cell's label shrinks to 0.1 scale and grows back once, and each half lasts
                // 0.1 + i * 0.02 seconds. The first cell takes 0.1 s per half and the tenth 0.28
                // s, so the flash ripples along the list order.
                g.labelBox.addAction(
                        Actions.sequence(
                                Actions.repeat(1,
                                        Actions.sequence(
                                                Actions.scaleTo(0.1f, 0.1f, 0.1f + i * 0.02f, Interpolation.pow2Out),
                                                Actions.scaleTo(1f, 1f, 0.1f + i * 0.02f, Interpolation.pow2Out)
                                        )
                                )
                        )
                );
            }
        }
        // Emptied again because the animations already hold their own cell references; this keeps
        // the list empty between calls.
        flashCells.clear();
    }

    /**
     * Builds the whole screen for the puzzle chosen in GameState, then installs the listeners and
     * input processors. Layout values come from GameState.screenWidth and screenHeight. The digit
     * strings are decoded before any cell is created because each cell takes its starting digit
     * from GameState.board. The key panel, labels and timer appear after a slide-in delay.
     */
    @Override
    public void show() {
        MainGame mainGame = GameState.app.mainGame;
        if (mainGame != null) mainGame.setAudio(true, false);

        // The background fills the full screen size inside the root stage's backdrop group.
        UiFactory.createImage(backdrop, GameState.texturePath + GameState.backgroundName, 0, 0,
                GameState.screenWidth, GameState.screenHeight, 1.0f, 1.0f, true, Touchable.disabled, game);
        UiFactory.createTintedScaledImage(lineGroup, GameState.texturePath + "transparent.png", Color.WHITE, 0,
                GameState.screenHeight * 0.9f, GameState.screenWidth, GameState.screenWidth * 0.175f, 1.0f, true, Touchable.disabled, game);
        // a hint needs two taps
        hintState = 0;
        // Its label container is given showButton.isVisible(), so the label starts with the
        // button's visibility. The solved dialog's Hide path later makes both visible.
        Image bt = UiFactory.createNamedImage(panelGroup, GameState.texturePath + GameState.buttonName, GameState.screenWidth * 0.42f, GameState.screenHeight * 0.235f,
                GameState.screenWidth * 0.2f, GameState.screenWidth * 0.11f, 1.0f, false, Touchable.enabled, "show", game);
        showButton = bt;
        Container showLabel = UiFactory.createContainedLabel(panelGroup, "Show", GameState.bodyFont,
                Color.WHITE, bt.getX() + bt.getWidth() * 0.38f, bt.getY() + bt.getHeight() * 0.6f, GameState.screenWidth * 0.05f,
                showButton.isVisible(), Touchable.disabled, false, 2, "");
        // The label container is stored as the user object so the panel listener can pulse and
        // hide the label together with its button.
        bt.setUserObject(showLabel);
        final Image backBut = UiFactory.createNamedImage(panelGroup, GameState.texturePath + GameState.buttonName, GameState.screenWidth * 0.84f, GameState.screenHeight * 0.01f,
                GameState.screenWidth * 0.15f, GameState.screenWidth * 0.08f, 1.0f, false, Touchable.enabled, "back", game);
        Container backT = UiFactory.createContainedLabel(panelGroup, "Back", GameState.backFont,
                Color.WHITE, backBut.getX() + backBut.getWidth() * 0.35f, backBut.getY() + backBut.getHeight() * 0.52f, GameState.screenWidth * 0.05f, false, Touchable.disabled, false, 2, "");
        backBut.setUserObject(backT);
        // The back button and its label become visible at 1.5 s, the moment the key panel's 1 s
        // delay and 0.5 s slide end.
        backBut.addAction(Actions.sequence(Actions.delay(1.5f),Actions.run(new Runnable(){
            public void run()
            {
                backBut.setVisible(true);
                ((Container)backBut.getUserObject()).setVisible(true);
            }
        })));
        // Handles taps on the panel's named buttons. hit() with touchable-only returns the deepest
        // touchable actor under the point, and an actor without a name is ignored. After a tap the
        // whole panel stays untouchable until the menu's Back or the solved dialog's Hide sets it
        // to childrenOnly again, which blocks repeat taps while an action runs.
        panelGroup.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first pointer reacts, so a second finger cannot start another action.
                if (pointer != 0) return false;
                final Actor actor = panelGroup.hit(x, y, true);
                if (actor != null && actor.getName() != null) {
                    panelGroup.setTouchable(Touchable.disabled);
                    if (!GameState.soundMuted) GameState.clickSound.play();
                    final Container oldGroup = (Container) actor.getUserObject();
                    if (oldGroup != null) {
                        oldGroup.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f),
                                Actions.scaleTo(1f, 1f, 0.1f)));
                    }
                    // The button shrinks to 0.95 and back over 0.2 s, and the runnable acts at the
                    // end, so the choice takes effect after the press animation.
                    actor.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f),
                            Actions.scaleTo(1f, 1f, 0.1f), Actions.run(new Runnable() {
                                @Override
                                public void run() {

                                    if ("show".equals(actor.getName())) {
                                        // The solved dialog slides back to the origin. When it
                                        // arrives, it takes touches again, its overlay shows, and
                                        // the Show button and its label are hidden.
                                        if (solvedGroup != null)
                                            solvedGroup.addAction(Actions.sequence(
                                                            Actions.moveTo(0, 0, 0.5f, Interpolation.swingOut),
                                                            Actions.run(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    solvedGroup.setTouchable(Touchable.childrenOnly);
                                                                    solvedOverlay.setVisible(true);
                                                                    actor.setVisible(false);
                                                                    oldGroup.setVisible(false);
                                                                }
                                                            })
                                            )
                                            );

                                    } else if ("back".equalsIgnoreCase(actor.getName())) {

                                        // showMenu builds the pause menu unless one already
                                        // exists.
                                        showMenu();
                                    }
                                }
                            })
                    ));
                }
                // Returning false leaves the touch unclaimed, so this listener gets no touchUp or
                // drag events for it.
                return false;
            }
        });
        rectTexture = UiFactory.createRegion(GameState.texturePath + "rect.png", game);
        final float margin = GameState.screenWidth * 0.01f;
        final float gap = GameState.screenWidth * 0.05f / (GameState.gridRows + 1);
        final byte cols = (byte) GameState.gridCols;
        byte rows = (byte) GameState.gridRows;
        this.margin = margin;
        this.gap = gap;
        // Nine cells and ten gaps plus two margins fill the screen width. Example with screenWidth
        // 720 and gridRows 9: margin is 7.2, gap is 36 / 10 = 3.6, and cellSize is (720 - 14.4 -
        // 36) / 9 = 74.4; then 14.4 + 9 * 74.4 + 36 = 720.
        cellSize = (GameState.screenWidth - margin * 2f - gap * (rows + 1)) / rows;
        // gridTop is the lower edge of the top row, one cell below 85% of the screen height. Each
        // further row is placed cellSize + gap lower.
        gridTop = GameState.screenHeight * 0.85f - cellSize * 1f;
        int index=GameState.selectedChapter;
        // q receives the givens and s the solution, as digit strings with one character per
        // square.
        String q="";
        String s="";
        // selectedChapter picks the puzzle set and puzzleIndex the entry inside it. An index above 10
        // leaves both strings empty, and the board then keeps whatever it held before.
        if(index==0)
        {
            q= Puzzles.level0Givens[GameState.puzzleIndex];
            s = Puzzles.level0Solutions[GameState.puzzleIndex];
        }
        else if(index==1)
        {
            q= Puzzles.level1Givens[GameState.puzzleIndex];
            s = Puzzles.level1Solutions[GameState.puzzleIndex];
        }
        else if(index==2)
        {
            q= Puzzles.level2Givens[GameState.puzzleIndex];
            s = Puzzles.level2Solutions[GameState.puzzleIndex];
        }
        else if(index==3)
        {
            q= Puzzles.level3Givens[GameState.puzzleIndex];
            s = Puzzles.level3Solutions[GameState.puzzleIndex];
        }
        else if(index==4)
        {
            q= Puzzles.level4Givens[GameState.puzzleIndex];
            s = Puzzles.level4Solutions[GameState.puzzleIndex];
        }
        else if(index==5)
        {
            q= Puzzles.level5Givens[GameState.puzzleIndex];
            s = Puzzles.level5Solutions[GameState.puzzleIndex];
        }
        else if(index==6)
        {
            q= Puzzles.level6Givens[GameState.puzzleIndex];
            s = Puzzles.level6Solutions[GameState.puzzleIndex];
        }
        else if(index==7)
        {
            q= Puzzles.level7Givens[GameState.puzzleIndex];
            s = Puzzles.level7Solutions[GameState.puzzleIndex];
        }
        else if(index==8)
        {
            q= Puzzles.level8Givens[GameState.puzzleIndex];
            s = Puzzles.level8Solutions[GameState.puzzleIndex];
        }
        else if(index==9)
        {
            q= Puzzles.level9Givens[GameState.puzzleIndex];
            s = Puzzles.level9Solutions[GameState.puzzleIndex];
        }
        else if(index==10)
        {
            q= Puzzles.level10Givens[GameState.puzzleIndex];
            s = Puzzles.level10Solutions[GameState.puzzleIndex];
        }

        // Decodes the givens row by row. Each character minus 48, the code of '0', gives its
        // digit, and character i lands at row i / 9, column i % 9, so the strings are read as 9
        // squares per row whatever gridSize is. Example: i = 40 goes to row 4, column 4, and a '0'
        // there leaves that square empty.
        for (int i = 0; i < q.toCharArray().length; i++) {
            byte val = (byte) (q.toCharArray()[i] - 48);
            byte row = (byte) (i / 9);
            byte col = (byte) (i % 9);
            GameState.board[row][col] = val;
        }
        // The solution string is decoded the same way into GameState.solution. isSolved and
        // highlightCompleted compare against it, and the hint key copies from it.
        for (int i = 0; i < s.toCharArray().length; i++) {
            byte val = (byte) (s.toCharArray()[i] - 48);
            byte row = (byte) (i / 9);
            byte col = (byte) (i % 9);
            GameState.solution[row][col] = val;
        }

        // Outer frame, drawn as thin rect.png strips in lineColor. This is the left vertical at x
        // = gap, margin wide and screenWidth - 2 * margin tall, with its bottom placed so its top
        // lands one cell above gridTop. With screenWidth 720 the strip is 705.6 tall.
        UiFactory.createTintedScaledImage(lineGroup, GameState.texturePath + "rect.png", GameState.lineColor, 0 + gap,
                gridTop - (GameState.screenWidth - margin * 2F) + cellSize, margin, GameState.screenWidth - margin * 2F, 1, true, Touchable.disabled, game);
        // Matching right vertical, placed margin + gap in from the right screen edge.
        UiFactory.createTintedScaledImage(lineGroup, GameState.texturePath + "rect.png", GameState.lineColor, GameState.screenWidth - margin - gap,
                gridTop - (GameState.screenWidth - margin * 2F) + cellSize, margin, GameState.screenWidth - margin * 2F, 1, true, Touchable.disabled, game);

        // Bottom and top horizontals of the frame; the top one sits at gridTop + cellSize - gap.
        UiFactory.createTintedScaledImage(lineGroup, GameState.texturePath + "rect.png", GameState.lineColor, 0 + gap,
                gridTop - (GameState.screenWidth - margin * 2F) + cellSize - gap, GameState.screenWidth - margin * 1F, margin, 1, true, Touchable.disabled, game);
        UiFactory.createTintedScaledImage(lineGroup, GameState.texturePath + "rect.png", GameState.lineColor, 0 + gap,
                gridTop + cellSize - gap, GameState.screenWidth - margin * 1F, margin, 1, true, Touchable.disabled, game);
        //panel group
        UiFactory.createTintedScaledImage(panelGroup, GameState.texturePath + "rect.png", GameState.lineColor, 0 + gap,
                gridTop - cellSize * 2f - gap * 4f, GameState.screenWidth - margin * 1F, margin, 1, true, Touchable.disabled, game);
        // Box dividers go into panelGroup, which draws after cellGroup, so they lie over the
        // cells. The two horizontals sit at gridTop - 2 * cellSize - 4 * gap and gridTop - 5 *
        // cellSize - 7 * gap, the top edges of rows 3 and 6.
        UiFactory.createTintedScaledImage(panelGroup, GameState.texturePath + "rect.png", GameState.lineColor, 0 + gap,
                gridTop - cellSize * 5f - gap * 7f, GameState.screenWidth - margin * 1F, margin, 1, true, Touchable.disabled, game);
        // The vertical dividers at gap + 3 * cellSize + 4 * gap and gap + 6 * cellSize + 7 * gap
        // fall just left of columns 3 and 6.
        UiFactory.createTintedScaledImage(panelGroup, GameState.texturePath + "rect.png", GameState.lineColor, 0 + gap + cellSize * 3f + gap * 4f,
                gridTop - (GameState.screenWidth - margin * 2F) + cellSize, margin, GameState.screenWidth - margin * 2F, 1, true, Touchable.disabled, game);
        UiFactory.createTintedScaledImage(panelGroup, GameState.texturePath + "rect.png", GameState.lineColor, 0 + gap + cellSize * 6f + gap * 7f,
                gridTop - (GameState.screenWidth - margin * 2F) + cellSize, margin, GameState.screenWidth - margin * 2F, 1, true, Touchable.disabled, game);

        // Creates one SudokuCell per square, with cellGroup passed as its group. Squares given by
        // the puzzle start light grey and empty ones white. Column col starts at margin + col *
        // cellSize + (col + 1) * gap and row r at gridTop - r * (cellSize + gap) - gap, so row 0,
        // column 0 sits at (margin + gap, gridTop - gap). findCell and the listeners later find
        // the cells among cellGroup's children.
        for (byte r = 0; r < rows; r++) {
            for (byte col = 0; col < cols; col++) {
                new SudokuCell(
                        cellGroup, rectTexture,
                        GameState.board[r][col] == 0 ? Color.WHITE : Color.LIGHT_GRAY,
                        r, col, GameState.board[r][col],
                        margin + col * cellSize + (col + 1) * gap,
                        gridTop - r * cellSize - (r + 1) * gap,
                        cellSize, cellSize, 1.0f, true);
            }
        }

        // A 2 x 6 layout gives values 1 to 12, and the val < 10 test keeps 1 to 9: the upper row
        // holds 1 to 6, and the lower row holds 7, 8 and 9 in its first three slots. The tool keys
        // use codes 10 to 13, so the listener tells them from digits with tool < 10.
        for (byte r = 0; r < 2; r++) {
            for (byte col = 0; col < 6; col++) {
                byte val = (byte) (r * 6 + (col + 1));
                if (val < 10) {
                    new ToolButton(
                            numberGroup, rectTexture, GameState.toolTint,
                            val,
                            GameState.screenWidth * 0.03f + col * cellSize * 1.6f,
                            GameState.screenHeight * 0.165f - r * cellSize * 1.6f,
                            cellSize * 1.15f, cellSize * 1.15f, 1.0f, true);
                }
            }
        }

        // Pencil sits in the lower row's fifth slot (x factor 4) and eraser in the sixth. Dark
        // grey marks pencil mode as off, and the listener turns the key white when it is selected.
        pencilButton = new ToolButton(numberGroup, new Sprite(UiFactory.loadDefaultTexture(GameState.texturePath + "pencil.png"))
                , Color.DARK_GRAY, (byte) 10, GameState.screenWidth * 0.03f + cellSize * 1.6f * 4,
                GameState.screenHeight * 0.165f - cellSize * 1.6f * 1f,
                cellSize * 1.15f, cellSize * 1.15f, 1.0f, true);
        eraserButton = new ToolButton(numberGroup, new Sprite(UiFactory.loadDefaultTexture(GameState.texturePath + "eraser.png")), Color.WHITE, (byte) 11, GameState.screenWidth * 0.03f + cellSize * 1.6f * 5f,
                GameState.screenHeight * 0.165f - cellSize * 1.6f * 1f,
                cellSize * 1.15f, cellSize * 1.15f, 1.0f, true);
        // Undo starts untouchable and is enabled when moveHistory gains its first snapshot.
        undoButton = new ToolButton(numberGroup, new Sprite(UiFactory.loadDefaultTexture(GameState.texturePath + "undo.png")), Color.DARK_GRAY, (byte) 13, GameState.screenWidth * 0.03f + cellSize * 1.6f * 3.5f,
                GameState.screenHeight * 0.185f - cellSize * 1.6f * 2f,
                cellSize * 0.95f, cellSize * 0.95f, 1.0f, true);
        undoButton.setTouchable(Touchable.disabled);
        // Hint and undo sit in a third row below the digits, at x factors 2 and 3.5.
        hintButton = new ToolButton(numberGroup, new Sprite(UiFactory.loadDefaultTexture(GameState.texturePath + "hint.png")), Color.WHITE, (byte) 12,
                GameState.screenWidth * 0.03f + cellSize * 1.6f * 2f,
                GameState.screenHeight * 0.185f - cellSize * 1.6f * 2f,
                cellSize * 1.05f, cellSize * 1.05f, 1.0f, true);
        // remaining hint count
        hintsLabel = UiFactory.createLabel(numberGroup, GameState.hintCount + "", GameState.bodyFont, Color.WHITE, GameState.screenWidth * 0.475f, GameState.screenHeight * 0.03f,
                GameState.screenWidth * 0.05f, 1, true, Touchable.disabled);
        // Created hidden. The hint branches set its text, show it, and hide it again after a
        // blink.
        hintMessage = UiFactory.createLabel(panelGroup, "Select  a  block  first", GameState.bodyFont,
                Color.WHITE, GameState.screenWidth * 0.475f, GameState.screenHeight * 0.27f,
                GameState.screenWidth * 0.05f, 1, false, Touchable.disabled);

        // The key panel starts one slide width to the right, waits 1 s and slides in over 0.5 s.
        // Only then are the chapter, puzzle number and time labels created, so counterLabel and
        // timeLabel are null for the first 1.5 s. That is why showSolvedScreen checks timeLabel
        // for null.
        numberGroup.setPosition(GameState.screenWidth * GameState.slideFactor, 0);
        numberGroup.addAction(Actions.sequence(Actions.delay(1), Actions.moveTo(0, 0,
                0.5f, Interpolation.pow2Out), Actions.run(new Runnable() {
            public void run() {
                UiFactory.createLabel(panelGroup, GameState.chapterNames[GameState.selectedChapter].toUpperCase(), GameState.timeFont,
                        Color.WHITE, GameState.screenWidth * 0.09f, GameState.screenHeight * 0.001f, GameState.screenWidth * 0.05f, 1, true, Touchable.disabled);
                // Pads the one-based puzzle number to three digits: puzzleIndex 6 shows 007, 41
                // shows 042 and 99 shows 100.
                counterLabel = UiFactory.createLabel(panelGroup, (GameState.puzzleIndex + 1 < 10 ? "00" : (GameState.puzzleIndex + 1 < 100 ? "0" : "")) + (GameState.puzzleIndex + 1), GameState.timeFont,
                        Color.WHITE, GameState.screenWidth * 0.09f, GameState.screenHeight * 0.025f, GameState.screenWidth * 0.05f, 1, true, Touchable.disabled);

                UiFactory.createLabel(panelGroup, "time :-".toUpperCase(), GameState.timeFont,
                        Color.WHITE, GameState.screenWidth * 0.375f, GameState.screenHeight * 0.863f, GameState.screenWidth * 0.05f, 1, true, Touchable.disabled);
                timeLabel = UiFactory.createLabel(panelGroup, "00:00", GameState.timeFont,
                        Color.WHITE, GameState.screenWidth * 0.550f, GameState.screenHeight * 0.863f, GameState.screenWidth * 0.05f, 1, true, Touchable.disabled);

                seconds = 0;
                // Once a second the action adds one to seconds unless the pause menu exists, then
                // writes minutes and seconds with leading zeros; 125 seconds shows as 02 : 05.
                // showSolvedScreen clears this action, which stops the clock.
                timeLabel.addAction(Actions.forever(Actions.sequence(Actions.delay(1f), Actions.run(new Runnable() {
                    public void run() {
                        if (menuGroup == null) seconds++;
                        timeLabel.setText((seconds / 60 < 10 ? "0" : "") + (seconds / 60) + " : " + (seconds % 60 >= 10 ? "" : "0") + seconds % 60);
                    }
                }))));
            }
        })));

        // Selects a cell. The previous row and column highlight returns to baseColor, then every
        // cell in the tapped cell's row or column, itself included, gets relatedCellColor, and the
        // tapped cell gets selectedCellColor. Example: tapping row 3, column 5 collects 9 + 9 - 1
        // = 17 cells.
        cellGroup.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) return false;
                final Actor actor = cellGroup.hit(x, y, true);
                if (actor != null && actor instanceof SudokuCell) {

                    if (selectedCell != null) {

                        for (int i = 0; i < highlightedCells.size(); i++) {
                            SudokuCell g = highlightedCells.get(i);
                            g.setColor(g.baseColor);
                        }
                        selectedCell = null;
                        highlightedCells.clear();
                    }
                    if (!GameState.soundMuted)GameState.selectSound.play();
                    selectedCell = (SudokuCell)actor;
                    for (int i = 0; i < cellGroup.getChildren().size; i++) {
                        Actor a = cellGroup.getChildren().get(i);
                        if (a != null && a instanceof SudokuCell) {
                            SudokuCell g = (SudokuCell) a;
                            if (g.row == selectedCell.row || g.column== selectedCell.column)
                            {
                                highlightedCells.add(g);
                            }
                        }
                    }
                    for (int i = 0; i < highlightedCells.size(); i++) {
                        SudokuCell g = highlightedCells.get(i);
                        g.setColor(GameState.relatedCellColor);
                    }
                    selectedCell.setColor(GameState.selectedCellColor);

                    System.out.println(" touch down groupobj actor " + actor);
                    actor.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1, 1, 0.1f), Actions.run(new Runnable() {
                        public void run() {
                        }
                    })));
                }
                // Returning false leaves the touch unclaimed.
                return false;
            }
        });

        // Dispatches key presses after a 0.2 s press animation. The branch is chosen from the
        // key's tool code, pencil mode, selectedCell and the hint state. Unlike the other
        // listeners here, this one returns true, for extra pointers too, so it claims those
        // touches.
        numberGroup.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) return true;
                final Actor actor = numberGroup.hit(x, y, true);
                if (actor != null && actor instanceof ToolButton) {
                    final ToolButton toolButton = (ToolButton) actor;
                    final Actor badge = toolButton.badge;

                    if (badge != null) badge.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f),
                            Actions.scaleTo(1, 1, 0.1f)));
                    actor.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1, 1, 0.1f),
                            Actions.run(new Runnable() {
                                public void run() {
                                    // Digit entry with pencil mode off. A digit different from the
                                    // cell's current one is snapshotted, checked with hasConflict,
                                    // written to the cell and GameState.board, and coloured. The
                                    // same-digit highlight, the completion check and the solve
                                    // check follow.
                                    if (toolButton.tool < 10 && selectedCell != null && !pencilButton.selected) {
                                    // Choosing the digit already in the cell records nothing and
                                    // counts no mistake; the notes are hidden below for every digit.
                                    if (selectedCell.clue != toolButton.tool) {
                                        // Conflict is tested before the write, while
                                        // GameState.board still holds the old digit at this
                                        // square.
                                        boolean b = hasConflict(selectedCell, toolButton.tool);
                                        // The snapshot stores the old digit, colour and note
                                        // visibility, and value 0 tells undo to restore a placed
                                        // digit. Note visibility is copied only when the cell
                                        // already has note labels.
                                        CellState st = new CellState(selectedCell);
                                        st.color = selectedCell.currentColor;
                                        st.clue = selectedCell.clue;
                                        st.value = 0;
                                        if (selectedCell != null && selectedCell.candidateLabels != null)
                                            for (byte i = 0; i < selectedCell.candidateLabels.length; i++)
                                                st.candidates[i] = selectedCell.candidateLabels[i].isVisible();
                                        moveHistory.add(st);
                                        // A size of exactly 1 means the stack was empty before, so
                                        // the undo key is switched on. With larger sizes the key
                                        // is already on.
                                        if (moveHistory.size() == 1) {
                                            undoButton.setTouchable(Touchable.enabled);
                                            undoButton.setColor(Color.WHITE);
                                        }

                                        // Restores the cells tinted by the last same-digit
                                        // highlight before new ones are chosen.
                                        resetHighlights();
                                        System.out.println(" is number found " + b);
                                        // Cell and board are written together. isSolved and
                                        // hasConflict read the board, and the cell shows the digit
                                        // after resetDisplay.
                                        selectedCell.clue = toolButton.tool;
                                        GameState.board[selectedCell.row][selectedCell.column] = toolButton.tool;
                                        selectedCell.resetDisplay();
                                        if (b) {
                                            // Each conflicting placement counts, even when the
                                            // same wrong digit is placed again later.
                                            mistakes = mistakes + 1;
                                            System.out.println(" mistake done " + mistakes);
                                        }

                                        if (!GameState.soundMuted) {
                                            if(b)
                                                GameState.wrongSound.play();
                                                else  GameState.rightSound.play();
                                        }
                                        // The cell's colour comes from the row and column conflict
                                        // test, not from the solution. A digit with no row or
                                        // column clash therefore shows correctColor even when it
                                        // differs from the solution.
                                        selectedCell.setCurrentColor(b ? GameState.mistakeColor : GameState.correctColor);

                                        highlightSameValue(toolButton, b ? GameState.mistakeColor : GameState.correctColor);

                                        highlightCompleted(selectedCell);

                                        // isSolved compares the whole board with the solution. A
                                        // match opens the solved dialog; otherwise the board is
                                        // printed to standard output.
                                        if (isSolved()) showSolvedScreen();
                                        else {
                                            System.out.println(" game is not over yet");
                                          printBoard();
                                        }
                                    }

                                        if(selectedCell.candidateLabels!=null)selectedCell.setHintsVisible(false);

                                    }

                                    else  if (toolButton.tool < 10 && selectedCell != null && pencilButton.selected) {
                                        // Pencil mode toggles the cell's note for this digit. The
                                        // snapshot has value 2 with marked set and keeps the prior
                                        // digit, colour and notes, so undo can also bring back a
                                        // digit cleared below.
                                        System.out.println(" putting note value ");
                                        resetHighlights();
                                        CellState st = new CellState(selectedCell);
                                        st.color = selectedCell.currentColor;
                                        st.clue = selectedCell.clue;
                                        st.value = 2;
                                        st.marked=true;
                                        if (selectedCell != null&& selectedCell.candidateLabels != null)
                                            for (byte i = 0; i < selectedCell.candidateLabels.length; i++)
                                                st.candidates[i] = selectedCell.candidateLabels[i].isVisible();

                                        moveHistory.add(st);
                                        // hint is set after the snapshot is pushed, but the stack
                                        // holds the same object, so the note digit is still
                                        // recorded.
                                        st.hint=toolButton.tool;
                                        if (moveHistory.size() == 1) {
                                            undoButton.setTouchable(Touchable.enabled);
                                            undoButton.setColor(Color.WHITE);
                                        }

                                        // A filled cell is emptied in both the cell and the board
                                        // before the note is toggled, so a digit and notes are not
                                        // kept together.
                                        if(selectedCell.clue>0){
                                            selectedCell.clue = 0;
                                            GameState.board[selectedCell.row][selectedCell.column] = 0;
                                            selectedCell.resetDisplay();
                                        }
                                        // Note labels are created on first use, so cells never
                                        // noted carry none and the snapshot code skips them.
                                        if(selectedCell.candidateLabels==null)selectedCell.createCandidateLabels();


                                        selectedCell.toggleHint(toolButton.tool);
                                        if(!GameState.soundMuted) GameState.noteSound.play();
                                    }
                                  else if (toolButton.tool == 10 && !toolButton.selected) {
                                        // Turning the pencil key on makes it white, and the
                                        // selected cell gets note labels if it has none yet.
                                        System.out.println(" note btn enable");
                                        toolButton.selected = true;
                                        actor.setColor(Color.WHITE);

                                        if (selectedCell != null && (selectedCell.candidateLabels == null))
                                            selectedCell.createCandidateLabels();
                                    } else if (toolButton.tool == 10 && toolButton.selected) {
                                        // Pencil key turned off again and shown dark grey.
                                        toolButton.selected = false;
                                        actor.setColor(Color.DARK_GRAY);
                                        System.out.println(" note btn disable");
                                    }
                                  else if (toolButton.tool == 11 && selectedCell != null && selectedCell.clue > 0) {
                                        // Eraser on a filled cell: a value 1 snapshot keeps the
                                        // digit, colour and notes, then the cell and board are set
                                        // to 0. An empty cell or no selection falls past this
                                        // branch, and nothing happens.
                                        actor.setColor(Color.WHITE);
                                        resetHighlights();
                                        CellState st = new CellState(selectedCell);
                                        st.clue = selectedCell.clue;
                                        st.color = selectedCell.currentColor;
                                        st.value = 1;
                                        if (selectedCell != null && selectedCell.candidateLabels != null)
                                            for (byte i = 0; i < selectedCell.candidateLabels.length; i++)
                                                st.candidates[i] = selectedCell.candidateLabels[i].isVisible();
                                        moveHistory.add(st);
                                        if (moveHistory.size() == 1) {
                                            undoButton.setTouchable(Touchable.enabled);
                                            undoButton.setColor(Color.WHITE);
                                        }


                                        selectedCell.clue = 0;
                                        GameState.board[selectedCell.row][selectedCell.column]=0;
                                        selectedCell.resetDisplay();

                                        if(!GameState.soundMuted)GameState.eraseSound.play();
                                        System.out.println(" touch on erase btn ");
                                    }
                                  else if (toolButton.tool == 12 && GameState.hintCount > 0 && hintState == 0 && selectedCell != null) {
                                        // First hint tap, with hints left and a cell selected.
                                        // hintState becomes 2 and the prompt blinks five times,
                                        // 2.5 s in all, then hides. hintState stays 2 after the
                                        // prompt hides, so the next hint tap confirms whenever it
                                        // comes.
                                        hintState = (byte) 2;
                                        hintMessage.clearActions();
                                        hintMessage.setText("Touch  once  more  to  use  hint");
                                        hintMessage.setVisible(true);
                                        hintMessage.addAction(Actions.sequence(
                                                Actions.repeat(5, Actions.sequence(
                                                        Actions.fadeOut(0.25f), Actions.fadeIn(0.25f))),
                                                Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        hintMessage.setVisible(false);
                                                    }
                                                })
                                        ));
                                    }
                                  else if (toolButton.tool == 12 && selectedCell != null && GameState.hintCount > 0 && (hintState > 1)) {
                                        // Confirming tap: hintState returns to 0, and the selected
                                        // cell's digit is compared with the solution digit for its
                                        // square.
                                        hintState = (byte) 0;
                                        resetHighlights();
                                        byte solutionValue = GameState.solution[selectedCell.row][selectedCell.column];
                                        if (selectedCell.clue != solutionValue) // the solution is not entered yet
                                        {
                                            // A nonzero wrong digit replaced by the hint counts as
                                            // a mistake; an empty cell does not.
                                            if (selectedCell.clue > 0) mistakes = mistakes + 1;

                                            // The hint is spent before the cell changes, and the
                                            // value 0 snapshot lets undo restore the old digit.
                                            GameState.hintCount--;
                                            hintsLabel.setText(GameState.hintCount + "");

                                            CellState st = new CellState(selectedCell);
                                            st.clue = selectedCell.clue;
                                            st.color = selectedCell.currentColor;
                                            st.value = 0;
                                            if (selectedCell != null && selectedCell.candidateLabels != null)
                                                for (byte i = 0; i < selectedCell.candidateLabels.length; i++)
                                                    st.candidates[i] = selectedCell.candidateLabels[i].isVisible();
                                            moveHistory.add(st);
                                            if (moveHistory.size() == 1) {
                                                undoButton.setTouchable(Touchable.enabled);
                                                undoButton.setColor(Color.WHITE);
                                            }
                                            // The solution digit is written to both the cell and
                                            // the board.
                                            selectedCell.clue = solutionValue;
                                            GameState.board[selectedCell.row][selectedCell.column] = selectedCell.clue;
                                            selectedCell.resetDisplay();

                                            // Pencil mode ends with the hint: the cell's notes are
                                            // hidden and the pencil key turns dark grey.
                                            if (pencilButton.selected == true) {
                                                selectedCell.setHintsVisible(false);
                                                pencilButton.selected = false;
                                                pencilButton.setColor(Color.DARK_GRAY);
                                            }

                                            if(!GameState.soundMuted)GameState.hintSound.play();
                                            hintsUsed++;
                                            // The success message blinks three times, 1.5 s in
                                            // all, then hides.
                                            hintMessage.clearActions();
                                            hintMessage.setText("1  Hint  has  been  used");
                                            hintMessage.setVisible(true);
                                            hintMessage.addAction(Actions.sequence(
                                                    Actions.repeat(3, Actions.sequence(
                                                            Actions.fadeOut(0.25f), Actions.fadeIn(0.25f))),
                                                    Actions.run(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            hintMessage.setVisible(false);
                                                        }
                                                    })
                                            ));
                                        }
                                        else if (selectedCell.clue == solutionValue) {
                                            // The cell already holds the solution digit, so no
                                            // hint is spent and the message says so.
                                            hintMessage.clearActions();
                                            hintMessage.setText("Already  Filled  Right Number");
                                            hintMessage.setVisible(true);
                                            hintMessage.addAction(Actions.sequence(
                                                    Actions.repeat(5, Actions.sequence(
                                                            Actions.fadeOut(0.25f), Actions.fadeIn(0.25f))),
                                                    Actions.run(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            hintMessage.setVisible(false);
                                                        }
                                                    })
                                            ));
                                        }
                                    }
                                  else if (toolButton.tool == 12 && selectedCell == null && GameState.hintCount > 0) {
                                        // Hint key with hints left but no cell selected: an error
                                        // sound plays, the state resets to 0 so a later tap starts
                                        // over, and the select prompt blinks.
                                        if(!GameState.soundMuted)GameState.wrongSound.play();
                                        hintState = (byte) 0;
                                        // a hint is available but no cell is selected
                                        hintMessage.clearActions();
                                        hintMessage.setText("Select  a  block  first");
                                        hintMessage.setVisible(true);
                                        hintMessage.addAction(Actions.sequence(
                                                Actions.repeat(5, Actions.sequence(
                                                        Actions.fadeOut(0.25f), Actions.fadeIn(0.25f))),
                                                Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        hintMessage.setVisible(false);
                                                    }
                                                })
                                        ));
                                    }
                                  else if (toolButton.tool == 13 && moveHistory.size() > 0) {
                                        // Undo pops the newest snapshot. The key is made
                                        // untouchable during the restore, and its state is set
                                        // again at the end from the remaining stack size.
                                        undoButton.setTouchable(Touchable.disabled);
                                        CellState st = moveHistory.get(moveHistory.size() - 1);
                                        System.out.println(" touch on undo btn size of it " + moveHistory.size() + " " + st.color);
                                        moveHistory.remove(st);
                                        resetHighlights();
                                        // Undo of a digit or hint: the old digit and colour return
                                        // to the cell and board. The selection then moves to the
                                        // cell of the newest remaining snapshot, if any, and that
                                        // cell's row and column are highlighted again. Example:
                                        // after placing 5 in cell A and then 3 in cell B, undo
                                        // gives B its previous digit back and selects A.
                                        if (st.value == 0)  // undo of a placed number
                                        {
                                            st.cell.clue = st.clue;
                                            GameState.board[st.cell.row][st.cell.column]=st.clue;

                                            st.cell.resetDisplay();
                                            st.cell.setCurrentColor(st.color);
                                            if(highlightedCells.size()>0)
                                            for (int i = 0; i < highlightedCells.size(); i++) {
                                                SudokuCell g = highlightedCells.get(i);
                                                g.setColor(g.baseColor);
                                            }
                                            highlightedCells.clear();


                                            if(moveHistory.size()>0) {
                                                    CellState last = moveHistory.get(moveHistory.size()-1);
                                                    selectedCell = last.cell;
                                                }

                                                if(selectedCell!=null) {

                                                    for (int i = 0; i < cellGroup.getChildren().size; i++) {
                                                        Actor a = cellGroup.getChildren().get(i);
                                                        if (a != null && a instanceof  SudokuCell) {
                                                            SudokuCell g = (SudokuCell) a;
                                                            if (g.row == selectedCell.row|| g.column== selectedCell.column)
                                                            {
                                                                if(g instanceof  SudokuCell)
                                                                    highlightedCells.add(g);

                                                            }

                                                        }
                                                    }

                                                        for (int i = 0; i < highlightedCells.size(); i++) {
                                                            SudokuCell g= highlightedCells.get(i);

                                                            g.setColor(GameState.relatedCellColor);
                                                        }

                                                    selectedCell.setColor(GameState.selectedCellColor);
                                                    // Note visibility is restored from the popped
                                                    // snapshot onto its own cell's labels.
                                                    if (st.cell.candidateLabels != null)
                                                        for (byte i = 0; i < st.cell.candidateLabels.length; i++) {
                                                            st.cell.candidateLabels[i].setVisible(st.candidates[i]);
                                                        }

                                                }

                                        }
                                      else if (st.value == 1)  // undo of an erase
                                        {
                                            // Undo of an erase restores the erased digit, its
                                            // colour and note visibility, and leaves the selection
                                            // and highlights as they are.
                                            st.cell.clue = st.clue;
                                            GameState.board[st.cell.row][st.cell.column]=st.clue;
                                            st.cell.resetDisplay();
                                            st.cell.setCurrentColor(st.color);
                                                 if (st.cell.candidateLabels != null)
                                        {
                                    System.out.println(" setting notes value in undo erase");
                                                for (byte i = 0; i < st.cell.candidateLabels.length; i++) {
                                                    st.cell.candidateLabels[i].setVisible(st.candidates[i]);
                                                }

                                        }
                                        }
                                      else if ((st.value ==2) && (st.marked==true) )  // undo of a note
                                        {
                                        // Undo of a note toggle restores the digit, colour and
                                        // notes, then reselects as in the digit case, here by
                                        // reusing st for the newest remaining snapshot.
                                        st.cell.clue = st.clue;
                                        GameState.board[st.cell.row][st.cell.column]=st.clue;
                                        st.cell.resetDisplay();
                                        st.cell.setCurrentColor(st.color);

                                        if (st.cell.candidateLabels != null)
                                        {

                                            System.out.println(" setting notes value in undo part 3");
                                            for (byte i = 0; i < st.cell.candidateLabels.length; i++) {

                                                st.cell.candidateLabels[i].setVisible(st.candidates[i]);

                                            }
                                        }



                                        if(highlightedCells.size()>0)
                                        for (int i = 0; i < highlightedCells.size(); i++) {
                                            SudokuCell g = highlightedCells.get(i);
                                            g.setColor(g.baseColor);
                                        }
                                        highlightedCells.clear();

                                        if(moveHistory.size()>0) {
                                            st  =moveHistory.get(moveHistory.size()-1);
                                            selectedCell = st.cell;

                                        }

                                        if(selectedCell!=null) {


                                            for (int i = 0; i < cellGroup.getChildren().size; i++) {
                                                Actor a = cellGroup.getChildren().get(i);
                                                if (a != null && a instanceof SudokuCell) {
                                                    SudokuCell g= (SudokuCell) a;
                                                    if(g.row==selectedCell.row||g.column==selectedCell.column)
                                                    {
                                                        if(g instanceof  SudokuCell)
                                                            highlightedCells.add(g);

                                                    }

                                                }
                                            }


                                            for (byte i = 0; i < highlightedCells.size(); i++) {
                                                 SudokuCell g=highlightedCells.get(i);
                                                g.setColor(GameState.relatedCellColor);
                                            }

                                            selectedCell.setColor(GameState.selectedCellColor);
                                        }

                                    }
                                        // If the stack is empty, the undo key turns dark grey and
                                        // ignores touches. Otherwise it is made touchable again
                                        // after being disabled at the start of the branch.
                                        if(moveHistory.size()==0)
                                        {
                                            undoButton.setTouchable(Touchable.disabled);
                                            undoButton.setColor(Color.DARK_GRAY);
                                        }
                                        else  undoButton.setTouchable(Touchable.enabled);
                                   }
                                }
                            })));
                }

                return true;
            }
        });
        // This screen is the first processor, so keyDown runs before the stage. Catching BACK
        // keeps the Android back key from leaving the app, so keyDown can open the menu instead.
        Gdx.input.setInputProcessor(new InputMultiplexer(this, stage));
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
    }

    /**
     * Zeroes the counters and empties the working lists and the undo stack. It leaves the board,
     * the actors and GameState untouched.
     */
    public void resetState() {
        highlightedCells.clear();
        moveHistory.clear();
        tempCells.clear();
        seconds = 0;
        mistakes = 0;
        hintsUsed = 0;
        flashCells.clear();
        sameValueCells.clear();
    }

    /**
     * After the viewport update, the camera is pinned at (360, 640) whatever the new window size
     * is.
     */
    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height);
        stage.getCamera().position.x = 360.0F;
        stage.getCamera().position.y = 640.0F;
        stage.getCamera().update();
    }

    /**
     * Builds the pause menu and slides it in, doing nothing while a menu exists. The group starts
     * one slide width to the left, ignores touches while moving, and takes them as childrenOnly
     * once in place. The panel underneath stays untouchable while the menu is up.
     */
    public void showMenu() {
        if (menuGroup == null) {
            menuGroup = new Group();
            stage.addActor(menuGroup);
            menuGroup.setTouchable(Touchable.disabled);
            menuGroup.setPosition(-GameState.screenWidth * GameState.slideFactor, 0);
            menuOpen = true;
            panelGroup.setTouchable(Touchable.disabled);

            // A dim image reaching slideFactor screen widths and heights on each side of the group
            // origin. It is touchable but unnamed, so taps outside the buttons land on it and are
            // ignored instead of reaching the board below.
            final Image dimImage = UiFactory.createNamedImage(menuGroup, GameState.texturePath + "transparent.png", -GameState.screenWidth * GameState.slideFactor, -GameState.screenHeight * GameState.slideFactor,
                    GameState.screenWidth * (GameState.slideFactor * 2), GameState.screenHeight * (GameState.slideFactor * 2), 1.0f, false, Touchable.enabled, null, game);

            UiFactory.createTintedNamedImage(menuGroup, GameState.texturePath + GameState.dialogImage, Color.WHITE, GameState.screenWidth * 0.15f
                    , GameState.screenHeight * 0.320f, GameState.screenWidth * 0.70f, GameState.screenWidth * 0.65f, 1.0f, true, Touchable.disabled, null, game);
            UiFactory.createLabel(menuGroup, "Lose  Current  Game", GameState.bodyFont,
                    Color.WHITE, GameState.screenWidth * 0.47f, GameState.screenHeight * 0.66f, GameState.screenWidth * 0.05f, 1, true, Touchable.disabled);
            // Buttons stack downward, 0.165 screen widths apart. The middle one is named son or
            // soff from the current mute state, and the listener renames it on each tap.
            final String[] labels = {"Home", "Sound" , "Back"};
            for (byte i = 0; i < labels.length; i++) {
                final Image bt1 = UiFactory.createNamedImage(menuGroup, (GameState.texturePath + GameState.buttonName), GameState.screenWidth * 0.375f, GameState.screenHeight * 0.530f - i * GameState.screenWidth * 0.165f,
                        GameState.screenWidth * 0.25f, GameState.screenWidth * 0.125f, 1.0f, true, Touchable.enabled, (i==1)? (GameState.soundMuted ? "soff":"son"):labels[i].toLowerCase(), game);
                Container temp = UiFactory.createContainedLabel(menuGroup, labels[i], GameState.bodyFont,
                        Color.WHITE, bt1.getX() + bt1.getWidth() * 0.38f, bt1.getY() + bt1.getHeight() * 0.6f, GameState.screenWidth * (0.05f),
                        true, Touchable.disabled, false, 2, "");
                bt1.setUserObject(temp);
                if(i==1&&GameState.soundMuted) {
                    bt1.setColor(Color.DARK_GRAY);
                    ((Container)bt1.getUserObject()).getActor().setColor(Color.DARK_GRAY);
                }
            }

            menuGroup.addListener(new InputListener() {
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (pointer != 0) return false;
                    final Actor actor = menuGroup.hit(x, y, true);
                    if (actor != null && actor.getName() != null) {

                        // The menu ignores touches after a tap. The sound branches re-enable it at
                        // once, Back removes the menu, and Home leaves the screen.
                        menuGroup.setTouchable(Touchable.disabled);
                        if (!GameState.soundMuted)GameState.clickSound.play();
                        final Container oldGroup = (Container) actor.getUserObject();
                        if (oldGroup != null) {
                            oldGroup.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
                        }
                        actor.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {

                                        if ("home".equals(actor.getName())) {
                                            // Home fades the stage out over 0.35 s, switches to a
                                            // new LevelSelectScreen on the same stage and asset
                                            // manager, and then fades in. The fade-in is queued on
                                            // the shared stage, so it finishes after the switch.
                                            stage.addAction(Actions.sequence(Actions.fadeOut(0.35f),
                                                    Actions.run(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            lineGroup.setTouchable(Touchable.enabled);
                                                            menuOpen=false;
                                                            GameState.app.setScreen(new LevelSelectScreen(stage,game));
                                                        }
                                                    }), Actions.fadeIn(0.35f)
                                                    )
                                            );
                                        } else if ("soff".equals(actor.getName())) {
                                            // Each sound toggle flips the name, the mute flag and
                                            // both colours, then lets the menu take touches again.
                                            actor.setName("son");
                                            GameState.soundMuted = false;
                                            actor.setColor(Color.WHITE);
                                            ((Label)oldGroup.getActor()).setColor(Color.WHITE);
                                            menuGroup.setTouchable(Touchable.enabled);
                                        } else if ("son".equals(actor.getName())) {
                                            actor.setName("soff");
                                            GameState.soundMuted = true;
                                            actor.setColor(Color.DARK_GRAY);
                                            ((Label)oldGroup.getActor()).setColor(Color.DARK_GRAY);
                                            menuGroup.setTouchable(Touchable.enabled);
                                        }
                                        else if ("back".equals(actor.getName())) {
                                            // Back hides the dim image and slides the menu out,
                                            // then clears, removes and nulls it. With menuGroup
                                            // null the timer counts again, and showMenu can build
                                            // a fresh menu.
                                            dimImage.setVisible(false);
                                           menuGroup.addAction(Actions.sequence(Actions.moveTo(-1 * GameState.screenWidth * GameState.slideFactor, 0, 0.51f, Interpolation.swingOut), Actions.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (menuGroup != null) {
                                                        menuGroup.clear();
                                                        menuGroup.remove();
                                                        menuGroup = null;
                                                    }

                                                    menuOpen = false;
                                                    panelGroup.setTouchable(Touchable.childrenOnly);
                                                }
                                            })));
                                        }
                                    }
                                })
                        ));
                    }
                    return false;
                }
            });
            // Touches stay off during the slide-in. Once the group reaches the origin, the dim
            // image appears and its children take touches.
            menuGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.51f, Interpolation.swingOut), Actions.run(new Runnable() {
                @Override
                public void run() {
                    dimImage.setVisible(true);
                    menuGroup.setTouchable(Touchable.childrenOnly);

                }
            })));

        }
    }

    /**
     * Clears every group that exists and detaches it from its stage; the fields keep their
     * references.
     */
    public void dispose() {
        if (lineGroup != null) {
            lineGroup.clear();
            lineGroup.remove();
        }
        if (solvedGroup != null) {
            solvedGroup.clear();
            solvedGroup.remove();
        }
        if (cellGroup != null) {
            cellGroup.clear();
            cellGroup.remove();
        }
        if (numberGroup != null) {
            numberGroup.clear();
            numberGroup.remove();
        }
        if (panelGroup != null) {
            panelGroup.clear();
            panelGroup.remove();
        }
        if (backdrop != null) {
            backdrop.clear();
            backdrop.remove();
        }
        if (menuGroup != null) {
            menuGroup.clear();
            menuGroup.remove();
        }
    }

    /**
     * Linear scan of cellGroup's children for the cell at row and col. It returns null when none
     * matches, for example for an index outside the grid.
     */
    public SudokuCell findCell(byte row, byte col) {
        for (int i = 0; i < cellGroup.getChildren().size; i++) {
            Actor a = cellGroup.getChildren().get(i);
            if (a != null && a instanceof SudokuCell) {
                SudokuCell c = (SudokuCell) a;
                if ( c.row == row && c.column == col) {
                    return c;
                }
            }
        }
        return null;
    }

    /**
     * Returns true only when every square of GameState.board equals GameState.solution over
     * gridSize by gridSize. The first difference is printed and ends the check. Example: an empty
     * 0 at row 0, column 3 whose solution is 5 prints 03, then the 5 and the 0.
     */
    public boolean isSolved() {
        // compare board with solution
        for (byte row = 0; row < GameState.gridSize; row++) {
            for (byte col = 0; col < GameState.gridSize; col++) {
                if (GameState.solution[row][col] != GameState.board[row][col]) {
                    System.out.println("" + row + col + " not found same  " + GameState.solution[row][col] + "  " + GameState.board[row][col]);
                return false;
                }
            }
        }
        return true;
    }

    /**
     * Builds the solved dialog and slides it in, once per screen. It locks the board and keys, and
     * sets menuOpen so the back key opens no menu. It moves GameState.puzzleIndex to the next
     * puzzle unless this was the chapter's last, records progress, and stops the timer. The dialog
     * shows time, hints and mistakes, with Home, Next and Hide buttons.
     */
    public void showSolvedScreen() {
        if (solvedGroup == null) {
            solvedGroup = new Group();
            stage.addActor(solvedGroup);
            numberGroup.setTouchable(Touchable.disabled);
            cellGroup.setTouchable(Touchable.disabled);
            solvedGroup.setTouchable(Touchable.disabled);
            solvedGroup.setPosition(-GameState.screenWidth * GameState.slideFactor, 0);
            menuOpen = true;

            //next puzzle
            if (GameState.puzzleIndex + 1 < GameState.levelCounts[GameState.selectedChapter])
                GameState.puzzleIndex++;


            // The index has already moved on, so the count rises only when the next puzzle's index
            // passes the recorded solved count; replaying an earlier puzzle does not raise it.
            // Example: with solvedCounts 3, solving puzzle 3 moves the index to 4 and saves a
            // count of 4, while solving puzzle 1 moves it to 2 and saves nothing. On a chapter's
            // last puzzle the index stays where it is.
            if (GameState.puzzleIndex > GameState.solvedCounts[GameState.selectedChapter]) {
                GameState.solvedCounts[GameState.selectedChapter]++;
                GameState.app.saveProgress();
            }


            // Clearing the timer label's actions stops the clock, so the time shown below is
            // final.
            if (timeLabel != null)
                timeLabel.clearActions();

            // Row and column tints go back to each cell's base colour.
            for ( byte i = 0; i < highlightedCells.size(); i++) {
                SudokuCell g=highlightedCells.get(i);
                g.setColor(g.baseColor);
            }


            if(!GameState.soundMuted)GameState.solvedSound.play();
            // Uses the same dim-image layout as the menu, but stays untouchable and hidden until
            // the slide ends.
            solvedOverlay = UiFactory.createNamedImage(solvedGroup, GameState.texturePath + "transparent.png", -GameState.screenWidth * GameState.slideFactor, -GameState.screenHeight * GameState.slideFactor,
                    GameState.screenWidth * (GameState.slideFactor * 2), GameState.screenHeight * (GameState.slideFactor * 2), 1.0f, false, Touchable.disabled, null, game);
            UiFactory.createTintedNamedImage(solvedGroup, GameState.texturePath + GameState.dialogImage, Color.WHITE, GameState.screenWidth * 0.15f
                    , GameState.screenHeight * 0.300f, GameState.screenWidth * 0.70f, GameState.screenWidth * 0.8f, 1.0f, true, Touchable.disabled, null, game);
            UiFactory.createLabel(solvedGroup, "Solved", GameState.titleFont,
                    Color.WHITE, GameState.screenWidth * 0.47f, GameState.screenHeight * 0.730f, GameState.screenWidth * 0.05f, 1, true, Touchable.disabled);

            // Uses the same minutes and seconds format as the running clock.
            int seconds = this.seconds;
            String timeUsed = (seconds / 60 < 10 ? "0" : "") + (seconds / 60) + " : " + (seconds % 60 >= 10 ? "" : "0") + seconds % 60;
            UiFactory.createLabel(solvedGroup, "Time  Used ", GameState.bodyFont,
                    Color.WHITE, GameState.screenWidth * 0.33f, GameState.screenHeight * 0.62f, GameState.screenWidth * 0.05f, 1, true, Touchable.disabled);
            UiFactory.createLabel(solvedGroup, timeUsed, GameState.bodyFont,
                    Color.WHITE, GameState.screenWidth * 0.66f, GameState.screenHeight * 0.62f, GameState.screenWidth * 0.05f, 1, true, Touchable.disabled);
            UiFactory.createLabel(solvedGroup, "Hint  Used ", GameState.bodyFont,
                    Color.WHITE, GameState.screenWidth * 0.33f, GameState.screenHeight * 0.56f, GameState.screenWidth * 0.05f, 1, true, Touchable.disabled);
            UiFactory.createLabel(solvedGroup, hintsUsed + "", GameState.bodyFont,
                    Color.WHITE, GameState.screenWidth * 0.66f, GameState.screenHeight * 0.56f, GameState.screenWidth * 0.05f, 1, true, Touchable.disabled);
            UiFactory.createLabel(solvedGroup, "Mistakes ", GameState.bodyFont,
                    Color.WHITE, GameState.screenWidth * 0.33f, GameState.screenHeight * 0.50f, GameState.screenWidth * 0.05f, 1, true, Touchable.disabled);
            UiFactory.createLabel(solvedGroup, mistakes + "", GameState.bodyFont,
                    Color.WHITE, GameState.screenWidth * 0.66f, GameState.screenHeight * 0.50f, GameState.screenWidth * 0.05f, 1, true, Touchable.disabled);

            // Home sits at 0.2 and Next at 0.6 screen widths. The lowercase label becomes the
            // actor name that the listener matches.
            String[] labels = {"Home", "Next"};
            for ( byte i = 0; i < labels.length; i++) {
                Image bt1 = UiFactory.createNamedImage(solvedGroup, GameState.texturePath + GameState.buttonName, GameState.screenWidth * 0.2f + i * GameState.screenWidth * 0.40f, GameState.screenHeight * 0.325f,
                        GameState.screenWidth * 0.20f, GameState.screenWidth * 0.11f, 1.0f, true, Touchable.enabled, labels[i].toLowerCase(), game);
                Container temp = UiFactory.createContainedLabel(solvedGroup, labels[i], GameState.bodyFont,
                        Color.WHITE, bt1.getX() + bt1.getWidth() * 0.38f, bt1.getY() + bt1.getHeight() * 0.6f, GameState.screenWidth * 0.05f,
                        true, Touchable.disabled, false, 2, "");
                bt1.setUserObject(temp);

            }

            // Hide occupies the same spot as the panel's Show button, so the two swap places as
            // the dialog is hidden and shown.
            Image bt = UiFactory.createNamedImage(solvedGroup, GameState.texturePath + GameState.buttonName, GameState.screenWidth * 0.42f, GameState.screenHeight * 0.235f,
                    GameState.screenWidth * 0.2f, GameState.screenWidth * 0.11f, 1.0f, true, Touchable.enabled, "hide", game);
            Container hideLabel = UiFactory.createContainedLabel(solvedGroup, "Hide", GameState.bodyFont,
                    Color.WHITE, bt.getX() + bt.getWidth() * 0.38f, bt.getY() + bt.getHeight() * 0.6f, GameState.screenWidth * 0.05f,
                    true, Touchable.disabled, false, 2, "");
            bt.setUserObject(hideLabel);

            solvedGroup.addListener(new InputListener() {
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (pointer != 0) return false;
                    final Actor actor = solvedGroup.hit(x, y, true);
                    if (actor != null && actor.getName() != null) {
                        // The dialog ignores further taps until the panel's Show button brings it
                        // back.
                        solvedGroup.setTouchable(Touchable.disabled);
                        if(!GameState.soundMuted)GameState.clickSound.play();
                        final Container oldGroup = (Container) actor.getUserObject();
                        if (oldGroup != null) {
                            oldGroup.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
                        }
                        actor.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        solvedOverlay.setVisible(false);
                                        // Next starts a fresh GameScreen with the same stage and
                                        // assets. Because puzzleIndex was advanced earlier, it
                                        // loads the next puzzle, or the same last one again.
                                        if ("next".equals(actor.getName())) {
                                            stage.addAction(Actions.sequence(Actions.fadeOut(0.35f),
                                                    Actions.run(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            menuOpen=false;
                                                            GameState.app.setScreen(new GameScreen(stage,game));
                                                        }
                                                    }), Actions.fadeIn(0.35f)
                                                    )
                                            );
                                        } else if ("hide".equals(actor.getName())) {
                                            // Hide slides the dialog one slide width to the right,
                                            // then shows the Show button and its label and unlocks
                                            // the panel. The board and keys stay locked.
                                            solvedOverlay.setVisible(false);
                                            solvedGroup.addAction(Actions.sequence(Actions.moveTo(GameState.screenWidth * GameState.slideFactor, 0, 0.5f)
                                                    , Actions.run(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            showButton.setVisible(true);
                                                            ((Actor) (showButton.getUserObject())).setVisible(true);
                                                            panelGroup.setTouchable(Touchable.childrenOnly);
                                                        }
                                                    })));
                                        } else {
                                            // Every other name, Home included, returns to the
                                            // level list. A name of rate first opens the mainGame
                                            // store address when mainGame exists.
                                            if (GameState.app.mainGame != null) {
                                                if ("rate".equals(actor.getName()))
                                                    Gdx.net.openURI(GameState.app.mainGame.getStoreUrl());
                                            }
                                            stage.addAction(Actions.sequence(Actions.fadeOut(0.35f),
                                                    Actions.run(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            menuOpen=false;
                                                            GameState.app.setScreen(new LevelSelectScreen(stage,game));
                                                        }
                                                    }), Actions.fadeIn(0.35f)
                                                    )
                                            );
                                        }
                                    }
                                })
                        ));
                    }
                    return false;
                }
            });

            // The dialog waits 1 s before sliding in. When it arrives, the overlay shows, the
            // buttons take touches, and mainGame plays its music if present.
            solvedGroup.addAction(Actions.sequence(Actions.delay(1),
                    Actions.moveTo(0, 0, 0.51f, Interpolation.swingOut), Actions.run(new Runnable() {
                @Override
                public void run() {
                    solvedOverlay.setVisible(true);
                    solvedGroup.setTouchable(Touchable.childrenOnly);
                    MainGame mainGame = GameState.app.mainGame;
                    if (mainGame != null) mainGame.playMusic();
                }
            })));

        }
    }


    /**
     * Debug dump of GameState.board to standard output, one row per line.
     */
    public void printBoard() {
        for ( byte row = 0; row < GameState.gridSize; row++) {
            for ( byte col = 0; col < GameState.gridSize; col++) {
                System.out.print(GameState.board[row][col] + " ");
            }
            System.out.println();
        }
    }

    /**
     * Reverses highlightSameValue. A tinted cell outside the row and column highlight goes back to
     * its base colour. A tinted cell inside the highlight keeps it: selectedValueColor for the
     * selected cell and relatedCellColor for the rest. The list is emptied at the end.
     */
    public void resetHighlights() {
        System.out.println(" total " + highlightedCells);
        System.out.println(" same color " + sameValueCells);
        for ( byte i = 0; i < sameValueCells.size(); i++) {
            SudokuCell g= sameValueCells.get(i);
            if (!highlightedCells.contains(g)) {
                g.setColor(g.baseColor);
                System.out.println(" setting default color " + g);
            } else {
                if(g==selectedCell) {
                    g.setColor(GameState.selectedValueColor);
                    System.out.println(" setting imgselect color " + g);
                }else{
                    g.setColor(GameState.relatedCellColor);
                    System.out.println(" setting else ");

                }

            }
        }
        sameValueCells.clear();
    }


    /**
     * Clears to black, advances both stages unless paused, then draws the root stage with the
     * backdrop first and the game stage over it. act() without arguments takes the frame time from
     * Gdx.graphics, so the delta parameter is not used.
     */
    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        // clear the color buffer
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        if (!paused) {
            GameState.rootStage.act();
            stage.act();
        }
        GameState.rootStage.draw();
        stage.draw();
    }

    /**
     * Collects every other cell currently holding the tool's digit, the selected cell excluded,
     * and tints them light grey. Example: entering 4 while three other cells show 4 tints those
     * three.
     */
    public void highlightSameValue(final ToolButton tool, final Color col) {
        sameValueCells.clear();
        for (int i = 0; i < cellGroup.getChildren().size; i++) {
            Actor a=cellGroup.getChildren().get(i);
            if (a != null && a instanceof SudokuCell) {
                SudokuCell g = (SudokuCell) a;
                if (g.clue== tool.tool  && !sameValueCells.contains(g)
                        && g!=selectedCell)
                    sameValueCells.add(g);
            }
        }
        System.out.println(" new list of same " + sameValueCells);
        for (byte i = 0; i < sameValueCells.size(); i++)
            sameValueCells.get(i).setColor(Color.LIGHT_GRAY);
    }

    /**
     * Back or escape opens the pause menu unless the menu or the solved dialog is already up.
     * Returning false passes the key on to the stage through the multiplexer.
     */
    @Override
    public boolean keyDown(int keycode)
    {
        // back (4) or escape (111) opens the menu
        if((keycode==Input.Keys.BACK||keycode==Input.Keys.ESCAPE)&&!menuOpen)
        {
            menuOpen=true;
            showMenu();

        }
        return false;
    }

}
