package teams;

import teams.rolebased.Role;
import teams.rolebased.RoleBasedTeam;
import teams.rolebased.TeamManager;

/**
 * The project's team: five Prueba roles and a TeamManager that, like Prueba, does nothing.
 */
public class PruebaTeam extends RoleBasedTeam {
	
	@Override
	protected Role[] getRoles() {
		// One role for each of the five robots a side fields.
		return new Role[] {new Prueba(), new Prueba(), new Prueba(), new Prueba(), new Prueba()};
	}
	
	@Override
	protected TeamManager getTeamManager() {
		// A manager whose configure and every step return 0.
		return new TeamManager() {
			@Override
			public int configure() {
				return 0;
			}
			
			@Override
			public int takeStep() {
				return 0;
			}
		};
	}

}
