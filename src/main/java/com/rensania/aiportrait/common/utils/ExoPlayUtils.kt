/*
 * Keeps a process-wide pool of media3 ExoPlayer instances keyed by string ids, so callers can
 * prepare, start, pause and release players by id. preparePlayer and preparePlayerWithUri go
 * through getOrCreatePlayer, which builds and registers a player on first use, and then through
 * addPlayerListener, which installs a combined listener. That listener recovers from errors by
 * re-preparing the player, by delayed retries through RetryHandler, or by lifting the video size
 * limit once. An optional disk cache of 128 MiB backs players created with useCache; it is built
 * once in the constructor and shared by all of them.
 */
package com.rensania.aiportrait.common.utils

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import com.rensania.aiportrait.AIPortraitAPP
import java.io.File
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import unnamed.findActivity
import com.blankj.utilcode.util.PathUtils

/**
 * The constructor is private, so the only way in is obtainInstance, which keeps one instance and
 * one cache per process.
 */
class ExoPlayUtils private constructor(private val context: Context) {
    private var cache: Cache? = null
    private lateinit var cacheDataSourceFactory: CacheDataSource.Factory
    /**
     * Maps each id to its live player; releasePlayer removes the entry after releasing the player.
     */
    private val players = ConcurrentHashMap<String, ExoPlayer>()
    /**
     * An insertion-ordered set, so firstOrNull in trackPlayerId gives the id that was added
     * earliest.
     */
    private val playerIds = mutableSetOf<String>()
    /**
     * Holds the combined listener installed for each id, so it can be removed before a new one is
     * added or when the player is released.
     */
    private val listeners = ConcurrentHashMap<String, Player.Listener?>()
    /**
     * 128 × 1024 × 1024 = 134,217,728 bytes. Past this, the evictor drops the least recently used
     * cached spans.
     */
    private val cacheMaxBytes = 128L * 1024 * 1024

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the scope and the coroutines
     * launched after it.
     */
    private val scope = CoroutineScope(
        Dispatchers.Main + SupervisorJob()
    )

    init {
        initCache()
    }

    companion object {
        private var instance: ExoPlayUtils? = null

        /**
         * Uses double-checked locking on the companion. Only the application context is stored, so
         * the singleton does not keep an Activity alive.
         */
        fun obtainInstance(context: Context): ExoPlayUtils {
            return instance ?: synchronized(this) {
                instance ?: ExoPlayUtils(context.applicationContext).also { instance = it }
            }
        }
    }

    /**
     * Reached when the listener stops recovering, either after a second decoder init failure or
     * when retries run out. It moves to the main dispatcher before branching on the error code.
     */
    private fun handlePlaybackError(error: PlaybackException) {
        scope.launch(Dispatchers.Main) {
            when (error.errorCode) {
                PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW -> {

                }

                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED -> {

                }

                else -> {

                }
            }
        }
    }

    /**
     * Each call builds a new, unregistered player. Only players created through getOrCreatePlayer
     * are tracked, tied to an activity lifecycle and released by id.
     */
    fun createPlayer(
        playerId: String = "",
        useCache: Boolean = false
    ): ExoPlayer {
        val trackSelector = DefaultTrackSelector(context).apply {
            // Limits track selection to a video bitrate of 409,600 to 819,200 bps and a size of at
            // most 1920x1080. resetTrackSelector later lifts the size limit.
            setParameters(
                buildUponParameters()
                    .setMaxVideoBitrate(800 * 1024)
                    .setMinVideoBitrate(400 * 1024)
                    .setMaxVideoSize(1920, 1080)
                    .setTunnelingEnabled(true)
            )
        }

        val renderersFactory = DefaultRenderersFactory(context)
            .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)
            .setEnableDecoderFallback(true)

        val player = ExoPlayer.Builder(context).apply {
            // Only cached players read through cacheDataSourceFactory. The others use the default
            // media source factory.
            if (useCache) {
                setMediaSourceFactory(DefaultMediaSourceFactory(cacheDataSourceFactory))
            }
            setRenderersFactory(renderersFactory)
            setTrackSelector(trackSelector)
            // Pauses playback when the audio output becomes noisy, for example when headphones are
            // unplugged.
            setHandleAudioBecomingNoisy(true)
        }.build()
        return player
    }

    private fun initCache() {
        // Guards against building a second SimpleCache, since a SimpleCache holds a lock on its
        // folder.
        if (cache != null) {
            return
        }
        val cacheDir = File(PathUtils.getInternalAppCachePath())
            .resolve("temp_video_cache")
            .resolve("exoUtils_video_cache")
        val evictor = LeastRecentlyUsedCacheEvictor(cacheMaxBytes)
        // Requires AIPortraitAPP.instance to be set before the first obtainInstance, or the !!
        // throws.
        val databaseProvider = StandaloneDatabaseProvider(AIPortraitAPP.instance!!)
        cache = SimpleCache(cacheDir, evictor, databaseProvider)

        // With FLAG_IGNORE_CACHE_ON_ERROR, a cache read error sends the read to the upstream
        // DefaultDataSource instead of failing playback.
        cacheDataSourceFactory = CacheDataSource.Factory()
            .setCache(cache!!)
            .setUpstreamDataSourceFactory(DefaultDataSource.Factory(context))
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
    }

    private fun trackPlayerId(playerId: String) {
        synchronized(playerIds) {
            // Once 9999 ids are tracked, the earliest tracked id is released and dropped before
            // the new id is added.
            if (playerIds.size >= 9999) {
                val oldest = playerIds.firstOrNull()
                oldest?.let {
                    releasePlayer(oldest)
                    playerIds.remove(it)
                }
            }
            playerIds.add(playerId)
        }
    }

    fun pausePlayer(playerId: String) {
        players[playerId]?.pause()
    }

    /**
     * useCache only takes effect when the player is created. A later call with another value
     * reuses the existing player and its source factory.
     */
    private fun getOrCreatePlayer(
        playerId: String,
        playerView: PlayerView?,
        useCache: Boolean
    ): ExoPlayer {
        var player = players[playerId]
        if (player == null) {
            player = createPlayer(playerId, useCache)
            // The player is released on ON_DESTROY only when an activity is found from the
            // context.
            context.findActivity()?.lifecycle?.addObserver(object :
                LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    when (event) {
                        Lifecycle.Event.ON_DESTROY -> {
                            releasePlayer(playerId)
                        }

                        else -> {

                        }
                    }
                }

            })
            players[playerId] = player
            trackPlayerId(playerId)
        }
        // Binding the view happens on every call, so a new PlayerView can be attached to an
        // existing player.
        playerView?.player = player
        return player
    }

    /**
     * The default id is a fresh UUID, so every call that leaves out playerId gets a new player.
     */
    @Synchronized
    fun preparePlayer(
        playerId: String = generatePlayerId(),
        videoUrl: String? = null,
        playerView: PlayerView? = null,
        playWhenReady: Boolean = true,
        repeatMode: Int = Player.REPEAT_MODE_ONE,
        playerListener: Player.Listener? = null, // 添加播放器监听器
        useCache: Boolean = false // 添加缓存开关配置
    ): ExoPlayer {
        return getOrCreatePlayer(playerId, playerView, useCache = useCache).apply {
            try {
                // When videoUrl is null, the current media item is kept and only re-prepared.
                videoUrl?.let {
                    val mediaItem = MediaItem.fromUri(Uri.parse(videoUrl))
                    setMediaItem(mediaItem)
                }
                this.repeatMode = repeatMode
                // 准备并播放
                prepare()
                if (playWhenReady) {
                    play()
                }
                // A new listener is installed on every call, which also resets the retry count and
                // the decoder-reset flag for that player.
                addPlayerListener(playerId, this, playerListener)
            } catch (e: Exception) {
                // Exceptions are printed and swallowed, and the player is still returned.
                e.printStackTrace()
            }
        }
    }

    private fun generatePlayerId(): String {
        return UUID.randomUUID().toString()
    }

    fun releasePlayer(playerId: String) {
        // The listener is removed before release so that no callback reaches a released player.
        players[playerId]?.let { player ->
            listeners[playerId]?.let {
                player.removeListener(it)
            }
            listeners.remove(playerId)
            player.release()
            players.remove(playerId)
        }
    }

    fun startPlayer(playerId: String) {
        players[playerId]?.play()
    }

    private fun resetTrackSelector(player: ExoPlayer) {
        // The cast assumes the player was built with a DefaultTrackSelector, as createPlayer does.
        // clearVideoSizeConstraints comes after setMaxVideoSizeSd, so no size limit remains.
        val trackSelector = player.trackSelector as DefaultTrackSelector
        trackSelector.setParameters(
            trackSelector.parameters
                .buildUpon()
                .setMaxVideoSizeSd()
                .clearVideoSizeConstraints()
                .build()
        )
        // 重新初始化渲染器
        player.prepare()
    }

    /**
     * Works like preparePlayer but takes an already parsed Uri.
     */
    @Synchronized
    fun preparePlayerWithUri(
        playerId: String = generatePlayerId(),
        videoUri: Uri? = null,
        playerView: PlayerView? = null,
        playWhenReady: Boolean = true,
        repeatMode: Int = Player.REPEAT_MODE_ONE,
        playerListener: Player.Listener? = null, // 添加播放器监听器
        useCache: Boolean = false // 添加缓存开关配置
    ): ExoPlayer {
        return getOrCreatePlayer(playerId, playerView, useCache = useCache).apply {
            try {
                videoUri?.let {
                    val mediaItem = MediaItem.fromUri(videoUri)
                    setMediaItem(mediaItem)
                }
                this.repeatMode = repeatMode
                // 准备并播放
                prepare()
                if (playWhenReady) {
                    play()
                }

                addPlayerListener(playerId, this, playerListener)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 为播放器添加监听器
     * @param playerId 播放器ID
     * @param player 播放器实例
     * @param userListener 用户自定义的播放器监听器
     */
    private fun addPlayerListener(
        playerId: String,
        player: ExoPlayer,
        userListener: Player.Listener?
    ) {
        // 移除之前可能存在的旧监听器，避免重复添加
        listeners[playerId]?.let {
            player.removeListener(it)
        }

        // The retry handler and the flag are local to this call, so each prepare call gets three
        // fresh retries and one decoder reset.
        val retryHandler = RetryHandler(player, maxRetries = 3)
        var trackSelectorReset = false
        // 创建包含用户监听器和自定义处理的综合监听器
        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                // Only this callback is forwarded to userListener.
                userListener?.onPlaybackStateChanged(state)
                if (state == Player.STATE_READY) {
                    // Reaching READY restores the full retry budget after a successful recovery.
                    retryHandler.resetRetryCount()
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                when (error.errorCode) {
                    PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW -> {
                        // Seeks to the default position, which for live streams is the live edge,
                        // then prepares again to rejoin the window.
                        player.seekToDefaultPosition()
                        player.prepare()
                    }

                    PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED -> {
                        retryHandler.scheduleRetry()
                    }

                    PlaybackException.ERROR_CODE_DECODER_INIT_FAILED -> {
                        // Lifts the video size limit and prepares again, so a decoder that failed
                        // at the set size can be tried with other tracks. This is done once.
                        if (!trackSelectorReset) {
                            trackSelectorReset = true
                            resetTrackSelector(player)
                        } else {
                            handlePlaybackError(error)
                        }
                    }

                    else -> {
                        retryHandler.scheduleRetry()
                    }
                }
            }
        }

        // 添加综合监听器
        player.addListener(listener)
        listeners[playerId] = listener
    }


    /**
     * An inner class so that it can call handlePlaybackError on the owning instance.
     */
    inner class RetryHandler(
        private val player: ExoPlayer,
        private val maxRetries: Int
    ) {
        var retryCount = 0
        /**
         * The delay grows as 1000, 2000 and 4000 ms for retries 1, 2 and 3. With maxRetries = 3,
         * the fourth error goes to handlePlaybackError.
         */
        private val retryDelays = longArrayOf(1000, 2000, 4000) // 毫秒

        fun scheduleRetry() {
            if (retryCount < maxRetries) {
                // Keeps the index at 2 or below, so a maxRetries above 3 keeps reusing the 4000 ms
                // delay.
                val delay = retryDelays[retryCount.coerceAtMost(retryDelays.size - 1)]

                // The retry runs on the main looper after the delay.
                Handler(Looper.getMainLooper()).postDelayed({
                    player.prepare()
                    player.play()
                }, delay)

                // The count goes up when a retry is scheduled, not when it runs. Errors that
                // arrive before the retry runs still use up the budget.
                retryCount++
            } else {
                // 达到最大重试次数，报告错误
                handlePlaybackError(
                    PlaybackException(
                        "重试次数超过限制",
                        Throwable(
                            "重试次数超过限制"
                        ),
                        -100111
                    )
                )
            }
        }

        fun resetRetryCount() {
            retryCount = 0
        }
    }
}
