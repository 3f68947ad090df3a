package app.anim;

import com.badlogic.gdx.math.Interpolation;

/**
 * Interpolations shared by the screens: labels growing in and dialogs sliding in and out.
 */
public class AnimationTiming {
	/**
	 * Both use swingOut, which overshoots its target before settling back.
	 */
	public static final Interpolation scaleIn = Interpolation.swingOut;
	public static final Interpolation slide = Interpolation.swingOut;
}
