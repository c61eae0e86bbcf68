/*
 * Follows a single pointer: the first touch on the pad is claimed and its latest x is kept. Each
 * frame, act() reads that x to pick which half shows its pressed image. Releasing that pointer
 * frees the pad for the next touch.
 */
package com.solrolio.crazycatapult.controls;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.solrolio.crazycatapult.CrazyCatapult;

/**
 * Left/right pad, two size by size halves side by side. isLeft() or isRight() is true while a
 * touch that started on the pad is held over that half; dragging across switches sides.
 */
public class JoyStick extends Group {
    private final Image left;
    private final Image leftDown;
    private final Image right;
    private final Image rightDown;

    /**
     * Pointer holding the pad, or -1.
     */
    private int pointer = -1;
    /**
     * Pad-local x of the holding pointer's last touch or drag; it is only read while pointer is
     * not -1.
     */
    private float touchX;

    /**
     * The width holds two halves: with size 100 the pad is 200 wide, the left half spans 0 to 100
     * and the right half 100 to 200.
     */
    public JoyStick(float size) {
        setSize(size * 2, size);

        left = half("backBtn", 0, size);
        leftDown = half("backBtn_dwn", 0, size);
        right = half("forwardBtn", size, size);
        rightDown = half("forwardBtn_dwn", size, size);

        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int p, int button) {
                // Declining a second finger keeps its drags and its release from changing the held
                // state.
                if (pointer != -1) return false;
                pointer = p;
                touchX = x;
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int p) {
                if (p == pointer) touchX = x;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int p, int button) {
                if (p == pointer) pointer = -1;
            }
        });
    }

    private Image half(String region, float x, float size) {
        Image image = new Image(CrazyCatapult.atlas.findRegion(region));
        image.setBounds(x, 0, size, size);
        // With the images untouchable, touches land on the group itself and reach its listener.
        image.setTouchable(Touchable.disabled);
        addActor(image);
        return image;
    }

    public boolean isLeft() {
        // The midpoint belongs to the right: with width 200, x 100 is right and 99.9 is left. A
        // drag past the left edge, with x below 0, still counts as left.
        return pointer != -1 && touchX < getWidth() / 2;
    }

    public boolean isRight() {
        return pointer != -1 && touchX >= getWidth() / 2;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        boolean isLeft = isLeft();
        boolean isRight = isRight();
        left.setVisible(!isLeft);
        leftDown.setVisible(isLeft);
        right.setVisible(!isRight);
        rightDown.setVisible(isRight);
    }
}
