/*
 * Shows device media in a three-column grid and turns a tapped item or a new camera photo into a
 * choose-state result. The result goes to an activity-scoped MediaChooseViewModel. The media list,
 * permission checks, scanning and directory name come from the activity-scoped
 * MediaPickerViewModel, observed through LiveData. Each time the view resumes, permission is
 * checked again and media is rescanned. A MediaDirFragment opened from the header switches
 * directories, and its back-stack entry drives the arrow animation. A camera capture writes to a
 * FileProvider URI whose file path is kept in takePhotoPath until the result returns.
 */
package com.rensania.mediapicker.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import com.rensania.mediapicker.R
import com.rensania.mediapicker.adapter.MediaPickerAdapter
import com.rensania.mediapicker.databinding.FragmentMeidaPickerBinding
import com.rensania.mediapicker.viewModel.MediaChooseViewModel
import com.rensania.mediapicker.viewModel.MediaPickerViewModel
import com.blankj.utilcode.util.FileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.rensania.mediapicker.R.anim as AnimDirResources
import unnamed.MediaBean
import unnamed.MediaType
import unnamed.AppDirs
import unnamed.UriFileResolver
import unnamed.popDirFragment
import unnamed.showDirFragment

class MediaPickerFragment : Fragment() {

    /**
     * Both view models are scoped to the host activity, so other fragments in the same activity
     * see the same instances; each lazy value is null if first read while the fragment is
     * detached.
     */
    private val chooseViewModel by lazy {
        activity?.let {
            ViewModelProvider(it).get(MediaChooseViewModel::class.java)
        }
    }

    private val pickerViewModel by lazy {
        activity?.let {
            ViewModelProvider(it).get(MediaPickerViewModel::class.java)
        }
    }
    lateinit var layoutManager: GridLayoutManager
    lateinit var binding: FragmentMeidaPickerBinding
    private val adapter by lazy {
        MediaPickerAdapter()
    }

    /**
     * Posts SELECT at once, then resolves the bean in a coroutine on the main thread and posts
     * ERROR when resolution yields null, otherwise SUCCESS with the resolved data; all three
     * states carry the same source.
     */
    private fun selectMedia(mediaBean: MediaBean, source: MediaChooseViewModel.Source) {
        chooseViewModel?.getChooseState()?.postValue(
            MediaChooseViewModel.MediaChooseState(
                MediaChooseViewModel.SelectState.SELECT, null, source
            )
        )
        lifecycleScope.launch(Dispatchers.Main) {
            val data = pickerViewModel?.resolveMedia(context, mediaBean)
            if (data == null) {
                chooseViewModel?.getChooseState()?.postValue(
                    MediaChooseViewModel.MediaChooseState(
                        MediaChooseViewModel.SelectState.ERROR, null, source
                    )
                )
                return@launch
            }
            chooseViewModel?.getChooseState()?.postValue(
                MediaChooseViewModel.MediaChooseState(
                    MediaChooseViewModel.SelectState.SUCCESS, data, source
                )
            )
        }
    }

    private fun initRecyclerView() {
        val context = context ?: return
        // The span count of 3 here is the full-row width that the span lookup in initViewModel
        // returns.
        layoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
        binding.mediaView.also {
            it.layoutManager = this.layoutManager
            it.adapter = adapter
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentMeidaPickerBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: the media observer in initViewModel writes
        // layoutManager.spanSizeLookup, so initRecyclerView must run first.
        initRecyclerView()
        initEvent()
        initViewModel()
    }

    private fun initViewModel() {
        pickerViewModel?.mediaLiveData?.observe(viewLifecycleOwner) {
            // The diff runs against the adapter's current list with move detection on, and the new
            // list is assigned before dispatch so the adapter reads the new items while handling
            // the change notifications.
            val diffCallback = MediaPickerAdapter.MediaPickerDiffCallback(adapter.mediaList, it)
            val diffResult = DiffUtil.calculateDiff(diffCallback, true)
            adapter.mediaList = it
            diffResult.dispatchUpdatesTo(adapter)

            val noPermissionList = ArrayList<MediaBean>().apply {
                it.forEach { mediaBean ->
                    if (mediaBean.mediaType == MediaType.NO_PERMISSION) {
                        add(mediaBean)
                    }
                }
            }

            // Only the first NO_PERMISSION bean gets a full row; any later ones keep span 1.
            if (noPermissionList.isNotEmpty()) {
                // the no-permission item takes the whole row
                layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(i: Int): Int {
                        // The index is looked up on every span query; for a list [A, P, B] with P
                        // lacking permission, position 1 spans 3 and positions 0 and 2 span 1.
                        val index = it.indexOf(noPermissionList[0])
                        return if (i == index) {
                            3
                        } else {
                            1
                        }
                    }
                }
            } else {
                layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(i: Int): Int {
                        return 1
                    }
                }
            }
        }
        pickerViewModel?.dirNameLiveData?.observe(viewLifecycleOwner) {
            // A name equal to this fixed string shows the all_photo resource text instead of a
            // path segment.
            binding.dirName.text = if (it == "22b4c053-140c-4276-83f8-7aebf245f539") {
                context?.getString(R.string.all_photo)
            } else {
                // Takes the second-to-last segment, so "/DCIM/Camera/" splits into ["", "DCIM",
                // "Camera", ""] and shows "Camera"; a name with no slash splits into one item and
                // is shown whole.
                val indexOf = it.split("/")
                if (indexOf.size >= 2) {
                    indexOf[indexOf.size - 2]
                } else {
                    it
                }
            }
        }
    }

    /**
     * Set by createTakePhotoUri just before the camera launches and read when the result returns;
     * a blank value means no file was created, so the result is ignored.
     */
    private var takePhotoPath = ""
    /**
     * Registered in a field initializer so the launcher exists before the fragment is created,
     * which registerForActivityResult requires.
     */
    private val takePhotoLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                if (takePhotoPath.isBlank()) return@registerForActivityResult
                val uriFromFile = UriFileResolver.getUriFromFile(File(takePhotoPath))
                selectMedia(
                    MediaBean(
                        uriFromFile, MediaType.TAKE_PHOTO, "", "", 0
                    ), MediaChooseViewModel.Source.CAMERA
                )
            }
        }

    private fun initEvent() {
        viewLifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        lifecycleScope.launch(Dispatchers.Main) {
                            // This runs on every resume, so a permission granted or revoked while
                            // away is picked up on return; a missing view model counts as no
                            // permission.
                            val checkPermission = pickerViewModel?.checkPermission() ?: false
                            if (checkPermission) {
                                pickerViewModel?.scanMedia(
                                    context ?: return@launch, true
                                )
                            } else {
                                pickerViewModel?.resetState()
                            }
                        }
                    }

                    else -> {}
                }
            }
        })
        // Initial load when the view is set up; the settings-button callback below reloads with
        // the second flag set to true.
        lifecycleScope.launch(Dispatchers.Main) {
            pickerViewModel?.loadMedia(false, false)
        }
        adapter.onChangeSettingClick = {
            lifecycleScope.launch(Dispatchers.Main) {
                pickerViewModel?.loadMedia(false, true)
            }
        }
        adapter.onItemClick = { mediaBean ->
            selectMedia(mediaBean, MediaChooseViewModel.Source.SELECT)
        }

        adapter.onTakePhotoClick = {
            lifecycleScope.launch(Dispatchers.Main) {
                // The camera intent is built only when the permission request reports true; false
                // or a missing view model does nothing.
                if (pickerViewModel?.requestCameraPermission(
                        parentFragmentManager
                    ) == true
                ) {
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    // Creating the URI also records takePhotoPath, which the launcher callback
                    // later reads.
                    val uri = createTakePhotoUri()
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    // Lets the camera app read the FileProvider URI that it is asked to write to.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intent.putExtra("android.intent.extras.CAMERA_FACING", 1)
                    takePhotoLauncher.launch(intent)
                }
            }
        }

        // One directory fragment per view creation, reused for every open and close; whether it is
        // visible decides both the toggle and the arrow direction.
        val fragment = MediaDirFragment()
        // Runs on every back-stack change of the parent manager: it rotates the arrow from 0 to
        // 180 degrees about its centre when the directory list is showing and back otherwise, and
        // fillAfter keeps the final angle.
        val backStackListener = FragmentManager.OnBackStackChangedListener {
            if (fragment.isVisible) {
                RotateAnimation(
                    0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
                ).apply {
                    duration = 500
                    fillAfter = true
                }.apply {
                    binding.dirArrow.startAnimation(this)
                }
            } else {
                RotateAnimation(
                    180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
                ).apply {
                    duration = 500
                    fillAfter = true
                }.apply {
                    binding.dirArrow.startAnimation(this)
                }
            }
        }
        parentFragmentManager.addOnBackStackChangedListener(backStackListener)
        // The listener lives on the parent manager, which outlives this view, so it is removed
        // when the view lifecycle is destroyed and no longer touches the old binding.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                parentFragmentManager.removeOnBackStackChangedListener(backStackListener)
            }
        })
        binding.switchDir.setOnClickListener {
            // An empty media list blocks the toggle; a missing view model gives null, which is not
            // 0, so the click goes through.
            if (pickerViewModel?.mediaList?.size == 0) return@setOnClickListener
            if (fragment.isVisible) {
                parentFragmentManager.popDirFragment()
            } else {
                // Added to the back stack so popping or the back key closes it, which fires the
                // listener above and rotates the arrow back.
                parentFragmentManager.showDirFragment(
                    fragment,
                    binding.dirSelect.id,
                    addBackStack = true,
                    AnimDirResources.anim_dir_enter,
                    AnimDirResources.anim_dir_exit,
                    AnimDirResources.anim_dir_enter,
                    AnimDirResources.anim_dir_exit,
                )
            }
        }
    }

    private fun createTakePhotoUri(): Uri? {
        // Locale.US keeps the timestamp digits ASCII whatever the device locale is.
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val storageDir = File(AppDirs.baseDir + "/take_photo").apply {
            FileUtils.createOrExistsDir(this)
        }
        // createTempFile puts a random part between the prefix and ".jpg", so two photos in the
        // same second still get distinct files.
        val imageFile = File.createTempFile(
            "JPEG_${timeStamp}_", ".jpg", storageDir
        )
        takePhotoPath = imageFile.absolutePath
        // Returns null without a context, though the file and takePhotoPath are already set; the
        // authority must match a FileProvider declared with that exact name.
        return context?.let {
            FileProvider.getUriForFile(
                it, "${activity?.packageName}.mediapicker.fileprovider", imageFile
            )
        }
    }
}
