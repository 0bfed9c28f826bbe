/*
 * Stand-in for the LB SDK server's endpoints that only the default plug-in (com.privoto.def.sdk) calls. A sign-in and
 * billing service, not rebuilt; part of StandInServer. The endpoints both plug-in families call are in LbServer.
 */
package com.quasavex.standin;

public class DefaultLbServer {

    private final StandInServer server;

    DefaultLbServer(StandInServer server) {
        this.server = server;
    }
}
