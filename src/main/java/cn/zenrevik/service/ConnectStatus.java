package cn.zenrevik.service;

/**
 * MainService's bind state.
 */
enum ConnectStatus {
    NO_CONNECT, BINDING, REBINDING, CONNECTED, DISCONNECTED
}
