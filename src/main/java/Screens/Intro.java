/*
 * Builds the whole menu in the constructor and then only waits for input: a background image, a
 * title, and a table stacking play above exit. The buttons and the Back/Escape keys all end by
 * handing a result code to call(). The buttons first play a click sound when sound is enabled; the
 * keys play none.
 */
package Screens;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.boontaran.games.StageGame;
import com.solrolio.crazycatapult.CrazyCatapult;

/**
 * Title screen with play and exit buttons. It reports ON_PLAY or ON_EXIT through call(); Back and
 * Escape report ON_EXIT.
 */
public class Intro extends StageGame {
    /**
     * Codes passed to call(); the receiver tells the two apart by value.
     */
    public static final int ON_PLAY = 1;
    public static final int ON_EXIT = 2;

    public Intro() {
        addBackground(new Image(CrazyCatapult.atlas.findRegion("level_bg")), true, false);

        Image title = new Image(CrazyCatapult.atlas.findRegion("title"));
        // Centres the title horizontally and leaves 30 units above it; with an 800-wide stage and
        // a 400-wide title, x is 200.
        title.setPosition((getWidth() - title.getWidth()) / 2, getHeight() - title.getHeight() - 30);
        addChild(title);

        ImageButton playBtn = new ImageButton(
                new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("playBtn")),
                new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("playBtnDwn")));
        ImageButton exitBtn = new ImageButton(
                new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("exit_btn")),
                new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("exit_btn_down")));

        Table table = new Table();
        // Adds 24 units of space under the play button so the two buttons stand apart in the
        // column.
        table.add(playBtn).padBottom(24);
        table.row();
        table.add(exitBtn);
        table.setPosition(getWidth() / 2, 180);
        addChild(table);

        playBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The sound is optional, but call() runs either way.
                if (CrazyCatapult.soundEnabled) CrazyCatapult.media.playSound("click.ogg");
                call(ON_PLAY);
            }
        });
        exitBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (CrazyCatapult.soundEnabled) CrazyCatapult.media.playSound("click.ogg");
                call(ON_EXIT);
            }
        });
    }

    @Override
    protected boolean keyUp(int keycode) {
        if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
            call(ON_EXIT);
            // Returning true marks the key as handled; every other key goes on to StageGame's own
            // handling.
            return true;
        }
        return super.keyUp(keycode);
    }
}
