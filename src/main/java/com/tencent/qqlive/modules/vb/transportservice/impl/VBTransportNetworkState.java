/*
 * Network states; 2G, unknown and disconnected all fall to the longest default timeouts.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

enum VBTransportNetworkState {
  NETWORK_STATE_UNKNOWN,
  NETWORK_STATE_DISCONNECT,
  NETWORK_STATE_2G,
  NETWORK_STATE_3G,
  NETWORK_STATE_4G,
  NETWORK_STATE_5G,
  NETWORK_STATE_WIFI
}
