/*
 * An empty class: its instances carry no data, so only the event's type signals a socket
 * exception.
 */
package com.vivo.renmevex.cast.sdk.common.eventbus;

public final class SocketExceptEvent {
}
