// Stand-in: framework's received message.
package io.evdeno.tram.messaging.common;

public class SubscriberIdAndMessage {
	String subscriberId;
	Message message;

	public SubscriberIdAndMessage(String subscriberId, Message message) {
		this.subscriberId = subscriberId;
		this.message = message;
	}

	public String getSubscriberId() {
		return subscriberId;
	}

	public Message getMessage() {
		return message;
	}
}
