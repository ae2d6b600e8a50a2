/*
 * Opens a trace transaction named "[kafka] " plus the subscriber id for each received message and
 * passes the message headers to KafkaProfile when a context exists. It then ends the transaction
 * in finally with whatever error was thrown.
 */
package io.eventuate.tram.consumer.common;

import io.eventuate.tram.messaging.common.Message;
import io.eventuate.tram.messaging.common.SubscriberIdAndMessage;

import valvadex.agent.api.trace.TxTrace;
import valvadex.agent.api.weaving.OriginMethod;
import valvadex.agent.api.weaving.Weaving;
import valvadex.agent.trace.TraceContext;
import valvadex.eventuate.KafkaProfile;

@Weaving
public class PrePostReceiveMessageHandlerDecorator {

	public void accept(SubscriberIdAndMessage subscriberIdAndMessage,
			MessageHandlerDecoratorChain decoratorChain) {
		
		Message message = subscriberIdAndMessage.getMessage();
		String messageChannel = subscriberIdAndMessage.getSubscriberId();
		
		
		TraceContext ctx = TxTrace.startTx("[kafka] " + messageChannel);
		if(ctx != null) {
			KafkaProfile.receiveKafkaHeader(ctx, messageChannel, message.getHeaders());
		}
		
		Throwable error = null;
		try {
			OriginMethod.call();
		} catch (Throwable t) {
			error = t;
			// The error is saved before rethrowing so endTx can record it, and the caller still
			// sees the failure.
			throw t;
		} finally {
			TxTrace.endTx(ctx, error);
		}
	}
}
