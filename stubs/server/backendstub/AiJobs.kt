package backendstub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.URI
import java.nio.ByteBuffer
import java.util.UUID
import javax.imageio.ImageIO

/**
 * Stand-in for the AI job service: the photo jobs' submit paths (the subscriber and the tourist
 * ones that VipPathProvider and TempParams set), the job status (/api/v2/job-status for a list of
 * job_ids, /api/v1/sd-style/status for one job_id), the cancel (/rizz/v1/sd-style/cancel), the
 * results, and the media-video link analysis (/api/v2/media-video/analyze).
 *
 * A submitted job is kept under a new job id and moves on one state each time its status is
 * asked: WAITING, then CONVERTING, then COMPLETED with a result image that the stand-in makes
 * from the job's input picture (the user's upload named by face_swap, face_img or the input_list
 * entry of type 0) by turning it grey, and serves at /result/<job_id>.png. A job whose input
 * can't be read as a picture ends in ERROR instead; a ComfyUI job whose input_list carries a masked
 * picture (type 7: AI tattoo, redraw) gets that picture back with its masked part filled with a
 * plain colour that follows its workflow's name, an object removal (ai-objrem) its image_url
 * with the masked part filled from the pixels around it; a cancelled job stays CANCELLED; an id the
 * stand-in never issued answers ERROR. The subscriber paths take paid users only; the tourist
 * paths spend one of the user's free tries ([Accounts]).
 */
internal class AiJobs(private val base: () -> String, private val objects: ObjectStore, private val accounts: Accounts) {

    private class Job(val id: String, val user: String, val template: String, val input: String?, val transform: (BufferedImage) -> ByteArray) {
        val submittedAt = System.currentTimeMillis()
        var status = "WAITING"
        var polls = 0
        var convertingAt = 0L
        var doneAt = 0L
        var result: ByteArray? = null
    }

    /** The jobs in the order they were submitted, which is the queue order. */
    private val jobs = LinkedHashMap<String, Job>()

    @Synchronized
    fun submit(path: String, request: JsonObject): JsonObject {
        val user = request.string("user_mark") ?: return failure(400, "user_mark missing")
        if ("/vip/" in path) {
            if (!accounts.isPaid(user)) return failure(403, "subscription not verified")
        } else if (!accounts.useTry(user)) {
            return failure(403, "no free tries left")
        }
        val masked = maskedInputOf(request)
        val objrem = path.endsWith("/ai-objrem")
        val job = Job(
            UUID.randomUUID().toString().replace("-", ""), user, path.substringAfterLast('/'),
            if (objrem) request.string("image_url") else masked ?: inputOf(request),
            when {
                objrem -> ::filledFromAround
                masked != null -> { image -> filled(image, request.string("work_flow") ?: "") }
                else -> ::grey
            }
        )
        jobs[job.id] = job
        return success(JsonObject().apply {
            add("result", JsonObject().apply {
                addProperty("job_id", job.id)
                addProperty("is_nsfw", false)
            })
        })
    }

    /** /api/v2/job-status: one entry per requested id, in the shape of TaskModelList. */
    @Synchronized
    fun statuses(request: JsonObject): JsonObject {
        val ids = request.get("job_ids")?.takeIf { it.isJsonArray }?.asJsonArray ?: return failure(400, "job_ids missing")
        return success(JsonArray().apply { ids.forEach { add(status(it.asString)) } })
    }

    /** /api/v1/sd-style/status: the one job, in the shape of TaskModel. */
    @Synchronized
    fun status(request: JsonObject): JsonObject {
        val id = request.string("job_id") ?: return failure(400, "job_id missing")
        return success(status(id))
    }

    /** /rizz/v1/sd-style/cancel: the user's own job, while it is not finished. */
    @Synchronized
    fun cancel(request: JsonObject): JsonObject {
        val job = jobs[request.string("job_id")]?.takeIf { it.user == request.string("user_mark") }
            ?: return failure(404, "no such job")
        if (job.status != "WAITING" && job.status != "CONVERTING") return failure(409, "job already ${job.status}")
        job.status = "CANCELLED"
        job.doneAt = System.currentTimeMillis()
        return success(JsonObject().apply {
            addProperty("job_id", job.id)
            addProperty("status", job.status)
        })
    }

    /** The result picture of a completed job, as PNG. */
    @Synchronized
    fun result(id: String): ByteArray? = jobs[id]?.result

    /**
     * /api/v2/media-video/analyze: a link the stand-in can read (an object uploaded to it) is
     * answered in the shape of LinkTaskResponModel, the link's file as the media, its duration
     * read from an MP4's movie header; any other link can't be analysed.
     */
    fun analyze(request: JsonObject): JsonObject {
        val link = request.string("video_url") ?: return failure(400, "video_url missing")
        val file = objects.find(link) ?: return failure(400, "the link can't be analysed")
        val name = file.key.substringAfterLast('/')
        return success(JsonObject().apply {
            addProperty("title", name.substringBeforeLast('.'))
            addProperty("job_id", UUID.randomUUID().toString().replace("-", ""))
            addProperty("thumbnail_url", "${base()}/placeholder/${name.substringBeforeLast('.')}.png")
            add("media", JsonObject().apply {
                addProperty("file_url", "${base()}/${file.bucket}/${file.key}")
                addProperty("file_size", file.bytes.size)
                addProperty("file_ext", name.substringAfterLast('.', ""))
                addProperty("file_duration", mp4Seconds(file.bytes))
                addProperty("is_uploaded", true)
            })
        })
    }

    private fun status(id: String): JsonObject {
        val job = jobs[id] ?: return JsonObject().apply {
            addProperty("job_id", id)
            addProperty("status", "ERROR")
        }
        advance(job)
        return JsonObject().apply {
            addProperty("job_id", job.id)
            addProperty("status", job.status)
            addProperty("template_name", job.template)
            addProperty("client_time", job.submittedAt / 1000.0)
            if (job.status == "WAITING") {
                addProperty("wait_count", jobs.values.takeWhile { it !== job }.count { it.status == "WAITING" || it.status == "CONVERTING" })
            }
            if (job.convertingAt > 0) addProperty("queue_duration", (job.convertingAt - job.submittedAt) / 1000.0)
            if (job.status == "COMPLETED") {
                addProperty("ai_handle_duration", (job.doneAt - job.convertingAt) / 1000.0)
                val url = "${base()}/result/${job.id}.png"
                addProperty("res_url", url)
                add("result_urls", JsonArray().apply { add(url) })
            }
        }
    }

    /** Each status query moves the job on one state: WAITING, CONVERTING, then its end. */
    private fun advance(job: Job) {
        job.polls++
        when (job.status) {
            "WAITING" -> if (job.polls >= 2) {
                job.status = "CONVERTING"
                job.convertingAt = System.currentTimeMillis()
            }
            "CONVERTING" -> {
                job.result = job.input?.let { picture(it) }?.let(job.transform)
                job.status = if (job.result != null) "COMPLETED" else "ERROR"
                job.doneAt = System.currentTimeMillis()
            }
        }
    }

    /** The user's own picture among the submit parameters (BaseParams.buildParams). */
    private fun inputOf(request: JsonObject): String? =
        request.string("face_swap") ?: request.string("face_img")
            ?: request.get("input_list")?.takeIf { it.isJsonArray }?.asJsonArray
                ?.map { it.asJsonObject }?.firstOrNull { it.int("type") == 0 }?.string("url")

    /** The picture that [url] names on this stand-in: an uploaded object, a placeholder or a result. */
    private fun picture(url: String): BufferedImage? {
        val path = runCatching { URI(url.trim()).path }.getOrNull() ?: return null
        val bytes = objects.find(url)?.bytes
            ?: path.takeIf { it.startsWith("/placeholder/") }?.let { placeholderPng(it.substringAfterLast('/')) }
            ?: path.takeIf { it.startsWith("/result/") }?.let { jobs[it.substringAfterLast('/').substringBefore('.')]?.result }
            ?: return null
        return runCatching { ImageIO.read(ByteArrayInputStream(bytes)) }.getOrNull()
    }

    /**
     * AI tattoo (a ComfyUI job whose input_list carries a masked picture, type 7): that picture,
     * the masked part transparent.
     */
    private fun maskedInputOf(request: JsonObject): String? =
        request.get("input_list")?.takeIf { it.isJsonArray }?.asJsonArray
            ?.map { it.asJsonObject }?.firstOrNull { it.int("type") == 7 }?.string("url")

    /** [image] with its masked (transparent) part filled with a plain colour that follows [text]. */
    private fun filled(image: BufferedImage, text: String): ByteArray {
        val colour = java.awt.Color.getHSBColor((text.hashCode() and 0xffff) / 65535f, 0.7f, 0.8f).rgb
        val out = BufferedImage(image.width, image.height, BufferedImage.TYPE_INT_RGB)
        for (y in 0 until image.height) {
            for (x in 0 until image.width) {
                val argb = image.getRGB(x, y)
                out.setRGB(x, y, if (argb ushr 24 < 128) colour else argb)
            }
        }
        return ByteArrayOutputStream().also { ImageIO.write(out, "png", it) }.toByteArray()
    }

    /**
     * AI object removal (its image_url, the masked part transparent): each masked pixel filled
     * from the pixels around it, the mean of the nearest unmasked ones to its left and right.
     */
    private fun filledFromAround(image: BufferedImage): ByteArray {
        val out = BufferedImage(image.width, image.height, BufferedImage.TYPE_INT_RGB)
        for (y in 0 until image.height) {
            val row = IntArray(image.width) { image.getRGB(it, y) }
            val kept = { x: Int -> row[x] ushr 24 >= 128 }
            for (x in row.indices) {
                val left = (x downTo 0).firstOrNull(kept)?.let { row[it] }
                val right = (x until row.size).firstOrNull(kept)?.let { row[it] }
                val a = left ?: right ?: 0
                val b = right ?: left ?: 0
                out.setRGB(x, y, (0..2).sumOf { c -> (((a shr (8 * c) and 0xff) + (b shr (8 * c) and 0xff)) / 2) shl (8 * c) })
            }
        }
        return ByteArrayOutputStream().also { ImageIO.write(out, "png", it) }.toByteArray()
    }

    private fun grey(image: BufferedImage): ByteArray {
        val out = BufferedImage(image.width, image.height, BufferedImage.TYPE_INT_RGB)
        for (y in 0 until image.height) {
            for (x in 0 until image.width) {
                val rgb = image.getRGB(x, y)
                val luma = (0.299 * (rgb shr 16 and 0xff) + 0.587 * (rgb shr 8 and 0xff) + 0.114 * (rgb and 0xff)).toInt()
                out.setRGB(x, y, (luma shl 16) or (luma shl 8) or luma)
            }
        }
        return ByteArrayOutputStream().also { ImageIO.write(out, "png", it) }.toByteArray()
    }

    /** The duration in whole seconds from an MP4's movie header (mvhd), 0 when there is none. */
    private fun mp4Seconds(bytes: ByteArray): Int {
        val at = (0..bytes.size - 4).firstOrNull {
            bytes[it] == 'm'.code.toByte() && bytes[it + 1] == 'v'.code.toByte() && bytes[it + 2] == 'h'.code.toByte() && bytes[it + 3] == 'd'.code.toByte()
        } ?: return 0
        return runCatching {
            val header = ByteBuffer.wrap(bytes, at + 4, bytes.size - at - 4)
            val version = header.get().toInt()
            header.position(header.position() + 3)
            val (timescale, duration) = if (version == 1) {
                header.position(header.position() + 16)
                header.int.toLong() to header.long
            } else {
                header.position(header.position() + 8)
                header.int.toLong() to (header.int.toLong() and 0xffffffffL)
            }
            if (timescale > 0) ((duration + timescale - 1) / timescale).toInt() else 0
        }.getOrDefault(0)
    }
}
