package com.tencent.qqlive.modules.vb.loginservice;

/**
 * Receiver of a login handler's results: the daemon, which turns them into client messages.
 */
public interface LoginListener {
}
