// Stand-in: agent's weaving mark.
package valvadex.agent.api.weaving;

public @interface Weaving {
}
