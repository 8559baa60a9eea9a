/*
 * Executor hook supplied through the network config; initialization rejects a config that lacks
 * one.
 */
package com.tencent.qqlive.modules.vb.networkservice.impl;

public interface NetworkExecutors {
}
