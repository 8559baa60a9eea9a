/*
 * Empty marker type; NetworkTask casts it to TaskManager to add and remove tasks.
 */
package com.tencent.qqlive.modules.vb.networkservice.impl;

public interface TaskRegistry {

}
