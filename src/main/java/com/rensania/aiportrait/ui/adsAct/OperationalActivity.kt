/*
 * Shows a Compose screen inside a view-binding layout and hands the launch arguments down to it.
 * Launcher.start puts a category id and a source into the Intent. onCreate reads them lazily and
 * gives them to OperationalScreen as an AppEnv through LocalAppEnv, inside AppTheme.
 */
package com.rensania.aiportrait.ui.adsAct

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.CompositionLocalProvider
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.databinding.LayoutComposeContainerBinding
import unnamed.AppEnv
import unnamed.AppTheme
import unnamed.LocalAppEnv

class OperationalActivity : BaseActivityVBind<LayoutComposeContainerBinding>() {

    // 从 Intent 中懒加载读取启动参数
    private val categoryId by lazy(LazyThreadSafetyMode.NONE) { intent.getIntExtra("CATEGORY_ID", -1) }
    /**
     * When an extra is missing, the category id falls back to -1 and the source to an empty value.
     */
    private val source by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("SOURCE") ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 使用 setContent 渲染 Compose 页面
        binding.composeView.setContent {
            AppTheme {
                CompositionLocalProvider(
                    LocalAppEnv provides AppEnv(categoryId, source),
                ) {
                    OperationalScreen()
                }
            }
        }
    }
    companion object Launcher {

        fun start(context: Context, categoryId: Int, source: String) {
            Intent(context, OperationalActivity::class.java).apply {
                // These keys must match the ones the lazy fields read.
                putExtra("CATEGORY_ID", categoryId)
                putExtra("SOURCE", source)
                context.startActivity(this)
            }
        }
    }
}
