/*
 * Trims leading and trailing whitespace from a line passed as Any?, which must be a String.
 */
package com.tencent.rdelivery.reshub.asset

internal class ReadStringLineHandler : (Any?) -> Any? {
    override fun invoke(line: Any?): Any? {
        return (line as String).trim()
    }
}
