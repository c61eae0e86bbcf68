/*
 * Runs a fire ball projectile that pairs a Box2D circle body with a sprite and two particle
 * effects. The constructor loads the effects, registers the actor with the level, and creates the
 * body with a fixed launch velocity. During play, each act moves the sprite and the trail effect
 * onto the body. After setToDestroy, the body is deactivated and the spray effect starts after a
 * short delay. When the spray completes, the effects are disposed, the body is destroyed and the
 * actor is removed.
 */
package com.solrolio.crazycatapult.player;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.solrolio.crazycatapult.CrazyCatapult;
import com.solrolio.crazycatapult.Levels.Level;

public class ArtFireBall extends Ball {
 	
    private enum State { WALKING, DIE};
    private TextureAtlas particleAtlas;
	private Vector2 playerVel;
	private Vector2 playerVelocity;
	private float value;
	private float angle;
	private float stateTime = 0;
	private int damage = 50;
	private boolean fired = false;
	private boolean explode = false;
	private boolean explodeOnNextUpdate = false;
	private float explodeX; 
	private float explodeY;
	private boolean touchedEnemy = false;
	private boolean smallBallsIsStart = false;
	private boolean effectToStop = false;
	

	
    private Body FBbody;
    private float x;
    private float y;
    private Level level;
    private World world;
    private ParticleEffect effect;
    private ParticleEffect effectSpray;
    
    private TextureRegion image;
    private State currentState;
    
    private boolean setToDestroy;
    private boolean destroyed;
    
    public ArtFireBall(Level level, float x, float y){
    	this.x=x;
    	this.y=y;
    	this.level = level;
    	// The world must be assigned before defineArtFireBall(), which creates the body in it.
    	world = level.getWorld();
    	
    	effect = new ParticleEffect();
    	effectSpray = new ParticleEffect();
    	
		effect.load(Gdx.files.internal("effects/artFire2.paty"),Gdx.files.internal("effects/"));
		effectSpray.load(Gdx.files.internal("effects/fireSpray3.paty"),Gdx.files.internal("effects/"));
		
		image = new TextureRegion(CrazyCatapult.atlas.findRegion("artFireBall"));
		currentState = State.WALKING;
		level.addChild(this, x, y);
		setToDestroy = false;
		destroyed = false;
		
		defineArtFireBall();
		
		effect.start();
    }
    
    public void defineArtFireBall(){
    	BodyDef bdef = new BodyDef();
    	
    	bdef.type = BodyDef.BodyType.DynamicBody;
    	FBbody = world.createBody(bdef);
    	
    	FixtureDef fdef = new FixtureDef();
    	CircleShape shape = new CircleShape();
    	// At 100 pixels per metre, a radius of 0.1 is 10 pixels.
    	shape.setRadius(0.1f);
    	
    	// ball category, collides with ground and enemies
    	fdef.filter.categoryBits = CrazyCatapult.BALL_BIT;
    	fdef.filter.maskBits = 5;
    	
    	fdef.shape = shape;
    	fdef.density=1.0f;
    	fdef.restitution = 0.1f;
    	
    	FBbody.createFixture(fdef).setUserData(this);
    	shape.dispose();
    	    	
    	// Pixel coordinates become metres at 100 pixels per metre; for example, x = 250 places the
    	// body at 2.5.
    	FBbody.setTransform(x/100, y/100, 0);
    	fired = true;
    	// The launch velocity is constant: unlike Cannonball, no power, angle or player velocity
    	// is used, so every shot starts moving right and down.
    	FBbody.setLinearVelocity(4, -5);
    	   	
    	
    	
    }        

	public void draw (Batch batch, float delta){
		super.draw(batch, delta);
		if( currentState != State.DIE ){
			// The sprite is drawn at the actor position, which act keeps at the body centre minus
			// half the region size.
			batch.draw(image, getX(), getY());
			effect.draw(batch);
		}
		else if( currentState == State.DIE )
			effectSpray.draw(batch);
	}
	
    @Override
    public void act(float delta){
            super.act(delta);
            
        	if( level.getState() == Level.PLAY )
        	{

            	// Metres are converted back to pixels; subtracting half the region size puts the
            	// sprite's centre on the body, while the effect is placed at the centre itself.
            	setPosition((FBbody.getPosition().x * 100) - image.getRegionWidth()/2,
            			(FBbody.getPosition().y * 100) - image.getRegionHeight()/2);
            	
                effect.setPosition((FBbody.getPosition().x * 100), 
            			(FBbody.getPosition().y * 100));
                    	

                effect.update(delta);
                
                if( currentState == State.DIE )
                	effectSpray.update(delta);
                
    			
    			if( setToDestroy && !destroyed ){
    				
    				stateTime += delta;
    				// Deactivating takes the body out of collisions at once, while its destruction
    				// waits for the spray to finish.
    				FBbody.setActive(false);
    				// stateTime grows only while destruction is pending. At 1/60 s per frame,
    				// three frames give 0.05 and four give about 0.067, so DIE starts on the
    				// fourth frame.
    				if( stateTime >0.06f ){
    					destroyed = true;
    					currentState = State.DIE;
    					// The spray is placed 12 pixels below the body centre.
    					effectSpray.setPosition((FBbody.getPosition().x * 100), 
                    			(FBbody.getPosition().y * 100) - 12);
    					effectSpray.start();
    					if( CrazyCatapult.soundEnabled )
    			  			CrazyCatapult.media.playSound("stoneCrash.ogg");
    			}
    				
    			}
    					
    					                	
            	if( effectSpray.isComplete() ){
            		effect.dispose();
    				effectSpray.dispose();
    				world.destroyBody(FBbody);
    				remove();
            	}
            	
        	}
    }
    
	public void setToDestroy(){
		setToDestroy = true;
	}
	
	public boolean isDestroyed(){
		return destroyed;
	}
	
	/**
	 * Fixed at 50; the contact listener passes it to the enemy on an enemy|ball contact.
	 */
	public int getDamage(){
		return damage;
	}

	/**
	 * This is the overload Ball declares, so calls made through a Ball reference land here and do
	 * nothing; the primitive overload below is reached only through an ArtFireBall reference.
	 */
	public void setTouchedEnemy(Boolean b) {
	}

	public void setTouchedEnemy(boolean touchedEnemy) {
		this.touchedEnemy = touchedEnemy;
	}

	public boolean getTouchedEnemy() {
		return touchedEnemy;
	}

	public void setEffectToStop(boolean effectToStop) {
		this.effectToStop = effectToStop;
	}

	

}
