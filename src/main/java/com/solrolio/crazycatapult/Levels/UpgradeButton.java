/*
 * Pressable upgrade tile made of a normal background, a pressed background, a max-level image, and
 * level and cost labels drawn on top. A ClickListener shows the pressed image between touch down
 * and touch up. A capture listener makes the tile itself the target of every event that reaches
 * its children. setMaxLevel shows the max image and disables touch, and setLock re-adds or removes
 * the max image while toggling touchability.
 */
package com.solrolio.crazycatapult.Levels;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solrolio.crazycatapult.CrazyCatapult;

public class UpgradeButton extends Group {

    private int id;

    private Label upgradeLevelLabel;
    private Label upgradeCostLabel;
    private Image bg, bgDown;
    private Image upgradeMax;
    private Image isCompleted;


    public UpgradeButton(int id, Label levelLabel, Label costLabel, String imageName, String imageDownName, String maxImageName) {

        this.id = id;
        upgradeLevelLabel = levelLabel;
        upgradeCostLabel = costLabel;

        bg = new Image(CrazyCatapult.atlas.findRegion(imageName));
        // The tile takes the size of the normal background image.
        setSize(bg.getWidth(), bg.getHeight());
        bgDown = new Image(CrazyCatapult.atlas.findRegion(imageDownName));

        addActor(bg);
        // Children are drawn in the order they are added: the backgrounds, then the max image,
        // then the labels added below, which end up on top.
        addActor(bgDown);
        upgradeMax = new Image(CrazyCatapult.atlas.findRegion(maxImageName));
        upgradeMax.setX(bg.getX() );
        upgradeMax.setY(bg.getY() );
        addActor(upgradeMax);
        upgradeMax.setVisible(false);

        bgDown.setX(bg.getX());
        bgDown.setY(bg.getY());
        bgDown.setVisible(false);

        upgradeMax.setX(bg.getX());
        upgradeMax.setY(bg.getY());

        addActor(upgradeLevelLabel);
        addActor(upgradeCostLabel);
        // Label positions are relative to the tile and use getY() as read at construction. A 150
        // px wide background puts the level label at x=50 and the cost label at x=30.
        upgradeLevelLabel.setPosition(bg.getWidth() / 3, getY() + 56);
        upgradeCostLabel.setPosition(bg.getWidth() / 5, getY() + 10);

        addCaptureListener(new EventListener() {
            @Override
            public boolean handle(Event event) {
                // Replaces the target during capture, so any listener that reads event.getTarget()
                // gets this UpgradeButton instead of the child that was hit.
                event.setTarget(UpgradeButton.this);
                return true;
            }
        });

        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                bg.setVisible(false);
                bgDown.setVisible(true);
                // ClickListener.touchDown returns true, so this tile keeps receiving the matching
                // touchUp.
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The normal image comes back on any touch up, even when the pointer was released
                // outside the tile.
                bgDown.setVisible(false);
                bg.setVisible(true);
                super.touchUp(event, x, y, pointer, button);
            }
        });
    }

    public int getId() {
        return id;
    }

    public void setLock(boolean lock) {
        if (lock) {
            // addActor on a current child moves it to the end of the child list. Its visibility
            // does not change, so it stays hidden unless setMaxLevel made it visible.
            addActor(upgradeMax);
            setTouchable(Touchable.disabled);
        } else {
            upgradeMax.remove();
            setTouchable(Touchable.enabled);
        }
    }

    public void setMaxLevel() {
        bg.setVisible(false);
        bgDown.setVisible(false);
        upgradeMax.setVisible(true);
        upgradeCostLabel.setVisible(false);
        // Once the maximum is reached the tile ignores touches, so no further upgrade press can
        // start from it.
        setTouchable(Touchable.disabled);
    }

    @Override
    public void act(float delta) {
        // Only runs the group's usual per-frame update.
        super.act(delta);
    }
}
