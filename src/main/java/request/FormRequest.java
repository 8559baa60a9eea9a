/*
 * Request parameters whose body is a map of form fields.
 */
package request;

import java.util.Map;

public class FormRequest extends RequestTag {
    public Map<String, String> body;
}
