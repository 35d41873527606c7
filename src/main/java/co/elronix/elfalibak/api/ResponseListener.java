/*
 * Receives parsed JSON replies; the clients here pass null on failure.
 */
package co.elronix.elfalibak.api;

import org.json.JSONObject;

public interface ResponseListener {
    void onResponse(JSONObject response);
}
