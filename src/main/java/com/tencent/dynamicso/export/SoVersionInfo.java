/*
 * A serializable type with no fields of its own.
 */
package com.tencent.dynamicso.export;

import java.io.Serializable;

public class SoVersionInfo implements Serializable {
}
