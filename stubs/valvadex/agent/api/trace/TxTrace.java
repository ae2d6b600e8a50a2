// Stand-in: agent's transactions, printed.
package valvadex.agent.api.trace;

import valvadex.agent.trace.TraceContext;
import valvadex.agent.trace.TraceContextManager;

public class TxTrace {
	public static TraceContext startTx(String name) {
		TraceContext ctx = new TraceContext(name);
		TraceContextManager.local.set(ctx);
		return ctx;
	}

	public static void endTx(TraceContext ctx, Throwable error) {
		if (ctx == null)
			return;
		TraceContextManager.local.remove();
		System.out.println(ctx.name + " mtid=" + ctx.mtid + " caller=" + ctx.caller_poid + " error=" + error);
		ctx.profile.forEach(step -> System.out.print(step.desc));
	}
}
