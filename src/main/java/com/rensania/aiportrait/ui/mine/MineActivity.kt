/*
 * Hosts a Compose screen whose work list lives in WorkViewModel and is reloaded on every resume
 * and on three FlowBus events. On resume it logs a show event, calls WorkSync.cancel and then
 * WorkSync.refreshWorks. A work-update bus event reloads the list and calls startSync and
 * refreshWorks without cancelling first. The history list is reported once as a count event while
 * DataHelper's flag is on.
 */
package com.rensania.aiportrait.ui.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.common.utils.DataHelper
import com.rensania.aiportrait.databinding.LayoutComposeContainerBinding
import com.rensania.aiportrait.viewmodel.mine.WorkViewModel
import com.rensania.flowbus.FlowBus
import unnamed.Event as AnalyticsTracker
import unnamed.IntentBuilder as IntentLauncher
import unnamed.WorkSync

class MineActivity : BaseActivityVBind<LayoutComposeContainerBinding>() {
    /**
     * Lazy, so the ViewModel is looked up only on first use, after the activity exists.
     */
    private val workViewModel by lazy { ViewModelProvider(this)[WorkViewModel::class.java] }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.composeView.setContent { MineContent() }
        observeWorkList()
        observeBusEvents()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.event(this, "MyPortrait_Show", "")
        workViewModel.getWorkData(this)
        WorkSync.cancel(lifecycleScope)
        WorkSync.refreshWorks(lifecycleScope, this)
    }

    private fun observeWorkList() {
        workViewModel.historyList.observe(this) {
            // Turning the flag off right after logging makes this a one-shot count, so later list
            // updates do not log again.
            if (DataHelper.isEnabled()) {
                AnalyticsTracker.event(this, "MyPortrait_Count", Bundle().apply {
                    putString("Number", "${it.size}")
                })
                DataHelper.setEnabled(false)
            }
        }
    }

    private fun observeBusEvents() {
        FlowBus.getEventBus<Boolean>("BUS_WORK_UPDATE").register(this) {
            workViewModel.getWorkData(this)
            WorkSync.startSync(lifecycleScope, this)
            WorkSync.refreshWorks(lifecycleScope, this)
        }
        FlowBus.getEventBus<FlowBus.EventWrapper<String>>("BUS_TEMPLATE_COMPLETED").register(this) {
            workViewModel.getWorkData(this)
        }
        FlowBus.getEventBus<String>("BUS_TEMPLATE_ERROR").register(this) {
            workViewModel.getWorkData(this)
        }
    }

    companion object {
        fun start(context: Context) {
            // The intent goes through IntentLauncher.prepare before it is launched.
            IntentLauncher.start(IntentLauncher.prepare(Intent(context, MineActivity::class.java)), context)
        }
    }
}
