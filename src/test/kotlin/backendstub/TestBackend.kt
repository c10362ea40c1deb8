package backendstub

/**
 * One [BackendStub] for the whole test run, started at first use and pointed at by the app's
 * `aiportrait.backend` setting. Test classes may live in different class loaders (Robolectric's
 * sandbox and the plain one), so the running stand-in is found through that setting.
 */
object TestBackend {
    val url: String = synchronized(System.getProperties()) {
        System.getProperty("aiportrait.backend") ?: BackendStub().start().let { stub ->
            Runtime.getRuntime().addShutdownHook(Thread { stub.close() })
            System.setProperty("aiportrait.backend", stub.url)
            stub.url
        }
    }
}
