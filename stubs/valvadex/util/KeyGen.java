// Stand-in: agent's ids.
package valvadex.util;

public class KeyGen {
	public static long next() {
		return (long) (Math.random() * Long.MAX_VALUE);
	}
}
