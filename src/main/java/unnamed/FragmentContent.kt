package unnamed

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.doOnAttach
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import com.rensania.aiportrait.R

/**
 * Shows, over the whole content, the fragment that [create] makes, added to the hosting screen's
 * fragments once its container is on screen. A screen recreated keeps the fragment it restored.
 */
@Composable
fun FragmentContent(create: () -> Fragment) {
    AndroidView(
        factory = { context ->
            FragmentContainerView(context).apply {
                id = R.id.container
                doOnAttach {
                    val fragments = context.findActivity()!!.supportFragmentManager
                    if (fragments.findFragmentById(id) == null) {
                        fragments.beginTransaction().replace(id, create()).commitNow()
                    }
                }
            }
        },
        modifier = Modifier.fillMaxSize()
    )
}
