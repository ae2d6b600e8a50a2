// Stand-in: agent's multi-trace options.
package valvadex.agent.conf;

public class ConfMTrace {
	public static boolean mtrace_enabled = true, mtid_mtrace_enabled = true, stat_mtrace_enabled = true, mtrace_alltx_enabled, _custom_trace_header_enabled;
	public static int mtrace_rate = 100;
	public static String _trace_mtrace_poid_key = "poid", _trace_mtrace_caller_key = "caller", _trace_mtrace_spec_key1 = "spec", custom_trace_header_key = "trace-id";
}
