package backendstub

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import javax.imageio.ImageIO

/**
 * Stand-in for the app's backend servers (material service, AI job service, credits and orders,
 * feedback, object storage, IP lookup), which can't be had here. It listens on loopback at a free
 * port; the app reaches it when the system property `aiportrait.backend` holds [url] (see
 * unnamed/HostOverride.kt). Every answer is computed from the request and from materials.json
 * beside this file; images are plain placeholders that it draws itself, or made from the user's
 * uploads. This file serves the material service, the placeholders and the IP lookup and routes
 * the rest: AI jobs to [AiJobs], credits, orders and free tries to [Accounts], uploads and their
 * tokens to [ObjectStore], feedback to [Tickets].
 */
class BackendStub : AutoCloseable {
    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val materials: JsonObject =
        javaClass.getResourceAsStream("materials.json")!!.reader().use { JsonParser.parseReader(it).asJsonObject }

    /** Requests that reached the stand-in, as "METHOD /path", in order. */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    private val objects = ObjectStore()
    private val accounts = Accounts()
    private val jobs = AiJobs({ url }, objects, accounts)
    private val tickets = Tickets()

    /** The feedback and log uploads received, in order. */
    internal val feedback: List<Tickets.Ticket> get() = tickets.received.toList()

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    fun start(): BackendStub = apply {
        server.createContext("/") { exchange ->
            exchange.use {
                requests.add("${it.requestMethod} ${it.requestURI.path}")
                try {
                    route(it)
                } catch (e: Exception) {
                    e.printStackTrace()
                    send(it, 500, "text/plain", (e.message ?: e.toString()).toByteArray())
                }
            }
        }
        server.start()
    }

    override fun close() = server.stop(0)

    /**
     * Test-only switch: takes the purchases of [user] (a user_unique, uuid or user_mark) as paid
     * from now on. Also reachable as POST /test/mark-paid {"user": ...}, for tests that find the
     * stand-in only by its address.
     */
    fun markPaid(user: String) = accounts.markPaid(user)

    private fun route(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimEnd('/')
        when {
            exchange.requestMethod == "PUT" -> objects.put(path, { exchange.requestHeaders.getFirst(it) }, exchange.requestBody.readBytes())
                .let { answer ->
                    answer.headers.forEach { (name, value) -> exchange.responseHeaders.set(name, value) }
                    send(exchange, answer.status, answer.type, answer.body)
                }
            path == "/api/client/getmaterial" -> json(exchange, material(body(exchange)))
            path.startsWith("/placeholder/") -> send(exchange, 200, "image/png", placeholderPng(path.substringAfterLast('/')))
            path == "/ip" -> send(exchange, 200, "text/plain", "127.0.0.1".toByteArray())
            path.startsWith("/json") -> json(exchange, ipInfo(path.substringAfter("/json").trim('/')))
            JOB_SUBMIT.matches(path) -> json(exchange, jobs.submit(path, body(exchange)))
            AiJobs.VIDEO_TRANS_SUBMIT.matches(path) -> json(exchange, jobs.submit(path, body(exchange)))
            AiJobs.BABY_SUBMIT.matches(path) -> json(exchange, jobs.submit(path, body(exchange)))
            AiJobs.PROMPT_SUBMIT.matches(path) -> json(exchange, jobs.submit(path, body(exchange)))
            path == "/api/v2/job-status" -> json(exchange, jobs.statuses(body(exchange)))
            path == "/api/v1/sd-style/status" -> json(exchange, jobs.status(body(exchange)))
            path == "/rizz/v1/sd-style/cancel" -> json(exchange, jobs.cancel(body(exchange)))
            path.startsWith("/result/") && path.endsWith(".wav") -> jobs.audio(path.substringAfterLast('/').substringBefore('.'))
                ?.let { send(exchange, 200, "audio/wav", it) } ?: json(exchange, failure(404, "no song at $path"))
            path.startsWith("/music/examples/") -> send(exchange, 200, "audio/wav", toneWav(path.substringAfterLast('/'), 5))
            path.startsWith("/result/") -> jobs.result(path.substringAfterLast('/').substringBefore('.'))
                ?.let { send(exchange, 200, if (path.endsWith(".mp4")) "video/mp4" else "image/png", it) } ?: json(exchange, failure(404, "no result at $path"))
            path.startsWith("/preview/") -> send(exchange, 200, "video/mp4",
                mp4Of(ImageIO.read(ByteArrayInputStream(placeholderPng(path.substringAfterLast('/').substringBeforeLast('.') + ".png")))))
            path == "/api/v2/media-video/analyze" -> json(exchange, jobs.analyze(body(exchange)))
            path == "/rizz/v1/image/getSecurityToken" -> json(exchange, success(objects.issueToken()))
            path == "/rizz/v1/try-use-times" -> json(exchange, accounts.tryUseTimes(body(exchange)))
            path == "/rizz/v1/user/report-order" -> json(exchange, accounts.reportOrder(body(exchange)))
            path == "/api/v2/credit-config" -> json(exchange, accounts.creditConfig())
            path == "/api/v2/credit-data" -> json(exchange, accounts.creditData(body(exchange)))
            path == "/api/v2/credit-record" -> json(exchange, accounts.creditRecord(body(exchange)))
            path == "/api/v2/credit-notify" -> json(exchange, accounts.creditNotify(body(exchange)))
            path == "/api/v2/media-video/VIP/credit-consume" -> json(exchange, accounts.consume(true, body(exchange)))
            path == "/api/v2/media-video/tourist/credit-consume" -> json(exchange, accounts.consume(false, body(exchange)))
            path == "/api/v1/ticket/feedback" -> json(exchange, tickets.feedback(body(exchange)))
            path == "/api/v1/ticket/upload" ->
                json(exchange, tickets.upload(exchange.requestHeaders.getFirst("Content-Type"), exchange.requestBody.readBytes()))
            path == "/test/mark-paid" -> json(exchange, body(exchange).string("user")
                ?.let { markPaid(it); success(JsonObject()) } ?: failure(400, "user missing"))
            exchange.requestMethod == "GET" && objects.get(path) != null -> objects.get(path)!!.let { send(exchange, 200, it.contentType, it.bytes) }
            else -> json(exchange, failure(404, "no such path: $path"))
        }
    }

    /**
     * One palette of materials.json, in the shape that the material service answers: the
     * palette's category under the requested effect type, its details paged by page_index
     * (from 1) and page_num, and the image addresses pointing at this stand-in.
     */
    private fun material(request: JsonObject): JsonObject {
        val palette = request.get("palette_type_id")?.asString ?: return failure(400, "palette_type_id missing")
        val category = materials.getAsJsonObject("palettes").getAsJsonObject(palette)?.deepCopy()
            ?: return failure(404, "no palette $palette")
        val details = category.getAsJsonArray("detail")
        val pageNum = request.get("page_num")?.asInt ?: details.size()
        val pageIndex = request.get("page_index")?.asInt ?: 1
        val page = com.google.gson.JsonArray()
        details.drop(((pageIndex - 1).toLong() * pageNum).coerceAtMost(Int.MAX_VALUE.toLong()).toInt())
            .take(pageNum).forEach { detail ->
                val item = detail.asJsonObject
                // The service sends each detail's config as a JSON text.
                item.add("config", com.google.gson.JsonPrimitive(gson.toJson(item.get("config"))))
                page.add(JsonParser.parseString(gson.toJson(item).replace("{base}", url)))
            }
        category.add("detail", page)
        val effect = JsonObject().apply {
            add("category", com.google.gson.JsonArray().apply { add(category) })
            add("title", category.get("title"))
        }
        val effectType = request.get("effect_type")?.asString ?: "effect128"
        return success(JsonObject().apply { add(effectType, effect) })
    }

    private fun ipInfo(ip: String) = JsonObject().apply {
        addProperty("ip", ip)
        addProperty("success", true)
        addProperty("country", "United States")
        addProperty("country_code", "US")
    }

    /** The request's JSON or form body, or its query when it has no body. */
    private fun body(exchange: HttpExchange): JsonObject {
        val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8).ifBlank { exchange.requestURI.rawQuery ?: "" }
        if (text.isBlank()) return JsonObject()
        if (exchange.requestHeaders.getFirst("Content-Type")?.startsWith("application/json") == true) {
            return JsonParser.parseString(text).asJsonObject
        }
        return JsonObject().apply {
            text.split('&').filter { it.contains('=') }.forEach {
                addProperty(URLDecoder.decode(it.substringBefore('='), "UTF-8"), URLDecoder.decode(it.substringAfter('='), "UTF-8"))
            }
        }
    }

    private fun json(exchange: HttpExchange, body: JsonObject) =
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(body).toByteArray())

    private fun send(exchange: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.set("Content-Type", type)
        // -1: no body; 0 would mean a chunked one.
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private companion object {
        /** The jobs' submit paths: VipPathProvider's and TempParams' photo paths, the music job's, the hug extension's, the object removal's and the live photo job's. */
        val JOB_SUBMIT = Regex("/rizz/v1/(android/(vip|tourist)/(face-(change-iti|change-tti|swap-enhance)|ai-music|ai-hug|ai-objrem|ai-live-photo)|(vip|tourist)/android/ai-photo)")
    }
}

/** A solid square whose colour follows the file name, so that different materials differ. */
internal fun placeholderPng(name: String): ByteArray {
    val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
    val hue = (name.substringBeforeLast('.').hashCode() and 0xffff) / 65535f
    val graphics = image.createGraphics()
    graphics.color = Color.getHSBColor(hue, 0.55f, 0.85f)
    graphics.fillRect(0, 0, 64, 64)
    graphics.dispose()
    return image.png()
}

/** This picture as a PNG file's bytes. */
internal fun BufferedImage.png(): ByteArray = ByteArrayOutputStream().also { ImageIO.write(this, "png", it) }.toByteArray()

internal fun JsonObject.string(name: String): String? =
    get(name)?.takeIf { it.isJsonPrimitive }?.asString?.takeIf { it.isNotEmpty() }

internal fun JsonObject.int(name: String): Int? =
    get(name)?.takeIf { it.isJsonPrimitive }?.let { runCatching { it.asDouble.toInt() }.getOrNull() }

internal fun success(data: JsonElement) = JsonObject().apply {
    addProperty("code", 200)
    addProperty("message", "success")
    add("data", data)
}

internal fun failure(code: Int, message: String) = JsonObject().apply {
    addProperty("code", code)
    addProperty("message", message)
}
