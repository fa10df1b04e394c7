package teams.rolebased;

import EDU.gatech.cc.is.abstractrobot.ControlSystemSS;

import java.util.HashMap;

/**
 * 
 * RoleBasedTeam is a ControlSystemSS subclass able to manage every robot of a soccer team independently
 *
 */
public abstract class RoleBasedTeam extends ControlSystemSS {
	
	private Role _player;
	/**
	 * Keyed by the concrete team class, so robots of the same subclass look up the same
	 * TeamManager.
	 */
	private static HashMap<Class<?>, TeamManager> _teamManager;
	
	public RoleBasedTeam() {
		_teamManager = new HashMap<Class<?>, TeamManager>();
	}
	
	@Override
	public void Configure() {
		TeamManager tm = _teamManager.get(this.getClass());
		
		// Only the first robot of a team to be configured builds the manager, hands it the roles
		// and configures it.
		if (tm == null) {
			// If the TeamManager haven't been instanced yet, it must be instanced
			tm = getTeamManager();
			
			// Store the role instances in the TeamManager
			tm.setRobots(getRoles());
			// Configure the TeamManager
			tm.configure();
			
			_teamManager.put(this.getClass(), tm);
		}
		
		// The player number picks which of the roles this robot plays; numbers outside 0 to 4 give
		// a null role.
		int robotId = abstract_robot.getPlayerNumber(abstract_robot.getTime());
		_player = tm.getRobot(robotId);
		_player.setWorldAPI(new WorldAPI(abstract_robot, tm));
		
		_player.configure();
		
		// Sync teams
		abstract_robot.getTeammates(-1);
		abstract_robot.getOpponents(-1);
	}
	
	/**
	 * Abstract method to make each of the team subclass to provide an array with 5 distinct role instances
	 * @return a list with five Roles instance
	 */
	protected abstract Role[] getRoles();
	
	/**
	 * Abstract method to make each of the team subclass to provide a TeamManager
	 * @return the TeamManager of this team
	 */
	protected abstract TeamManager getTeamManager();
	
	@Override
	public int TakeStep() {
		// Returned when this robot has no role assigned.
		int result = 1;
		
		// If this robot is the 0, take steps for the TeamManager
		if (abstract_robot.getPlayerNumber(0) == 0) {
			TeamManager tm = _teamManager.get(this.getClass());
			
			if (tm != null) {
				result = tm.takeStep();
			}
		}
		
		// Take steps for the Player
		if (_player != null) {
			// Whenever a role is set, its result replaces the manager's result from the step
			// above.
			result = _player.takeStep();
		}
		
		return result;
	}
	
	/**
	 * The host's end-of-match call: tells this robot's role that the match is over.
	 */
	@Override
	public void trialEnd() {
		_player.gameOver();
	}

}
