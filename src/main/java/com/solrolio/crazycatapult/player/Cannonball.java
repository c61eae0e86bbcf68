/*
 * Runs a cannonball projectile: a Box2D circle body launched from the player's power, angle and
 * velocity, and drawn as a rotating sprite at the body's position. Once a contact marks it, act
 * waits half a second of play time, asks the level to explode a bomb at the ball's position,
 * destroys the body and removes the actor. Its own direct damage is zero.
 */
package com.solrolio.crazycatapult.player;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.solrolio.crazycatapult.CrazyCatapult;
import com.solrolio.crazycatapult.Levels.Level;

public class Cannonball extends Ball {
	
    private enum State { WALKING, DIE};
	private Vector2 playerVelocity;
	private float value;
	private float angle;
	private float stateTime = 0;
	private int damage = 0;
	private boolean fired = false;
	private boolean explode = false;
	private boolean explodeOnNextUpdate = false;
	private float explodeX; 
	private float explodeY;
	
	private Animation dieAnimation;
    private Body FBbody;
    private float x;
    private float y;
    private Level level;
    private World world;
    
    private TextureRegion image;
    private State currentState;
    
    private boolean setToDestroy;
    private boolean destroyed;
    
    public Cannonball(Level level, float x, float y, float power, Vector2 playerVel, float angle){
    	this.x=x;
    	this.y=y;
    	playerVelocity = playerVel;  
    	// Launch speed is six times the power; for example, power 1.5 gives 9 metres per second
    	// before any player velocity is added.
    	value = power * 6;
    	this.angle = angle;
    	this.level = level;
    	world = level.getWorld();
		image = new TextureRegion(CrazyCatapult.atlas.findRegion("cannonball"));
		currentState = State.WALKING;
		level.addChild(this, x, y);
		setToDestroy = false;
		destroyed = false;
		
		defineCannonball();
		
    }
    
    public void defineCannonball(){
    	BodyDef bdef = new BodyDef();
    	
    	bdef.type = BodyDef.BodyType.DynamicBody;
    	FBbody = world.createBody(bdef);
    	
    	FixtureDef fdef = new FixtureDef();
    	CircleShape shape = new CircleShape();
    	shape.setRadius(0.1f);
    	
    	// ball category, collides with ground and enemies
    	fdef.filter.categoryBits = CrazyCatapult.BALL_BIT;
    	fdef.filter.maskBits = 5;
    	
    	fdef.shape = shape;
    	fdef.density=1.0f;
    	fdef.restitution = 0.1f;
    	
    	FBbody.createFixture(fdef).setUserData(this);
    	shape.dispose();
    	    	
    	FBbody.setTransform(x/100, y/100, 0);
    	fired = true;
    	// A player moving left or standing still adds nothing, while one moving right adds its x
    	// speed; for example, power 1 with playerVel.x = 2 gives speed 8.
    	if( playerVelocity.x <= 0 ){
    		Vector2 v1 = new Vector2(value,0);
    		// The angle is converted from radians to degrees using 3.14 and then raised by 30
    		// degrees: angle 0 launches at 30 degrees, and angle 1.57 launches at 120.
    		v1.setAngle(angle * 180 / 3.14f + 30);
        	FBbody.setLinearVelocity(v1);
    	}else if(playerVelocity.x > 0 ){
    		Vector2 v1 = new Vector2(value +playerVelocity.x,0);
    		v1.setAngle(angle * 180 / 3.14f + 30);
        	FBbody.setLinearVelocity(v1);
    	}
    	
    	
    }        

	public void draw (Batch batch, float delta){
		super.draw(batch, delta);
		// The sprite is drawn straight from the body rather than from the actor position, centred
		// on it. Its origin is at the region centre, so it rotates in place by the body angle in
		// degrees, clockwise.
		batch.draw(image, 
				(FBbody.getPosition().x * 100) - image.getRegionWidth()/2, 
				(FBbody.getPosition().y * 100) - image.getRegionHeight()/2,
				image.getRegionWidth()/2,
			    image.getRegionHeight()/2,
			    image.getRegionWidth(),
			    image.getRegionHeight(), 
			    1,
			    1,
			    (FBbody.getAngle() * 180f / 3.14f), 
			    true);
	}
	
    @Override
    public void act(float delta){
            super.act(delta);
            
        	if( level.getState() == Level.PLAY )
        	{
            	
    			if( setToDestroy && !destroyed ){
    				
    				stateTime += delta;
    				
    				// The delay counts only frames in PLAY state, so a paused level holds back the
    				// explosion.
    				if( stateTime>0.5f){
    				
        				destroyed = true;
        				FBbody.setActive(false);
        				
        				// The position is captured in pixels before the body is destroyed;
        				// explodeABomb receives it both in metres and in pixels.
        				explodeX = FBbody.getPosition().x * 100;
        				explodeY = FBbody.getPosition().y * 100;
        				
        				if( CrazyCatapult.soundEnabled )
        				  			CrazyCatapult.media.playSound("explosion_bomb1.ogg");
        				
        				level.explodeABomb(new Vector2( explodeX/100, explodeY/100), explodeX, explodeY);
        				world.destroyBody(FBbody);
        		    	
        				// Removing the actor from its parent stops further act calls, so the
        				// destroyed body is not read again.
        				remove();
    				}
    			}
        	}
    }
    
	/**
	 * This only marks the ball; the explosion follows in act once the delay has passed.
	 */
	public void setToDestroy(){
		setToDestroy = true;
		currentState = State.DIE;
	}
	
	public boolean isDestroyed(){
		return destroyed;
	}
	
	/**
	 * Always 0, so an enemy|ball contact passes no damage from the cannonball itself.
	 */
	public int getDamage(){
		return damage;
	}

	public boolean getTouchedEnemy() 
	{
		// не используется в cannonball
		return false;
	}

	public void setEffectToStop(boolean b) {
				
	}

	/**
	 * This is Ball's Boolean overload; it is left empty, so the listener's touched-enemy reset has
	 * no effect here.
	 */
	public void setTouchedEnemy(Boolean b) {
	}
	

}
