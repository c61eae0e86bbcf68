/*
 * A thrown stone projectile. The constructor creates a small Box2D circle body offset from the
 * spawn point and launches it up and to the left, and draw() renders the stone at the body's
 * position and rotation. getDamage() yields DAMAGE on its first call only, playing a hit sound.
 * setToDestroy() starts a one-second timer in act(), after which the body is destroyed and the
 * actor removed.
 */
package com.solrolio.crazycatapult.Enemy;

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

public class Stone extends EnemyAmmo {
	private Body FBbody;
	private Animation dieAnimation;
	private float stateTime = 0;
	private final int DAMAGE = 8;
	private float angle;
	private float x, y;
	private Level level;
	private World world;
	private TextureRegion image;
	private State currentState;
	/**
	 * isDamaged makes getDamage() pay out only once per stone.
	 */
	private boolean setToDestroy, destroyed, isDamaged;
	private Vector2 playerVelocity;

	public Stone(Level level, float x, float y, float angle) {
		super(level, x, y, angle);
		this.x = x;
		this.y = y;
		this.level = level;
		world = level.getWorld();
		isDamaged = false;
		image = new TextureRegion(CrazyCatapult.atlas.findRegion("stone"));

		currentState = State.WALKING;
		level.addChild(this, x, y);
		setToDestroy = false;
		destroyed = false;
		defineStone();
	}

	private void defineStone() {
		BodyDef bdef = new BodyDef();
		bdef.type = BodyDef.BodyType.DynamicBody;
		FBbody = world.createBody(bdef);
		FixtureDef fdef = new FixtureDef();
		CircleShape shape = new CircleShape();
		// A radius of 0.06 m is 6 px at 100 px per metre.
		shape.setRadius(0.06f);
		fdef.filter.categoryBits = CrazyCatapult.ENEMY_AMMO;
		fdef.filter.maskBits = 3;
		fdef.shape = shape;
		fdef.density = 1;
		fdef.restitution = 0.1f;
		FBbody.createFixture(fdef).setUserData(this);
		shape.dispose();

		// The body starts 50 px left of and 10 px below the given pixel point, expressed in
		// metres.
		FBbody.setTransform(x / 100 - 0.5f, y / 100 - 0.1f, 0);
		// (-5, 1) has length √26 ≈ 5.10 m/s. setAngle keeps that length and points it at 165°,
		// giving roughly (-4.93, 1.32): mostly left and slightly upward.
		Vector2 velocity = new Vector2(-5, 1);
		velocity.setAngle(165);
		FBbody.setLinearVelocity(velocity);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (currentState != State.DIE) {
			// The image is centred on the body and rotated about its own centre. The body angle in
			// radians is turned into degrees using 3.14 for π.
			batch.draw(image, FBbody.getPosition().x * 100 - image.getRegionWidth() / 2,
					FBbody.getPosition().y * 100 - image.getRegionHeight() / 2, image.getRegionWidth() / 2, image.getRegionHeight() / 2,
					image.getRegionWidth(), image.getRegionHeight(),1,1,FBbody.getAngle() * 180 / 3.14f,true);
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Destruction waits until more than 1 s of delta has built up after setToDestroy();
		// destroyed keeps it from running twice.
		if (setToDestroy && !destroyed) {
			stateTime += delta;
			if (stateTime > 1) {
				destroyed = true;
				FBbody.setActive(false);
				world.destroyBody(FBbody);
				remove();
			}
		}

	}

	@Override
	public int getDamage() {
		// The first call returns 8 and plays the sound; later calls return 0, so repeated contacts
		// do not stack damage.
		if (!isDamaged) {
			if (CrazyCatapult.soundEnabled)
				CrazyCatapult.media.playSound("stoneHit.ogg");
			isDamaged = true;
			return DAMAGE;
		} else
			return 0;
	}

	@Override
	public void setToDestroy() {
		setToDestroy = true;
	}

	public boolean isDestroyed() {
		return destroyed;
	}

	@Override
	public boolean getDestroy() {
		return setToDestroy;
	}

	private enum State {
		WALKING, DIE
	}


}
