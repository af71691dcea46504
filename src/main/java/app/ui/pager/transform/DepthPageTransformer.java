/*
 * Animates pager pages by scaling each around its centre by one plus its distance from the centre
 * and fading it in step. Pages more than one page away are hidden, and only pages beyond -0.9 get
 * a horizontal offset.
 */
package app.ui.pager.transform;

import android.view.View;

import app.view.helper.ViewProperties;

public class DepthPageTransformer extends BasePageTransformer {

	@Override
	public void transformPage(View view, float position) {
		// Pages grow and fade out the farther they are from the centre.
		float scaleFactor = 1 + Math.abs(position);
		ViewProperties.setScaleX(view, scaleFactor);
		ViewProperties.setScaleY(view, scaleFactor);
		// A centred pivot makes the page grow evenly on all sides.
		ViewProperties.setPivotX(view, view.getWidth() * 0.5f);
		ViewProperties.setPivotY(view, view.getHeight() * 0.5f);
		// At position 0.5 the scale is 1.5 and the alpha is 0.5; at ±1 the alpha reaches 0.
		ViewProperties.setAlpha(view, ((position < -1f) || (position > 1f)) ? 0f : 1f - (scaleFactor - 1f));

		// At -0.95 on a 400px-wide page the offset is -380. Every other position resets it to 0,
		// which clears a value left from an earlier call.
		if (position < -0.9) {
			ViewProperties.setTranslationX(view, position * view.getWidth());
		} else {
			ViewProperties.setTranslationX(view, 0);
		}
	}


}
