/*
 * Routes Box2D contact events to the game objects stored as fixture user data. Each callback ORs
 * the two fixtures' category bits into one key, so a single case matches a pair of categories
 * whichever fixture Box2D lists first. Inside each case, a category check decides which user data
 * is cast to which type. beginContact applies pickups, level completion, damage and destruction
 * marks, while endContact only clears touched flags. Projectiles are only marked with setToDestroy
 * here, since Box2D does not allow bodies to be destroyed during a world step; their own act
 * methods remove the bodies later.
 */
package com.solrolio.crazycatapult.Tools;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.solrolio.crazycatapult.CrazyCatapult;
import com.solrolio.crazycatapult.Enemy.BonusCoin;
import com.solrolio.crazycatapult.Enemy.Enemy;
import com.solrolio.crazycatapult.Enemy.EnemyAmmo;
import com.solrolio.crazycatapult.ExplosionBomb.ExplosionParticle;
import com.solrolio.crazycatapult.Items.Coin;
import com.solrolio.crazycatapult.Items.Health;
import com.solrolio.crazycatapult.player.Ball;
import com.solrolio.crazycatapult.player.Player1;

public class WorldContactListener implements ContactListener {
@Override
    public void beginContact(Contact contact) {
    	    	
        Fixture fixA = contact.getFixtureA();
        Fixture fixB = contact.getFixtureB();
                
        // Every listed case key has two bits set, so a contact between two fixtures of the same
        // category gives a single-bit key and falls through the switch unhandled. The casts below
        // require every fixture in a handled category to carry user data of the matching type.
        int cDef = fixA.getFilterData().categoryBits | fixB.getFilterData().categoryBits;

        switch(cDef){
        // player | coin
        case 34:
        	
        	// Whichever fixture is the coin gets onTake with the other fixture's Player1; if
        	// neither is the coin, nothing happens.
        	if( fixA.getFilterData().categoryBits == CrazyCatapult.COIN_BIT )
        		((Coin) fixA.getUserData()).onTake((Player1) fixB.getUserData());
        	else if( fixB.getFilterData().categoryBits == CrazyCatapult.COIN_BIT )
        		((Coin) fixB.getUserData()).onTake((Player1) fixA.getUserData());
        break;
        
        // player | health
        case 66:
        	
        	if( fixA.getFilterData().categoryBits == CrazyCatapult.HEALTH_BIT )
        		((Health) fixA.getUserData()).onTake((Player1) fixB.getUserData());
        	else if( fixB.getFilterData().categoryBits == CrazyCatapult.HEALTH_BIT )
        		((Health) fixB.getUserData()).onTake((Player1) fixA.getUserData());
        	
		break;
		
        // player | finish
        case 1026:
        	
        	// Only the player's fixture is read here; the finish fixture's user data is never
        	// used.
        	if( fixA.getFilterData().categoryBits == CrazyCatapult.PLAYER_BIT )
        		((Player1) fixA.getUserData()).getLevel().levelCompleted();
        	else if( fixB.getFilterData().categoryBits == CrazyCatapult.PLAYER_BIT )
        		((Player1) fixB.getUserData()).getLevel().levelCompleted();
        	
		break;
        	
        // player | enemy
        case 6:
        	
        	// If fixture A is not the enemy, fixture B is taken to be the enemy without a further
        	// check.
        	if( fixA.getFilterData().categoryBits == CrazyCatapult.ENEMY_BIT )
	    		((Enemy) fixA.getUserData()).hit((Player1) fixB.getUserData());
	    	else
	    		((Enemy) fixB.getUserData()).hit((Player1) fixA.getUserData());

        	
		break;
				
        // enemy | explosion
        case 260:
        	
        	// The enemy is hit with the particle's own damage and a constant false, whereas the
        	// ball case passes the ball's touchedEnemy flag.
        	if( fixA.getFilterData().categoryBits == CrazyCatapult.EXPLOSION_PARTICLE_BIT )
	    		((Enemy) fixB.getUserData()).hit(((ExplosionParticle)fixA.getUserData()).getDamage(), false);
	    	else
	    		((Enemy) fixA.getUserData()).hit(((ExplosionParticle)fixB.getUserData()).getDamage(), false);
    		
		break;
		
        // player | enemy ammo
        case 10:
        	
        	// The player first receives the ammo's damage and getDestroy value, and then the ammo
        	// is only marked; its body is removed later, outside this callback.
        	if( fixA.getFilterData().categoryBits == CrazyCatapult.ENEMY_AMMO ){
        		((Player1) fixB.getUserData()).hit(((EnemyAmmo) fixA.getUserData()).getDamage(), ((EnemyAmmo) fixA.getUserData()).getDestroy());
    			((EnemyAmmo) fixA.getUserData()).setToDestroy();
        	}
        	else {
        		((Player1) fixA.getUserData()).hit(((EnemyAmmo) fixB.getUserData()).getDamage(), ((EnemyAmmo) fixB.getUserData()).getDestroy());
        		((EnemyAmmo) fixB.getUserData()).setToDestroy();
        	}
			
		break;
			
		// ball | ground
		case 17:
        	
        	// A ball touching the ground is marked for destruction; for a Cannonball this starts
        	// the delayed explosion in its act.
        	if( fixA.getFilterData().categoryBits == CrazyCatapult.BALL_BIT){
        		((Ball) fixA.getUserData()).setToDestroy();
        	}
        	else
        		((Ball) fixB.getUserData()).setToDestroy();
			
		break;
		
		// enemy ammo | ground
		case 9:
        	
        	if( fixA.getFilterData().categoryBits == CrazyCatapult.ENEMY_AMMO)
        		((EnemyAmmo) fixA.getUserData()).setToDestroy();
        	else
        		((EnemyAmmo) fixB.getUserData()).setToDestroy();
			
		break;
		
		// enemy ammo | ball
		case 24:
        	
        	// Both projectiles are marked, so each removes itself in its own later updates.
        	if( fixA.getFilterData().categoryBits == CrazyCatapult.ENEMY_AMMO){
        		((EnemyAmmo) fixA.getUserData()).setToDestroy();
        		((Ball) fixB.getUserData()).setToDestroy();
        	}
        	else {
        		((EnemyAmmo) fixB.getUserData()).setToDestroy();
        		((Ball) fixA.getUserData()).setToDestroy();
        	}
			
		break;

		// enemy | ball
		case 20:
        	
        	// The enemy receives the ball's damage and its current touchedEnemy flag, then the
        	// ball is told to stop its effect and is marked. For a Cannonball, the damage is 0 and
        	// the flag is always false.
        	if( fixA.getFilterData().categoryBits == CrazyCatapult.BALL_BIT ){
        		((Enemy) fixB.getUserData()).hit(
        				((Ball) fixA.getUserData()).getDamage(),
        				((Ball) fixA.getUserData()).getTouchedEnemy());
        		((Ball) fixA.getUserData()).setEffectToStop(true);
        		((Ball) fixA.getUserData()).setToDestroy();
        	}
	    	else {
	    		((Enemy) fixA.getUserData()).hit(
	    				((Ball) fixB.getUserData()).getDamage(),
	    				((Ball) fixB.getUserData()).getTouchedEnemy());
    			((Ball) fixB.getUserData()).setEffectToStop(true);
    			((Ball) fixB.getUserData()).setToDestroy();
        	}
			
		break;

		// player | bonus coin
		case 2050:
        	
        	// Unlike the regular coin, onTake takes no player here, so the player's fixture is not
        	// read.
        	if( fixA.getFilterData().categoryBits == CrazyCatapult.BONUS_COIN_BIT )
        		((BonusCoin) fixA.getUserData()).onTake();
        	else
        		((BonusCoin) fixB.getUserData()).onTake();
			
		break;
		
		
        }

    }

@Override
    public void endContact(Contact contact) {
    Fixture fixA = contact.getFixtureA();
    Fixture fixB = contact.getFixtureB();

    int cDef = fixA.getFilterData().categoryBits | fixB.getFilterData().categoryBits;

    switch(cDef){
    // player | enemy
    case 6:
    	
    	// Only the player|enemy and enemy|ball pairs are handled when a contact ends; here the
    	// enemy's touched-player flag is cleared.
    	if( fixA.getFilterData().categoryBits == CrazyCatapult.ENEMY_BIT )
    		((Enemy) fixA.getUserData()).setTouchedPlayer(false);
    	else
    		((Enemy) fixB.getUserData()).setTouchedPlayer(false);
	
		break;
		
    // enemy | ball
    case 20:
    	
    	// The call resolves to Ball's Boolean overload, which both ArtFireBall and Cannonball
    	// leave empty, so it changes no state on either.
    	if( fixA.getFilterData().categoryBits == CrazyCatapult.BALL_BIT )
    		((Ball) fixA.getUserData()).setTouchedEnemy(false);
    	else
    		((Ball) fixB.getUserData()).setTouchedEnemy(false);
	
		break;
	
    }


    }

	/**
	 * Both solve callbacks are empty, so Box2D resolves every contact with its default behaviour.
	 */
	@Override
	public void preSolve(Contact con, Manifold man) {
	}
	
	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}

    
}
