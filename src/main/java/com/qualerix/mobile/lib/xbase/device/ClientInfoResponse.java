/*
 * Wraps the client list of that reply; the getter is package-private, so only code in this package
 * unwraps it.
 */
package com.qualerix.mobile.lib.xbase.device;

import java.util.List;

/**
 * Reply of the device-status registry (getAccountClients): the clients of the account.
 */
final class ClientInfoResponse {
    private List<ClientInfo> clients;

    List<ClientInfo> getClients() {
        return clients;
    }

    @Override
    public String toString() {
        return "ClientInfoResponse{clients=" + clients + "}";
    }
}
