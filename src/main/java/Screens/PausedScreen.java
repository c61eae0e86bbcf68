/*
 * Builds an overlay group for the paused state: a panel image that slides down from above the
 * stage, and a row of resume, reload and menu buttons that fade in below it. The buttons do not
 * act directly. Each one fires a MessageEvent carrying ON_RESUME, ON_RELOAD or ON_QUIT to
 * listeners up the actor tree, then plays the click sound if sound is enabled. start plays the
 * entrance and hide plays it in reverse.
 */
package Screens;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.boontaran.MessageEvent;
import com.solrolio.crazycatapult.CrazyCatapult;

public class PausedScreen extends Group {
	/**
	 * Codes carried by the MessageEvent that each button fires.
	 */
	public static final int ON_RESUME = 1;
	public static final int ON_QUIT = 2;
	public static final int ON_RELOAD = 3;

	private float w;
	private float h;

	private Image title;
	private Table table;
	private ImageButton resume;
	private ImageButton menu;
	private ImageButton reload;

	public PausedScreen(float stageWidth, float stageHeight) {
		w = stageWidth;
		h = stageHeight;

		title = new Image(CrazyCatapult.atlas.findRegion("paused_panel"));
		title.setX((stageWidth - title.getWidth()) / 2);
		// The panel starts with its bottom edge at the top of the stage, so it stays out of view
		// until start moves it down.
		title.setY(stageHeight);

		addActor(title);


		resume = new ImageButton(
				new TextureRegionDrawable(
						CrazyCatapult.atlas.findRegion("playBtnYellow")),
				new TextureRegionDrawable(CrazyCatapult.atlas
						.findRegion("playBtnYellow_dwn")));

		menu = new ImageButton(
				new TextureRegionDrawable(
						CrazyCatapult.atlas.findRegion("menuBtn")),
				new TextureRegionDrawable(CrazyCatapult.atlas
						.findRegion("menuBtn_dwn")));

		reload = new ImageButton(
				new TextureRegionDrawable(
						CrazyCatapult.atlas.findRegion("reloadBtn")),
				new TextureRegionDrawable(CrazyCatapult.atlas
						.findRegion("reloadBtn_dwn")));

		table = new Table();
		// Centres the button row under the panel: its y is the stage height minus half the panel
		// height minus 70, which is 20 below the panel's centre once start has placed the panel.
		// With h = 480 and a panel 200 high, the row sits at 310 and the panel centre at 330.
		table.setPosition(title.getX() + title.getWidth() / 2, stageHeight
				- title.getHeight() / 2 - 70);
		// Each button's padding adds up to a 40-unit gap between neighbours.
		table.add(resume).padRight(20);
		table.add(reload).padLeft(20).padRight(20);
		table.add(menu).padLeft(20);
		addActor(table);

		resume.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The event is fired from this group before the sound plays, so parent listeners
				// see it first.
				fire(new MessageEvent(ON_RESUME));
				if (CrazyCatapult.soundEnabled) {
					CrazyCatapult.media.playSound("click.ogg");
				}
			}

		});

		reload.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				fire(new MessageEvent(ON_RELOAD));
				if (CrazyCatapult.soundEnabled) {
					CrazyCatapult.media.playSound("click.ogg");
				}
			}

		});

		menu.setColor(1, 1, 1, 0);
		menu.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				fire(new MessageEvent(ON_QUIT));
				if (CrazyCatapult.soundEnabled) {
					CrazyCatapult.media.playSound("click.ogg");
				}
			}

		});
	}

	/**
	 * Resets the panel to off-screen and the buttons to transparent, so every call replays the
	 * entrance.
	 */
	public void start() {

		title.setY(h);
		resume.setColor(1, 1, 1, 0);
		reload.setColor(1, 1, 1, 0);
		menu.setColor(1, 1, 1, 0);

		// Slides the panel down to 50 below the top over 0.5 s, overshooting with swingOut; with h
		// = 480 and a panel 200 high it moves from y 480 to y 230, while the buttons fade in over
		// 0.9 s.
		title.addAction(Actions.moveTo(title.getX(), h - title.getHeight() - 50,
				.5f, Interpolation.swingOut));
		resume.addAction(Actions.alpha(1, .9f));
		reload.addAction(Actions.alpha(1, .9f));
		menu.addAction(Actions.alpha(1, .9f));
	}

	/**
	 * Reverses the entrance: the panel slides back to y = h over 0.5 s with swingIn, and the
	 * buttons fade out faster, in 0.3 s.
	 */
	public void hide() {
		title.addAction(Actions.moveTo(title.getX(), h, .5f,
				Interpolation.swingIn));
		resume.addAction(Actions.alpha(0, .3f));
		reload.addAction(Actions.alpha(0, .3f));
		menu.addAction(Actions.alpha(0, .3f));
	}
}
