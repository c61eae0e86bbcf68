/*
 * Builds the main menu scene: a background, a title that slides in, a column with play and exit
 * buttons, and a sound toggle in the corner, all drawn from the shared atlas. Play reports ON_PLAY
 * through call, and exit ends the app. ESCAPE or BACK either reshows the menu or reports ON_BACK,
 * depending on menuShown. The sound state lives in CrazyCatapult.soundEnabled. The toggles change
 * only that flag and the music, and setIsSound writes the flag to CrazyCatapult.data just before
 * play or exit.
 */
package Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.boontaran.games.StageGame;
import com.solrolio.crazycatapult.CrazyCatapult;

public class MenuScene extends StageGame {

	/**
	 * Codes this scene passes to call: ON_PLAY comes from the play button or the delay named
	 * delay1, and ON_BACK from the back key while the menu counts as shown.
	 */
	public static final int ON_PLAY = 1;
	public static final int ON_BACK = 2;

	/**
	 * keyUp reads this to choose between reshowing the menu and reporting ON_BACK; because it
	 * starts true, the first back press reports ON_BACK.
	 */
	private boolean menuShown = true;
	private boolean exitShown;

	private float timeCount = 0;

	private Image soundOn;
	private Image soundOff;
	private ImageButton playBtn;
	private ImageButton exitBtn;

	private Table table;

	private Image title;
	private Image screenBg;

	public MenuScene() {

		soundOn = new Image(
				new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("sound_btn_on")));
		soundOff = new Image(
				new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("sound_btn_off")));

		playBtn = new ImageButton(
				new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("playBtn")),
				new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("playBtnDwn")));
		exitBtn = new ImageButton(
				new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("exit_btn")),
				new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("exit_btn_down")));

		// The stored setting is loaded before the toggle icons are set up, so the matching icon is
		// visible from the first frame.
		CrazyCatapult.soundEnabled = CrazyCatapult.data.getIsSoundOn();

		title = new Image(CrazyCatapult.atlas.findRegion("title"));


		screenBg = new Image(CrazyCatapult.atlas.findRegion("level_bg"));
		addBackground(screenBg, true, false);

		table = new Table();
		table.add(playBtn).padBottom(24);
		table.row();
		table.add(exitBtn).padBottom(10);
		table.row();


		table.setPosition(this.getWidth() / 2, 180);


		// Children are drawn in the order they are added: the background first, then the buttons,
		// then the sound icons, with the title on top.
		addChild(screenBg);


		addChild(table);


		// Pins the sound icon 30 units in from the top-right corner; soundOff takes the same spot,
		// so toggling only swaps which one is visible.
		soundOn.setPosition(getWidth() - 30 - soundOn.getWidth(), getHeight()
				- 30 - soundOn.getHeight());
		soundOff.setPosition(soundOn.getX(), soundOn.getY());

		if (CrazyCatapult.soundEnabled) {
			soundOff.setVisible(false);
			soundOn.setVisible(true);
		} else {
			soundOn.setVisible(false);
			soundOff.setVisible(true);
		}


		addChild(soundOn);
		addChild(soundOff);



		addChild(title);

		// title starts above the screen and slides down into view
		title.setX(this.screenBg.getWidth() / 2 - title.getWidth() / 2);
		title.setY(this.getHeight());
		MoveByAction action = new MoveByAction();
		// After a 0.4 s delay the title drops 1.4 of its own heights over 0.6 s, overshooting a
		// little with swingOut; with a height of 100 its bottom edge ends 140 below the top of the
		// stage.
		action.setAmount(0, -title.getHeight() * 1.4f);
		action.setDuration(.6f);
		action.setInterpolation(Interpolation.swingOut);
		action.setActor(title);
		title.addAction(Actions.delay(.4f, action));

		soundOn.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {


				// Switching off hides this icon, stops the music and clears the flag; no click
				// sound plays on this path.
				soundOff.setVisible(true);
				soundOn.setVisible(false);

				CrazyCatapult.media.stopMusic("music1.ogg");
				CrazyCatapult.soundEnabled = false;

			}
		});
		soundOff.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {

				// Switching on plays the click, swaps the icons back and sets the flag, but leaves
				// the music alone.
				CrazyCatapult.media.playSound("click.ogg");
				soundOff.setVisible(false);
				soundOn.setVisible(true);
				CrazyCatapult.soundEnabled = true;
			}

		});


		playBtn.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				if (CrazyCatapult.soundEnabled) {
					CrazyCatapult.media.playSound("click.ogg");
				}

				// Writes the current flag to storage before reporting ON_PLAY, so the choice made
				// with the toggles is kept.
				setIsSound();

				call(ON_PLAY);

			}

		});

		exitBtn.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				if (CrazyCatapult.soundEnabled) {
					CrazyCatapult.media.playSound("click.ogg");
				}

				setIsSound();

				// The sound flag is saved on the line above because exit ends the app.
				Gdx.app.exit();
			}
		});

	}

	public boolean keyUp(int keycode) {
		// ESCAPE and BACK are handled here and consumed by returning true; every other key goes to
		// StageGame.
		if (keycode == Keys.ESCAPE || keycode == Keys.BACK) {
			if (!menuShown) {
				showMenu(true);
			} else {
				call(ON_BACK);
			}
			return true;
		} else {
			return super.keyUp(keycode);
		}
	}

	protected void onDelayCall(String delayName) {
		// Only the delay named delay1 has an effect, and it reports ON_PLAY just as the play
		// button does; any other name is ignored.
		if (delayName.equals("delay1")) {
			call(ON_PLAY);
		}

	}

	private void showMenu(boolean showTitle) {
		MoveToAction downAction = Actions.action(MoveToAction.class);
		downAction.setPosition(400, -200);
		downAction.setDuration(1f);
		downAction.setInterpolation(Interpolation.swingIn);

		MoveToAction upAction = Actions.action(MoveToAction.class);
		upAction.setPosition(400, 230);
		upAction.setDuration(1.5f);
		upAction.setInterpolation(Interpolation.swing);

		// Records whether the menu now counts as shown and clears exitShown; the next back press
		// in keyUp reads menuShown.
		menuShown = showTitle;
		exitShown = false;
	}

	// persists the current sound setting
	private void setIsSound () {
		CrazyCatapult.data.setSoundOn(CrazyCatapult.soundEnabled);
	}

}
