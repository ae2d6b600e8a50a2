// Stand-in: agent's current transactions.
package valvadex.agent.trace;

public class TraceContextManager {
	public static ThreadLocal<TraceContext> local = new ThreadLocal<>();

	public static TraceContext getLocalContext() {
		return local.get();
	}
}
