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

    public VideoButtonText(Image freeImage, Image gettingImage) {
        free = freeImage;
        getting = gettingImage;
        // Sized as the caption, so the owner can centre it.
        setSize(freeImage.getWidth(), freeImage.getHeight());

        addActor(freeImage);
        // gettingImage is added last, so it draws on top of freeImage.
        addActor(gettingImage);
    }

    private boolean isFree() {
        return isFree;
    }

    public void setFree(boolean isFree) {
        this.isFree = isFree;
    }

    public boolean isGetting() {
        return isGetting;
    }

    public void setGetting(boolean isGetting) {
        this.isGetting = isGetting;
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
