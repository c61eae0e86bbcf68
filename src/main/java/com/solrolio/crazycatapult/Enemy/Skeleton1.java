/*
 * Drives a ranged skeleton enemy whose physics position lives in a Box2D circle body. act() runs a
 * state machine over WALKING, ATTACK, STAY and DIE, driven by the horizontal gap from this actor
 * to the player, and draw() picks the matching animation. The body starts inactive and the sprite
 * hidden. The skeleton walks left toward the player, backs off right when too close, and stops to
 * throw one RedBall per attack before waiting out a cooldown in STAY. hit() lowers health and the
 * health bar width; at zero health act() plays the death animation, drops a BonusCoin and removes
 * both body and actor.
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

public class Skeleton1 extends Enemy {
	private Body FBDbody;

	/**
	 * Set from the moment an attack starts until the attack animation ends; while set, the band
	 * check in act() that can start an attack or return to walking is skipped.
	 */
	protected boolean isAttack = false;
	/**
	 * Limits each attack to one RedBall; cleared on the first STAY frame.
	 */
	private boolean isFired = false;
	private boolean isMovingRight = false;
	/**
	 * The sprite and health bar are hidden until the walk-left branch of act() first sets this.
	 */
	private boolean isDraw = false;

	private final float FULL_HEALTH = 16f;
	private final float VELOCITY = 0.65f;
	private final float ATTACK_DISTANCE = 430f;
	private final float MIN_ATTACK_DISTANCE = 310f;

	/**
	 * Seconds left before another attack may start; it counts down by delta on every PLAY act,
	 * starts at 0.4 and is reset to 0.8 after each shot.
	 */
	private float waitAttack = 0.4f;
	/**
	 * Animation clock, advanced in draw() rather than act() and reset to 0 on each state change.
	 */
	private float stateTime;
	private boolean dodge = false;
	private float x, y;
	private Level level;
	private World world;
	private Player1 player;
	private boolean touchedPlayer;

	/**
	 * Pixel width of the health bar: 32 at full health, rescaled in hit().
	 */
	private float lifePercentage;
	private float health;
	private TextureRegion lifeImg;
	private Animation walkAnimation, attackAnimation, stayAnimation;
	private Animation dieAnimation;
	public State currentState;
	private boolean setToDestroy, destroyed;

	public Skeleton1(Level level, float x, float y) {
		super(level, x, y);
		this.x = x;
		this.y = y;
		this.level = level;
		world = level.getWorld();
		player = level.getPlayer();
		touchedPlayer = false;

		lifePercentage = 32;
		health = FULL_HEALTH;
		lifeImg = new TextureRegion(CrazyCatapult.atlas.findRegion("lifeEnemyImg"));

		Array<TextureRegion> frames = new Array<TextureRegion>();

		for (int i = 0; i < 5; i++)
			frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("skeleton1Walk" + i)));
		walkAnimation = new Animation(0.1f, frames);
		frames.clear();

		for (int i = 0; i < 5; i++)
			frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("skeleton1Attack" + i)));
		attackAnimation = new Animation(0.2f, frames);
		frames.clear();

		for (int i = 0; i < 4; i++)
			frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("skeleton1Stay" + i)));
		stayAnimation = new Animation(0.2f, frames);
		frames.clear();

		for (int i = 0; i < 9; i++)
			frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("die" + i)));
		dieAnimation = new Animation(0.03f, frames);
		frames.clear();

		currentState = State.WALKING;
		level.addChild(this, this.x, this.y);
		setToDestroy = false;
		destroyed = false;
		defineSkeleton1();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Time only advances in PLAY, so animations freeze in any other level state.
		if (level.getState() == Level.PLAY)
			stateTime += Gdx.graphics.getDeltaTime();
		if (isDraw) {
			TextureRegion region;
			if (currentState == State.WALKING) {
				region = (TextureRegion) walkAnimation.getKeyFrame(stateTime, true);
				// The offsets place the frame relative to the actor position, which act() keeps
				// centred on the body.
				batch.draw(region, getX() - 52, getY() - 44);
			}

			if (currentState == State.ATTACK) {
				// Not looping, so the last attack frame is held until act() moves the skeleton to
				// STAY.
				region = (TextureRegion) attackAnimation.getKeyFrame(stateTime, false);
				batch.draw(region, getX() - 52, getY() - 44);
			}
			if (currentState == State.STAY) {
				region = (TextureRegion) stayAnimation.getKeyFrame(stateTime, true);
				batch.draw(region, getX() - 52, getY() - 44);
			}
			if (currentState == State.DIE) {
				region = (TextureRegion) dieAnimation.getKeyFrame(stateTime, false);
				batch.draw(region, getX() - 52, getY() - 44);
			}
			if (currentState != State.DIE)
				batch.draw(lifeImg, getX() - 15, getY() + 55, lifePercentage, 4);
		}
	}

	public void defineSkeleton1() {
		BodyDef bdef = new BodyDef();
		bdef.type = BodyDef.BodyType.DynamicBody;
		FBDbody = world.createBody(bdef);
		FixtureDef fdef = new FixtureDef();
		CircleShape shape = new CircleShape();
		// A radius of 0.38 m is 38 px at the 100 px per metre scale used throughout, which matches
		// the 38 px drop of the bonus coin below the body centre.
		shape.setRadius(0.38f);
		fdef.filter.categoryBits = CrazyCatapult.ENEMY_BIT;
		fdef.filter.maskBits = 787;
		fdef.shape = shape;
		fdef.density = 1;
		fdef.restitution = 0.1f;

		FBDbody.createFixture(fdef).setUserData(this);
		shape.dispose();
		// Pixel coordinates are converted to metres; act() multiplies by 100 to convert back.
		FBDbody.setTransform(x / 100, y / 100, 0);
		// While inactive the body is neither simulated nor colliding, until act() first moves the
		// skeleton.
		FBDbody.setActive(false);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (FBDbody != null) {
			if (level.getState() == Level.PLAY) {
				// The cooldown runs even while walking, so the first attack can come 0.4 s after
				// play starts.
				waitAttack -= delta;

				if (player != null)
					if (!isAttack) {
						// Here an attack starts in the band 310 <= dx < 430, where dx is this
						// actor's x minus the player's x, once waitAttack has dropped below
						// zero. Outside the band a living skeleton falls back to walking.
						if (getX() - player.getX() < ATTACK_DISTANCE && getX() - player.getX() >= MIN_ATTACK_DISTANCE) {
							if (waitAttack < 0) {
								isAttack = true;
								stateTime = 0;
								currentState = State.ATTACK;
							}
						} else {
							// A skeleton already marked for destruction keeps its DIE state
							// instead of going back to WALKING.
							if (!setToDestroy)
								currentState = State.WALKING;
						}
					}

				if (currentState == State.WALKING && level.getState() == Level.PLAY && player != null) {
					// It walks left only while 430 <= dx < 1300. The sprite stays hidden until then;
					// the body too, unless the player is first met closer than 310.
					if (getX() - player.getX() < Setting.MOVE_LEFT_DISTANCE && getX() - player.getX() >= ATTACK_DISTANCE) {
						if (!FBDbody.isActive())
							FBDbody.setActive(true);
						if (!isDraw)
							isDraw = true;
						moveLeft(FBDbody);
					}
				}
				if (currentState == State.WALKING && level.getState() == Level.PLAY && player != null) {
					// With the player closer than MIN_ATTACK_DISTANCE, the block above has just
					// set WALKING. The skeleton then backs away right at 1.5 × 0.65 = 0.975 m/s
					// until waitAttack runs out, and attacks from wherever it stands.
					if (getX() - player.getX() < Setting.MOVE_LEFT_DISTANCE && getX() - player.getX() < MIN_ATTACK_DISTANCE && !isMovingRight) {
						if (!FBDbody.isActive())
							FBDbody.setActive(true);
						if (waitAttack < 0) {
							isAttack = true;
							stateTime = 0;
							currentState = State.ATTACK;
							isMovingRight = false;
						} else
							moveRight(FBDbody);
					}
				}

				// At 0.2 s per frame, index 3 covers 0.6 to 0.8 s into the attack; isFired stops a
				// second ball during that span. The ball spawns 5 px left of and 60 px above the
				// body centre and is aimed at the player's current position.
				if (currentState == State.ATTACK && attackAnimation.getKeyFrameIndex(stateTime) == 3 && !isFired) {
					new RedBall(level, FBDbody.getPosition().x * 100 - 5, FBDbody.getPosition().y * 100 + 60, 0,
							player.getX(), player.getY());
					isFired = true;
				}

				// Horizontal motion stops in both states. The attack animation lasts 5 × 0.2 = 1
				// s, then the state becomes STAY. In STAY the clock resets, so this check reruns
				// every second, while the band check above can leave STAY once isAttack is false.
				if (currentState == State.ATTACK || currentState == State.STAY) {
					stay(FBDbody);
					if (attackAnimation.isAnimationFinished(stateTime)) {
						isAttack = false;
						stateTime = 0;
						currentState = State.STAY;
					}
				}
				if (currentState == State.STAY) {
					// The cooldown is set once per shot, on the first STAY frame after firing.
					if (isFired) {
						isFired = false;
						waitAttack = 0.8f;
					}
				}
				if (health <= 0)
					setToDestroy = true;

				// The 9-frame death animation at 0.03 s per frame runs about 0.27 s, with the body
				// deactivated throughout. After it, the coin appears 38 px below the body centre,
				// and the body and actor are removed; destroyed keeps this from repeating.
				if (setToDestroy && !destroyed) {
					if (currentState != State.DIE) {
						stateTime = 0;
						currentState = State.DIE;
					}
					FBDbody.setActive(false);
					if (dieAnimation.isAnimationFinished(stateTime)) {
						destroyed = true;
						// to create bonus coin
						new BonusCoin(FBDbody.getPosition().x * 100, FBDbody.getPosition().y * 100 - 38,
								level);
						world.destroyBody(FBDbody);
						remove();
					}
				} else if (!destroyed) {
					// The body position in metres is multiplied by 100 to get pixels, then half
					// the actor size is subtracted so the actor is centred on the body.
					setPosition(FBDbody.getPosition().x * 100 - getWidth() / 2, FBDbody.getPosition().y * 100 - getHeight() / 2);
				}
			}
		}
	}

	public void moveRight(Body body) {
		if (!body.isAwake())
			body.setAwake(true);
		Vector2 xVelocity = body.getLinearVelocity();
		// Only the x velocity is replaced; y is kept, so falling under gravity continues.
		xVelocity.x = VELOCITY * 1.5f;
		body.setLinearVelocity(xVelocity);
	}

	public void moveLeft(Body body) {
		if (!body.isAwake())
			body.setAwake(true);
		Vector2 xVelocity = body.getLinearVelocity();
		xVelocity.x = -VELOCITY;
		body.setLinearVelocity(xVelocity);
	}

	public void stay(Body body) {
		Vector2 xVelocity = body.getLinearVelocity();
		xVelocity.x = 0;
		body.setLinearVelocity(xVelocity);

	}

	@Override
	public void hit(int damage, boolean alreadyTouchedEnemy) {
		if (!alreadyTouchedEnemy) {
			// Damage is skipped when alreadyTouchedEnemy is true.
			health -= damage;

			// This works out to health × 2: for example, 5 damage from 16 leaves 11 health and a
			// 22 px bar. The clamp keeps the bar at least 5 px wide while alive, even once health
			// is zero or negative.
			lifePercentage = health * 32 / FULL_HEALTH;
			if (lifePercentage < 5)
				lifePercentage = 5;
		}
	}

	/**
	 * Contact with the player has no effect on this enemy: this override and hit(Player1) do
	 * nothing, and getTouchedPlayer always returns false.
	 */
	@Override
	public void setTouchedPlayer(boolean touchedPlayer) {
	}

	@Override
	public void hit(Player1 player) {
	}

	@Override
	public boolean getTouchedPlayer() {
		return false;
	}

	/**
	 * STAY is the cooldown pose held between attacks.
	 */
	public enum State {
		WALKING, ATTACK, STAY, DIE
	}

}
