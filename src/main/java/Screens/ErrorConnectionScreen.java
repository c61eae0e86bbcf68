/*
 * Hidden message panel with a close button, shown by start and hidden by hide; pressing the button
 * fires ON_RESUME as a MessageEvent up the actor tree for the owner to handle, with a click sound
 * when sound is enabled.
 */
package Screens;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.boontaran.MessageEvent;
import com.solrolio.crazycatapult.CrazyCatapult;

public class ErrorConnectionScreen extends Group {

    public static final int ON_RESUME = 1;
    private Image panel;
    private float w;
    private float h;
    private ImageButton xButton;

    public ErrorConnectionScreen(float w, float h, int coinsCount){
        this.w = w;
        this.h = h;

        panel = new Image(CrazyCatapult.atlas.findRegion("errorConnection"));
        panel.setX((w - panel.getWidth()) / 2);
        panel.setY(h - panel.getHeight() / 2 + 50);
        // Both actors start hidden, so nothing shows until start is called.
        panel.setVisible(false);
        addActor(panel);

        xButton = new ImageButton(new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("x_icon")), new TextureRegionDrawable(CrazyCatapult.atlas.findRegion("x_icon_dwn")));
        xButton.setPosition(panel.getX()+panel.getWidth()-xButton.getWidth(),panel.getY()+panel.getHeight()-6-xButton.getHeight()/2);
        xButton.setVisible(false);
        addActor(xButton);

        xButton.addListener(new ClickListener(){
            public void clicked(InputEvent event,float x, float y) {

                fire(new MessageEvent(ON_RESUME));
                if(CrazyCatapult.soundEnabled)
                    CrazyCatapult.media.playSound("click.ogg");
            }

        });
    }

    public void start(){
        panel.setVisible(true);
        xButton.setVisible(true);
    }

    public void hide(){
        panel.setVisible(false);
        xButton.setVisible(false);
    }

}
