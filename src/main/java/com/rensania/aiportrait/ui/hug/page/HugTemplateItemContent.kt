/*
 * Draws one 64dp-wide template cell for a lazy list: a preview image loaded with Coil inside two
 * nested rounded borders, a spinner over it while it loads, and a two-line translated title below.
 * Selection is shared through selectedIndex, and comparing it with i decides whether the gradient
 * and black rings are drawn. Taps go through antiShakeClick to SelectionCallback. Every image load
 * state is passed to ImageStateCallback first. The code below it then clears this cell's loading
 * flag and, in one case, the page-wide pageLoading flag.
 */
package com.rensania.aiportrait.ui.hug.page

import android.content.Context
import android.os.Build

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest

import com.rensania.aiportrait.common.composeUtils.antiShakeClick
import com.rensania.aiportrait.model.materialApiBean.Detail
import com.rensania.aiportrait.model.materialApiBean.Translate

import androidx.compose.material3.Text
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import unnamed.ItemCallbacks as HugTemplateType
import unnamed.LoadingIndicator
import unnamed.withAlpha

/**
 * The cell's own position i is compared with selectedIndex to choose its ring colours. The count
 * and i pair decides whether a successful load may clear pageLoading.
 */
@Composable
fun LazyItemScope.drawItem(
    list: SnapshotStateList<Detail>,
    selectedIndex: MutableIntState,
    i: Int,
    type: HugTemplateType,
    detail: Detail,
    context: Context,
    count: Int,
    pageLoading: MutableState<Boolean>
) {
    // Each cell keeps its own flag, which starts true so the spinner shows from the first frame
    // until this cell's preview first reaches Success.
    val loading = remember { mutableStateOf(true) }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.width(64.dp)
            .antiShakeClick(
                onClick = SelectionCallback(selectedIndex, i, type, detail, context)
            )
    ) {
        // The outer ring is always 2dp wide and only swaps between gradient and transparent, so
        // selecting a cell never changes its size. The 2dp padding after the border insets the
        // inner box inside the ring.
        Box(
            modifier = Modifier.size(64.dp)
                .border(
                    width = 2.dp,
                    brush = if (selectedIndex.intValue == i) {
                        Brush.linearGradient(
                            listOf(
                                Color(0xffee2fff),
                                Color(0xffff7a00)
                            )
                        )
                    } else {
                        SolidColor(value = Color.Transparent)
                    },
                    shape = RoundedCornerShape(12.dp)
                )
                .padding(2.dp)
                .clip(RoundedCornerShape(12.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            // The inner ring sits 2dp inside the outer one with a 10dp corner against the outer
            // 12dp, so the two curves nest. When selected it shows black between the gradient and
            // the image.
            Box(
                modifier = Modifier.size(64.dp)
                    .border(
                        width = 2.dp,
                        brush = if (selectedIndex.intValue == i) {
                            SolidColor(value = Color.Black)
                        } else {
                            SolidColor(value = Color.Transparent)
                        },
                        shape = RoundedCornerShape(10.dp)
                    )
                    .padding(2.dp)
                    .clip(RoundedCornerShape(10.dp)),
                contentAlignment = Alignment.TopStart
            ) {
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(detail.previewUrl)
                        .decoderFactory(
                            if (Build.VERSION.SDK_INT >= 28) {
                                ImageDecoderDecoder.Factory()
                            } else {
                                GifDecoder.Factory()
                            }
                        )
                        .build(),
                    contentDescription = null,
                    onState = {
                        // The selected template's first loaded preview publishes it to the page.
                        ImageStateCallback(i, selectedIndex.intValue, pageLoading, detail, context, type, list, loading)(it)
                        when (it) {
                            is AsyncImagePainter.State.Success -> {
                                // 0.inc() is 1, so this holds only when count is 1 and this is the
                                // first cell. For example, count 1 with i 0 clears pageLoading on
                                // success, while count 2 or i 1 leaves it unchanged here.
                                if (count == 0.inc() && i == 0) {
                                    pageLoading.value = false
                                }
                                // Only Success clears the flag. Loading, Error and Empty leave it
                                // alone, so a failed preview keeps its spinner.
                                loading.value = false
                            }

                            is AsyncImagePainter.State.Loading, is AsyncImagePainter.State.Error, is AsyncImagePainter.State.Empty -> {
                            }
                        }
                    },
                    contentScale = ContentScale.Crop,
                )
            }

            // The spinner is centered over the outer box and drawn after the image, so it sits on
            // top of the preview.
            if (loading.value) {
                LoadingIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = Color.White.copy(alpha = 0.3f),
                    loadingSize = 25.dp
                )
            }
        }
        Spacer(modifier = Modifier.height(4.dp))
        // Setting minLines and maxLines both to 2 gives every cell the same height whether its
        // title is short or long.
        Text(
            detail.title.translate.getTransByLanguage(),
            color = Color.White.withAlpha(0.8f),
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            maxLines = 2,
            minLines = 2,
            style = TextStyle.Default
        )
    }
}
