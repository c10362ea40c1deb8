package com.rensania.aiportrait.ui.subscribe.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * 会员模块的
 */
class SubscribeViewModel : ViewModel() {
    /**
     * How often the user has cancelled the purchase flow on this screen; it stays unset until the
     * first cancel. The subscribe screen offers its retention discount on each change.
     */
    val cancelCount = MutableLiveData<Int>()

    /** True once the retention discount popup has been shown on this screen. */
    val popupShown = MutableLiveData<Boolean>()

    /** True while the retention discount popup is open; the video header hides its close button then. */
    val popupDismissed = MutableLiveData<Boolean>()
}
