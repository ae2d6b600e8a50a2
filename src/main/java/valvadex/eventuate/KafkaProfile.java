/*
 * Carries multi-trace identifiers across Kafka message headers. receiveKafkaHeader copies the
 * incoming headers into a map and may record them as a profile step. It then restores the caller
 * ids onto the receiving TraceContext. sendKafkaHeader writes the current context's ids into
 * outgoing headers. Both read static ConfMTrace switches at call time, so their behaviour follows
 * the current configuration.
 */
package valvadex.eventuate;

import java.util.HashMap;
import java.util.Map;

import valvadex.agent.Configure;
import valvadex.agent.Logger;
import valvadex.agent.conf.ConfMTrace;
import valvadex.agent.conf.ConfTrace;
import valvadex.agent.data.DataTextAgent;
import valvadex.agent.trace.TraceContext;
import valvadex.agent.trace.TraceContextManager;
import valvadex.lang.step.MessageStep;
import valvadex.util.HashUtil;
import valvadex.util.KeyGen;
import valvadex.util.StringUtil;

public class KafkaProfile {
	public static void receiveKafkaHeader(TraceContext ctx, String topic, Map<String, String> headers)  {
		if (ctx == null) {
			return;
		}
		Configure conf = Configure.getInstance();
		boolean trace_kafka_header_enabled = conf.getBoolean("trace_kafka_header_enabled", false);

		// The headers are only needed for the header step or for multi-trace, so with both off
		// nothing is read.
		if (!trace_kafka_header_enabled && !ConfMTrace.mtrace_enabled)
			return;
		Map<String, String> mapHeader = new HashMap<>();
		if (headers != null) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				try {
					if (entry != null) {
						String key = entry.getKey();
						String value = entry.getValue();
						if (value.length() > 1024) {
							value = value.substring(0, 1024 - 1);
						}
						mapHeader.put(key, value);
					}
				} catch (Exception e) {
					// A null value makes length() throw, so that key is stored with the text
					// "null".
					mapHeader.put(entry.getKey(), "null");
				}
			}
		}
		if (trace_kafka_header_enabled) {
			int start_time = ctx.getElapsedTime();
			int hash = HashUtil.hash("KAFKA-HEADERS");
			DataTextAgent.MESSAGE.add(hash, "KAFKA-HEADERS");
			MessageStep step = new MessageStep();
			step.hash = hash;
			step.start_time = start_time;
			StringBuilder vb = new StringBuilder();
			for (String key : mapHeader.keySet()) {
				vb.append(key).append("=");
				// Keys in the ignore list keep their name, but their value is masked as "#".
				if (!ConfTrace.trace_http_header_ignore_keys.hasKey(key)) {
					vb.append(StringUtil.limiting(mapHeader.get(key), 1024)).append("\n");
				} else {
					vb.append("#\n");
				}
			}
			step.desc = vb.toString();
			ctx.profile.add(step);
		}

		if (ConfMTrace.mtrace_enabled) {
			String poid = mapHeader.get(ConfMTrace._trace_mtrace_poid_key);
			if (poid != null) {
				ctx.setCallerPOID(poid);
				if (ConfMTrace.mtid_mtrace_enabled) {
					String caller = mapHeader.get(ConfMTrace._trace_mtrace_caller_key);
					if (caller != null) {
						ctx.setTransferMTID_CALLERTX(caller);
					}
				}
				if (ConfMTrace.stat_mtrace_enabled) {
					String val = mapHeader.get(ConfMTrace._trace_mtrace_spec_key1);
					if (val != null && val.length() > 0) {
						ctx.setTransferSPEC_URL1(val);
					}
				}
			}

			if (ConfMTrace._custom_trace_header_enabled) {
				String custid = mapHeader.get(ConfMTrace.custom_trace_header_key);
				if (custid != null) {
					ctx.customTrace(custid);
				}
			}

			// mtid is built once per context, and later calls leave it unchanged.
			if (ctx.mtid_build_checked == false) {
				ctx.mtid = createId();
				ctx.mtid_build_checked = true;
			}
		}
	}

	// Samples a new multi-trace id according to mtrace_rate; 0 means not traced.
	static long createId() {
		if (ConfMTrace.mtrace_rate <= 0)
			return 0;
		if (ConfMTrace.mtrace_alltx_enabled) {
			return KeyGen.next();
		} else {
			long next = KeyGen.next();
			// With mtrace_rate 30 and next 123456, 123456/100 is 1234 and 1234%100 is 34, which is
			// not below 30, so 0 is returned; abs makes negative keys compare correctly.
			if (Math.abs(next / 100 % 100) < ConfMTrace.mtrace_rate) {
				return next;
			} else {
				return 0;
			}
		}
	}

	/**
	 * Fills the given headers in place and returns the caller step id that was added, or 0 when
	 * none was added.
	 */
	public static long sendKafkaHeader(Map<String, String> headers) {
		long stepId = 0;
		try {
			if (ConfMTrace.mtrace_enabled) {
				TraceContext ctx = TraceContextManager.getLocalContext();
				if (ctx != null) {
					headers.put(ConfMTrace._trace_mtrace_poid_key, TraceContext.transferPOID());
					if (ConfMTrace.stat_mtrace_enabled) {
						headers.put(ConfMTrace._trace_mtrace_spec_key1, ctx.transferSPEC_URL1());
					}
					if (ConfMTrace.mtid_mtrace_enabled && ctx.mtid != 0) {
						stepId = TraceContext.getNextCallerStepId();
						headers.put(ConfMTrace._trace_mtrace_caller_key, ctx.transferMTID_CALLERTX(stepId));
					}
				}
			}
		} catch (Throwable e) {
			// Every Throwable is logged and swallowed, so the caller never gets an exception from
			// header propagation and receives the stepId set so far.
			Logger.println("A134", 10, e);
		}
		return stepId;
	}

}
