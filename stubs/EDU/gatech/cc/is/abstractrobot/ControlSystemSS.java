package EDU.gatech.cc.is.abstractrobot;

/**
 * Stand-in for the simulator's control system of a small soccer robot, written from this project's
 * calls: the host creates one a robot, hands it its robot, configures it, steps it and ends the match.
 */
public abstract class ControlSystemSS {
	
	protected SocSmall abstract_robot;
	
	/** The host hands the control system its robot before Configure(). */
	public void init(SocSmall ar) {
		abstract_robot = ar;
	}
	
	public void Configure() {
	}
	
	/** Called each step; returns the robot's status. */
	public abstract int TakeStep();
	
	/** The host's end-of-match call. */
	public void trialEnd() {
	}

}
