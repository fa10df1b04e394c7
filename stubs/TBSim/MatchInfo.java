package TBSim;

/**
 * Stand-in for the simulator's match facts, written from this project's calls: the match's total time
 * and the two sides' scores, set by the stand-in host and by tests.
 */
public class MatchInfo {
	
	private static final MatchInfo instance = new MatchInfo();
	
	private long totalTime;
	private int westScore, eastScore;
	
	public static MatchInfo getInstance() {
		return instance;
	}
	
	/** @return time in milliseconds */
	public long getTotalTime() {
		return totalTime;
	}
	
	public void setTotalTime(long totalTime) {
		this.totalTime = totalTime;
	}
	
	public int getWestScore() {
		return westScore;
	}
	
	public int getEastScore() {
		return eastScore;
	}
	
	public void setScore(int west, int east) {
		westScore = west;
		eastScore = east;
	}

}
