/*
 * Builds a bar of six small nine-patch gauge segments inside a Group that ignores touch input.
 */
package com.solrolio.crazycatapult.player;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.solrolio.crazycatapult.CrazyCatapult;

public class HealthIndicator extends Group {
	private Array<Image> ons;
	private Array<Image> offs;

	public HealthIndicator() {
		this.setTouchable(Touchable.disabled);

		ons = new Array<>();
		offs = new Array<>();


		// The 3-pixel borders keep the gauge corners unscaled when a segment is resized.
		NinePatch patchOn = new NinePatch(CrazyCatapult.atlas.findRegion("jump_gauge_on"), 3, 3, 3, 3);


		// Each segment is 5 wide and 10 high, set side by side at x 0, 5 … 25 for a 30-pixel bar,
		// at a y of 5, half its height.
		for (int i = 0; i < 6; i++) {


			Image imageOn = new Image(patchOn);
			imageOn.setWidth(5);
			imageOn.setHeight(10);
			imageOn.setX(i * 5);
			imageOn.setY(imageOn.getHeight() / 2);
			addActor(imageOn);
			ons.add(imageOn);
			imageOn.setVisible(true);

		}
	}
}
