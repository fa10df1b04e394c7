package TBSim;

import EDU.gatech.cc.is.abstractrobot.ControlSystemSS;
import EDU.gatech.cc.is.abstractrobot.SocSmall;
import EDU.gatech.cc.is.util.Vec2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the soccer simulator, not the simulator itself: it places the robots, hands each
 * control system its robot, configures, steps and ends them, and answers the robots' queries from
 * where things were put. Nothing moves: no motion, no ball physics, no drawing.
 * 
 * Usage: java TBSim.Match WestTeamClass [EastTeamClass] [steps]
 */
public class Match {
	
	/** The west side defends the goal at -GOAL_X and attacks the one at +GOAL_X; the east the reverse. */
	public static final double GOAL_X = 1.37;
	public static final double KICK_RANGE = 0.1;
	/** Time a step, in ms. */
	public static final long STEP = 100;
	
	private static final double[][] KICK_OFF = {{-1.2, 0}, {-0.6, 0.4}, {-0.6, -0.4}, {-0.25, 0.25}, {-0.25, -0.25}};
	
	private final List<Robot> robots = new ArrayList<Robot>();
	private double ballX, ballY;
	private long time;
	private int justScored;
	
	/**
	 * Puts a robot at (x, y), heading 0, and hands it to cs; a null cs stands still.
	 */
	public Robot add(ControlSystemSS cs, boolean west, double x, double y) {
		int number = 0;
		for (Robot r : robots) {
			if (r.west == west) {
				number++;
			}
		}
		Robot robot = new Robot(cs, west, robots.size(), number, x, y);
		robots.add(robot);
		if (cs != null) {
			cs.init(robot);
		}
		return robot;
	}
	
	public void setBall(double x, double y) {
		ballX = x;
		ballY = y;
	}
	
	public void setJustScored(int justScored) {
		this.justScored = justScored;
	}
	
	/** Configures every control system, in the order added, once all robots were added. */
	public void start() {
		for (Robot r : robots) {
			if (r.cs != null) {
				r.cs.Configure();
			}
		}
	}
	
	public void step() {
		time += STEP;
		for (Robot r : robots) {
			if (r.cs != null) {
				r.status = r.cs.TakeStep();
			}
		}
	}
	
	public void end() {
		for (Robot r : robots) {
			if (r.cs != null) {
				r.cs.trialEnd();
			}
		}
	}
	
	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			System.err.println("usage: java TBSim.Match WestTeamClass [EastTeamClass] [steps]");
			System.exit(2);
		}
		String east = args.length > 1 && !args[1].matches("\\d+") ? args[1] : null;
		int steps = args.length > (east == null ? 1 : 2) ? Integer.parseInt(args[args.length - 1]) : 10;
		
		Match match = new Match();
		for (int side = 0; side < 2; side++) {
			String team = side == 0 ? args[0] : east;
			for (double[] p : KICK_OFF) {
				ControlSystemSS cs = team == null ? null
						: (ControlSystemSS) Class.forName(team).getDeclaredConstructor().newInstance();
				match.add(cs, side == 0, side == 0 ? p[0] : -p[0], p[1]);
			}
		}
		MatchInfo.getInstance().setTotalTime(steps * STEP);
		match.start();
		for (int i = 0; i < steps; i++) {
			match.step();
			for (Robot r : match.robots) {
				System.out.println(r);
			}
		}
		match.end();
	}
	
	/** A robot on the field; what the control system sets is kept in its public fields. */
	public class Robot implements SocSmall {
		
		final ControlSystemSS cs;
		final boolean west;
		final int id, number;
		final double x, y;
		public double heading, speed;
		public int kicks, status;
		public String display = "";
		
		Robot(ControlSystemSS cs, boolean west, int id, int number, double x, double y) {
			this.cs = cs;
			this.west = west;
			this.id = id;
			this.number = number;
			this.x = x;
			this.y = y;
		}
		
		/** The vector from this robot to an absolute point. */
		private Vec2 to(double px, double py) {
			return new Vec2(px - x, py - y);
		}
		
		/** Vectors to the other robots: teammates, opponents, or all with side null. */
		private Vec2[] others(Boolean side) {
			List<Vec2> list = new ArrayList<Vec2>();
			for (Robot r : robots) {
				if (r != this && (side == null || side == r.west)) {
					list.add(to(r.x, r.y));
				}
			}
			return list.toArray(new Vec2[0]);
		}
		
		public int getID() {
			return id;
		}
		
		public long getTime() {
			return time;
		}
		
		public int getPlayerNumber(long timestamp) {
			return number;
		}
		
		public Vec2 getPosition(long timestamp) {
			return new Vec2(x, y);
		}
		
		public double getSteerHeading(long timestamp) {
			return heading;
		}
		
		public Vec2 getBall(long timestamp) {
			return to(ballX, ballY);
		}
		
		public Vec2 getOurGoal(long timestamp) {
			return to(west ? -GOAL_X : GOAL_X, 0);
		}
		
		public Vec2 getOpponentsGoal(long timestamp) {
			return to(west ? GOAL_X : -GOAL_X, 0);
		}
		
		public Vec2[] getTeammates(long timestamp) {
			return others(west);
		}
		
		public Vec2[] getOpponents(long timestamp) {
			return others(!west);
		}
		
		public Vec2[] getObstacles(long timestamp) {
			return others(null);
		}
		
		public boolean canKick(long timestamp) {
			return getBall(timestamp).r <= KICK_RANGE;
		}
		
		public int getJustScored(long timestamp) {
			return justScored;
		}
		
		public void setSpeed(long timestamp, double speed) {
			this.speed = speed;
		}
		
		public void setSteerHeading(long timestamp, double heading) {
			this.heading = heading;
		}
		
		public void kick(long timestamp) {
			kicks++;
		}
		
		public void setDisplayString(String s) {
			display = s;
		}
		
		@Override
		public String toString() {
			return String.format("%d %s %d (%.2f, %.2f) heading %.2f speed %.2f kicks %d \"%s\" status %d",
					time, west ? "west" : "east", number, x, y, heading, speed, kicks, display, status);
		}
	}

}
