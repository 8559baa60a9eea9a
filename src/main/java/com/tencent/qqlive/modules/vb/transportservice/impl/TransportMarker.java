/*
 * Empty interface with no members, usable only as a type marker.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

public interface TransportMarker {

}
