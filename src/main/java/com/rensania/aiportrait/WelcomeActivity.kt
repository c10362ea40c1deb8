/*
 * Splash screen that shows a logo and a simulated progress bar while startup data loads, then
 * opens either the guide or the main screen. A coroutine on the lifecycle scope runs the progress
 * animation alongside three concurrent loads capped at five seconds. Success, failure and timeout
 * each lead to jump, which navigates, finishes this activity and reports how long startup took,
 * measured from onCreate.
 */
package com.rensania.aiportrait

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.databinding.ActivityWelcomeBinding
import com.rensania.aiportrait.ui.guide.GuideActivity
import com.rensania.aiportrait.viewmodel.main.MaterialViewModel
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import unnamed.AppPrefs
import unnamed.BooleanHolder
import unnamed.CountryResolver
import unnamed.CoroutineScopes
import unnamed.Event as EventTracker
import unnamed.LogWriter
import unnamed.RemoteConfigLoader
import unnamed.StoreHolder

class WelcomeActivity : BaseActivityVBind<ActivityWelcomeBinding>() {
    private var startTimeMillis: Long = 0L
    private val viewModel by lazy { ViewModelProvider(this)[MaterialViewModel::class.java] }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.setNavigationBarColor(ContextCompat.getColor(this, R.color.DarkBg))
        super.onCreate(savedInstanceState)
        // Read by jump to compute the loading duration.
        startTimeMillis = System.currentTimeMillis()
        binding.logo.setImageResource(R.mipmap.app_logo_02)

        // If another activity already lies below this one in the task, close instead of repeating
        // startup.
        if (!isTaskRoot) {
            finish()
            return
        }

        lifecycleScope.launch(CoroutineScopes.main) {

            // Fills the bar to 0, 25, 50 and 75 after random pauses of 0 to 999 ms each, and is
            // cancelled once loading succeeds.
            val job = launch {
                repeat(4){
                    delay((0 until 1000).random().toLong())
                    withContext(CoroutineScopes.scope){
                        binding.seekbar.progress = it * 25
                    }
                }
            }
            // Set when the catch branch has already called jump, so the timeout fallback below
            // does not navigate a second time.
            val holder = BooleanHolder()
            // Started without waiting, so these loads are not covered by the five-second limit.
            viewModel.loadMainBannerMaterial()
            viewModel.loadHomeCategory()

            // The three tasks run concurrently, and the result is null only if the 5000 ms limit
            // expires.
            val withTimeOutOrNull = withTimeoutOrNull(5000){
                val remoteConfigTask = async { RemoteConfigLoader.fetch(this@WelcomeActivity) }
                val res1 = async { CountryResolver.resolve(AIPortraitAPP.instance!!) }
                val res2 = async { StoreHolder.loadInteger(AIPortraitAPP.instance!!) }
                try {
                    remoteConfigTask.await()
                    res1.await()
                    res2.await()
                    job.cancel()
                    binding.seekbar.progress = 100
                    jump()
                } catch (e: Exception) {
                    jump()
                    holder.value = true
                }

            }

            if (withTimeOutOrNull == null && !holder.value){
                jump()
            }
        }

        EventTracker.apply {
            start(this@WelcomeActivity)
            event(this@WelcomeActivity, "App_Start_Show", "")
        }


    }

    private fun jump(){
        LogWriter.append("gotoLoadTimeOut")
        binding.seekbar.progress = 100
        // When AppPrefs.isFirstGuide holds, the guide opens; otherwise the main screen opens from
        // a new coroutine.
        if (AppPrefs.isFirstGuide(this@WelcomeActivity)) {
            navigateTo(GuideActivity::class.java)
            finish()
        } else {
            lifecycleScope.launch {
                navigateTo(MainActivity::class.java)
                finish()
            }
        }
        val endTimeMillis = System.currentTimeMillis() // 记录结束时间
        // Example: 2500 ms between onCreate and this call gives 2.5 seconds, sent as the Time
        // parameter.
        val timeSpentSeconds = (endTimeMillis - startTimeMillis) / 1000f // 计算耗时，单位为秒
        val savePicTime = LogWriter.formatFloat(timeSpentSeconds)
        val bundle = Bundle()
        bundle.putString("Time", savePicTime)
        EventTracker.event(this, "App_Start_Loading", bundle)
    }


}
