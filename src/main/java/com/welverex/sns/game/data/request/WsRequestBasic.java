/*
 * Empty abstract base for this app's socket requests; all behaviour comes from SocketRequest.
 */
package com.welverex.sns.game.data.request;

import com.goav.socket.request.SocketRequest;

public abstract class WsRequestBasic extends SocketRequest {

}
