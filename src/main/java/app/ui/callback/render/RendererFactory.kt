package app.ui.callback.render

/** Creates the lazily initialised [FileListRenderer] instance. */
internal object RendererFactory : () -> FileListRenderer {
    /**
     * This is the initializer for the lazy instance, so it runs at most once.
     */
    override fun invoke(): FileListRenderer = FileListRenderer()
}
