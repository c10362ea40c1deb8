package com.rensania.mediapicker.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import unnamed.MediaBean

class MediaChooseViewModel : ViewModel() {

    data class MediaChooseState(val selectState: SelectState, val mediaBean: MediaBean?, val from: Source)

    enum class SelectState { SELECT, SUCCESS, ERROR, VIDEO_DURATION_ERROR }
    enum class Source { CAMERA, SELECT }

    /**
     * This stays empty until something posts a state.
     */
    private var chooseState: MutableLiveData<MediaChooseState> = MutableLiveData()

    /**
     * Returns the mutable LiveData itself, so any caller can both observe and post states.
     */
    fun getChooseState() = chooseState

    /** The room that the picker's grid leaves below its last row, in px, as its host sets it. */
    val bottomPaddingLiveData = MutableLiveData<Int>()

}
