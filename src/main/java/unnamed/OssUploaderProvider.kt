package unnamed

/**
 * The one [OssUploader.Uploader] that the AI photo jobs upload the user's picture with, to the
 * bucket whose results UploadStepUtils.downloadImage loads (bucket-us, us-east-1). It is shared,
 * so a client built from a token serves the later uploads too.
 */
object OssUploaderProvider {
    private val uploader by lazy {
        OssUploader()
            .setBucketName("bucket-us")
            .setBaseUrl("https://oss-us-east-1.storage.example")
            .Uploader()
    }

    fun get(): OssUploader.Uploader = uploader
}
