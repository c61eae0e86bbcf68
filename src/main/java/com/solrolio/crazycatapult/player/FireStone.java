/*
 * A burning-rock projectile with the same life cycle as the plain rock. The constructor loads a
 * fire trail, registers the actor with the level and builds a dynamic Box2D circle launched at the
 * shot angle. While the level is in PLAY, act keeps the trail on the body, converting metres to
 * pixels by times 100, and draw renders the trail and the rotated fireRock sprite. A call to
 * setToDestroy takes effect over two act calls: first four SmallBalls fragments, a crash sound and
 * a deactivated body, then effect disposal, body destruction and actor removal.
 */
package com.solrolio.crazycatapult.player;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.solrolio.crazycatapult.CrazyCatapult;
import com.solrolio.crazycatapult.Levels.Level;

public class FireStone extends Ball {

	private float x;
	private float y;
	private float stateTime;
	private Vector2 playerVelocity;
	private float value;
	private float angle;
	private boolean fired;
	private Body FBbody;
	private Body smallBall1;
	private Body smallBall2;
	private Body smallBall3;
	private int damage;
	private boolean explode;
	private boolean explodeOnNextUpdate;
	private boolean touchedEnemy;

	private enum State {WALKING, DIE}

	private State currentState;
	private Animation dieAnimation;
	private World world;
	private Level level;
	private float explodeX;
	private float explodeY;
	private int armor;
	private TextureRegion image;
	private ParticleEffect effect;
	private TextureAtlas particleAtlas;
	private boolean isExploded;
	private boolean effectToStop;
	private boolean setToDestroy;
	private boolean destroyed;


    /**
     *
	 Класс огненного камня.
     */
	public FireStone(Level level, float x, float y, float value, Vector2 playerVelocity, float angle) {

		stateTime = 0;
		fired = false;
		explode = false;
		explodeOnNextUpdate = false;
		touchedEnemy = false;
		isExploded = false;
		effectToStop = false;


		this.x = x;
		this.y = y;
		this.playerVelocity = playerVelocity;
		// The shot value is multiplied by 6.5, so a value of 3 gives a base speed of 19.5.
		this.value = value * 6.5f;
		this.angle = angle;
		this.level = level;
		// The world must be set before defineFireStone runs, because the body is created in it.
		world = level.getWorld();

		effect = new ParticleEffect();
		// The effect must exist before defineFireStone runs, because that method sets its position
		// and starts it.
		effect.load(Gdx.files.internal("effects/fireBallAir3.paty"), Gdx.files.internal("effects/"));

		// This projectile adds 22 to the player's damage level, so damage level 3 gives 25.
		damage = level.getPlayer().getDamageLevel()+22;
		image = new TextureRegion(CrazyCatapult.atlas.findRegion("fireRock"));
		currentState = State.WALKING;
		level.addChild(this, x, y);
		setToDestroy = false;
		destroyed = false;
		defineFireStone();


	}

	/**
	 * Определяет физическое тело снаряда и задаёт ему начальную скорость
	 */
	public void defineFireStone() {

		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		FBbody = world.createBody(bodyDef);

		FixtureDef fixtureDef = new FixtureDef();
		CircleShape shape = new CircleShape();
		// A radius of 0.1 metres is 10 pixels at the 100-pixel scale.
		shape.setRadius(0.1f);
		fixtureDef.filter.categoryBits = CrazyCatapult.BALL_BIT;
		fixtureDef.filter.maskBits = 13;
		fixtureDef.shape = shape;
		fixtureDef.density = 1;
		fixtureDef.restitution = 0.1f;

		Fixture fixture = FBbody.createFixture(fixtureDef);
		// The fixture carries this FireStone as its user data, so a contact can be traced back to
		// the projectile.
		fixture.setUserData(this);
		// The fixture holds its own copy of the shape, so the shape is disposed at once.
		shape.dispose();
		// Spawn pixels become world metres by dividing by 100; a y of 120 becomes 1.2.
		FBbody.setTransform(x / 100, y / 100, 0);
		fired = true;

		// Horizontal player speed is added only when it is positive; zero or leftward motion
		// leaves the base speed unchanged.
		if (playerVelocity.x <= 0) {
			Vector2 linearVelocity = new Vector2(this.value, 0);
			// Radians are converted to degrees through 180/3.14 and offset by 30, so an angle of 0
			// fires at 30 degrees with the same speed.
			linearVelocity.setAngle(this.angle * 180 / 3.14f + 30);
			FBbody.setLinearVelocity(linearVelocity);
			effect.setPosition(x, y);
			effect.start();
		} else if (playerVelocity.x > 0) {
			Vector2 linearVelocity = new Vector2(this.value+ playerVelocity.x, 0);
			linearVelocity.setAngle(this.angle * 180 / 3.14f +30);
			FBbody.setLinearVelocity(linearVelocity);
			effect.setPosition(x, y);
			effect.start();


		}


	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

if (level.getState()==Level.PLAY) {
	if (!effectToStop) effect.draw(batch);


	if (currentState != State.DIE) {
		// The region is drawn with its centre at the body's pixel position, rotating about that
		// centre with the body angle.
		batch.draw(image, FBbody.getPosition().x * 100 - image.getRegionWidth() / 2, FBbody.getPosition().y * 100 - image.getRegionHeight() / 2, image.getRegionWidth() / 2,  image.getRegionHeight() / 2,  image.getRegionWidth(),  image.getRegionHeight(), 1, 1, FBbody.getAngle() * 180 / 3.14f, true);
	}
}

	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// An early return outside PLAY freezes the trail and any pending destruction.
		if (level.getState()!=Level.PLAY) return;
		effect.setPosition(FBbody.getPosition().x * 100, FBbody.getPosition().y * 100);
		if (level.getState()==Level.PLAY) effect.update(delta);
			// Runs one act after deactivation: the effect is freed, the body leaves the world and
			// the actor leaves the stage.
			if (destroyed) {
				effect.dispose();
				world.destroyBody(FBbody);
				remove();
			}

			// The destroy request from setToDestroy is carried out here rather than at the moment
			// it is made.
			if (setToDestroy && !destroyed) {
				// The speed is copied before the body is deactivated, so the fragments inherit it.
				Vector2 oldSpeed = new Vector2(FBbody.getLinearVelocity());
				// The isExploded guard keeps the fragments and the sound to a single time.
				if (!isExploded) {
					startSmallBalls(level, FBbody.getPosition().x * 100, FBbody.getPosition().y * 100, oldSpeed);
					isExploded = true;
					if (CrazyCatapult.soundEnabled) CrazyCatapult.media.playSound("stoneCrash.ogg");

				}


				// Marking the projectile destroyed sends the next act into the removal branch
				// above.
				destroyed = true;
				FBbody.setActive(false);

		}

	}


	@Override
	public void setToDestroy() {
		setToDestroy = true;
	}

	/**
	 * Reports true from the first destroy stage onward, before the body is gone.
	 */
	public boolean isDestroyed() {
		return destroyed;
	}



	@Override
	public int getDamage() {
		return damage;
	}

	public void setTouchedEnemy(boolean touchedEnemy) {
		this.touchedEnemy = touchedEnemy;
	}

	@Override
	public boolean getTouchedEnemy() {
		return touchedEnemy;
	}

	/**
	 * Stopping the effect hides the trail in draw only; act still updates it.
	 */
	@Override
	public void setEffectToStop(boolean stop) {

		effectToStop = stop;

	}

	private void startSmallBalls(Level level, float x, float y, Vector2 oldSpeed) {

        //start 4 balls with different burst of speed
        SmallBalls ball1 = new SmallBalls(level, x - 5, y - 5, 1, true);
        // For old speed (6, -4) and random 0.2, x = (6 + 0.2 - 4) * 0.25 = 0.55 and y = -1.4, and
        // ball2's larger factors give x 0.99 and y -2.6.
        ball1.setLinearVelocity((oldSpeed.x + (float) Math.random() - 4) * 0.25f, oldSpeed.y * 0.35f);

        SmallBalls ball2 = new SmallBalls(level, x - 5, y - 5, 2, true);
        ball2.setLinearVelocity((oldSpeed.x + (float) Math.random() - 4) * 0.45f, oldSpeed.y * 0.65f);

        SmallBalls ball3 = new SmallBalls(level, x - 5, y - 5, 3, true);
        ball3.setLinearVelocity((oldSpeed.x + (float) Math.random() - 4) * 0.25f, oldSpeed.y * 0.35f);

        // This fragment starts at the exact impact point and has no random term.
        SmallBalls ball4 = new SmallBalls(level, x , y, 3, true);
        ball4.setLinearVelocity(oldSpeed.x * 0.35f, oldSpeed.y * 0.55f);

	}

	/**
	 * The boxed-Boolean overload stores nothing; only the primitive-boolean overload updates
	 * touchedEnemy.
	 */
	@Override
	public void setTouchedEnemy(Boolean b) {
	}
}
