/*
 * Empty interface that declares no methods or constants of its own.
 */
package com.tencent.qqlive.modules.vb.personalize.impl;

public interface PersonalizeExtension {
}
