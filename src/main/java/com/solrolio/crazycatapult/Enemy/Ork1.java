/*
 * Runs a melee enemy that walks left toward the player, strikes once it is told it touched the
 * player, and turns into a bonus coin when it dies. A Box2D circle body is created inactive and
 * holds the physics. act moves the body, times strikes and death, and copies the body position
 * onto the actor. draw is the only place stateTime advances, and only during PLAY, so the timing
 * in act depends on draw being called. Strikes start through hit(Player1) and land when the attack
 * animation finishes; damage taken comes in through hit(int, boolean).
 */
package com.solrolio.crazycatapult.Enemy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.solrolio.crazycatapult.CrazyCatapult;
import com.solrolio.crazycatapult.Levels.Level;
import com.solrolio.crazycatapult.Setting;
import com.solrolio.crazycatapult.player.Player1;

public class Ork1 extends Enemy {
	
	private float x, y;
	private Level level;
	private World world;
	private Player1 player;
	private Body body;
	/**
	 * Set by hit(Player1) or setTouchedPlayer. While it is true, each finished strike starts the
	 * next one right away.
	 */
	private boolean touchedPlayer;
	private float stateTime;
	
	private float lifePercentage;
	private float health;
	private final float FULL_HEALTH = 26;       // Полное хп.
    private final float DAMAGE = 16;              // Наносимый урон.
    private final float VELOCITY = 0.69f;         // Скорость перемещения.
	private TextureRegion lifeImg;
	
	private Animation walkAnimation, attackAnimation, dieAnimation;
	public static enum State {WALKING, ATTACK, DIE};
	public State currentState;
	
	private boolean setToDestroy;
	private boolean destroyed;
	private boolean isAttack = false;
	/**
	 * Stays false, so nothing is drawn, until the first walk step.
	 */
	private boolean isDraw = false;

	public Ork1(Level level, float x, float y) {
		super(level, x, y);
		
		this.x = x;
		this.y = y;
		this.level = level;
		this.world = level.getWorld();
		this.player = level.getPlayer();
		this.touchedPlayer = false;
		lifePercentage = 32;
		health = FULL_HEALTH;
		
		lifeImg = new TextureRegion(CrazyCatapult.atlas.findRegion("lifeEnemyImg"));
		
        // Walk runs 7 frames at 0.1 s, attack 7 frames at 0.05 s (0.35 s per strike), and death 9
        // frames at 0.03 s (0.27 s).
        Array<TextureRegion> frames = new Array<TextureRegion>();
        for (int i = 0; i < 7; i++) {
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("ork1Walk" + i)));}
        walkAnimation = new Animation(0.1f, frames);
        frames.clear();
        for (int i = 0; i < 7; i++) {
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("ork1Attack" + i)));}
        attackAnimation = new Animation(0.05f, frames);
        frames.clear();
        for (int i = 0; i < 9; i++) {
            frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("die" + i)));}
        dieAnimation = new Animation(0.03f, frames);
        frames.clear();
        currentState = State.WALKING;
        
		level.addChild(this, this.x, this.y);
		
		setToDestroy = false;
        destroyed = false;
        
        // Runs last because it needs world, x and y to be set.
        defineOrk1();
	}
	
	public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (level.getState() == Level.PLAY) {
            // stateTime advances only here, by the frame time, while the level is in PLAY.
            stateTime += Gdx.graphics.getDeltaTime();
        }
        if (isDraw) {
            if (currentState == State.WALKING) {
                batch.draw((TextureRegion) walkAnimation.getKeyFrame(stateTime, true), getX() - 64, getY() - 41);
            }
            if (currentState == State.ATTACK) {
                // Attack frames loop here, but act checks completion as a single play, so a strike
                // lands after 0.35 s either way.
                batch.draw((TextureRegion) attackAnimation.getKeyFrame(stateTime, true), getX() -64, getY() - 41);
            }
            if (currentState == State.DIE) {
                batch.draw((TextureRegion) dieAnimation.getKeyFrame(stateTime, false), getX() - 64, getY() - 41);
            }
            if (currentState != State.DIE) {
                // The health bar is 4 px high, 50 px above the actor, and hidden while dying.
                batch.draw(lifeImg, getX() - 10, getY() + 50, lifePercentage, 4);
            }
        }
    }
	
	/**
	 * Builds a dynamic circle body with a 0.34 m radius at the spawn point (pixels / 100),
	 * inactive until the first walk step. The fixture's user data is this Ork1, and the shape is
	 * disposed after createFixture copies it.
	 */
	public void defineOrk1() {

        // Создаем тело, фиксацию и CircleShape:
        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.DynamicBody;
        body = world.createBody(bdef);

        FixtureDef fdef = new FixtureDef();
        CircleShape shape = new CircleShape();
        shape.setRadius(0.34f);
        // Категория противника и маска столкновений:
        fdef.filter.categoryBits = CrazyCatapult.ENEMY_BIT;
        fdef.filter.maskBits = 787;

        fdef.shape = shape;
        fdef.density = 1;
        fdef.restitution = 0.1f;
        body.createFixture(fdef).setUserData(this);

        shape.dispose();

        body.setTransform(x / 100, y / 100, 0);
        body.setActive(false);
    }
	
	/**
	 * Marks the ork for death without any health loss; the next PLAY act starts the DIE sequence.
	 */
	public void setToDestroy() {
        setToDestroy = true;
    }
	
	 public void act(float delta) {
	        super.act(delta);
	        if (level.getState() == Level.PLAY && body != null) {
	              // Ходьба:
	            if (currentState == State.WALKING && level.getState() == Level.PLAY && player != null && (getX() - player.getX() < Setting.MOVE_LEFT_DISTANCE)) {
	                // Walking applies to any gap below MOVE_LEFT_DISTANCE, with no lower bound,
	                // and only in WALKING, so a strike stops movement through stay.
	                if (!body.isActive()) {
	                    body.setActive(true);
	                }
	                if (!isDraw) {
	                    isDraw = true;
	                }
	                moveLeft(body);
	            }
	            
	            if (health <= 0) {
	                setToDestroy = true;
	            }

	            // Resets stateTime once on entering DIE and keeps the body inactive. After 0.27 s,
	            // it creates a BonusCoin 34 px below the body centre, destroys the body and
	            // removes the actor; destroyed prevents a repeat.
	            if (setToDestroy && !destroyed) {
	                if (currentState != State.DIE) {
	                    stateTime = 0;
	                    currentState = State.DIE;
	                }
	                body.setActive(false);
	                if (dieAnimation.isAnimationFinished(stateTime)) {
	                    new BonusCoin(body.getPosition().x * 100, body.getPosition().y * 100 - 34, level);
	                    destroyed = true;
	                    world.destroyBody(body);
	                    this.remove();
	                }
	            } else if (!destroyed) {
	                setPosition(body.getPosition().x * 100 - getWidth() / 2, body.getPosition().y * 100 - getHeight() / 2);
	                
	               
	                if (currentState == State.ATTACK) {
	                	stay(body);
                        if (attackAnimation.isAnimationFinished(stateTime)) {
	                    	// When the 0.35 s strike ends, the player gets setHealth(16) unless it
	                    	// is destroyed, with a sound if sound is on. The ork returns to
	                    	// WALKING; if it is still flagged as touching, hit restarts the attack
	                    	// at stateTime 0, so ongoing contact yields one strike every 0.35 s.
	                    	if (!player.isDestroyed()) {
	                    		player.setHealth(DAMAGE);
	                    		 if (CrazyCatapult.soundEnabled) {
	                        		CrazyCatapult.media.playSound("hitEnemy.ogg");
	                        		}
	                    	}
	                    	currentState = State.WALKING;
	                    	if (getTouchedPlayer()) {
	                    		hit(player);
	                		}
	                    
	                }
	                }
	                
		}
	            
	            if (currentState != State.DIE) {
	                // Recomputed every frame from health, for example 10 health gives 10 × 32 / 26
	                // ≈ 12.3 px; no lower bound is applied here.
	                lifePercentage = health * 32 / FULL_HEALTH;
	            }
	            
	        }
	        
	 }
	 
	 /**
	  * Replaces only the x velocity, keeping vertical motion.
	  */
	 public void moveLeft(Body b) {
		    Vector2 vel = b.getLinearVelocity();
	        vel.x = -1 * VELOCITY;
		    b.setLinearVelocity(vel);
		}

	/**
	 * Zeroes only the x velocity, so the body can still fall.
	 */
	public void stay(Body b) {
		    Vector2 vel = b.getLinearVelocity();
		    vel.x = 0;
		    b.setLinearVelocity(vel);
		}
	
	public void setState() {
	    }
	
	 /**
	  * Damage is ignored when alreadyTouchedEnemy is true; the bar follows on the next act.
	  */
	 public void hit(int damage, boolean alreadyTouchedEnemy) {
	        if (!alreadyTouchedEnemy) {
	            health -= damage;
	        }
	    }
	 
	 public void hit(Player1 player) {
			// Stores the player and flags contact. An attack already under way continues without a
			// restart; otherwise stateTime is reset so the strike starts at frame 0.
			this.player = player;
			isAttack = true;
			setTouchedPlayer(true);
	    	if (currentState == State.ATTACK) {
	    		return;
	    	}
	    	stateTime = 0;
	    	currentState = State.ATTACK;
		}
	 
	 public boolean isDestroyed() {
	        return destroyed;
	    }

	public void setTouchedPlayer(boolean touchedPlayer) {
		this.touchedPlayer = touchedPlayer;
			
	}
		
	public boolean getTouchedPlayer() {
		return touchedPlayer;
	}
	
	public float getDamage() {
		// Returns the 16 points passed to the player's setHealth on each strike.
		return DAMAGE;
	}

}
