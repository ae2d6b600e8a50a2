// Stand-in: framework's message.
package io.evdeno.tram.messaging.common;

import java.util.Map;

public interface Message {
	Map<String, String> getHeaders();
}
