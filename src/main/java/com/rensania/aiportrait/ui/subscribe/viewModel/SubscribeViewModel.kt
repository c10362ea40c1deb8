package com.rensania.aiportrait.ui.subscribe.viewModel

import androidx.lifecycle.ViewModel

/**
 * 会员模块的
 */
class SubscribeViewModel : ViewModel() {

}
