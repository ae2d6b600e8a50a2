// Stand-in: agent's message step.
package valvadex.lang.step;

public class MessageStep {
	public int hash, start_time;
	public String desc;
}
