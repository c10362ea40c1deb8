package backendstub

import com.google.gson.JsonObject

/**
 * Stand-in for the support ticket service that the feedback screen sends to: the feedback itself
 * (api/v1/ticket/feedback, JSON) and the log file that follows it (api/v1/ticket/upload, a
 * multipart form with the fields and the part `file`). Both are answered with success and a
 * ticket number and are kept, in the order they came, for the run ([received]); an upload
 * without a file part is refused.
 */
internal class Tickets {

    /** A received ticket: the feedback's fields, or the upload's form fields with its file. */
    class Ticket(val id: Int, val kind: String, val fields: JsonObject, val fileName: String? = null, val file: ByteArray? = null)

    val received: MutableList<Ticket> = java.util.Collections.synchronizedList(mutableListOf())

    fun feedback(request: JsonObject): JsonObject = keep(Ticket(received.size + 1, "feedback", request.deepCopy()))

    /** [contentType] is the request's multipart/form-data type, which names the boundary. */
    fun upload(contentType: String?, body: ByteArray): JsonObject {
        val boundary = contentType?.substringAfter("boundary=", "")?.trim('"')?.takeIf { it.isNotEmpty() }
            ?: return failure(400, "not a multipart form")
        val fields = JsonObject()
        var fileName: String? = null
        var file: ByteArray? = null
        // ISO-8859-1 maps each byte to one char, so the file part's bytes come back unchanged.
        val text = String(body, Charsets.ISO_8859_1)
        text.split("--$boundary").drop(1).takeWhile { !it.startsWith("--") }.forEach { part ->
            val headers = part.substringBefore("\r\n\r\n")
            val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            val name = Regex("""name="([^"]*)"""").find(headers)?.groupValues?.get(1) ?: return@forEach
            val partFile = Regex("""filename="([^"]*)"""").find(headers)?.groupValues?.get(1)
            if (partFile != null) {
                fileName = partFile
                file = content.toByteArray(Charsets.ISO_8859_1)
            } else {
                fields.addProperty(name, String(content.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8))
            }
        }
        if (file == null) return failure(400, "file missing")
        return keep(Ticket(received.size + 1, "upload", fields, fileName, file))
    }

    private fun keep(ticket: Ticket): JsonObject {
        received.add(ticket)
        return success(JsonObject().apply {
            addProperty("ticket_id", ticket.id)
            ticket.file?.let { addProperty("file_size", it.size) }
        })
    }
}
