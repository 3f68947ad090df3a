/*
 * Static builders for scene2d actors and textures. Texture lookups go through an AssetManager and
 * set linear filtering on the shared texture. The image and label builders all set position, then
 * size, then a centred origin, then their remaining options, and add the actor to the given group
 * last, so the returned actor is already attached.
 */
package app.sudoku.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import com.badlogic.gdx.assets.AssetManager;
import app.game.GameState;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.Gdx;

public class UiFactory {
	
	/**
	 * Wraps the loaded texture in a Sprite after setting linear filtering on it for both
	 * minification and magnification.
	 */
	public static Sprite createRegion (String assetPath, AssetManager assets) {
		Texture texture = assets.get(assetPath, Texture.class);
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return new Sprite(texture);
	}

	/**
	 * Same as loadTexture but always reads from the shared GameState asset manager.
	 */
	public static Texture loadDefaultTexture (String assetPath) {
		// Dereferences GameState.app.assets at call time, so it cannot be used before those static
		// fields are set.
		Texture texture = GameState.app.assets.get(assetPath, Texture.class);
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return texture;
	}

	/**
	 * The texture must already be loaded in the asset manager; filtering is set on the shared texture, so
	 * it affects every user of that asset.
	 */
	public static Texture loadTexture (String assetPath, AssetManager assets) {
		Texture texture = assets.get(assetPath, Texture.class);
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return texture;
	}

	/**
	 * Loads the font file straight from internal storage rather than through the asset manager, so
	 * every call builds a new BitmapFont that the caller owns and must dispose. The scale goes
	 * into the font data, so it affects every label drawn with this font. getRegion returns the
	 * first page's region, so the linear filter is set on that page's texture.
	 */
	public static BitmapFont createFont (String assetPath, float scale) {
		BitmapFont font = new BitmapFont(Gdx.files.internal(assetPath));
		font.getData().setScale(scale, scale);
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return font;
	}

	/**
	 * The two scale arguments set x and y scale in that order; for example, 1 and 0 gives a flat
	 * image that can later be scaled up vertically. The origin is set after the size so that
	 * scaling and rotation stay centred on the new bounds.
	 */
	public static Image createImage (Group parent, String assetPath, float x, float y, float width, float height, float originScale, float currentScale,
		boolean visible, Touchable input, AssetManager assets) {
		Image actor = new Image(loadTexture(assetPath, assets));
		actor.setPosition(x, y);
		actor.setSize(width, height);
		actor.setOrigin(actor.getWidth() / 2f, actor.getHeight() / 2f);
		actor.setScale(originScale, currentScale);
		actor.setVisible(visible);
		actor.setTouchable(input);
		parent.addActor(actor);
		return actor;
	}

	/**
	 * The name lets callers find the actor later through Group.findActor on the parent.
	 */
	public static Image createNamedImage (Group parent, String assetPath, float x, float y, float width, float height, float scale, boolean visible,
		Touchable input, String name, AssetManager assets) {
		Image actor = new Image(loadTexture(assetPath, assets));
		actor.setPosition(x, y);
		actor.setSize(width, height);
		actor.setOrigin(actor.getWidth() / 2f, actor.getHeight() / 2f);
		actor.setScale(scale, scale);
		actor.setVisible(visible);
		actor.setTouchable(input);
		actor.setName(name);
		parent.addActor(actor);
		return actor;
	}

	/**
	 * Same steps as createImage, but one scale is used for both axes.
	 */
	public static Image createUniformImage (Group parent, String assetPath, float x, float y, float width, float height, float scale, boolean visible,
		Touchable input, AssetManager assets) {
		Image actor = new Image(loadTexture(assetPath, assets));
		actor.setPosition(x, y);
		actor.setSize(width, height);
		actor.setOrigin(actor.getWidth() / 2f, actor.getHeight() / 2f);
		actor.setScale(scale, scale);
		actor.setVisible(visible);
		actor.setTouchable(input);
		parent.addActor(actor);
		return actor;
	}

	/**
	 * The color tints the image by multiplying the texture's colors, so white leaves it unchanged.
	 */
	public static Image createTintedImage (Group parent, String assetPath, Color color, float x, float y, float width, float height, float originScale,
		float currentScale, boolean visible, Touchable input, AssetManager assets) {
		Image actor = new Image(loadTexture(assetPath, assets));
		actor.setPosition(x, y);
		actor.setSize(width, height);
		actor.setOrigin(actor.getWidth() / 2f, actor.getHeight() / 2f);
		actor.setScale(originScale, currentScale);
		actor.setVisible(visible);
		actor.setTouchable(input);
		actor.setColor(color);
		parent.addActor(actor);
		return actor;
	}

	/**
	 * Only the originScale argument sets the scale, and it applies to both axes.
	 */
	public static Image createTintedNamedImage (Group parent, String assetPath, Color color, float x, float y, float width, float height, float originScale,
		boolean visible, Touchable input, String name, AssetManager assets) {
		Image actor = new Image(loadTexture(assetPath, assets));
		actor.setPosition(x, y);
		actor.setSize(width, height);
		actor.setOrigin(actor.getWidth() / 2f, actor.getHeight() / 2f);
		actor.setScale(originScale, originScale);
		actor.setVisible(visible);
		actor.setTouchable(input);
		actor.setColor(color);
		actor.setName(name);
		parent.addActor(actor);
		return actor;
	}

	/**
	 * Differs from createUniformImage only in also setting a tint, which is applied before
	 * visibility and touch mode.
	 */
	public static Image createTintedScaledImage (Group parent, String assetPath, Color color, float x, float y, float width, float height, float scale,
		boolean visible, Touchable input, AssetManager assets) {
		Image actor = new Image(loadTexture(assetPath, assets));
		actor.setPosition(x, y);
		actor.setSize(width, height);
		actor.setOrigin(actor.getWidth() / 2f, actor.getHeight() / 2f);
		actor.setScale(scale);
		actor.setColor(color);
		actor.setVisible(visible);
		actor.setTouchable(input);
		parent.addActor(actor);
		return actor;
	}

	/**
	 * originScale becomes the label's width and height, not a font scale, and align places the
	 * text inside that square box. Each label gets its own LabelStyle, so the font is shared but
	 * style changes stay with one label.
	 */
	public static Label createLabel (Group parent, String text, BitmapFont font, Color color, float x, float y, float originScale, int align,
		boolean visible, Touchable input) {
		Label actor = new Label(text, new Label.LabelStyle(font, color));
		actor.setPosition(x, y);
		actor.setSize(originScale, originScale);
		actor.setOrigin(actor.getWidth() / 2f, actor.getHeight() / 2f);
		actor.setVisible(visible);
		actor.setTouchable(input);
		actor.setAlignment(align);
		parent.addActor(actor);
		return actor;
	}

	/**
	 * Same steps as createLabel, plus a wrap option; a wrapped label breaks lines at the box width
	 * given by originScale.
	 */
	public static Label createWrappedLabel (Group parent, String text, BitmapFont font, Color color, float x, float y, float originScale, boolean visible,
		Touchable input, boolean wrap, int align) {
		Label actor = new Label(text, new Label.LabelStyle(font, color));
		actor.setPosition(x, y);
		actor.setSize(originScale, originScale);
		actor.setOrigin(actor.getWidth() / 2f, actor.getHeight() / 2f);
		actor.setVisible(visible);
		actor.setTouchable(input);
		actor.setWrap(wrap);
		actor.setAlignment(align);
		parent.addActor(actor);
		return actor;
	}

	/**
	 * Transforms are turned on because scene2d containers skip scale and rotation by default;
	 * without this, the scale actions SudokuCell runs on its label box would have no visible
	 * effect. The label is nested inside, so callers reach it with getActor and a cast, as
	 * SudokuCell does.
	 */
	public static Container<Label> createContainedLabel (Group stage, String text, BitmapFont font, Color color, float x, float y, float originScale, boolean visible,
		Touchable input, boolean wrap, int align, String name) {
		Label label = new Label(text, new Label.LabelStyle(font, color));
		Container<Label> container;
		container = new Container<>(label);
		container.setTransform(true);
		container.setPosition(x, y);
		container.setSize(originScale, originScale);
		container.setOrigin(container.getWidth() / 2f, container.getHeight() / 2f);
		container.setVisible(visible);
		container.setTouchable(input);
		label.setWrap(wrap);
		label.setAlignment(align);
		label.setName(name);
		stage.addActor(container);
		return container;
	}
}
