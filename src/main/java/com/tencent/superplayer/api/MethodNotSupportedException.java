/*
 * Unchecked exception that adds no message, fields or constructors of its own.
 */
package com.tencent.superplayer.api;

public class MethodNotSupportedException extends RuntimeException
{
}
