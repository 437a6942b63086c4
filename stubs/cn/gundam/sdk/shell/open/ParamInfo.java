package cn.gundam.sdk.shell.open;

/**
 * Stand-in for the game SDK's game parameters, handed to initSdk as "gameParams".
 */
public class ParamInfo {

	private int gameId;
	private int cpId;
	private int serverId;
	private boolean enablePayHistory;
	private UCOrientation orientation;

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setCpId(int cpId) {
		this.cpId = cpId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setEnablePayHistory(boolean enablePayHistory) {
		this.enablePayHistory = enablePayHistory;
	}

	public void setOrientation(UCOrientation orientation) {
		this.orientation = orientation;
	}

	@Override
	public String toString() {
		return "{gameId=" + gameId + ", cpId=" + cpId + ", serverId=" + serverId
				+ ", enablePayHistory=" + enablePayHistory + ", orientation=" + orientation + "}";
	}
}
