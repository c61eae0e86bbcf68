/*
 * Level completed overlay: a panel that drops in from the top, a done button that fades in, and a
 * coin total beside it. It loads its own Skin for the label, so dispose must be called once the
 * overlay is no longer used. start replays the drop on each call, and the done button fires
 * ON_DONE as a MessageEvent up the actor tree.
 */
package Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.boontaran.MessageEvent;
import com.solrolio.crazycatapult.CrazyCatapult;

public class LevelCompletedScreen extends Group {

    public static final int ON_DONE = 1;
    public static final int ON_RETRY = 2;
    private Image title;
    private ImageButton done;
    private ImageButton retry;
    private float w;
    private float h;
    private Skin skin;
    private Label coinsLabel;
    private int coinsCount = 0;

    public LevelCompletedScreen(float w, float h){
        this.w = w;
        this.h = h;

        skin = new Skin(Gdx.files.internal("skin1.json"));

        Image coinsIcon = new Image(CrazyCatapult.atlas.findRegion("coin"));
        // Shows 0 until updateCoinsCount replaces the text with the earned amount.
        coinsLabel = new Label(String.format("%01d", coinsCount), skin.get("smallText", Label.LabelStyle.class));



        title = new Image(CrazyCatapult.atlas.findRegion("completed_panel"));
        title.setX((w-title.getWidth())/2);
        // Starts at y = h, the top of the given height, so it stays out of view until start slides
        // it down.
        title.setY(h);

        addActor(title);

        done = new ImageButton(new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("forwardBtn")), new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("forwardBtn_dwn")));
        retry = new ImageButton(new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("reloadBtn")), new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("reloadBtn_dwn")));

        Table table = new Table();
        table.add(coinsLabel).align(Align.right);
        table.add(coinsIcon).width(32).height(38).padLeft(8).padTop(6);

        addActor(done);
        // Placed from h and the panel height rather than the panel's current Y, so it already
        // matches where the panel ends after the slide; it starts fully transparent and start
        // fades it in.
        done.setPosition((title.getX()+title.getWidth())-done.getWidth()-35,h-title.getHeight()+done.getHeight()-100);
        done.setColor(1,1,1,0);

        // The table's left edge sits at the panel's horizontal center, vertically lined up with
        // the middle of the done button.
        table.setPosition(title.getX()+title.getWidth()/2, done.getY()+done.getHeight()/2-table.getHeight()/2);
        addActor(table);

        done.addListener(new ClickListener(){
            public void clicked(InputEvent event,float x, float y) {

                fire(new MessageEvent(ON_DONE));
                if(CrazyCatapult.soundEnabled)
                    CrazyCatapult.media.playSound("click.ogg");
            }

        });
    }

    public void updateCoinsCount(int coins){
        coinsLabel.setText("You get :  " +coins);
    }


    public void start(){
        title.setY(h);
        // Example: with h = 480 and a 200 high panel it moves from 480 down to 230 in half a
        // second, overshooting slightly with swingOut.
        title.addAction(Actions.moveTo(title.getX(),h-title.getHeight()-50,0.5f,Interpolation.swingOut));
        done.addAction(Actions.alpha(1,0.9f));
    }

    public void dispose(){
        // Frees the Skin created in the constructor.
        skin.dispose();
    }

}
