/*
 * Builds a time-up overlay group with a retry button and a quit button, placed side by side below
 * the stage centre and invisible until start fades them in. Each click fires a MessageEvent
 * carrying ON_RETRY or ON_QUIT to listeners up the actor tree, then plays the click sound.
 */
package Screens;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.boontaran.MessageEvent;
import com.solrolio.crazycatapult.CrazyCatapult;

public class TimeIsUpScreen extends Group {
	public static final int ON_RETRY = 1;
	public static final int ON_QUIT = 2;

	private float w;
	private float h;

	private ImageButton retry;
	private ImageButton quit;

	public TimeIsUpScreen(float stageWidth, float stageHeight) {
		w = stageWidth;
		h = stageHeight;

		retry = new ImageButton(new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("retry_btn")), new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("retry_btn_down")));
		addActor(retry);
		// The buttons sit 30 either side of the vertical centre line and 60 below the stage's
		// middle. On an 800 by 480 stage with 100 by 100 buttons, retry spans x 270 to 370 and
		// quit spans 430 to 530, both at y 130.
		retry.setY((h - retry.getHeight()) / 2 - 60);
		retry.setX(w / 2 - retry.getWidth() - 30);
		retry.setColor(1, 1, 1, 0);

		retry.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				fire(new MessageEvent(ON_RETRY));
				CrazyCatapult.media.playSound("click.ogg");
			}
		});

		quit = new ImageButton(new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("quit_btn")), new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("quit_btn_down")));
		addActor(quit);
		quit.setY((h - quit.getHeight()) / 2 - 60);
		quit.setX(w / 2 + 30);
		quit.setColor(1, 1, 1, 0);

		quit.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				fire(new MessageEvent(ON_QUIT));
				CrazyCatapult.media.playSound("click.ogg");
			}
		});
	}

	/**
	 * Both buttons are reset to transparent before they fade in over 0.3 s, so each call replays
	 * the fade from the start.
	 */
	public void start() {
		retry.setColor(1, 1, 1, 0);
		quit.setColor(1, 1, 1, 0);
		retry.addAction(Actions.alpha(1, .3f));
		quit.addAction(Actions.alpha(1, .3f));
	}
}
