package com.solrolio.crazycatapult.controls;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.solrolio.crazycatapult.CrazyCatapult;

/**
 * Vertical power gauge. start() begins charging from 0 up to 1 over CHARGE_TIME; getValue()
 * returns the charge reached and ends the charge, so a later getValue() without a new start()
 * returns 0.
 */
public class JumpGauge extends Group {
    private static final float WIDTH = 16;
    private static final float HEIGHT = 80;
    /**
     * Seconds from empty to full.
     */
    private static final float CHARGE_TIME = 1f;

    private final Image bar;
    private boolean charging;
    private float value;

    public JumpGauge() {
        setSize(WIDTH, HEIGHT);
        setTouchable(Touchable.disabled);

        NinePatch patch = new NinePatch(CrazyCatapult.atlas.findRegion("jump_gauge_on"), 3, 3, 3, 3);
        Image back = new Image(patch);
        back.setSize(WIDTH, HEIGHT);
        back.setColor(0.2f, 0.2f, 0.2f, 0.6f);
        addActor(back);

        bar = new Image(patch);
        bar.setWidth(WIDTH);
        addActor(bar);
        showValue();
    }

    public void start() {
        charging = true;
        value = 0;
        showValue();
    }

    public float getValue() {
        float charge = charging ? value : 0;
        charging = false;
        value = 0;
        showValue();
        return charge;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (charging) {
            value = Math.min(1, value + delta / CHARGE_TIME);
            showValue();
        }
    }

    private void showValue() {
        bar.setHeight(HEIGHT * value);
        bar.setVisible(value > 0);
    }
}
