package com.rensania.aiportrait.ui.adsAct

import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import com.rensania.aiportrait.ui.detail.DetailFragment
import unnamed.FragmentContent
import unnamed.LocalAppEnv

/**
 * The operational page: the templates of the provided category, as the template details list a
 * category's templates (DetailFragment), each opening as a tap on the home page opens it.
 */
@Composable
fun OperationalScreen() {
    val env = LocalAppEnv.current
    FragmentContent { DetailFragment().apply { arguments = bundleOf("TYPE_ID" to env.categoryId) } }
}
