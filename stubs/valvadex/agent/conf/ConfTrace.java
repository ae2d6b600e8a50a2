// Stand-in: agent's trace options.
package valvadex.agent.conf;

import java.util.HashSet;

public class ConfTrace {
	public static KeySet trace_http_header_ignore_keys = new KeySet();

	public static class KeySet extends HashSet<String> {
		KeySet() {
			for (String key : System.getProperty("trace_http_header_ignore_keys", "").split(","))
				add(key);
		}

		public boolean hasKey(String key) {
			return contains(key);
		}
	}
}
