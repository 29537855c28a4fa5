// Stand-in for the app's API server (see StandInServer.kt): its in-memory state, seeded from seed.json.
package standin.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/** The server's data: the seed's areas as JSON records, plus the codes sent by SMS. */
class State(val root: JsonObject) {
    /** Last code sent to each phone (also printed in the server log). */
    val codes = HashMap<String, String>()
    private var nextId = 20000

    fun arr(name: String): JsonArray = root.getAsJsonArray(name) ?: JsonArray().also { root.add(name, it) }
    fun objs(name: String): List<JsonObject> = arr(name).map { it.asJsonObject }
    fun find(name: String, key: String, value: Any?): JsonObject? =
        objs(name).firstOrNull { it.s(key) == value.toString() }

    val config: JsonObject get() = root.getAsJsonObject("config")
    fun user(uid: Any?): JsonObject? = find("users", "uid", uid)
    fun newId() = ++nextId

    /** For tests: the last code sent to [phone]. */
    fun lastCode(phone: String): String? = codes[phone]

    /** For tests: turns the switch [posi] on or off. */
    fun setSwitch(posi: String, on: Boolean) = root.obj("switches").addProperty(posi, on)

    /** For tests only (payment stays unpaid otherwise): mark the user as having paid. */
    fun markPaid(uid: Any) {
        user(uid)!!.addProperty("recharged", true)
    }

    companion object {
        fun seed(): State = State(
            JsonParser.parseReader(State::class.java.getResourceAsStream("seed.json")!!.reader(Charsets.UTF_8)).asJsonObject
        )
    }
}

fun JsonObject.s(k: String): String = get(k)?.takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() } ?: ""
fun JsonObject.i(k: String): Int = s(k).toIntOrNull() ?: 0
fun JsonObject.b(k: String): Boolean = get(k)?.takeUnless { it.isJsonNull }?.let { if (it.asJsonPrimitive.isBoolean) it.asBoolean else it.asInt != 0 } ?: false
fun JsonObject.arr(k: String): JsonArray = getAsJsonArray(k) ?: JsonArray().also { add(k, it) }
fun JsonObject.obj(k: String): JsonObject = getAsJsonObject(k) ?: JsonObject().also { add(k, it) }
fun JsonObject.copy(vararg drop: String): JsonObject = deepCopy().also { c -> drop.forEach { c.remove(it) } }
fun JsonArray.has(v: Any): Boolean = any { it.asString == v.toString() }
fun JsonArray.drop(v: Any) { removeAll { it.asString == v.toString() } }
fun obj(vararg kv: Pair<String, Any?>): JsonObject = JsonObject().also { o ->
    kv.forEach { (k, v) -> o.add(k, StandInServer.gson.toJsonTree(v) as JsonElement) }
}
