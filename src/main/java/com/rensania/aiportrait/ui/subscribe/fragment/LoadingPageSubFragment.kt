/*
 * A loading-page banner fragment that offers a subscription to users who are not subscribed. Each
 * resume hides the root and shows it again only when ParamUtils.isSubscribe() is false. A
 * debounced tap marks the shared view model as loading. If a subscribe launcher exists, the tap
 * briefly overrides the materialHolder subtitle and author with "Loadingpg", opens pay with the
 * function id and payPoint "loading", then restores both values.
 */
package com.rensania.aiportrait.ui.subscribe.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.BarUtils
import com.rensania.aiportrait.base.BaseFragmentVBind
import unnamed.ParamUtils
import com.rensania.aiportrait.databinding.FragmentSubLoadingBannerBinding
import com.rensania.aiportrait.ui.subscribe.viewModel.LoadingPageSubViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppSettings
import unnamed.applyTopInset
import com.blankj.utilcode.util.ClickUtils
import unnamed.CoroutineScopes

class LoadingPageSubFragment : BaseFragmentVBind<FragmentSubLoadingBannerBinding>() {

    /**
     * Scoped to the host activity, so other fragments in that activity share it. It is null when
     * no activity is attached at first access.
     */
    private val viewModel: LoadingPageSubViewModel? by lazy {
        activity?.let { ViewModelProvider(it)[LoadingPageSubViewModel::class.java] }
    }


    /**
     * This is null when the fragment has no arguments and -1 when the "Function" key is missing.
     * The value is cached on first access.
     */
    val functionId: Int?
        by lazy {
            arguments?.getInt("Function", -1)
        }

    override fun onResume() {
        super.onResume()
        refreshVisibility()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setViewStyle()
        // Quick repeated taps on the root are dropped, so pay is not opened twice.
        ClickUtils.applySingleDebouncing(binding.root) {
            lifecycleScope.launch(CoroutineScopes.main) {
                // postValue lets the flag be set from whatever context this coroutine runs on; it
                // is cleared even when getSubscribeLauncher returns null.
                viewModel?.isLoading?.postValue(true)
                getSubscribeLauncher()?.let {
                    // Report this page as the pay source, then restore the previous values
                    val recordTag = AppSettings.materialHolder.subtitle
                    val recordActivityName = AppSettings.materialHolder.author
                    AppSettings.materialHolder.subtitle = "Loadingpg"
                    AppSettings.materialHolder.author = "Loadingpg"
                    val bundle = Bundle()
                    // The fragment needs arguments here, since functionId is null without them. A
                    // missing key passes -1.
                    bundle.putInt("Function", functionId!!)
                    bundle.putString("payPoint", "loading")
                    it.openPay(bundle)
                    // Restoring after openPay returns means the "Loadingpg" values last only for
                    // the duration of that call.
                    AppSettings.materialHolder.subtitle = recordTag
                    AppSettings.materialHolder.author = recordActivityName
                }
                // Runs whether or not a launcher was found, so the loading flag never stays set
                // after a tap.
                viewModel?.isLoading?.postValue(false)
            }

        }
    }

    fun setViewStyle() {
        // Pads the container by the status bar height, so content sits below the bar.
        binding.container.applyTopInset(BarUtils.getStatusBarHeight())

    }

    fun refreshVisibility() {
        // The banner stays hidden until the subscription check completes, so a subscriber never
        // sees it.
        binding.root.visibility = View.GONE
        lifecycleScope.launch(CoroutineScopes.main) {
            // Subscribed gives GONE and not subscribed gives VISIBLE.
            val hugBoolean = ParamUtils.isSubscribe()
            withContext(CoroutineScopes.scope) {
                binding.root.visibility = if (hugBoolean) View.GONE else View.VISIBLE
            }
        }
    }
}
