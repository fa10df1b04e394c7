/*
 * Holds one team's roles: RoleBasedTeam stores them once per team class, then gives each robot its
 * role by player number.
 */
package teams.rolebased;

import java.util.Arrays;

public abstract class TeamManager {
	
	protected Role[] robots;
	
	protected final void setRobots(Role[] role) {
		robots = Arrays.copyOf(role, role.length);
	}
	
	/**
	 * Numbers outside 0 to 4 give null, so only the first five roles can be handed out.
	 */
	protected final Role getRobot(int i) {
		if (i >= 0 && i <= 4) {
			return robots[i];
		}
		
		return null;
	}
	
	public abstract int configure();

	public abstract int takeStep();
	
}
