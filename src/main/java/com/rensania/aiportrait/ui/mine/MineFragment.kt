package com.rensania.aiportrait.ui.mine

import android.content.Intent
import android.graphics.PointF
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import com.rensania.aiportrait.MainActivity
import com.rensania.aiportrait.adapter.mine.WorkAdapter
import com.rensania.aiportrait.adapter.mine.WorkItemCallback
import com.rensania.aiportrait.base.BaseFragmentVBind
import com.rensania.aiportrait.common.utils.DataHelper
import com.rensania.aiportrait.databinding.FragmentMineBinding
import com.rensania.aiportrait.room.HistoryData
import com.rensania.aiportrait.ui.result.SaveActivity
import com.rensania.aiportrait.ui.setting.SettingActivity
import com.rensania.aiportrait.viewmodel.mine.WorkViewModel
import com.rensania.flowbus.FlowBus
import unnamed.Event as AnalyticsTracker
import unnamed.WorkMorePop

/**
 * The works tab of the main screen: the saved and running works in two columns, newest first,
 * each with its menu (save, delete), and the way to the settings.
 */
class MineFragment : BaseFragmentVBind<FragmentMineBinding>() {
    private val workViewModel by lazy { ViewModelProvider(this)[WorkViewModel::class.java] }
    private val workAdapter = WorkAdapter(mutableListOf())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rv.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.rv.adapter = workAdapter
        workAdapter.setOnMoreClickListener { item, anchor ->
            // The menu opens where the finger touched the screen, as MainActivity recorded it; on
            // the works screen (MineActivity), which records no touch, at the menu button.
            val touch = (activity as? MainActivity)?.touchPoint
                ?: IntArray(2).also { anchor.getLocationOnScreen(it) }.let { PointF(it[0].toFloat(), it[1].toFloat()) }
            WorkMorePop(requireActivity(), anchor, item).showAsTouch(touch.x.toInt(), touch.y.toInt())
        }
        workAdapter.setOnItemClickListener { item ->
            startActivity(Intent(requireContext(), SaveActivity::class.java).apply {
                putExtra("IS_SAVE", true)
                putExtra("HISTORY_ITEM", item)
            })
        }
        binding.setting.setOnClickListener {
            startActivity(Intent(requireContext(), SettingActivity::class.java))
        }
        observeWorkList()
        observeBusEvents()
    }

    override fun onResume() {
        super.onResume()
        // Every return to the tab counts as a show and reloads the list.
        activity?.let { AnalyticsTracker.event(it, "MyPortrait_Show", "") }
        workViewModel.getWorkData(requireContext())
    }

    private fun observeWorkList() {
        workViewModel.historyList.observe(viewLifecycleOwner) { list ->
            val newData: MutableList<HistoryData> = list.toMutableList()
            workAdapter.setDiffNewData(DiffUtil.calculateDiff(WorkItemCallback(workAdapter.data, newData)), newData)
            // The count is logged once per process, while DataHelper's flag is still set.
            if (DataHelper.isEnabled()) {
                activity?.let {
                    AnalyticsTracker.event(it, "MyPortrait_Count", Bundle().apply {
                        putString("Number", "${list.size}")
                    })
                }
                DataHelper.setEnabled(false)
            }
        }
    }

    private fun observeBusEvents() {
        // A changed, finished or failed work reloads the list.
        FlowBus.getEventBus<Boolean>("BUS_WORK_UPDATE").register(viewLifecycleOwner) {
            workViewModel.getWorkData(requireContext())
        }
        FlowBus.getEventBus<FlowBus.EventWrapper<String>>("BUS_TEMPLATE_COMPLETED").register(viewLifecycleOwner) {
            workViewModel.getWorkData(requireContext())
        }
        FlowBus.getEventBus<String>("BUS_TEMPLATE_ERROR").register(viewLifecycleOwner) {
            workViewModel.getWorkData(requireContext())
        }
    }
}
