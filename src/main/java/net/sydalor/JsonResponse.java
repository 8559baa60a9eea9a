/*
 * HttpResponse whose body is already parsed into a JSONObject.
 */
package net.sydalor;

import org.json.JSONObject;

public class JsonResponse extends HttpResponse<JSONObject> {

}
