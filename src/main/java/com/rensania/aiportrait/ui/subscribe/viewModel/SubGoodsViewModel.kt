package com.rensania.aiportrait.ui.subscribe.viewModel

import androidx.lifecycle.ViewModel

/**
 * 用于会员商品页面的
 */
class SubGoodsViewModel : ViewModel() {

}
