package unnamed

/**
 * The base of a request that [ApiService.newRequest] makes: the host that the request's path is
 * resolved against, and whether the caller shows a loading indicator meanwhile.
 */
class ApiRequest(val host: String, val showLoading: Boolean)
