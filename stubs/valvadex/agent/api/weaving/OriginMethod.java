// Stand-in: agent's call of a woven method's body.
package valvadex.agent.api.weaving;

public class OriginMethod {
	public static Runnable body;

	public static void call() {
		if (body != null)
			body.run();
	}
}
