/*
 * One robot's behaviour: RoleBasedTeam sets worldAPI, then calls configure, then takeStep each
 * step, and gameOver at trial end.
 */
package teams.rolebased;

public abstract class Role {
	
	protected WorldAPI worldAPI;
	
	public abstract int configure();
	
	public abstract int takeStep();
	
	public void setWorldAPI(WorldAPI worldAPI) {
		this.worldAPI = worldAPI;
	}
	
	public abstract void gameOver();

}
