package com.rensania.aiportrait.ui.mine

import androidx.compose.runtime.Composable
import unnamed.FragmentContent

/** The works screen's content: the works tab (MineFragment), its list and its actions. */
@Composable
fun MineContent() = FragmentContent { MineFragment() }
