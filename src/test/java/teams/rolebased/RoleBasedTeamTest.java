package teams.rolebased;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import TBSim.Match;
import teams.PruebaTeam;

public class RoleBasedTeamTest {
	
	private Match match = new Match();
	private Match.Robot[] west = new Match.Robot[5], east = new Match.Robot[5];
	
	/** PruebaTeam plays west and RecordingTeam east, as the host loads two team classes. */
	@Before
	public void setUp() {
		// The counter is static and would otherwise carry over from earlier tests.
		RecordingTeam.managersBuilt = 0;
		for (int i = 0; i < 5; i++) {
			west[i] = match.add(new PruebaTeam(), true, -0.2 * i, 0);
		}
		for (int i = 0; i < 5; i++) {
			east[i] = match.add(new RecordingTeam(), false, 0.2 * i, 0);
		}
		match.start();
	}
	
	@Test
	public void startGivesEachRobotTheRoleOfItsNumberWithItsWorldAPI() {
		// Five RecordingTeam control systems were added, yet only one manager is expected to be
		// built and configured.
		assertEquals(1, RecordingTeam.managersBuilt);
		assertEquals(1, RecordingTeam.manager.configures);
		for (int i = 0; i < 5; i++) {
			RecordingTeam.Recorder role = RecordingTeam.roles[i];
			assertSame(role, RecordingTeam.manager.getRobot(i));
			assertNotNull(role.configuredWith);
			assertEquals(i, role.configuredWith.getPlayerNumber());
			assertSame(RecordingTeam.manager, role.configuredWith.getTeamManager());
		}
		// Only five roles exist, so index 5 is expected to return null.
		assertNull(RecordingTeam.manager.getRobot(5));
	}
	
	@Test
	public void stepStepsTheManagerOnceAndEveryRoleReturningItsStatus() {
		RecordingTeam.roles[0].status = 3;
		match.step();
		match.step();
		assertEquals(2, RecordingTeam.manager.steps);
		for (int i = 0; i < 5; i++) {
			assertEquals(2, RecordingTeam.roles[i].steps);
			assertEquals(0, west[i].status);
		}
		// Player 0's role result replaces the manager's 7.
		assertEquals(3, east[0].status);
		assertEquals(0, east[1].status);
	}
	
	@Test
	public void endOfMatchReachesEveryRoleOnce() {
		match.step();
		// end calls trialEnd on each control system; each role should see gameOver once.
		match.end();
		for (int i = 0; i < 5; i++) {
			assertEquals(1, RecordingTeam.roles[i].gameOvers);
		}
	}

}
