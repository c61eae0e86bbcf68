/*
 * A small fragment ball that lives in the level's Box2D world and is drawn with a texture and two
 * particle effects. The constructor picks a plain or fire texture and effect files from the fire
 * flag and the index i, builds a small dynamic circle body, starts both effects and adds itself to
 * the level. While the level is in PLAY, each act copies the body position and angle to the actor,
 * converting world units to pixels by a factor of 100. After setToDestroy it waits 0.8 seconds of
 * play time, then frees the effects, destroys the body and removes the actor. Only fire balls
 * report damage.
 */
package com.solrolio.crazycatapult.player;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.solrolio.crazycatapult.CrazyCatapult;
import com.solrolio.crazycatapult.Levels.Level;

    public class SmallBalls extends Ball {
	    @Override
		public void setEffectToStop(boolean b){
	    	// Ignores the flag, so both effects keep drawing until the ball is removed.
	    	return;
	    }
    	// destroyed a short while after being marked for destruction
    	private boolean destroyed = false;
    	/**
    	 * Seconds accumulated since setToDestroy, counted only while the level is in PLAY.
    	 */
    	private float stateTime = 0;
    	private boolean touchedEnemy = false;
        /**
         * Spawn point in pixels; the explosion effect stays pinned here while the body moves away.
         */
        private float x, y;
        private Level level;
        private World world;
        private Body FBbody;
        private boolean flag; //Check whether the ball is fiery or not
        private TextureRegion image;
        private ParticleEffect effect, explosionEffect;
        /**
         * Damage reported by fire balls; getDamage returns 0 for plain ones.
         */
        private static int DAMAGE = 1;
        private boolean setToDestroy = false;
        
        
        public SmallBalls(Level level, float x, float y, int i, boolean fire) {
        	this.x = x;
            this.y = y;
            this.level = level;
            this.world = level.getWorld();
            flag = fire;
            // i selects the numbered region, e.g. i=2 finds "stone2" without fire and "fireStone2"
            // with fire.
            if (!fire) image = new TextureRegion(CrazyCatapult.atlas.findRegion("stone"+i));
            else image = new TextureRegion(CrazyCatapult.atlas.findRegion("fireStone"+i));
            // Needs world set above, and creates FBbody, which act and setLinearVelocity read.
            defineSmallBalls();
            effect = new ParticleEffect();
            explosionEffect = new ParticleEffect();
            if (!fire) {
                effect.load(Gdx.files.internal("effects/smallAir11.paty"), Gdx.files.internal("effects/"));
                explosionEffect.load(Gdx.files.internal("effects/smallAir12.paty"), Gdx.files.internal("effects/"));
            } else {
                effect.load(Gdx.files.internal("effects/fireStoneAir2.paty"), Gdx.files.internal("effects/"));
                explosionEffect.load(Gdx.files.internal("effects/fireStoneSpray2.paty"), Gdx.files.internal("effects/"));
            }
            explosionEffect.start();
            effect.start();
            level.addChild(this, x, y);
        }
        public void defineSmallBalls() {
            BodyDef bdef = new BodyDef();
            bdef.type = BodyDef.BodyType.DynamicBody;
            FBbody = world.createBody(bdef);
            FixtureDef fdef = new FixtureDef();
            CircleShape shape = new CircleShape();
            // A radius of 0.04 world units is 4 pixels at the scale of 100 used in setTransform
            // and act.
            shape.setRadius(0.04f);
            fdef.filter.categoryBits = CrazyCatapult.BALL_BIT;
            fdef.filter.maskBits = 5;
            fdef.shape = shape;
            fdef.density = 1;
            fdef.restitution = 0f;
            // The fixture's user data points back to this ball, so code holding the fixture can
            // reach it.
            FBbody.createFixture(fdef).setUserData(this);
            // Box2D copies the shape into the fixture, so the native shape can be freed right
            // after.
            shape.dispose();
            // The pixel spawn point divided by 100 gives world units, e.g. x=250 becomes 2.5.
            FBbody.setTransform(x / 100f, y / 100f, 0);
        }
        @Override
		public void draw(Batch batch, float parentAlpha) {
        	super.draw(batch, parentAlpha);
                // Uses the actor position, which act offsets by half the region, so the image is
                // centred on the body; the final true rotates the region a further 90 degrees
                // clockwise.
                batch.draw(image, this.getX(), this.getY(), image.getRegionWidth()/2,
	                    image.getRegionHeight()/2, image.getRegionWidth(), image.getRegionHeight(), 1, 1, getRotation(), true);

            explosionEffect.draw(batch);
            effect.draw(batch);
	    }
        @Override
        public void act(float delta) {
        	super.act(delta);
        	// Outside PLAY nothing moves and the removal countdown pauses.
        	if (level.getState() == Level.PLAY) {
	            this.setPosition((FBbody.getPosition().x * 100f - image.getRegionWidth()/2),
	                    (FBbody.getPosition().y * 100f - image.getRegionHeight()/2));
	            // Converts radians to degrees using 3.14 instead of PI, e.g. 1.57 rad gives 90
	            // degrees.
	            this.setRotation(FBbody.getAngle() * 180f / 3.14f);
	            // Explosion effect
	            explosionEffect.setPosition(x, y);
	            explosionEffect.update(delta);
	            
	            // Smoke effect
	            effect.setPosition(FBbody.getPosition().x * 100f, FBbody.getPosition().y * 100f);
	            effect.update(delta);
	            
	            // destroyed keeps the body from being destroyed a second time on later frames.
	            if (setToDestroy && !destroyed) {
	            	stateTime += delta;
	            	// Removal waits until more than 0.8 s has accumulated so the effects can play
	            	// out, about 48 frames at 60 fps.
	            	if (stateTime > 0.8f) {
	            		 destroyed = true;
		                 FBbody.setActive(false);
		                 explosionEffect.dispose();
		                 effect.dispose();
		                 world.destroyBody(FBbody);
		                 this.remove();
	            	}
	            }
        	}
        }
        
        @Override
        public void setTouchedEnemy(Boolean b){
    		touchedEnemy = b;
    	}
    	
        @Override
    	public int getDamage(){
    		if (!flag) return 0;
    		return DAMAGE;
    	}
    	
        @Override
    	public void setToDestroy() {
    		setToDestroy = true;
    	}
    	
        @Override
    	public boolean getTouchedEnemy(){
    		return touchedEnemy;
    	}
    	
    	/**
    	 * Velocity is set directly in world units per second; Stone calls this right after
    	 * building each fragment.
    	 */
    	public void setLinearVelocity(float x, float y) {
    		FBbody.setLinearVelocity(new Vector2(x, y));
    	}
    }
