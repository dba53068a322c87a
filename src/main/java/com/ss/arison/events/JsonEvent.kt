/*
 * Event that wraps a JSONObject payload for its subscribers to read.
 */
package com.ss.arison.events

import org.json.JSONObject

class JsonEvent(val json: JSONObject)
