/*
 * Game over overlay: a panel that drops in from the top, with retry and menu buttons laid out in a
 * table. Retry fires ON_RETRY and the menu button fires ON_QUIT as MessageEvents up the actor
 * tree, each with a click sound when enabled.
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

public class LevelFailedScreen extends Group {

    public static final int ON_RETRY = 1;
    public static final int ON_QUIT = 2;
    private Image title;
    private ImageButton retry;
    private ImageButton quit;
    private float w;
    private float h;
    private Table table;

    public LevelFailedScreen(float w, float h){
        this.w = w;
        this.h = h;

        title = new Image(CrazyCatapult.atlas.findRegion("gameover_panel"));
        title.setX((w-title.getWidth())/2);
        // Begins at y = h, out of view, until start animates it.
        title.setY(h);

        addActor(title);

        retry = new ImageButton(new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("reloadBtn")), new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("reloadBtn_dwn")));
        quit = new ImageButton(new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("menuBtn")), new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("menuBtn_dwn")));

        table = new Table();

        // Computed from h and the panel height like the panel's end position, so the table does
        // not follow the slide.
        table.setPosition(title.getX()+title.getWidth()/2, h-title.getHeight()/2-70);
        // Retry gets 20 units of padding on each side and quit 20 on its left, giving 40 between
        // the two buttons.
        table.add(retry).padLeft(20).padRight(20);
        table.add(quit).padLeft(20);
        addActor(table);

        retry.addListener(new ClickListener(){
            public void clicked(InputEvent event,float x, float y) {

                fire(new MessageEvent(ON_RETRY));
                if(CrazyCatapult.soundEnabled)
                    CrazyCatapult.media.playSound("click.ogg");
            }

        });

        quit.addListener(new ClickListener(){
            public void clicked(InputEvent event,float x, float y) {

                fire(new MessageEvent(ON_QUIT));

                if(CrazyCatapult.soundEnabled)
                    CrazyCatapult.media.playSound("click.ogg");
            }

        });
    }

    public void start(){
        // Resets the panel position and button alpha first, so each call replays the full drop and
        // fade-in rather than starting from the last animation's end state.
        title.setY(h);
        retry.setColor(1,1,1,0);
        quit.setColor(1,1,1,0);
        // Slides over 0.5 seconds to 50 below the top edge with a swingOut overshoot, while both
        // buttons fade in over 0.9 seconds.
        title.addAction(Actions.moveTo(title.getX(),h-title.getHeight()-50,0.5f,Interpolation.swingOut));

        retry.addAction(Actions.alpha(1,0.9f));
        quit.addAction(Actions.alpha(1,0.9f));
    }



}
