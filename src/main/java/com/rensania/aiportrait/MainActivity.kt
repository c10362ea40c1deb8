/*
 * Hosts the two-page main screen: a ViewPager2 with a discover page and a works page, switched
 * only through a blurred bottom TabLayout whose custom tab views swap bold text and selected
 * icons. onCreate builds the views, then subscribes to FlowBus events and MainViewModel LiveData;
 * most bus events and every onResume ask the view model to reload work state, whose result toggles
 * the red dot on the works tab. onResume also shows a bubble over the works tab while the stored
 * bubble flag equals 1, and selecting that tab advances the flag and hides it. Two back presses
 * within two seconds end the process.
 */
package com.rensania.aiportrait

import android.graphics.Color
import android.graphics.PointF
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.view.MotionEvent
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.rensania.aiportrait.adapter.main.MainViewPagerAdapter
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.base.BaseFragmentVBind
import com.rensania.aiportrait.common.utils.dialog.DialogHelper
import com.rensania.aiportrait.databinding.ActivityMainBinding
import com.rensania.aiportrait.databinding.ItemMainTabBinding
import com.rensania.aiportrait.ui.main.MainFragmentV2
import com.rensania.aiportrait.ui.mine.MineFragment
import com.rensania.aiportrait.viewmodel.main.MainViewModel
import com.rensania.flowbus.FlowBus
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlin.system.exitProcess
import kotlinx.coroutines.launch
import unnamed.AIPollUtils
import unnamed.AppPrefs
import unnamed.AppUtils
import unnamed.CoroutineScopes
import unnamed.Event as EventTracker
import com.blankj.utilcode.util.BarUtils
import unnamed.RenderEffectBlurAlgorithm
import unnamed.RenderScriptBlurAlgorithm
import unnamed.ServiceDataUtils
import unnamed.TabBubbleView
import unnamed.WindowInsetsHelper

class MainActivity : BaseActivityVBind<ActivityMainBinding>() {
    private var tabLayoutMediator: TabLayoutMediator? = null
    /**
     * Starts at 0, so the first back press is always far more than 2000 ms after it and only shows
     * the exit toast.
     */
    private var lastBackPressTime: Long = 0 // 上次按下返回键的时间
    private val viewModel by lazy {
        ViewModelProvider(this)[MainViewModel::class.java]
    }
    /**
     * Set only when the mediator builds tab position 1; updateBubble does nothing while it is
     * still null.
     */
    private var workTabBinding : ItemMainTabBinding? = null
    private val redPointTag = "redPoint"

    /**
     * Raw screen coordinates of the most recent touch event dispatched to this activity, refreshed
     * before normal dispatch; public so other code can read it.
     */
    val touchPoint = PointF()

    private val tabBubble by lazy {
        TabBubbleView(this)
    }

    companion object {
        /**
         * Full tab bar height in pixels, including the navigation bar height added in setupViews;
         * 0 until that has run.
         */
        var tabHeight = 0

        /** Columns of the home tab's grid; every home row spans all of them. */
        const val spanCount = 3
    }

    /**
     * 首次进入首页时上报事件
     */
    private fun showMainFirstTip() {
        // The first-show event is reported only while this keyed flag is true, and disabling it
        // right after means later launches skip it.
        if (AppPrefs.getKeyedBoolean(this, "isMainFirst")) {
            EventTracker.event(this, "App_First_Show", "")
            AppPrefs.disableKeyed(this, "isMainFirst")
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            touchPoint.x = ev.rawX
            touchPoint.y = ev.rawY
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 更新气泡显示状态
     */
    private fun updateBubble(isFirst: Boolean) {
        // Called from onResume, which follows onCreate, so the tabs from setupViews normally exist
        // by then.
        if (workTabBinding == null) return
        if (isFirst) {
            // Shows the bubble only when the stored flag is exactly 1; selecting the works tab
            // raises it to 2, so the bubble stops appearing after that.
            if (AppPrefs.getBubbleFlag() != 1) return
            this.workTabBinding?.root?.let { view ->
                if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
                    val location = IntArray(2)
                    view.getLocationOnScreen(location)
                    val width = view.width
                    val height = view.height
                    // Anchors the bubble near the tab centre: e.g. a tab at (100, 2000) sized
                    // 200×120 with dp2px(30)=90 and dp2px(5)=15 gives x = 100+100−90 = 110 and y =
                    // 2000+60+15 = 2075.
                    location[0] = location[0] + (width / 2) - AppUtils.dp2px(30)
                    location[1] = location[1] + (height / 2) + AppUtils.dp2px(5)
                    tabBubble.show(location)
                } else {
                    view.addOnLayoutChangeListener(object: View.OnLayoutChangeListener{
                        override fun onLayoutChange(
                            v: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            // Removed first so the bubble is positioned once, not again on every
                            // later layout change.
                            v.removeOnLayoutChangeListener(this)
                            val location = IntArray(2)
                            v.getLocationOnScreen(location)
                            val width = v.width
                            val height = v.height
                            location[0] = location[0] + (width / 2) - AppUtils.dp2px(30)
                            location[1] = location[1] + (height / 2) + AppUtils.dp2px(5)
                            tabBubble.show(location)
                        }
                    })
                }
            }
        } else {
            tabBubble.dismiss()
        }
    }

    private fun setupViews() {
        WindowInsetsHelper.setup(this)
        // Real-time blurring
        val blurAlgorithm = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) RenderEffectBlurAlgorithm() else RenderScriptBlurAlgorithm(this)

        binding.blurView.setupWith(binding.root, blurAlgorithm)
            .setOverlayColor(Color.parseColor("#99000000")) // set the overlay layer color
        // Extend the tab bar by the navigation bar height
        val layoutParams = binding.mainTab.layoutParams
        // Height grows by the nav bar height and the bottom padding equals it, so the tab content
        // keeps its original area: e.g. 150 px plus a 60 px nav bar gives 210 px with 60 px
        // padding, and tabHeight becomes 210.
        layoutParams.height += BarUtils.getNavBarHeight()
        binding.mainTab.layoutParams = layoutParams
        tabHeight = layoutParams.height
        // Adapt for use in full-screen mode
        binding.mainTab.setPadding(
            binding.mainTab.paddingLeft,
            binding.mainTab.paddingTop,
            binding.mainTab.paddingRight,
            BarUtils.getNavBarHeight()
        )

        // 配置Tab文本和图片的数组
        val tabTexts = intArrayOf(R.string.discover, R.string.my_portrait)
        val tabImages = intArrayOf(
            R.mipmap.icon_dicover_normal,
            R.mipmap.icon_work_normal
        )

        // List order fixes the page positions: 0 is the discover page and 1 is the works page,
        // matching tabTexts and tabImages.
        val fragments = mutableListOf<BaseFragmentVBind<*>>(MainFragmentV2(), MineFragment())
        val adapter = MainViewPagerAdapter(this, fragments)
        // A limit equal to the page count keeps both fragments alive instead of recreating them
        // when switching tabs.
        binding.mainPager.offscreenPageLimit = fragments.size
        binding.mainPager.adapter = adapter
        // 禁止滑动切换
        binding.mainPager.isUserInputEnabled = false

        // The mediator calls configureTab once per page when attached, which also fills
        // workTabBinding for position 1.
        tabLayoutMediator = TabLayoutMediator(binding.mainTab, binding.mainPager) { tab, position ->
            // 在回调中为每个Tab设置自定义View
            configureTab(tabTexts , tabImages, tab, position)
        }
        tabLayoutMediator?.attach()

        // 设置TabLayout的选择监听器
        binding.mainTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // 当Tab被选中时，这里会调用
                val selectedBinding = ItemMainTabBinding.bind(tab?.customView!!)
                selectedBinding.tabTv.typeface = Typeface.DEFAULT_BOLD
                // The icon tag holds the tab position, so 0 marks the discover tab and any other
                // value the works tab.
                if (selectedBinding.tabIcon.tag == 0) {
                    selectedBinding.tabIcon.setImageResource(R.mipmap.icon_discover_select)
                } else {
                    selectedBinding.tabIcon.setImageResource(R.mipmap.icon_work_select)
                    // A flag of 0 stays 0; any other value is incremented, e.g. 1 becomes 2, which
                    // stops updateBubble(true) from showing the bubble again.
                    if (AppPrefs.getBubbleFlag() != 0) AppPrefs.setBubbleFlag(AppPrefs.getBubbleFlag() + 1)
                    updateBubble(false)
                }
                selectedBinding.tabTv.setTextColor(ContextCompat.getColor(this@MainActivity, R.color.white))
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // 当Tab变为未选中状态时，这里会调用
                val selectedBinding = ItemMainTabBinding.bind(tab?.customView!!)
                selectedBinding.tabTv.typeface = Typeface.DEFAULT
                if (selectedBinding.tabIcon.tag == 0) {
                    selectedBinding.tabIcon.setImageResource(R.mipmap.icon_dicover_normal)
                } else {
                    selectedBinding.tabIcon.setImageResource(R.mipmap.icon_work_normal)
                }
                selectedBinding.tabTv.setTextColor(ContextCompat.getColor(this@MainActivity, R.color.text_gray74))
            }
            override fun onTabReselected(tab: TabLayout.Tab?) {
                // 当已选中的Tab再次被选中时，这里会调用
                val selectedBinding = ItemMainTabBinding.bind(tab?.customView!!)
                selectedBinding.tabTv.typeface = Typeface.DEFAULT_BOLD

                if (selectedBinding.tabIcon.tag == 0) {
                    selectedBinding.tabIcon.setImageResource(R.mipmap.icon_discover_select)
                } else {
                    selectedBinding.tabIcon.setImageResource(R.mipmap.icon_work_select)
                }
                selectedBinding.tabTv.setTextColor(ContextCompat.getColor(this@MainActivity, R.color.white))
            }
        })

        // 添加返回键双击退出的回调
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val currentTime = System.currentTimeMillis()
                // Exits when this press comes at most 2000 ms after the recorded one; otherwise it
                // records this press time so a quick second press exits.
                if (currentTime - lastBackPressTime <= 2000) { // 2000ms内双击
                    Process.killProcess(Process.myPid())
                    exitProcess(0)
                } else {
                    showToastMessage(getString(R.string.click_to_exit))
                    lastBackPressTime = currentTime
                }
            }
        })
    }

    /**
     * 配置每个Tab的自定义View
     */
    private fun configureTab(tabTexts: IntArray, tabImages: IntArray, tab: TabLayout.Tab, position: Int) {
        // Inflated without a parent because TabLayout attaches the view itself once it is assigned
        // as the custom view.
        val tabBinding = ItemMainTabBinding.inflate(layoutInflater, null, false)
        tabBinding.tabTv.text = getString(tabTexts[position])
        tabBinding.tabIcon.setImageResource(tabImages[position])
        // The selection listeners read this tag back to choose between the discover and works
        // icons.
        tabBinding.tabIcon.tag = position // 将 position 设置为图标的标签
        tab.customView = tabBinding.root

        // 设置第一个Tab为选中状态
        if (position == 0) {
            tabBinding.tabTv.setTypeface(null, Typeface.BOLD)
            tabBinding.tabTv.setTextColor(ContextCompat.getColor(this, R.color.white))
            tabBinding.tabIcon.isSelected = true
            tabBinding.tabIcon.setImageResource(R.mipmap.icon_discover_select)
        }

        // Only the works tab's red point gets the tag, so the workState lookup finds that view and
        // never the one on the discover tab.
        if(position == 1) {
            tabBinding.redPoint.tag = redPointTag
            workTabBinding = tabBinding
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Views must exist before the observers run, because the workState observer looks up the
        // red point created by the tab mediator.
        setupViews()
        observeFlowBus() // 监听 FlowBus
        observeViewModel() // 监听 ViewModel
        showMainFirstTip()
    }

    override fun onResume() {
        super.onResume()
        // Runs on the CoroutineScopes.default dispatcher inside lifecycleScope, so it is cancelled
        // when the activity is destroyed.
        lifecycleScope.launch(CoroutineScopes.default) {
            ServiceDataUtils.getUsesTimes(this@MainActivity)
        }
        AIPollUtils.startPoll(lifecycleScope, this)
        updateBubble(true)
        // Reloads work state on every resume so the red point reflects any change made while away.
        viewModel.loadWorkState(this)
    }

    /**
     * 监听 FlowBus
     */
    private fun observeFlowBus() {
        // 监听 EVEN_WORK_ON_CREATE，切回首页
        FlowBus.getEventBus<Boolean>("EVEN_WORK_ON_CREATE").register(this) {
            // The payload is ignored; it only returns to the discover page, which is how pages
            // change with swiping disabled.
            binding.mainPager.currentItem = 0
        }

        // 监听 BUS_WORK_UPDATE
        FlowBus.getEventBus<Boolean>("BUS_WORK_UPDATE").register(this) {
            viewModel.loadWorkState(this)
        }

        // 监听 BUS_TEMPLATE_COMPLETED
        FlowBus.getEventBus<FlowBus.EventWrapper<String>>("BUS_TEMPLATE_COMPLETED").register(this) {
            viewModel.loadWorkState(this)
        }

        // 监听 BUS_TEMPLATE_ERROR
        FlowBus.getEventBus<String>("BUS_TEMPLATE_ERROR").register(this) {
            viewModel.loadWorkState(this)
        }
    }

    /**
     * 监听 ViewModel
     */
    private fun observeViewModel() {
        // 监听是否弹出更新弹窗
        viewModel.progress.observe(this){
            DialogHelper.showUpdateDialog(this)
        }

        // 监听作品状态，控制红点显示
        viewModel.workState.observe(this) {
            // Found by tag across the whole tab layout, which holds the works tab's red point set
            // up in configureTab.
            val tabView = binding.mainTab.findViewWithTag<AppCompatImageView>(redPointTag)
            tabView.visibility = if(it) View.VISIBLE else View.GONE
        }

        // 检查APP更新
        viewModel.checkUpdate(this)
    }

}
