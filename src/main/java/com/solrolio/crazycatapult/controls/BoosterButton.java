/*
 * Shows a two-image button whose down image is visible while the pressed flag is set and whose up
 * image is visible otherwise. A click only sets the flag, and act swaps visibility from it each
 * frame. Within this class, the flag is cleared only when some caller calls setPressed(false).
 */
package com.solrolio.crazycatapult.controls;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class BoosterButton extends Group{
	private Image up;
	private Image down;
	private boolean isPressed;
	
	
	public boolean isPressed() {
		return isPressed;
	}

	public void setPressed(boolean isPressed) {
		this.isPressed = isPressed;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if(isPressed()){
			up.setVisible(false);
			down.setVisible(true);
		}
		else {
			up.setVisible(true);
			down.setVisible(false);
		}
	}

	public BoosterButton(Image up, Image down){
		this.up=up;
		this.down=down;
		// Down is added first, so up is drawn on top of it.
		addActor(down);
		addActor(up);
		
		addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				isPressed=true;
			}
		});
	}

}
