// Stand-in: agent's configuration.
package valvadex.agent;

public class Configure {
	public static Configure getInstance() {
		return new Configure();
	}

	public boolean getBoolean(String key, boolean def) {
		return Boolean.parseBoolean(System.getProperty(key, "" + def));
	}
}
