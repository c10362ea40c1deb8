/*
 * Builds a grid of share targets from the activity-scoped ShareViewModel and starts the chosen
 * share through an activity-result launcher. Each tile ignores taps until the view model's
 * shareResult status is SUCCESS, so sharing waits for encoding to finish. When the launched
 * activity returns, ShareTracker's current tracker is told the share is done.
 */
package com.rensania.aiportrait.ui.share.fragment

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.GridLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.rensania.aiportrait.base.BaseFragmentVBind
import com.rensania.aiportrait.databinding.FragmentShareSocialMediaBinding
import com.rensania.aiportrait.databinding.ItemShareBinding
import com.rensania.aiportrait.viewmodel.share.ShareViewModel
import com.rensania.aiportrait.viewmodel.share.ShareViewModel.ShareState
import com.rensania.aiportrait.viewmodel.share.ShareViewModel.ShareTarget
import unnamed.AppSettings
import unnamed.ShareTracker
import unnamed.onClick as setSafeClickListener

/**
 * 分享到社交媒体页面
 */
class ShareSocialMediaFragment : BaseFragmentVBind<FragmentShareSocialMediaBinding>() {
    private val viewModel: ShareViewModel? by lazy { activity?.let { ViewModelProvider(it)[ShareViewModel::class.java] } }

    private val shareTagSupplier by lazy {
        val shareTag = AppSettings.selected?.shareTag ?: ""
        "进入分享页: 携带Tag为${AppSettings.selected?.shareTag}"
        shareTag
    }
    /**
     * Registered as the fragment is constructed, since registerForActivityResult must be called
     * before the fragment is started.
     */
    private val shareLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onShareResult(it)
        }

    private fun setupShareGrid() {

        populateShareGrid()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupShareGrid()
        setupListeners()
        observeShareState()
    }


    private fun bindShareItem(item: ItemShareBinding, target: ShareTarget) {
        item.root.setSafeClickListener {
            viewModel?.let {
                // A tap does nothing unless encoding has succeeded; a missing result or view model
                // also ends it.
                if (it.shareResult?.value?.status != ShareState.Status.SUCCESS) return@setSafeClickListener

                it.share(this, target, shareLauncher, "")
            } ?: return@setSafeClickListener
        }
    }

    /**
     * Runs for any outcome; the result code and returned data are not inspected.
     */
    private fun onShareResult(result: ActivityResult) {
        ShareTracker.current().onShareDone()
    }


    private fun populateShareGrid() {
        
        binding.shareMethodList.alignmentMode = GridLayout.ALIGN_BOUNDS
        // Tiles fill the grid row by row: with columnCount 4, index 5 goes to row 1, column 1; the
        // 1f weights spread cells evenly.
        viewModel?.shareTargets()?.forEachIndexed { index, target ->
            val context = context ?: return
            // Inflated without a parent, so its grid position comes only from the params built
            // below.
            val itemBinding = ItemShareBinding.inflate(LayoutInflater.from(context)).apply {
                ivIcon.setImageResource(target.iconRes)
                tvAppName.text = target.name
                bindShareItem(this, target)
            }
            
            val div = binding.shareMethodList.columnCount
            val row = index / div
            val col = index % div

            val params = GridLayout.LayoutParams(
                GridLayout.spec(row, 1f),
                GridLayout.spec(col, 1f)
            ).apply {
                setGravity(Gravity.FILL)
            }
            binding.shareMethodList.addView(itemBinding.root, params)
        }
    }

    private fun observeShareState() {
        
    }

    private fun setupListeners() {
    }


}
