/*
 * An image button for one tool code, added to the group with a contained label badge that shows
 * the code as a digit when it is below 10 and is empty otherwise.
 */
package app.sudoku.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.game.GameState;

public class ToolButton extends Image {
	public boolean selected;
	public byte tool;
	public Container badge;

	public ToolButton (Group p, Sprite region, Color color, byte tool, float x, float y, float width, float height, float scale, boolean visible) {
		super(region);
		this.tool = tool;
		setPosition(x, y);
		setSize(width, height);
		setOrigin(getWidth() / 2f, getHeight() / 2f);
		setScale(scale);
		setVisible(visible);
		setColor(color);
		setTouchable(Touchable.enabled);
		p.addActor(this);
		selected = false;
		this.badge = UiFactory.createContainedLabel(p, tool < 10 ? tool + "" : "", GameState.toolFont, Color.WHITE, getX() + getWidth() * 0.27f,
			getY() + getHeight() * 0.7f, GameState.layoutUnit * 0.05f, true, Touchable.disabled, false, 2, "");
	}

	@Override
	public String toString () {
		// Codes below 10 print as the digit; 10, 11 and 12 print as pencil, eraser and hint, and
		// every other code prints as undo.
		return "" + (tool < (byte)10 ? tool : tool == (byte)10 ? "pencil" : tool == (byte)11 ? "eraser" : tool == (byte)12 ? "hint" : "undo");
	}
}
