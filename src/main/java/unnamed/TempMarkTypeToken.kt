/*
 * Captures the nullable TempMark type so Gson can parse stored marks.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class TempMarkTypeToken : TypeToken<TempMark?>() {}
