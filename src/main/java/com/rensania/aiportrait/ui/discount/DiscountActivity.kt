/*
 * Hosts the discount screen: start builds an explicit intent for this activity and hands it to
 * IntentBuilder, and onCreate puts DiscountPage into the bound layout's compose view.
 */
package com.rensania.aiportrait.ui.discount

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.databinding.LayoutComposeContainerBinding
import unnamed.IntentBuilder

class DiscountActivity : BaseActivityVBind<LayoutComposeContainerBinding>() {

    companion object {
        fun start(context: Context) {
            // No extras are added, so DiscountPage gets no input from the launching intent.
            IntentBuilder.start(IntentBuilder.prepare(Intent(context, DiscountActivity::class.java)), context)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.composeView.setContent {
            DiscountPage()
        }
    }

}
