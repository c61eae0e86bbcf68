/*
 * Drives a melee skeleton enemy backed by a Box2D circle body. act() walks it left once it is
 * within Setting.MOVE_LEFT_DISTANCE of the player. A call to hit(Player1) switches it to ATTACK,
 * where it stands still until the attack animation ends, passes DAMAGE to the player, then walks
 * again or, if touchedPlayer is still set, restarts the attack. Health falls through hit(int,
 * boolean); at zero it plays the death animation, leaves a BonusCoin and removes its body and
 * actor. draw() renders the state's animation and a health bar.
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

public class Skeleton2 extends Enemy {
	private Body FBDbody;

	private boolean isAttack = false, isDraw = false;

	private final float FULL_HEALTH = 22f;
	/**
	 * The amount handed to the player when each attack animation ends; getDamage() also reports
	 * it.
	 */
	private final int DAMAGE = 16;
	private final float VELOCITY = 0.74f;

	private float stateTime;
	private float x, y;
	private Level level;
	private World world;
	private Player1 player;
	/**
	 * Set true by hit(Player1) and changed only through setTouchedPlayer; while it is true, each
	 * finished attack immediately starts another.
	 */
	private boolean touchedPlayer;
	/**
	 * Recomputed from health in every act() until DIE, rather than in hit().
	 */
	private float lifePercentage;
	private float health;
	private TextureRegion lifeImg;
	private Animation walkAnimation, attackAnimation;
	private Animation dieAnimation;
	public State currentState;
	private boolean setToDestroy, destroyed;

	public Skeleton2(Level level, float x, float y) {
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
			frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("skeleton2Walk" + i)));
		walkAnimation = new Animation(0.1f, frames);
		frames.clear();

		for (int i = 0; i < 5; i++)
			frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("skeleton2Attack" + i)));
		attackAnimation = new Animation(0.1f, frames);
		frames.clear();

		for (int i = 0; i < 9; i++)
			frames.add(new TextureRegion(CrazyCatapult.atlas.findRegion("die" + i)));
		dieAnimation = new Animation(0.03f, frames);
		frames.clear();

		currentState = State.WALKING;
		level.addChild(this, this.x, this.y);
		setToDestroy = false;
		destroyed = false;
		defineSkeleton();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
		// The clock only advances in PLAY, so animations freeze in other level states.
		if (level.getState() == Level.PLAY)
			stateTime = stateTime + Gdx.graphics.getDeltaTime();
		if (isDraw) {
			TextureRegion region;
			if (currentState == State.WALKING) {
				region = (TextureRegion) walkAnimation.getKeyFrame(stateTime, true);
				batch.draw(region, getX() - 66, getY() - 43);
			}

			if (currentState == State.ATTACK) {
				// Drawn looping, while act() ends the attack with isAnimationFinished after 5 ×
				// 0.1 = 0.5 s.
				region = (TextureRegion) attackAnimation.getKeyFrame(stateTime, true);
				batch.draw(region, getX() - 66, getY() - 43);
			}

			if (currentState == State.DIE) {
				region = (TextureRegion) dieAnimation.getKeyFrame(stateTime, false);
				batch.draw(region, getX() - 66, getY() - 43);
			}
			if (currentState != State.DIE)
				batch.draw(lifeImg, getX() - 15, getY() + 55, lifePercentage, 4);
		}
	}

	public void defineSkeleton() {
		BodyDef bdef = new BodyDef();
		bdef.type = BodyDef.BodyType.DynamicBody;
		FBDbody = world.createBody(bdef);
		FixtureDef fdef = new FixtureDef();
		CircleShape shape = new CircleShape();
		shape.setRadius(0.38f);
		fdef.filter.categoryBits = CrazyCatapult.ENEMY_BIT;
		fdef.filter.maskBits = 787;
		fdef.shape = shape;
		fdef.density = 1;
		fdef.restitution = 0.1f;

		FBDbody.createFixture(fdef).setUserData(this);
		shape.dispose();
		// Pixels are converted to metres at 100 px per metre; the body stays inactive until the
		// skeleton first walks.
		FBDbody.setTransform(x / 100, y / 100, 0);
		FBDbody.setActive(false);
	}

	public void setToDestroy() {
		setToDestroy = true;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (level.getState() == Level.PLAY && FBDbody != null) {
			if (currentState == State.WALKING && player != null) {
				// There is no lower bound on the gap, so it keeps walking left at 0.74 m/s for any
				// smaller gap, including once it has passed the player.
				if (getX() - player.getX() < Setting.MOVE_LEFT_DISTANCE) {
					if (!FBDbody.isActive())
						FBDbody.setActive(true);
					if (!isDraw)
						isDraw = true;
					moveLeft(FBDbody);
				}
			}

			// Checked before the DIE handling, so a lethal hit switches to DIE in the same act().
			if (health <= 0)
				setToDestroy = true;
			if (setToDestroy && !destroyed) {
				if (currentState != State.DIE) {
					stateTime = 0;
					currentState = State.DIE;
				}
				FBDbody.setActive(false);
				// The 9 frames at 0.03 s each make about 0.27 s of dying before the coin is
				// dropped 38 px below the body centre.
				if (dieAnimation.isAnimationFinished(stateTime)) {
					destroyed = true;
					// to create bonus coin
					new BonusCoin(FBDbody.getPosition().x * 100, FBDbody.getPosition().y * 100 - 38, level);
					world.destroyBody(FBDbody);
					remove();
				}
			} else if (!destroyed) {
				// The actor is centred on the body, converting metres to pixels by multiplying by
				// 100.
				setPosition(FBDbody.getPosition().x * 100 - getWidth() / 2, FBDbody.getPosition().y * 100 - getHeight() / 2);
				if (currentState == State.ATTACK) {
					stay(FBDbody);
					if (attackAnimation.isAnimationFinished(stateTime)) {
						// Damage lands only if the player still exists; the hit sound plays only
						// when sound is enabled.
						if (!player.isDestroyed()) {
							player.setHealth(DAMAGE);
							if (CrazyCatapult.soundEnabled)
								CrazyCatapult.media.playSound("hitEnemy.ogg");
						}
						currentState = State.WALKING;
						// hit(player) resets the clock and re-enters ATTACK, so attacks repeat
						// every 0.5 s while touchedPlayer stays true.
						if (getTouchedPlayer())
							hit(player);
					}
				}
			}
			if (currentState != State.DIE)
				lifePercentage = health * 32 / FULL_HEALTH;
		}
	}

	public void moveLeft(Body body) {
		Vector2 xVelocity = body.getLinearVelocity();
		xVelocity.x = -VELOCITY;
		body.setLinearVelocity(xVelocity);
	}

	@Override
	public void setTouchedPlayer(boolean touchedPlayer) {
		this.touchedPlayer = touchedPlayer;
	}

	public void setState() {
	}

	@Override
	public void hit(int damage, boolean alreadyTouchedEnemy) {
		if (!alreadyTouchedEnemy) {
			// The bar width catches up on the next act().
			health -= damage;
		}
	}

	@Override
	public void hit(Player1 player) {
		this.player = player;
		isAttack = true;
		setTouchedPlayer(true);
		// An attack already in progress is not restarted, so repeated calls cannot cut the
		// animation short.
		if (currentState == State.ATTACK)
			return;
		stateTime = 0;
		currentState = State.ATTACK;
	}


	public void stay(Body body) {
		// Only horizontal motion is stopped; vertical velocity is kept.
		Vector2 xVelocity = body.getLinearVelocity();
		xVelocity.x = 0;
		body.setLinearVelocity(xVelocity);

	}

	public boolean isDestroyed() {
		return destroyed;
	}

	@Override
	public boolean getTouchedPlayer() {
		return touchedPlayer;
	}

	public int getDamage() {
		return DAMAGE;
	}

	public enum State {
		WALKING, ATTACK, DIE
	}
}
