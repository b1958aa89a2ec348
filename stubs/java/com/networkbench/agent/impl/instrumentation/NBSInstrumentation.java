// Stand-in for the Tingyun agent's NBSInstrumentation (not served by any registry): the agent
// wraps a URLConnection to time it; here the connection is handed back as it is.
package com.networkbench.agent.impl.instrumentation;

import java.net.URLConnection;

public class NBSInstrumentation {

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
