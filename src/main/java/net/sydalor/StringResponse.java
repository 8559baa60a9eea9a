/*
 * HttpResponse whose body is held as a String.
 */
package net.sydalor;

public class StringResponse extends HttpResponse<String> {
}
