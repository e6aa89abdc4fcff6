/*
 * Message callback, given a message code and any number of arguments.
 */
package com.welvono.t3lengine.view.callback;
/**
 * An engine message, from GameEngine.dispatchEvent.
 */
public interface MessageHandler {
	boolean handle(int what, Object... args);
}
