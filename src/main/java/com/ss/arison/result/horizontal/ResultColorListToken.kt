/*
 * Gives Gson the full List<ResultColor> type, which a subclassed TypeToken keeps at runtime.
 */
package com.ss.arison.result.horizontal

import com.google.gson.reflect.TypeToken
import com.ss.aris.open.results.ResultColor

class ResultColorListToken : TypeToken<List<ResultColor>>()
