package com.tencent.qqlive.modules.vb.personalize.impl;

/**
 * The personalize service's merged manager; only its type is named
 * (app.util2.Assertions.personalizeManager).
 */
public class PersonalizeMergedManager {
}
