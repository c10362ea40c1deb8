package com.rensania.aiportrait.ui.aiText

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.rensania.aiportrait.R
import com.rensania.aiportrait.ui.aiText.view.AiTextToImageView
import com.rensania.aiportrait.ui.aiText.view.AiTextToVideoView
import unnamed.AiTextContext
import unnamed.LocalAiTextContext
import unnamed.RatioItem
import unnamed.StyleItem

/**
 * The AI text screen: its text-to-image and text-to-video tabs, over one AiTextContext that holds
 * the screen's choices (styles, sizes, examples) and what the user enters.
 */
@Composable
fun AiTextScreen(modifier: Modifier = Modifier) {
    val resources = LocalContext.current.resources
    val aiTextContext = remember {
        val styleNames = resources.getStringArray(R.array.text_to_img_style_names)
        val stylePrompts = resources.getStringArray(R.array.text_to_img_style_prompts)
        val styleImages = listOf(R.drawable.text_to_img_style1, R.drawable.text_to_img_style2, R.drawable.text_to_img_style3)
        val exampleImages = listOf(R.drawable.text_to_img_exp1, R.drawable.text_to_img_exp2)
        AiTextContext(
            styleList = styleImages.indices.map { StyleItem(it, styleNames[it], styleImages[it], stylePrompts[it]) },
            imageSizeList = listOf(
                RatioItem(0, "1:1", 12, 12, "512x512"),
                RatioItem(1, "3:4", 9, 12, "384x512"),
                RatioItem(2, "4:3", 12, 9, "512x384"),
            ),
            examplePrompts = resources.getStringArray(R.array.text_to_img_random).take(exampleImages.size),
            exampleImages = exampleImages,
            promptList = resources.getStringArray(R.array.text_to_video_random).toList(),
        )
    }
    var tab by remember { mutableIntStateOf(0) }
    CompositionLocalProvider(LocalAiTextContext provides aiTextContext) {
        Column(modifier.background(colorResource(R.color.DarkBg))) {
            TabRow(selectedTabIndex = tab, containerColor = Color.Transparent, contentColor = Color.White) {
                listOf(R.string.text_to_image, R.string.text_to_video).forEachIndexed { index, title ->
                    Tab(selected = tab == index, onClick = { tab = index }, text = { Text(stringResource(title)) })
                }
            }
            Box(Modifier.weight(1f)) {
                if (tab == 0) AiTextToImageView() else AiTextToVideoView()
            }
        }
    }
}
