package teams.rolebased;

import EDU.gatech.cc.is.abstractrobot.SocSmall;
import EDU.gatech.cc.is.util.Vec2;

import TBSim.MatchInfo;

import java.util.TreeMap;

/**
 * Each query and command passes the robot's current time as its timestamp.
 */
public final class WorldAPI {
	
	public static final int ROBOT_OK = 0;
	public static final int ROBOT_ERROR = 1;
	
	private SocSmall abstract_robot;
	
	/** TeamManger to share information among Roles */
	private TeamManager teamManager;
	
	/**
	 * The constructor is protected and the class final, so only code in teams.rolebased can create one.
	 */
	protected WorldAPI(SocSmall ar, TeamManager tm) {
		abstract_robot = ar;
		teamManager = tm;
	}
	
	public TeamManager getTeamManager() {
		return teamManager;
	}
	
	public int getID() {
		return abstract_robot.getID();
	}
	
	public Vec2[] getObstacles() {
		return abstract_robot.getObstacles(getTimeStamp());
	}
	
	public Vec2 getPosition() {
		return abstract_robot.getPosition(getTimeStamp());
	}
	
	public double getSteerHeading() {
		return abstract_robot.getSteerHeading(getTimeStamp());
	}
	
	/**
	 * Returns the remaining time in the match
	 * @return time in milliseconds
	 */
	public long getMatchRemainingTime() {
		// For example, a total of 600000 with 150000 elapsed leaves 450000.
		return getMatchTotalTime() - getTimeStamp();
	}
	
	/**
	 * Returns the total time designated for the match
	 * @return time in milliseconds
	 */
	public long getMatchTotalTime() {
		return MatchInfo.getInstance().getTotalTime();
	}
	
	/**
	 * Returns the elapsed time in the match
	 * @return time in milliseconds
	 */
	public long getTimeStamp() {
		return abstract_robot.getTime();
	}
	
	// Returns vectors of opponents from center of this robot
    public Vec2[] getOpponents() {
    	return abstract_robot.getOpponents(getTimeStamp());
    }
    
    // Returns the number assigned to this player
    public int getPlayerNumber() {
    	return abstract_robot.getPlayerNumber(getTimeStamp());
    }
    
    // Returns vectors of teammates from center of this robot
    public Vec2[] getTeammates() {
    	return abstract_robot.getTeammates(getTimeStamp());
    }
    
    public boolean canKick() {
    	return abstract_robot.canKick(getTimeStamp());
    }
    
    public Vec2 getOpponentsGoal() {
    	return abstract_robot.getOpponentsGoal(getTimeStamp()); 	
    }
    
    public Vec2 getOurGoal() {
    	return abstract_robot.getOurGoal(getTimeStamp());
    }
    
    public Vec2 getBall() {
    	return abstract_robot.getBall(getTimeStamp());
    }
    
    /**
     * 
     * @return who scored last
     */
    public int getJustScored(){
    	return abstract_robot.getJustScored(getTimeStamp());
    }
    
    /**
     * Returns the current team score
     * @return Team score
     */
    public int getMyScore() {
    	// A side of 1 means the opponents' goal is at positive x, so our team is scored as West; a
    	// side of 0 or -1 counts as East.
    	if (getFieldSide() == 1) {
    		return MatchInfo.getInstance().getWestScore();
    	} else {
    		return MatchInfo.getInstance().getEastScore();
    	}
    }
    
    /**
     * Returns the current opponent team score
     * @return opponent Team score
     */
    public int getOpponentScore() {
    	if (getFieldSide() == 1) {
    		return MatchInfo.getInstance().getEastScore();
    	} else {
    		return MatchInfo.getInstance().getWestScore();
    	}
    }
    
    public double getPlayerRadius() {
    	// Fixed radius that the distance thresholds scale from: 1.5 radii is 0.09 for blocking,
    	// and 0.3 radii is 0.018 as the offset.
    	return 0.06;
    }
    
    /**
     * @return the side of the field that this robot is located, as the
     * sign of the x coordinate of the opponents goal.
     */
    public int getFieldSide() {
    	// Math.signum gives 0 only when the goal's x is exactly 0.
    	return (int) Math.signum(getOpponentsGoal().x);
    }
    
    /**
     * @param speed the robot's velocity, between 0.0 and 1.0
     */
    public void setSpeed(double speed) {
    	abstract_robot.setSpeed(getTimeStamp(), speed);
    }
    
    /**
     * @param heading in radians, angle relative to robot's direction to drive
     * towards
     */
    public void setSteerHeading(double heading) {
    	abstract_robot.setSteerHeading(getTimeStamp(), heading);
    }
    
    /**
     * Kicks the ball
     */
    public void kick() {
    	abstract_robot.kick(getTimeStamp());
    }
    
    // Sets the robot's display string
    public void setDisplayString(String s){
    	abstract_robot.setDisplayString(s);
    }
    
    /**
     * Calculate if any robot is too close to this robot
     * @return True if any robot is blocking
     */
    public boolean blocked() {
    	if (teammateBlocking() || opponentBlocking()) {
    		return true;
    	}
    	
    	return false;
    }
    
    /**
     * Calculate if the closest opponent robot is too close to this robot
     * @return True if an opponent is blocking
     */
    public boolean opponentBlocking() {
    	return isBlocking(getClosestOpponent());
    }
    
    /**
     * Calculate if the closest teammate robot is too close to this robot
     * @return True if a teammate is blocking
     */
    public boolean teammateBlocking() {
    	return isBlocking(getClosestMate());
    }
    
    /**
     * Calculate the closest mate
     * @return Vector to the closest mate 
     */
    public Vec2 getClosestMate() {
    	TreeMap<Double, Vec2> mates = getSortedMates();
    	// firstKey throws NoSuchElementException when there are no teammates.
    	return mates.get(mates.firstKey());
    }

    /**
     * Calculate the closest opponent
     * @return Vector to the closest opponent 
     */
    public Vec2 getClosestOpponent() {
    	TreeMap<Double, Vec2> opponent = getSortedOpponents();
    	// firstKey throws NoSuchElementException when there are no opponents.
    	return opponent.get(opponent.firstKey());
    }
    
    /**
     * Calcula si el jugador está más cerca que la pelota que el resto de jugadores
     */
    public boolean closestToBall() {

        Vec2 pelota = new Vec2(this.getBall());
        // The ball vector is relative to this robot, so r is this robot's distance to the ball; a
        // tie still counts as closest.
        double dist = pelota.r;

        Vec2[] compa = getTeammates();
    	for (int i = 0; i < compa.length; i++) {
    		Vec2 compi = compa[i];
    		// Ball minus teammate gives the ball's position relative to that teammate.
    		Vec2 dist_compi = new Vec2(pelota.x - compi.x, pelota.y - compi.y);
    		if (dist_compi.r < dist){
    		    return false;
            }
    	}
    	return true;
    }
    
    /**
     * Calcula si el jugador está más cerca de la portería propia que el resto de compañeros
     */
    public boolean behindEverybody() {

        Vec2 porteria = new Vec2(getOurGoal());
        double dist = porteria.r;

        Vec2[] compa = getTeammates();
        for (int i = 0; i < compa.length; i++) {
            Vec2 compi = compa[i];
            Vec2 dist_compi = new Vec2(porteria.x - compi.x, porteria.y - compi.y);
            if (dist_compi.r < dist){
                return false;
            }
        }
        return true;
    }
    
    /**
     * Calcula si el jugador permanece alineado con el balón y la portería contraria
     */    
    public boolean alignedToBallandGoal() {
		final double ERROR = Math.PI / 12; // 15 Grados;

        Vec2 pos = this.getPosition();
        Vec2 pelota = getBall();
    	if (Math.abs(normalizeZero(pelota.t - this.getSteerHeading())) > ERROR) return false;
    	
    	Vec2 porteria = getOpponentsGoal();
    	
    	// The goal and the ball must lie within 90 degrees of each other as seen from the robot.
    	if (Math.abs(normalizeZero(porteria.t - pelota.t)) > Math.PI / 2) return false;
    	
    	// Adding the robot's position turns the goal into absolute coordinates.
    	porteria.add(pos);
    	
    	// Extends the line from the robot through the ball out to the goal's x. For example, at
    	// robot (0,0), ball (0.5,0.1) and goal x 1.37, this gives y = 0.274, which is outside the
    	// ±0.25 window.
    	double yPorteria = pos.y + pelota.y * (porteria.x - pos.x) / pelota.x;
    	if (yPorteria <= 0.25 && yPorteria >= -0.25) return true;
    	return false;
    }
    
    /**
     * Calculate if an opponent is too close to our goalkeeper
     * @return True if an opponent is blocking the goalkeeper
     */
    public boolean goalkeeperBlocked() {
    	Vec2 goalkeeper = getGoalkeeper();
    	Vec2[] opponents = getOpponents();
    	
    	for (int i = 0; i < opponents.length; i++) {
    		// isBlocking subtracts in place, so each opponents[i] vector is altered.
    		if (isBlocking(opponents[i], goalkeeper)) {
    			return true;
    		}
    	}
    	
    	return false;
    }
    
    public boolean opponentsHaveGoalkeeper() {
    	Vec2 opGoal = getOpponentsGoal();
    	Vec2[] opponents = getOpponents();
    	Vec2 opp;
    	
    	for (int i = 0; i < opponents.length; i++) {
    		opp = opponents[i];
    		// This mutates the array element; the difference is the opponent's offset from their
    		// goal, whatever this robot's position.
    		opp.sub(opGoal);
    		
    		if (opp.r < 0.4) {
    			return true;
    		}
    	}
    	
    	return false;
    }
    
    /**
     * Primitive Collision Avoidance
     * 
     * Moves away from the closest teammate or opponent if it is too close,
     * otherwise stops the robot
     */
    public void avoidCollisions() {
    	// Check the behaviors dealing with collision, order of priority:  teammates, opponents
    	Vec2 closestMate = getClosestMate();
    	
    	// 0.084 is 1.4 player radii. The robot steers directly away from the mate by adding PI to
    	// its bearing.
    	if (closestMate.r < 0.084) {
    		setSteerHeading(normalizeZero(closestMate.t + Math.PI));
    		setSpeed(1.0);
    	} else {
        	Vec2 closestOpponent = getClosestOpponent();
        	
        	if (closestOpponent.r < 0.084) {
        		setSteerHeading(normalizeZero(closestOpponent.t + Math.PI));
        		setSpeed(1.0);
        	} else {
                setSpeed(0);
        	}
    	}
    }
    
    /**
     * Moves the player behind the ball, on the side opposite to the specified point
     * It plans a route to go around the ball in case is necessary
     * @param destination Point to which the player must go
     */
    public void setBehindBall(Vec2 destination) {

        Vec2 vDestino = new Vec2(getBall());
        // Ball minus destination points from the destination through the ball, so the target lies
        // behind the ball.
        vDestino.sub(destination);

        //Obtenemos un punto a 0.3 radios de la pelota desde el que golpearla, logrando así dejar un espacio entre la pelota y el jugador
        vDestino.setr(this.getPlayerRadius() * 0.3);

        //Vector a seguir, teniendo en cuenta posibles obstáculos
        vDestino = surroundPoint(getBall(), vDestino);

        //Logramos el movimiento hacia el punto anterior
        setSteerHeading(vDestino.t);
        setSpeed(1.0);
    }

    /**
     * Blocks the opponent closest to their own goal, usually the goalkeeper
     */
    public void blockGoalKeeper() {

        //Jugadores a bloquear
        Vec2[] jugadores = getOpponents();
        // Throws when there are no opponents.
        Vec2 puntoBloquear = jugadores[0];

        //Guardamos al jugador más cercano a su propia portería
        for (int i = 1; i < jugadores.length; i++) {
            Vec2 jugador = jugadores[i];
            // Multiplying by the field side makes a larger value mean nearer to their goal on
            // either side; with side 0 the first opponent is kept.
            if (puntoBloquear.x * this.getFieldSide() < jugador.x * this.getFieldSide()) {
                puntoBloquear = jugador;
            }
        }
        Vec2 vDestino = this.getOpponentsGoal();

        //Le restamos a la portería enemiga, la posición del jugador a bloquear
        //De esta forma, obtendremos un punto en la misma dirección que la portería enemiga, pero partiendo desde el jugador a bloquear
        vDestino.sub(puntoBloquear);

        //Obtenemos un punto a 0.3 radios del jugador enemigo, logrando así dejar un espacio entre ambos
        vDestino.setr(this.getPlayerRadius() * 0.3);

        //Vector a seguir, teniendo en cuenta posibles obstáculos
        vDestino = surroundPoint(puntoBloquear, vDestino);

        //Logramos el movimiento hacia el punto anterior
        setSteerHeading(vDestino.t);
        setSpeed(1.0);
    }

    /**
     * Blocks one of the forwards
     */
    public void blockForward() {

        //Jugadores a bloquear
        Vec2[] jugadores = getOpponents();
        Vec2 puntoBloquear = jugadores[0];

        //Guardamos al jugador más cercano a nuestra portería
        for (int i = 1; i < jugadores.length; i++) {
            Vec2 jugador = jugadores[i];
            // The smallest x times side is the opponent nearest our goal.
            if (puntoBloquear.x * this.getFieldSide() > jugador.x * this.getFieldSide()) {
                puntoBloquear = jugador;
            }
        }
        Vec2 vDestino = this.getOurGoal();

        //Le restamos a la nuestra portería, la posición del jugador a bloquear
        //De esta forma, obtendremos un punto en la misma dirección que nuestra portería, pero partiendo desde el jugador a bloquear
        vDestino.sub(puntoBloquear);

        //Obtenemos un punto a 0.3 radios del jugador enemigo, logrando así dejar un espacio entre ambos
        vDestino.setr(this.getPlayerRadius() * 0.3);

        //Vector a seguir, teniendo en cuenta posibles obstáculos
        vDestino = surroundPoint(puntoBloquear, vDestino);

        //Logramos el movimiento hacia el punto anterior
        setSteerHeading(vDestino.t);
        setSpeed(1.0);
    }

    /**
     * Locks on the closest enemy
     */
    public void blockClosest() {
        //Jugadores a bloquear
        Vec2[] jugadores = getOpponents();
        Vec2 puntoBloquear = jugadores[0];

        //Guardamos al jugador más cercano
        for (int i = 1; i < jugadores.length; i++) {
            Vec2 jugador = jugadores[i];
            if (puntoBloquear.r > jugador.r) {
                puntoBloquear = jugador;
            }
        }

        //Dirección contraria a la de la visión, es decir, queremos una espalda para el obstáculo
        Vec2 vDestino = new Vec2(puntoBloquear);
        // Reversing the bearing puts the target on the far side of the opponent from this robot.
        vDestino.sett(vDestino.t + Math.PI);

        //Obtenemos un punto a 0.3 radios del jugador enemigo, logrando así dejar un espacio entre ambos
        vDestino.setr(this.getPlayerRadius() * 0.3);

        //Vector a seguir, teniendo en cuenta posibles obstáculos
        vDestino = surroundPoint( puntoBloquear, vDestino);

        //Logramos el movimiento hacia el punto anterior
        setSteerHeading(vDestino.t);
        setSpeed(1.0);
    }

    /**
     * Calculate the real goalkeeper
     * @return Vec2 Relative Vector from center of the robot to the goalkeper
     */
    public Vec2 getGoalkeeper() {
    	Vec2 ourGoal = getOurGoal();
    	Vec2[] teammates = getTeammates();
    	// Throws on an empty array. sub changes the teammate vectors in place.
    	Vec2 dist = teammates[0], distAux;
    	
    	dist.sub(ourGoal);
    	
    	for (int i = 1; i < teammates.length; i++) {
    		distAux = teammates[i];
    		distAux.sub(ourGoal);
    		
    		if (distAux.r < dist.r) {
    			dist = distAux;
    		}
    	}
    	// Adding our goal back gives the vector from this robot to the teammate nearest our goal.
    	dist.add(ourGoal);
    	return dist;
    }
    
    /**
     * Determine if a Vec2 is closer than 1.5 player radius
     * to the blocked point
     * @param blocking robot that is blocking
     * @param blocked who is supposed to kick
     * @return True if the robot is blocking
     */
    public boolean isBlocking(Vec2 blocking, Vec2 blocked) {
        // sub changes the caller's vector in place.
        blocking.sub(blocked);
        if (blocking.r < 1.5 * this.getPlayerRadius()) {
            return true;
		}
        return false;
    }
    
    /**
     * Determine if a Vec2 is closer than 1.5 player radius
     * to this robot
     * @param player robot that points relative to robot
     * @return True if the robot is blocking
     */
    public boolean isBlocking(Vec2 player) {
        if (player.r < 1.5 * this.getPlayerRadius()) {
            return true;
        }
        return false;
    }
        
    /**
     * Get a list of team mates sorted by distance to
     * the center of the robot
     * @return TreeMap<Double, Vec2> Array list with the distances as keys
     */
    public TreeMap<Double, Vec2> getSortedMates() {
    	TreeMap<Double, Vec2> sortedMates = new TreeMap<Double, Vec2>();
    	Vec2[] teammates = getTeammates();
    	
    	for (int i = 0; i < teammates.length; i++) {
    		// Equal distances share one key, so the later vector replaces the earlier one.
    		sortedMates.put(teammates[i].r, teammates[i]);
    	}
        	
    	return sortedMates;
    }
        
    /**
     * Get a list of opponents sorted by distance to
     * the center of the robot
     * @return TreeMap<Double, Vec2> Array list with the distances as keys
     */
    public TreeMap<Double,Vec2> getSortedOpponents() {
    	TreeMap<Double,Vec2> sortedOpponents = new TreeMap<Double,Vec2>();
    	Vec2[] opponents = getOpponents();
    	
    	for (int i = 0; i < opponents.length; i++) {
    		sortedOpponents.put(opponents[i].r, opponents[i]);
    	}
        	
    	return sortedOpponents;
    }
    
    /**
	 * Bordea el punto que se le pasa, es decir, sustituye una línea directa por una ruta circunferencial que evita posibles obstáculos
	 * @param destination Punto hacia el que hay que dirigirse
	 */
	public Vec2 surroundPoint(Vec2 pushingPoint, Vec2 destination) {

		//Vector que empuja desde el centro, del tamaño del radio, y apuntando hacia el destino
		Vec2 puntoDesdeBola = new Vec2(destination);
		// After the add below, this is a point 0.018 from pushingPoint on the destination side.
		puntoDesdeBola.setr(this.getPlayerRadius() * 0.3);

		//Empujamos un punto desde la bola, hacia el destino
		puntoDesdeBola.add(pushingPoint);

		// This holds when the target lies within 90 degrees of pushingPoint's bearing, meaning the
		// robot would pass it on the way. The robot then swings sideways by
		// 1.2·asin(radius/distance): at 0.3 away that is 1.2·asin(0.2) ≈ 0.242 rad. min caps the
		// asin at PI/2 when closer than one radius.
		if (Math.abs(this.normalizeZero(puntoDesdeBola.t - pushingPoint.t + Math.PI)) > Math.PI / 2) {
			if (this.normalizeZero(puntoDesdeBola.t - pushingPoint.t) > 0) {
				puntoDesdeBola.rotate(1.2 * Math.asin(Math.min(1, this.getPlayerRadius() / pushingPoint.r)));
			} else {
				puntoDesdeBola.rotate(-1.2 * Math.asin(Math.min(1, this.getPlayerRadius() / pushingPoint.r)));
			}
		} else if(puntoDesdeBola.r < this.getPlayerRadius() && this.getFieldSide() * pushingPoint.x > 0){
			double dribble_cheat = 0.5;
			if (this.normalizeZero(puntoDesdeBola.t - pushingPoint.t) > 0) {
				puntoDesdeBola.rotate(dribble_cheat);
			} else {
				puntoDesdeBola.rotate(-dribble_cheat);
			}
		}
		return puntoDesdeBola;
	}
	
	/**
	 * Normaliza un angulo para mantenerlo entre -PI y PI
	 * @param angle Ángulo a convertir
	 * @return Ángulo normalizado de -PI a PI
	 */
	public double normalizeZero(double angle)
	{
		while (angle > Math.PI) angle = angle - Math.PI*2;
		while (angle < -Math.PI) angle = angle + Math.PI*2;

		// The bounds are inclusive, so PI and -PI come back unchanged; 4 becomes about -2.283.
		return angle;
	}

}
