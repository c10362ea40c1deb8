package backendstub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import device.mp4DurationMillis
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.File
import java.net.URI
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import javax.imageio.ImageIO
import kotlin.math.PI
import kotlin.math.sin
import org.jcodec.api.awt.AWTSequenceEncoder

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
 * can't be read as a picture ends in ERROR instead; a cancelled job stays CANCELLED; an id the
 * stand-in never issued answers ERROR. The subscriber paths take paid users only; the tourist
 * paths spend one of the user's free tries ([Accounts]). The AI baby job ([BABY_SUBMIT]) takes the
 * mother's and the father's uploads (mother_img, father_img): its result blends the two by
 * similarity, 0 all the mother's picture, 1 all the father's. A ComfyUI job whose input_list
 * carries a masked picture (type 7: AI tattoo, redraw) gets that picture back with its masked part
 * filled with a plain colour that follows its workflow's name, an object removal (ai-objrem) its
 * image_url with the masked part filled from the pixels around it.
 */
internal class AiJobs(private val base: () -> String, private val objects: ObjectStore, private val accounts: Accounts) {

    private class Job(val id: String, val user: String, val template: String, val input: String?, val request: JsonObject, val video: Boolean = false) {
        val submittedAt = System.currentTimeMillis()
        var status = "WAITING"
        var polls = 0
        var convertingAt = 0L
        var doneAt = 0L
        var result: ByteArray? = null
        /** AI baby: the father's picture, blended into the mother's ([input]) by [weight]. */
        var second: String? = null
        var weight = 0.5f
        var audio: ByteArray? = null
        /** AI tattoo, redraw and object removal: how the masked part of the picture ([input]) is filled. */
        var fill: ((BufferedImage) -> ByteArray)? = null
    }

    /** The jobs in the order they were submitted, which is the queue order. */
    private val jobs = LinkedHashMap<String, Job>()

    @Synchronized
    fun submit(path: String, request: JsonObject): JsonObject {
        val user = request.string("user_mark") ?: return failure(400, "user_mark missing")
        if ("/vip/" in path) {
            if (!accounts.isPaid(user)) return failure(403, "subscription not verified")
        } else if (!path.endsWith("/$VIDEO_TRANS") && !accounts.useTry(user)) {
            // 403100: the usage limit, as the portrait picker reads it (sorry_your_usage_limit_has_been_reached).
            return failure(403100, "no free tries left")
        }
        if (path.endsWith("/$VIDEO_TRANS")) chargeTranslation(request)?.let { return it }
        val job = Job(UUID.randomUUID().toString().replace("-", ""), user, path.substringAfterLast('/'), inputOf(request), request, isVideoJob(path, request))
        job.second = request.string("father_img")
        job.weight = request.get("similarity")?.asFloat?.coerceIn(0f, 1f) ?: 0.5f
        job.fill = when {
            path.endsWith("/ai-objrem") -> ::filledFromAround
            maskedInputOf(request) != null -> { image -> filled(image, request.string("work_flow") ?: "") }
            else -> null
        }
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
                val url = "${base()}/result/${job.id}.${if (job.video) "mp4" else "png"}"
                addProperty("res_url", url)
                // A job asked for count pictures (text to image) lists that many addresses of its one result.
                add("result_urls", JsonArray().apply {
                    add(url)
                    for (n in 2..(job.request.int("count") ?: 1).coerceAtMost(4)) add("$url?n=$n")
                })
                if (job.audio != null) songFields(job, url)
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
                val second = job.second
                if (job.template == MUSIC) song(job)
                else if (job.template == VIDEO_TRANS) job.result = job.input?.let { objects.find(it)?.bytes }
                else if (job.fill != null) job.result = job.input?.let { picture(it) }?.let { job.fill?.invoke(it) }
                else job.result = promptResult(job)
                    ?: if (job.video) job.input?.let { videoResult(it) }
                    else job.input?.let { picture(it) }?.let { if (second == null) grey(it) else blend(it, second, job.weight) }
                job.status = if (job.result != null) "COMPLETED" else "ERROR"
                job.doneAt = System.currentTimeMillis()
            }
        }
    }

    /**
     * The user's own picture among the submit parameters (BaseParams.buildParams), or the title a
     * music job asks for.
     */
    private fun inputOf(request: JsonObject): String? =
        request.string("face_swap") ?: request.string("face_img") ?: request.string("mother_img")
            ?: request.string("photo_img")
            ?: request.get("input_list")?.takeIf { it.isJsonArray }?.asJsonArray
                ?.map { it.asJsonObject }?.firstOrNull { it.int("type") == 0 }?.string("url")
            ?: request.string("title")
            ?: request.string("job_id")?.let { "${base()}/result/$it.mp4" }
            ?: maskedInputOf(request) ?: request.string("image_url")
            ?: request.string("video_url")

    /**
     * AI tattoo and redraw (a ComfyUI job whose input_list carries a masked picture, type 7): that
     * picture, the masked part transparent.
     */
    private fun maskedInputOf(request: JsonObject): String? =
        request.get("input_list")?.takeIf { it.isJsonArray }?.asJsonArray
            ?.map { it.asJsonObject }?.firstOrNull { it.int("type") == 7 }?.string("url")

    /** [image] with its masked (transparent) part filled with a plain colour that follows [text]. */
    private fun filled(image: BufferedImage, text: String): ByteArray {
        val colour = java.awt.Color.getHSBColor((text.hashCode() and 0xffff) / 65535f, 0.7f, 0.8f).rgb
        return image.mappedPng { x, y -> image.getRGB(x, y).let { if (it ushr 24 < 128) colour else it } }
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
        return out.png()
    }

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
     * AI baby: [first] and the picture at [secondUrl] mixed pixel by pixel, [weight] of the second
     * (read at the same relative place) and the rest of the first, at the first's size; null when
     * the second is no readable picture.
     */
    private fun blend(first: BufferedImage, secondUrl: String, weight: Float): ByteArray? {
        val second = picture(secondUrl) ?: return null
        return first.mappedPng { x, y ->
            val a = first.getRGB(x, y)
            val b = second.getRGB(x * second.width / first.width, y * second.height / first.height)
            val mix = { shift: Int -> ((a shr shift and 0xff) * (1 - weight) + (b shr shift and 0xff) * weight).toInt() shl shift }
            mix(16) or mix(8) or mix(0)
        }
    }

    private fun grey(image: BufferedImage): ByteArray = image.mappedPng { x, y ->
        val rgb = image.getRGB(x, y)
        val luma = (0.299 * (rgb shr 16 and 0xff) + 0.587 * (rgb shr 8 and 0xff) + 0.114 * (rgb and 0xff)).toInt()
        (luma shl 16) or (luma shl 8) or luma
    }

    /** A picture of this one's size whose pixel at (x, y) is the RGB that [pixel] gives, as PNG. */
    private fun BufferedImage.mappedPng(pixel: (x: Int, y: Int) -> Int): ByteArray {
        val out = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        for (y in 0 until height) for (x in 0 until width) out.setRGB(x, y, pixel(x, y))
        return out.png()
    }

    // AI hug: a job whose ComfyUI workflow makes a video (its name says so), or that
    // extends an earlier job's video (/rizz/v1/android/vip|tourist/ai-hug with its job_id), ends
    // in an MP4 at /result/<job_id>.mp4; so does an AI live photo job (/ai-live-photo), made from
    // its photo (photo_img) or extending an earlier one.
    private fun isVideoJob(path: String, request: JsonObject) =
        path.endsWith("/ai-hug") || path.endsWith("/ai-live-photo") || path.endsWith("/$TEXT_TO_VIDEO") ||
            path.endsWith("/$VIDEO_TRANS") || request.string("work_flow")?.contains("video") == true

    /** An earlier job's video, or an uploaded one, unchanged, or a short MP4 made from the picture that url names. */
    private fun videoResult(url: String): ByteArray? {
        val path = runCatching { URI(url.trim()).path }.getOrNull() ?: return null
        if (path.startsWith("/result/") && path.endsWith(".mp4")) return jobs[path.substringAfterLast('/').substringBefore('.')]?.result
        // AI video style: an uploaded video comes back as it was uploaded.
        objects.find(url)?.bytes?.takeIf { mp4DurationMillis(it) > 0 }?.let { return it }
        return picture(url)?.let { mp4Of(it) }
    }

    // Text to image and text to video: jobs made from a prompt alone.

    /**
     * A prompt job's result: for text to image a plain picture of the requested image_size
     * ("512x384", at most 1024 a side) in the prompt's colour, for text to video a two-second MP4 (mp4Of) of
     * that colour at the requested aspect_ratio ("16:9"), its longer side 256; null for other jobs
     * and for a job without a prompt.
     */
    private fun promptResult(job: Job): ByteArray? {
        if (job.template != TEXT_TO_IMAGE && job.template != TEXT_TO_VIDEO) return null
        val colour = promptColour(job.request.string("prompt") ?: return null)
        if (job.template == TEXT_TO_IMAGE) {
            val size = job.request.string("image_size")?.split('x')?.mapNotNull { it.trim().toIntOrNull() }
            val (width, height) = size?.takeIf { it.size == 2 }?.map { it.coerceIn(1, 1024) } ?: listOf(512, 512)
            val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
            image.createGraphics().apply { color = colour; fillRect(0, 0, width, height); dispose() }
            return image.png()
        }
        val ratio = job.request.string("aspect_ratio")?.split(':')?.mapNotNull { it.trim().toIntOrNull()?.takeIf { n -> n > 0 } }
        val (across, down) = ratio?.takeIf { it.size == 2 } ?: listOf(16, 9)
        val longer = maxOf(across, down)
        val frame = BufferedImage(256 * across / longer, 256 * down / longer, BufferedImage.TYPE_INT_RGB)
        frame.createGraphics().apply { color = colour; fillRect(0, 0, frame.width, frame.height); dispose() }
        return mp4Of(frame)
    }

    /** The first colour that the prompt names as a word, else one whose hue follows the prompt's text. */
    private fun promptColour(prompt: String): Color =
        Regex("[a-z]+").findAll(prompt.lowercase()).firstNotNullOfOrNull { COLOURS[it.value] }
            ?: Color.getHSBColor((prompt.hashCode() and 0xffff) / 65535f, 0.6f, 0.85f)

    // AI music (/rizz/v1/android/vip|tourist/ai-music): the song is a WAV tone, one second for each
    // ten characters of the title asked for (1 to 30), its pitch following the title; the cover a
    // plain picture whose colour follows it; no lyrics, so the job reports "[Instrumental]".


    /** The song of a completed music job, as WAV. */
    @Synchronized
    fun audio(id: String): ByteArray? = jobs[id]?.audio

    private fun song(job: Job) {
        val title = job.input ?: return
        job.audio = toneWav(title, ((title.length + 9) / 10).coerceIn(1, 30))
        job.result = placeholderPng("$title.png")
    }

    /** A completed music job's answer: its title and lyrics, its cover and its song. */
    private fun JsonObject.songFields(job: Job, coverUrl: String) {
        addProperty("title", job.input)
        addProperty("prompt", "[Instrumental]")
        addProperty("thumbnail_url", coverUrl)
        addProperty("audio_res_url", "${base()}/result/${job.id}.wav")
    }

    // AI video translate (/rizz/v1/android/vip|tourist/ai-video-trans): the job takes the user's
    // (user_unique) credits for the uploaded video's length, translate_dubbing_and_subtitle_consume_credit
    // for each started 30 seconds, and answers 403216 when they fall short; its result is the
    // uploaded video itself, at /result/<job_id>.mp4.

    /** Takes the translation's credits; the refusal to answer with, or null when they are paid. */
    private fun chargeTranslation(request: JsonObject): JsonObject? {
        val user = request.string("user_unique") ?: return failure(400, "user_unique missing")
        val video = request.string("video_url")?.let { objects.find(it) } ?: return failure(400, "no video at video_url")
        val units = ((mp4DurationMillis(video.bytes) + 29999) / 30000).coerceAtLeast(1).toInt()
        val cost = units * accounts.config.getValue("translate_dubbing_and_subtitle_consume_credit")
        return if (accounts.spend(user, cost, VIDEO_TRANS)) null else failure(403216, "not enough credits")
    }

    /** The duration in whole seconds (rounded up) from an MP4's movie header, 0 when there is none. */
    private fun mp4Seconds(bytes: ByteArray): Int = ((mp4DurationMillis(bytes) + 999) / 1000).toInt()

    companion object {
        /** The music job's template, the last part of its submit path. */
        private const val MUSIC = "ai-music"

        /** The video translate job's template, the last part of its submit path. */
        const val VIDEO_TRANS = "ai-video-trans"
        val VIDEO_TRANS_SUBMIT = Regex("/rizz/v1/android/(vip|tourist)/$VIDEO_TRANS")

        /** The AI baby job's submit paths, beside the photo jobs' (HugFlowHelper.uploadBaby). */
        val BABY_SUBMIT = Regex("/rizz/v1/android/(vip|tourist)/ai-baby")

        const val TEXT_TO_IMAGE = "ai-text-to-img"
        const val TEXT_TO_VIDEO = "ai-text-to-video"

        /** The prompt jobs' submit paths (HugFlowHelper's), for subscribers and tourists. */
        val PROMPT_SUBMIT = Regex("/rizz/v1/android/(vip|tourist)/($TEXT_TO_IMAGE|$TEXT_TO_VIDEO)")

        private val COLOURS = mapOf(
            "red" to Color.RED, "orange" to Color.ORANGE, "yellow" to Color.YELLOW, "green" to Color.GREEN,
            "blue" to Color.BLUE, "purple" to Color(128, 0, 128), "pink" to Color.PINK, "white" to Color.WHITE,
            "black" to Color.BLACK, "grey" to Color.GRAY, "gray" to Color.GRAY, "brown" to Color(139, 69, 19),
        )
    }
}

/**
 * A WAV file (8 kHz, 16-bit mono PCM) of a sine tone [seconds] long, its pitch (220 to 731 Hz)
 * following [name], so that different songs differ.
 */
internal fun toneWav(name: String, seconds: Int): ByteArray {
    val rate = 8000
    val samples = rate * seconds
    val pitch = 220.0 + (name.hashCode() and 0x1ff)
    val wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN)
    wav.put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVEfmt ".toByteArray())
    wav.putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
    wav.put("data".toByteArray()).putInt(samples * 2)
    for (i in 0 until samples) wav.putShort((sin(2 * PI * pitch * i / rate) * 0.3 * Short.MAX_VALUE).toInt().toShort())
    return wav.array()
}

/**
 * A two-second MP4 (H.264, ten frames a second, by jcodec) of the picture, fitted into 320 pixels
 * with even sides, zooming in a little each frame.
 */
internal fun mp4Of(image: BufferedImage): ByteArray {
    val scale = minOf(1.0, 320.0 / maxOf(image.width, image.height))
    val width = maxOf(2, (image.width * scale).toInt() and 1.inv())
    val height = maxOf(2, (image.height * scale).toInt() and 1.inv())
    val file = File.createTempFile("stub-video", ".mp4")
    try {
        val encoder = AWTSequenceEncoder.createSequenceEncoder(file, 10)
        repeat(20) { frameIndex ->
            val frame = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
            val graphics = frame.createGraphics()
            val grow = frameIndex * 2
            graphics.drawImage(image, -grow, -grow, width + 2 * grow, height + 2 * grow, null)
            graphics.dispose()
            encoder.encodeImage(frame)
        }
        encoder.finish()
        return file.readBytes()
    } finally {
        file.delete()
    }
}
