package com.solrolio.crazycatapult.controls;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solrolio.crazycatapult.player.Player1;

/**
 * Weapon button of size by size: it shows the active image while pressed. A click sets it
 * pressed; callers clear it with setPressed(false) from listeners added after this one.
 */
public class AButton extends Group {
    private final Image image;
    private final Image activeImage;
    private final Player1 player;
    private boolean pressed;

    public AButton(Image image, Image activeImage, float size, Player1 player) {
        this.image = image;
        this.activeImage = activeImage;
        this.player = player;
        setSize(size, size);

        for (Image img : new Image[]{image, activeImage}) {
            img.setSize(size, size);
            img.setTouchable(Touchable.disabled);
            addActor(img);
        }
        setPressed(false);

        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                setPressed(true);
            }
        });
    }

    public boolean isPressed() {
        return pressed;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
        image.setVisible(!pressed);
        activeImage.setVisible(pressed);
    }
}
