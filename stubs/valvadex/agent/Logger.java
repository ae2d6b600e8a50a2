// Stand-in: agent's log.
package valvadex.agent;

public class Logger {
	public static void println(String id, int level, Throwable t) {
		System.err.println(id + " " + t);
	}
}
