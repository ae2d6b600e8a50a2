// Stand-in: agent's transaction.
package valvadex.agent.trace;

import java.util.ArrayList;

import valvadex.lang.step.MessageStep;
import valvadex.util.KeyGen;

public class TraceContext {
	static String poid = "" + KeyGen.next();
	static long callerStepId;

	public String name, caller_poid, spec_url1, custom_trace_id;
	public long txid = KeyGen.next(), start = System.currentTimeMillis(), mtid;
	public boolean mtid_build_checked;
	public ArrayList<MessageStep> profile = new ArrayList<>();

	public TraceContext(String name) {
		this.name = name;
	}

	public int getElapsedTime() {
		return (int) (System.currentTimeMillis() - start);
	}

	public void setCallerPOID(String poid) {
		caller_poid = poid;
	}

	public void setTransferSPEC_URL1(String url) {
		spec_url1 = url;
	}

	public void customTrace(String id) {
		custom_trace_id = id;
	}

	public String transferMTID_CALLERTX(long stepId) {
		return mtid + "," + txid + "," + stepId;
	}

	public void setTransferMTID_CALLERTX(String value) {
		mtid = Long.parseLong(value.split(",")[0]);
		mtid_build_checked = true;
	}

	public static String transferPOID() {
		return poid;
	}

	public String transferSPEC_URL1() {
		return name;
	}

	public static long getNextCallerStepId() {
		return ++callerStepId;
	}
}
