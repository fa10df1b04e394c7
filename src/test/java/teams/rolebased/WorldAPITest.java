package teams.rolebased;

import static org.junit.Assert.*;

import org.junit.Test;

import EDU.gatech.cc.is.util.Vec2;
import TBSim.Match;
import TBSim.MatchInfo;

import java.util.ArrayList;
import java.util.TreeMap;

public class WorldAPITest {
	
	/**
	 * A tolerance, because the expected values come from hypot, atan2 and asin.
	 */
	private static final double EPS = 1e-9;
	
	private Match match = new Match();
	
	/** Adds a RecordingTeam robot on the given side. */
	private Match.Robot player(boolean west, double x, double y) {
		return match.add(new RecordingTeam(), west, x, y);
	}
	
	/** Adds a robot that stands still on the given side. */
	private Match.Robot still(boolean west, double x, double y) {
		// A null control system is never configured or stepped and gets no WorldAPI.
		return match.add(null, west, x, y);
	}
	
	/** Starts the match and gives the WorldAPI of RecordingTeam's player number n. */
	private WorldAPI start(int n) {
		match.start();
		// roles is static, so this reads the roles RecordingTeam last stored.
		return RecordingTeam.roles[n].worldAPI;
	}
	
	private static void assertVec(double x, double y, Vec2 v) {
		assertEquals(x, v.x, EPS);
		assertEquals(y, v.y, EPS);
	}
	
	@Test
	public void sensesTheWorld() {
		still(false, 0.5, 0.2);
		player(true, -1.3, 0);
		Match.Robot me = player(true, 0.1, 0.2);
		match.setBall(0.15, 0.2);
		match.setJustScored(1);
		me.heading = 0.5;
		// Player number 1 is the second west robot; ids count every robot, so its id is 2.
		WorldAPI api = start(1);
		match.step();
		
		assertEquals(2, api.getID());
		assertEquals(1, api.getPlayerNumber());
		assertVec(0.1, 0.2, api.getPosition());
		assertEquals(0.5, api.getSteerHeading(), EPS);
		assertVec(0.05, 0, api.getBall());
		assertVec(-1.47, -0.2, api.getOurGoal());
		assertVec(1.27, -0.2, api.getOpponentsGoal());
		assertVec(-1.4, -0.2, api.getTeammates()[0]);
		assertVec(0.4, 0, api.getOpponents()[0]);
		assertEquals(2, api.getObstacles().length);
		assertTrue(api.canKick());
		assertEquals(1, api.getJustScored());
		assertEquals(Match.STEP, api.getTimeStamp());
		
		// Queries read the match afresh: the ball is now 0.4 away, beyond KICK_RANGE 0.1.
		match.setBall(0.5, 0.2);
		assertFalse(api.canKick());
	}
	
	@Test
	public void matchFactsForEachSide() {
		player(true, -0.5, 0);
		still(false, 0.5, 0);
		WorldAPI west = start(0);
		MatchInfo.getInstance().setTotalTime(1000);
		MatchInfo.getInstance().setScore(2, 1);
		match.step();
		match.step();
		
		assertEquals(1000, west.getMatchTotalTime());
		// 1000 ms total less two steps of Match.STEP, 100 ms each.
		assertEquals(800, west.getMatchRemainingTime());
		assertEquals(1, west.getFieldSide());
		assertEquals(2, west.getMyScore());
		assertEquals(1, west.getOpponentScore());
		
		// MatchInfo is one shared instance, so the 2 to 1 set above still holds and the east side
		// reads it reversed.
		match = new Match();
		player(false, 0.5, 0);
		WorldAPI east = start(0);
		assertEquals(-1, east.getFieldSide());
		assertEquals(1, east.getMyScore());
		assertEquals(2, east.getOpponentScore());
	}
	
	@Test
	public void commandsReachTheRobot() {
		Match.Robot me = player(true, 0, 0);
		WorldAPI api = start(0);
		api.setSpeed(0.7);
		api.setSteerHeading(1.2);
		api.kick();
		api.setDisplayString("hi");
		
		assertEquals(0.7, me.speed, EPS);
		assertEquals(1.2, me.heading, EPS);
		assertEquals(1, me.kicks);
		assertEquals("hi", me.display);
	}
	
	@Test
	public void nearness() {
		player(true, 0, 0);
		player(true, 0.05, 0);
		player(true, -0.5, 0);
		still(false, 0.3, 0);
		still(false, -0.2, 0);
		WorldAPI api = start(0);
		
		assertTrue(api.teammateBlocking());
		assertFalse(api.opponentBlocking());
		assertTrue(api.blocked());
		assertVec(0.05, 0, api.getClosestMate());
		assertVec(-0.2, 0, api.getClosestOpponent());
		// Keys are distances, sorted ascending.
		assertEquals("[0.05, 0.5]", new ArrayList<Double>(api.getSortedMates().keySet()).toString());
		TreeMap<Double, Vec2> opponents = api.getSortedOpponents();
		assertVec(0.3, 0, opponents.lastEntry().getValue());
		assertTrue(api.isBlocking(new Vec2(0.3, 0), new Vec2(0.25, 0)));
		// Along one bearing, points 0.05 apart count as blocking, 0.1 apart do not.
		assertFalse(api.isBlocking(new Vec2(0.3, 0), new Vec2(0.2, 0)));
	}
	
	@Test
	public void blockedOnlyWhenARobotIsWithinOneAndAHalfRadii() {
		player(true, 0, 0);
		player(true, 0.1, 0);
		// Opponent 0.081 away blocks, teammate 0.1 away does not, so the cut lies between.
		still(false, 0.08, 0.01);
		WorldAPI api = start(0);
		assertFalse(api.teammateBlocking());
		assertTrue(api.opponentBlocking());
		assertTrue(api.blocked());
		
		match = new Match();
		player(true, 0, 0);
		player(true, 0.1, 0);
		still(false, -0.1, 0);
		assertFalse(start(0).blocked());
	}
	
	@Test
	public void positionChecks() {
		player(true, -0.4, 0);
		player(true, -0.2, 0.3);
		still(false, 1.2, 0);
		match.setBall(0, 0);
		WorldAPI api = start(0);
		
		// The teammate is 0.36 from the ball, this robot 0.4.
		assertFalse(api.closestToBall());
		assertTrue(api.behindEverybody());
		assertTrue(RecordingTeam.roles[1].worldAPI.closestToBall());
		assertFalse(RecordingTeam.roles[1].worldAPI.behindEverybody());
		assertTrue(api.alignedToBallandGoal());
		// The opponent stands 0.17 from its goal at x 1.37.
		assertTrue(api.opponentsHaveGoalkeeper());
	}
	
	@Test
	public void closestToBallCountsATie() {
		player(true, -0.2, 0);
		player(true, 0.2, 0);
		assertTrue(start(0).closestToBall());
	}
	
	@Test
	public void alignedNeedsHeadingBallAndGoalInLine() {
		Match.Robot me = player(true, 0, 0);
		still(false, 0.5, 0);
		match.setBall(0.5, 0.1);
		WorldAPI api = start(0);
		me.heading = Math.atan2(0.1, 0.5);
		// The line through the ball reaches the goal's x at y = 0.274.
		assertFalse(api.alignedToBallandGoal());
		
		match.setBall(0.5, 0.05);
		// Ball bearing 0.0997 now passes where 0.197 failed, and the heading of 0.197 is 5.6
		// degrees off the ball.
		assertTrue(api.alignedToBallandGoal());
		// Heading more than 15 degrees off the ball.
		me.heading = 0.4;
		assertFalse(api.alignedToBallandGoal());
		// The ball behind the robot, away from the goal.
		match.setBall(-0.5, 0);
		me.heading = Math.PI;
		assertFalse(api.alignedToBallandGoal());
		// No opponent within 0.4 of their goal.
		assertFalse(api.opponentsHaveGoalkeeper());
		
		// Attacking toward -x: the ball's and the goal's bearings straddle the angle seam.
		match = new Match();
		me = player(false, 0, -0.01);
		match.setBall(-0.5, -0.02);
		api = start(0);
		me.heading = Math.PI;
		assertTrue(api.alignedToBallandGoal());
		// -π + 0.02 lies on the far side of the seam from the goal's bearing of about π - 0.007.
		me.heading = -Math.PI + 0.02;
		assertTrue(api.alignedToBallandGoal());
	}
	
	@Test
	public void goalkeeperBlockedByAnOpponentNearOurGoalkeeper() {
		player(true, 0, 0);
		player(true, -1.3, 0);
		player(true, -0.5, 0.3);
		// 0.05 from our goalkeeper at (-1.3, 0).
		still(false, -1.25, 0);
		WorldAPI api = start(0);
		assertVec(-1.3, 0, api.getGoalkeeper());
		assertTrue(api.goalkeeperBlocked());
		
		match = new Match();
		player(true, 0, 0);
		player(true, -1.3, 0);
		player(true, -0.5, 0.3);
		still(false, 0.1, 0);
		assertFalse(start(0).goalkeeperBlocked());
	}
	
	@Test
	public void moves() {
		// This robot stands at the origin, so relative vectors equal absolute positions.
		Match.Robot me = player(true, 0, 0);
		player(true, -1, 0);
		still(false, 0.5, 0.05);
		still(false, 1.3, 0.1);
		match.setBall(0.5, 0);
		WorldAPI api = start(0);
		
		// Behind the ball, on the side away from the destination.
		api.setBehindBall(new Vec2(1.37, 0.2));
		// The direction runs from the destination to the ball: (0.5 - 1.37, 0 - 0.2).
		assertSurrounding(api, me, 0.5, 0, -0.87, -0.2);
		assertEquals(1.0, me.speed, EPS);
		
		// Between the opponent nearest our goal and our goal.
		api.blockForward();
		// From the opponent at (0.5, 0.05), nearer our goal than the one at (1.3, 0.1), to our
		// goal: (-1.37 - 0.5, 0 - 0.05).
		assertSurrounding(api, me, 0.5, 0.05, -1.87, -0.05);
		
		// Between the opponent nearest their goal and their goal.
		api.blockGoalKeeper();
		// (1.37 - 1.3, 0 - 0.1).
		assertSurrounding(api, me, 1.3, 0.1, 0.07, -0.1);
		
		// Behind the closest opponent, swinging round it to one side.
		api.blockClosest();
		assertEquals(1.2 * Math.asin(0.06 / Math.hypot(0.5, 0.05)),
				Math.abs(api.normalizeZero(me.heading - Math.atan2(0.05, 0.5))), EPS);
		
		api.avoidCollisions();
		// With every robot at least 0.5 away, the robot stops.
		assertEquals(0, me.speed, EPS);
	}
	
	/** The robot steers round the point (px, py) towards a spot 0.3 radii from it in the direction (dx, dy). */
	private static void assertSurrounding(WorldAPI api, Match.Robot me, double px, double py, double dx, double dy) {
		assertEquals(api.surroundPoint(new Vec2(px, py), new Vec2(dx, dy)).t, me.heading, EPS);
	}
	
	@Test
	public void avoidCollisionsSteersAwayFromTheClosestMateFirst() {
		Match.Robot me = player(true, 0, 0);
		player(true, 0, 0.08);
		still(false, 0.08, 0);
		WorldAPI api = start(0);
		api.avoidCollisions();
		// The mate 0.08 above is fled first, though the opponent is equally close.
		assertEquals(-Math.PI / 2, me.heading, EPS);
		assertEquals(1.0, me.speed, EPS);
		
		match = new Match();
		me = player(true, 0, 0);
		player(true, 0, 0.2);
		still(false, 0.08, 0);
		start(0).avoidCollisions();
		// The mate at 0.2 is out of reach, so the robot turns away from the opponent.
		assertEquals(Math.PI, Math.abs(me.heading), EPS);
	}
	
	@Test
	public void surroundPointBranches() {
		player(true, 0, 0);
		WorldAPI api = start(0);
		double swing = 1.2 * Math.asin(0.06 / 0.5);
		
		// Target on the pushing point's bearing side: swing to the left of it.
		Vec2 v = api.surroundPoint(new Vec2(0.5, 0), new Vec2(0, 1));
		assertEquals(Math.atan2(0.018, 0.5) + swing, v.t, EPS);
		
		// Target behind a point within reach on the attacking side: the dribble turn of 0.5.
		double d = Math.hypot(1, 0.1), x = 0.01 - 0.018 / d, y = 0.0018 / d;
		v = api.surroundPoint(new Vec2(0.01, 0), new Vec2(-1, 0.1));
		assertEquals(api.normalizeZero(Math.atan2(y, x) + 0.5), v.t, EPS);
		
		// The same on our own side: no turn.
		v = api.surroundPoint(new Vec2(-0.01, 0), new Vec2(1, 0.1));
		assertVec(-0.01 + 0.018 / d, 0.0018 / d, v);
	}
	
	@Test
	public void normalizeZeroKeepsAnglesWithinPi() {
		player(true, 0, 0);
		WorldAPI api = start(0);
		assertEquals(4 - 2 * Math.PI, api.normalizeZero(4), EPS);
		assertEquals(-7 + 2 * Math.PI, api.normalizeZero(-7), EPS);
		// π is kept as π, not turned into -π.
		assertEquals(Math.PI, api.normalizeZero(Math.PI), EPS);
	}

}
