/*
 * Shows device videos in a three-column grid, lets the user switch folders, and reports the chosen
 * video to an activity-wide selection model. Video lists and folder names come from the shared
 * picker view model through LiveData observers and are turned into adapter diffs, grid span rules
 * and a header label. Lifecycle observers reload or rescan media on resume, and a back stack
 * listener keeps the folder arrow in step with the folder panel. Each tapped item is checked in a
 * coroutine, and the result is posted as a selection state.
 */
package com.rensania.mediapicker.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rensania.mediapicker.R
import com.rensania.mediapicker.adapter.MediaPickerAdapter
import com.rensania.mediapicker.databinding.FragmentMeidaPickerBinding
import com.rensania.mediapicker.viewModel.MediaChooseViewModel
import com.rensania.mediapicker.viewModel.MediaPickerViewModel
import kotlinx.coroutines.launch
import unnamed.MediaBean as MediaItem
import unnamed.MediaType as MediaStatus
import unnamed.popDirFragment
import unnamed.showDirFragment
import unnamed.CoroutineScopes

/**
 * Setup runs from onViewCreated, so the grid, listeners and observers are rebuilt each time the
 * view is recreated.
 */
class MediaVideoPickerFragment : Fragment() {

    /**
     * Both view models are scoped to the host activity, so other screens read the same instances;
     * if the fragment is detached at first access, the lazy value stays null for good.
     */
    private val chooseViewModel: MediaChooseViewModel? by lazy {
        activity?.run {
            ViewModelProvider(this).get(MediaChooseViewModel::class.java)
        }
    }
    private lateinit var binding: FragmentMeidaPickerBinding
    private lateinit var layoutManager: GridLayoutManager

    private val pickerViewModel: MediaPickerViewModel? by lazy {
        activity?.run {
            ViewModelProvider(this).get(MediaPickerViewModel::class.java)
        }
    }

    private val adapter by lazy { MediaPickerAdapter() }

    private fun initViewModel() {
        // The diff is computed against the adapter's current list and the list is swapped before
        // dispatchUpdatesTo, so rebinding during dispatch reads the new items; move detection is
        // on.
        pickerViewModel?.mediaLiveData?.observe(this.viewLifecycleOwner) { mediaList ->
            val oldList = adapter.mediaList
            val diffResult = DiffUtil.calculateDiff(MediaPickerAdapter.MediaPickerDiffCallback(oldList, mediaList), true)
            adapter.mediaList = mediaList
            diffResult.dispatchUpdatesTo(adapter)

            // If any item has no permission, the first such item takes all three columns of the
            // grid set up in initRecyclerView; for example, with it at index 0, position 0 spans 3
            // and every later cell spans 1.
            val noPermissionList = mediaList.filter { it.mediaType == MediaStatus.NO_PERMISSION }
            val isShowContentView = noPermissionList.isNotEmpty()
            layoutManager.run {
                if (isShowContentView) {
                    // the first item without permission spans the whole row
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            // The lookup captures this emission's list and searches it by equality
                            // on every call.
                            return if (position == mediaList.indexOf(noPermissionList[0])) 3 else 1
                        }
                    }
                } else {
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            return 1
                        }
                    }
                }
            }
        }

        pickerViewModel?.dirNameLiveData?.observe(viewLifecycleOwner) {
            // When the emitted value equals the fixed string, the localized all-video label is
            // shown; otherwise the value is treated as a slash-separated path.
            binding.dirName.text = if (it == "22b4c053-140c-4276-83f8-7aebf245f539") {
                context?.run { this.getString(R.string.all_video) }
            } else {
                // The second-to-last segment is used, so "DCIM/Camera/clip.mp4" shows "Camera"; a
                // value with no slash, such as "Videos", is shown as is.
                val names = it.split("/")
                if (names.size >= 2) names[names.size - 2] else it
            }
        }
    }

    private fun initEvent() {
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->

            when (event) {
                // On every resume the view model decides whether media must be rescanned with the
                // current context or only reset, which refreshes the no-permission cell after the
                // user returns.
                Lifecycle.Event.ON_RESUME -> {
                    lifecycleScope.launch(CoroutineScopes.main) {
                        val flag = pickerViewModel?.checkResume()
                        if (flag == true) {
                            //有媒体数据 更新没有权限的界面
                            context?.let {
                                pickerViewModel?.scanMedia(it, true)
                            }
                            return@launch
                        }
                        pickerViewModel?.resetState()
                    }
                }
                else -> {

                }
            }
        })

        // Initial load; the settings-cell callback below reloads with a different second flag.
        lifecycleScope.launch(CoroutineScopes.main) {
            pickerViewModel?.reloadMedia(false, false)
        }

        adapter.onChangeSettingClick = {
            lifecycleScope.launch(CoroutineScopes.main) {
                pickerViewModel?.reloadMedia(false, true)
            }
        }

        adapter.onItemClick = {
            checkVideoAndPost(it, MediaChooseViewModel.Source.SELECT)
        }

        // One folder fragment per view, created with the video flag so it lists video folders.
        val dirFragment = MediaDirFragment()
        dirFragment.arguments = Bundle().apply {
            putBoolean("isvideo", true)
        }
        // The listener is removed when the view is destroyed, so a recreated view does not leave
        // listeners bound to a stale binding and folder fragment.
        val backStackListener = FragmentManager.OnBackStackChangedListener {
            animateDirArrow(dirFragment)
        }
        parentFragmentManager.addOnBackStackChangedListener(backStackListener)
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                parentFragmentManager.removeOnBackStackChangedListener(backStackListener)
            }
        })
        binding.switchDir.setOnClickListener {
            // A null list compares unequal to 0, so the toggle still works before any list exists;
            // only an empty list blocks it.
            if (pickerViewModel?.mediaList?.size != 0) {
                switchDir(dirFragment)
            }
        }
    }

    private fun switchDir(dirFragment: MediaDirFragment) {
        // Tapping while the panel is shown pops it; otherwise the panel is shown in the dirSelect
        // container with enter and exit animations.
        if (dirFragment.isVisible) {
            parentFragmentManager.popDirFragment()
        } else {
            parentFragmentManager.showDirFragment(
                dirFragment, binding.dirSelect.id, true,
                R.anim.anim_dir_enter, R.anim.anim_dir_exit, R.anim.anim_dir_enter, R.anim.anim_dir_exit
            )
        }
    }

    private fun animateDirArrow(dirFragment: MediaDirFragment) {
        // Called after every back stack change: the arrow turns 0 to 180 degrees around its center
        // while the panel is visible and back when it is hidden, and fillAfter keeps the final
        // angle.
        if (dirFragment.isVisible) {
            val rotateAnimation = RotateAnimation(
                0f, 180f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            )
            rotateAnimation.duration = 500
            rotateAnimation.fillAfter = true
            binding.dirArrow.startAnimation(rotateAnimation)
        } else {
            val rotateAnimation = RotateAnimation(
                180f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            )
            rotateAnimation.duration = 500
            rotateAnimation.fillAfter = true
            binding.dirArrow.startAnimation(rotateAnimation)
        }
    }

    /**
     * First posts SELECT so observers can react at once, then posts ERROR when the check returns
     * null, VIDEO_DURATION_ERROR below 2000 (1500 fails, 2000 passes), or SUCCESS with the video.
     */
    private fun checkVideoAndPost(mediaItem: MediaItem, action: MediaChooseViewModel.Source) {
        chooseViewModel?.getChooseState()?.postValue(
            MediaChooseViewModel.MediaChooseState(
                MediaChooseViewModel.SelectState.SELECT,
                null,
                action
            )
        )
        lifecycleScope.launch(CoroutineScopes.main) {
            val video = pickerViewModel?.checkVideo(context, mediaItem)
            if (video == null) {
                chooseViewModel?.getChooseState()?.postValue(
                    MediaChooseViewModel.MediaChooseState(
                        MediaChooseViewModel.SelectState.ERROR,
                        null,
                        action
                    )
                )
            } else if (video.duration < 1000 * 2L) {
                chooseViewModel?.getChooseState()?.postValue(
                    MediaChooseViewModel.MediaChooseState(
                        MediaChooseViewModel.SelectState.VIDEO_DURATION_ERROR,
                        video,
                        action
                    )
                )
            } else {
                chooseViewModel?.getChooseState()?.postValue(
                    MediaChooseViewModel.MediaChooseState(
                        MediaChooseViewModel.SelectState.SUCCESS,
                        video,
                        action
                    )
                )
            }
        }
    }

    private fun initRecyclerView() {
        var context = this.context ?: return
        // Three columns must match the full-row span of 3 used for the no-permission cell.
        layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        binding.mediaView.layoutManager = layoutManager
        binding.mediaView.adapter = adapter

        // Only the bottom padding follows the shared value; the other sides keep their current
        // padding.
        chooseViewModel?.bottomPaddingLiveData?.observe(viewLifecycleOwner) {
            binding.mediaView.setPadding(binding.mediaView.paddingLeft, binding.mediaView.paddingTop, binding.mediaView.paddingRight, it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentMeidaPickerBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The grid must be set up first, because the list observer in initViewModel sets span
        // rules on layoutManager.
        initRecyclerView()
        initEvent()
        initViewModel()
    }
}
