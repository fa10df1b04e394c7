package teams.rolebased;

/**
 * A team for the tests whose roles and manager record what reaches them.
 */
public class RecordingTeam extends RoleBasedTeam {
	
	/** The roles and the manager of the last team built, and how many managers were built. */
	static Recorder[] roles;
	static Manager manager;
	/**
	 * The count spans every RecordingTeam instance and is never reset here; tests reset it before
	 * building a match.
	 */
	static int managersBuilt;
	
	static class Recorder extends Role {
		WorldAPI configuredWith;
		int steps, status, gameOvers;
		
		@Override
		public int configure() {
			// worldAPI is inherited from Role; keeping it lets tests check what the role was
			// configured with.
			configuredWith = worldAPI;
			return 0;
		}
		
		@Override
		public int takeStep() {
			steps++;
			return status;
		}
		
		@Override
		public void gameOver() {
			gameOvers++;
		}
	}
	
	static class Manager extends TeamManager {
		int configures, steps;
		
		@Override
		public int configure() {
			configures++;
			return 0;
		}
		
		@Override
		public int takeStep() {
			steps++;
			// 7 differs from any role status, so a test can tell which result reached the robot.
			return 7;
		}
	}
	
	@Override
	protected Role[] getRoles() {
		roles = new Recorder[] {new Recorder(), new Recorder(), new Recorder(), new Recorder(), new Recorder()};
		return roles;
	}
	
	@Override
	protected TeamManager getTeamManager() {
		managersBuilt++;
		manager = new Manager();
		return manager;
	}

}
