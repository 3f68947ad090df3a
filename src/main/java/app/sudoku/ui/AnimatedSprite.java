package app.sudoku.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import com.badlogic.gdx.graphics.Texture;

/**
 * Draws a texture cropped on the left to a width that grows as the sprite moves right from its
 * start x.
 */
public class AnimatedSprite extends Actor {
	public float scaleX, scaleY, rotation;
	public float width, height, x, y, startX, startY;
	public float drawWidth, drawHeight;
	int frameIndex, frameCount;
	Texture texture;
	float progress;
	int srcX, srcY;

	public AnimatedSprite (Group parent, Texture texture, float relX, float relY, float width, float height) {
		this.texture = texture;
		x = relX;
		y = relY;
		this.width = width;
		this.height = height;
		startX = relX;
		startY = relY;
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		parent.addActor(this);
		setScale(1f);
		setRotation(0f);
		setSize(width, height);
		setOrigin(getWidth() / 2f, getHeight() / 2f);
		this.frameIndex = 0;
		// The source height in texels is the texture height, so the whole height is always drawn.
		this.frameCount = texture.getHeight();
		this.drawWidth = 0;
		this.drawHeight = height;
		updateFrame();
		setPosition(relX, relY);
		setSize(width, height);
	}

	// Reveals the texture horizontally in proportion to how far x has moved past startX.
	private void updateFrame () {
		// Example: width 100 and x 40 past startX give progress 0.4, so 40% of the texture's
		// texels and 40 units of width are drawn. Progress is capped at 1 and floored at 0, so
		// moving left of startX draws nothing.
		progress = Math.max(0, (x - startX) / width);
		if (progress >= 1) {
			frameIndex = texture.getWidth();
			progress = 1;
		} else {
			frameIndex = (int)(texture.getWidth() * progress);
		}
		drawWidth = progress * width;
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	}

	@Override
	public void act (float delta) {
		super.act(delta);
		rotation = getRotation();
		scaleX = getScaleX();
		scaleY = getScaleY();
		updateFrame();
	}

	/**
	 * Only x is treated as an offset from the start; y is used as an absolute position.
	 */
	public void setOffsetPosition (float x, float y) {
		this.x = startX + x;
		setPosition(this.x, y);
	}

	@Override
	public void draw (Batch batch, float parentAlpha) {
		// Draw position is always startX and startY; the scale and rotation are the copies taken
		// in act, so they lag by up to one frame.
		batch.draw(texture, startX, startY, width / 2, height / 2, drawWidth, drawHeight, this.scaleX, this.scaleY, this.rotation, srcX, srcY, frameIndex,
			frameCount, false, false);
	}
}
