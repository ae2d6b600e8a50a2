/*
 * Tests Kafka receive and send tracing by running a message through the consumer decorator, with
 * OriginMethod.body set to a handler that records the thread's trace context while the wrapped
 * body runs. Tests change static configuration and system properties without restoring them, so
 * later tests can see what earlier ones set.
 */
package valvadex.eventuate;

import static org.junit.Assert.*;

import java.util.HashMap;

import org.junit.Test;

import io.eventuate.tram.consumer.common.PrePostReceiveMessageHandlerDecorator;
import io.eventuate.tram.messaging.common.MessageImpl;
import io.eventuate.tram.messaging.common.SubscriberIdAndMessage;
import valvadex.agent.api.trace.TxTrace;
import valvadex.agent.api.weaving.OriginMethod;
import valvadex.agent.conf.ConfMTrace;
import valvadex.agent.conf.ConfTrace;
import valvadex.agent.trace.TraceContext;
import valvadex.agent.trace.TraceContextManager;
import valvadex.lang.conf.ConfObserver;

public class KafkaProfileTest {
	/**
	 * Headers of the message that receive() delivers; each test adds entries before calling it.
	 */
	HashMap<String, String> headers = new HashMap<>();
	TraceContext seen;
	Runnable handler = () -> seen = TraceContextManager.getLocalContext();

	void receive() {
		OriginMethod.body = handler;
		// Subscriber "orders" with an empty payload gives the expected transaction name "[kafka]
		// orders".
		new PrePostReceiveMessageHandlerDecorator().accept(new SubscriberIdAndMessage("orders", new MessageImpl("", headers)), null);
	}

	@Test
	public void receiveTracesHandlerAndHeaders() {
		System.setProperty("trace_kafka_header_enabled", "true");
		// Keys in this set are expected to show as "#" instead of their value in the step text.
		ConfTrace.trace_http_header_ignore_keys.add("auth");
		ConfMTrace.mtrace_enabled = false;
		headers.put("auth", "x");
		headers.put("none", null);
		// A 2000-space value is expected to be cut to 1023 characters in the description.
		headers.put("long", String.format("%2000s", ""));
		receive();
		assertEquals("[kafka] orders", seen.name);
		assertEquals(0, seen.mtid);
		assertEquals(String.format("auth=#\nnone=null\nlong=%1023s\n", ""), seen.profile.get(0).desc);
		RuntimeException error = new RuntimeException();
		handler = () -> {
			throw error;
		};
		// A throwing handler must surface the same exception instance, and the receive context
		// must be cleared afterwards.
		assertSame(error, assertThrows(RuntimeException.class, this::receive));
		assertNull(TraceContextManager.getLocalContext());
	}

	@Test
	public void noStepWhenOffAndMtidSampled() {
		System.clearProperty("trace_kafka_header_enabled");
		ConfMTrace.mtrace_enabled = true;
		receive();
		assertTrue(seen.profile.isEmpty());
		ConfMTrace.mtrace_alltx_enabled = true;
		// With all-transaction sampling on, rate 0 is expected to give id 0 and rate 1 a nonzero
		// id.
		ConfMTrace.mtrace_rate = 0;
		assertEquals(0, KafkaProfile.createId());
		ConfMTrace.mtrace_rate = 1;
		assertNotEquals(0, KafkaProfile.createId());
	}

	@Test
	public void sendLinksReceive() {
		ConfMTrace.mtrace_enabled = ConfMTrace._custom_trace_header_enabled = true;
		headers.put(ConfMTrace.custom_trace_header_key, "c1");
		// The send transaction's name and mtid 7 are expected to carry over, through the headers
		// written by sendKafkaHeader, to the next receive.
		TxTrace.startTx("send").mtid = 7;
		assertTrue(KafkaProfile.sendKafkaHeader(headers) > 0);
		assertEquals(0, KafkaProfile.sendKafkaHeader(null));
		receive();
		assertEquals(7, seen.mtid);
		assertEquals(TraceContext.transferPOID(), seen.caller_poid);
		assertEquals("send", seen.spec_url1);
		assertEquals("c1", seen.custom_trace_id);
	}

	@Test
	public void weaveConfRegistersObserver() {
		assertTrue(ConfObserver.observers.containsKey(WeaveConf.weaving_plugin_title));
	}
}
