/*
 * Role whose hooks do nothing: configure and takeStep both return 0.
 */
package teams;

import teams.rolebased.Role;

public class Prueba extends Role {
	@Override
	public int configure() {
		return 0;
	}
	
	@Override
	public void gameOver() {
	}

	@Override
	public int takeStep() {
		return 0;
	}

}
