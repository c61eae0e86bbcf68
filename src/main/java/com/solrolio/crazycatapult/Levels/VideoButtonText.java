package com.solrolio.crazycatapult.Levels;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Holds two caption images whose visibility follows the getting flag.
 */
public class VideoButtonText extends Group {
    private Image free;
    private Image getting;
    private boolean isFree;
    private boolean isGetting;

    public VideoButtonText(Image image1, Image image2) {
        free = image1;
        getting = image2;
        // Sized as the caption, so the owner can centre it.
        setSize(image1.getWidth(), image1.getHeight());

        addActor(image1);
        // image2 is added last, so it draws on top of image1.
        addActor(image2);
    }

    private boolean isFree() {
        return isFree;
    }

    public void setFree(boolean a) {
        isFree = a;
    }

    public boolean isGetting() {
        return isGetting;
    }

    public void setGetting(boolean a) {
        isGetting = a;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Visibility is recomputed every frame from isGetting. The getting image shows only while
        // isGetting is true, and the free image otherwise.
        if (isGetting()) {
            free.setVisible(false);
            getting.setVisible(true);
        } else {
            free.setVisible(true);
            getting.setVisible(false);
        }

    }
}
