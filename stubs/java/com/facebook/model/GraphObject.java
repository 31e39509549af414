// Plain stand-in for the social SDK's GraphObject: a Graph answer backed by its JSON object.
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject {
	JSONObject getInnerJSONObject();
}
