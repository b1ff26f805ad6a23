package com.goav.socket.request;

/**
 * Replacement for com.goav.socket.request.SocketRequest (not served): the empty base class of
 * the game's socket requests.
 */
public abstract class SocketRequest {
}
