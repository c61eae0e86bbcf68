/*
 * A health bar actor that reads Player1's health each frame and draws the life image with the lost
 * share covered in black.
 */
package com.solrolio.crazycatapult.player;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.solrolio.crazycatapult.CrazyCatapult;

public class LifeIndicator extends Actor {
	private Player1 player1;
	private float x, y;
	private TextureRegion image;
	private float lifePercentage;
	private int lifeCount;
	private float health;

	public LifeIndicator(Player1 player1) {

		this.player1 = player1;
		image= new TextureRegion(CrazyCatapult.atlas.findRegion("lifeImg"));
		lifePercentage=100;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {

		super.draw(batch, parentAlpha);
		batch.setColor(Color.WHITE);
		batch.draw(image, getX(), getY());
		batch.setColor(Color.BLACK);
		// The black overlay starts lifePercentage pixels in, is 100 minus that wide and 16 high,
		// so at health 70 it covers x+70 to x+100.
		batch.draw(image,getX()+lifePercentage,getY(), (100-lifePercentage),16);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Multiplying and dividing by 100 cancel out, so the percentage equals the raw health
		// value.
		if (player1!=null) lifePercentage=player1.getHealth()*100f/100f;
	}
}
