/*
 * A board cell drawn as a tinted image, with a contained label for its clue or entry and an
 * optional 3x3 grid of pencil-mark labels. The constructor adds the cell and its label box to the
 * parent group and starts a pop-in scale on the label. Clue cells are untouchable and use the clue
 * color. Candidate labels exist only after createCandidateLabels runs, and setHintsVisible and
 * toggleHint depend on them.
 */
package app.sudoku.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.anim.AnimationTiming;
import app.game.GameState;

public class SudokuCell extends Image {
	public byte row, column, clue;
	public Container labelBox;
	public Label[] candidateLabels;
	private Group parent;
	public Color baseColor, currentColor, textColor;

	public SudokuCell (Group parent, Sprite region, Color color, byte row, byte column, byte clue, float x, float y, float width, float height, float scale,
		boolean visible) {
		super(region);
		this.row = row;
		this.column = column;
		this.clue = clue;
		this.parent = parent;
		setPosition(x, y);
		setSize(width, height);
		setOrigin(getWidth() / 2f, getHeight() / 2f);
		setScale(scale);
		setVisible(visible);
		setColor(color);
		baseColor = color;
		currentColor = color;
		textColor = Color.WHITE;
		// Clue cells are fixed, so they are excluded from touch input; empty cells (clue 0) stay
		// touchable.
		setTouchable(clue > 0 ? Touchable.disabled : Touchable.enabled);
		parent.addActor(this);
		// The label box sits a quarter of the cell width and 72.5% of its height from the cell's
		// corner; clue 0 gives empty text.
		labelBox = UiFactory.createContainedLabel(parent, clue > 0 ? clue + "" : "", GameState.cellFont, GameState.clueColor, getX() + getWidth() * 0.25f,
			getY() + getHeight() * 0.725f, GameState.layoutUnit * 0.05f, true, Touchable.disabled, false, 2, "");
		// Snaps the label to zero scale instantly, then grows it to full size over one second with
		// the shared scale-in interpolation; this shows only because the container is created with
		// transforms enabled.
		labelBox.addAction(Actions.sequence(Actions.scaleTo(0f, 0f, 0f), Actions.scaleTo(1f, 1f, 1f, AnimationTiming.scaleIn)));
		// Recolors clue text after creation so that both the label and textColor follow the clue
		// color.
		if (clue > 0) {
			((Label)labelBox.getActor()).setColor(GameState.clueColor);
			textColor = GameState.clueColor;
		}
	}

	/**
	 * Works only after createCandidateLabels; before that it changes nothing and just prints a
	 * console message.
	 */
	public void setHintsVisible (boolean trueOrFalse) {
		if (candidateLabels != null) {
			for (byte h = 0; h < candidateLabels.length; h++)
				candidateLabels[h].setVisible(trueOrFalse);
			return;
		}
		if (candidateLabels == null) System.out.println(" 1create labelhints object first ");
	}

	/**
	 * Keys 1 to 9 map to candidate labels 0 to 8 and flip their visibility; other keys, or a call
	 * before the labels exist, do nothing.
	 */
	public void toggleHint (byte key) {
		if (candidateLabels != null && key > 0 && key < 10) {
			Actor hint = candidateLabels[key - 1];
			if (hint.isVisible())
				hint.setVisible(false);
			else if (!hint.isVisible()) hint.setVisible(true);
		}
	}

	public void setCurrentColor (Color color) {
		currentColor = color;
		((Label)labelBox.getActor()).setColor(color);
	}

	/**
	 * Clears a player entry: text falls back to the clue or to empty, and the color becomes the
	 * entry color whether or not the cell is a clue.
	 */
	public void resetDisplay () {
		Label label = ((Label)labelBox.getActor());
		label.setColor(GameState.entryColor);
		currentColor = GameState.entryColor;
		if (clue > 0)
			label.setText(clue + "");
		else
			label.setText("");
	}

	/**
	 * Lays out nine hidden, untouchable labels in a 3x3 grid. The x offsets are -0.01, 0.025 and
	 * 0.06 layout units from the cell's x, and the y offsets are 0.01, 0.045 and 0.085, so digits
	 * 1-3 take the lowest row and 7-9 the highest.
	 */
	public void createCandidateLabels () {
		candidateLabels = new Label[9];
		candidateLabels[0] = UiFactory.createLabel(parent, "1", GameState.candidateFont, GameState.candidateColor, getX() - GameState.layoutUnit * 0.01f, getY() + GameState.layoutUnit * 0.01f,
			GameState.layoutUnit * 0.05f, 1, false, Touchable.disabled);
		candidateLabels[1] = UiFactory.createLabel(parent, "2", GameState.candidateFont, GameState.candidateColor, getX() + GameState.layoutUnit * 0.025f, getY() + GameState.layoutUnit * 0.01f,
			GameState.layoutUnit * 0.05f, 1, false, Touchable.disabled);
		candidateLabels[2] = UiFactory.createLabel(parent, "3", GameState.candidateFont, GameState.candidateColor, getX() + GameState.layoutUnit * 0.06f, getY() + GameState.layoutUnit * 0.01f,
			GameState.layoutUnit * 0.05f, 1, false, Touchable.disabled);
		candidateLabels[3] = UiFactory.createLabel(parent, "4", GameState.candidateFont, GameState.candidateColor, getX() - GameState.layoutUnit * 0.01f, getY() + GameState.layoutUnit * 0.045f,
			GameState.layoutUnit * 0.05f, 1, false, Touchable.disabled);
		candidateLabels[4] = UiFactory.createLabel(parent, "5", GameState.candidateFont, GameState.candidateColor, getX() + GameState.layoutUnit * 0.025f, getY() + GameState.layoutUnit * 0.045f,
			GameState.layoutUnit * 0.05f, 1, false, Touchable.disabled);
		candidateLabels[5] = UiFactory.createLabel(parent, "6", GameState.candidateFont, GameState.candidateColor, getX() + GameState.layoutUnit * 0.06f, getY() + GameState.layoutUnit * 0.045f,
			GameState.layoutUnit * 0.05f, 1, false, Touchable.disabled);
		candidateLabels[6] = UiFactory.createLabel(parent, "7", GameState.candidateFont, GameState.candidateColor, getX() - GameState.layoutUnit * 0.01f, getY() + GameState.layoutUnit * 0.085f,
			GameState.layoutUnit * 0.05f, 1, false, Touchable.disabled);
		candidateLabels[7] = UiFactory.createLabel(parent, "8", GameState.candidateFont, GameState.candidateColor, getX() + GameState.layoutUnit * 0.025f, getY() + GameState.layoutUnit * 0.085f,
			GameState.layoutUnit * 0.05f, 1, false, Touchable.disabled);
		candidateLabels[8] = UiFactory.createLabel(parent, "9", GameState.candidateFont, GameState.candidateColor, getX() + GameState.layoutUnit * 0.06f, getY() + GameState.layoutUnit * 0.085f,
			GameState.layoutUnit * 0.05f, 1, false, Touchable.disabled);
	}

	/**
	 * Row and column are joined without a separator, so row 3, column 4, clue 7 gives "34 7".
	 */
	@Override
	public String toString () {
		return row + "" + column + " " + clue;
	}
}
