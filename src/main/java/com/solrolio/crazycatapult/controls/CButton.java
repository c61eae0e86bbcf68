package com.solrolio.crazycatapult.controls;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Push button of size by size: it shows the down image while a touch holds it. Callers add their
 * own listeners for what it does.
 */
public class CButton extends Group {
    private final Image up;
    private final Image down;
    private final ClickListener pressListener = new ClickListener();

    public CButton(Image up, Image down, float size) {
        this.up = up;
        this.down = down;
        setSize(size, size);

        for (Image img : new Image[]{up, down}) {
            img.setSize(size, size);
            img.setTouchable(Touchable.disabled);
            addActor(img);
        }
        down.setVisible(false);
        addListener(pressListener);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        boolean pressed = pressListener.isPressed();
        up.setVisible(!pressed);
        down.setVisible(pressed);
    }
}
