// Stand-in: framework's decorator chain.
package io.evdeno.tram.consumer.common;

public interface MessageHandlerDecoratorChain {
}
