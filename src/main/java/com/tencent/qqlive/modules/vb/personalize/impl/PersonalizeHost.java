/*
 * Empty interface; code in this package casts it to PersonalizeHostImpl to reach kvService.
 */
package com.tencent.qqlive.modules.vb.personalize.impl;

public interface PersonalizeHost {
}
