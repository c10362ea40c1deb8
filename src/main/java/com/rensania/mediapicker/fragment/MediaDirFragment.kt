/*
 * Shows a two-column grid of media directories taken from the activity-scoped
 * MediaPickerViewModel. Tapping a directory passes it to selectDir and then pops this fragment off
 * the back stack. Because the view model is shared with the activity, that is how the choice
 * reaches the screen underneath. onCreateView returns the lazily inflated binding. onViewCreated
 * then attaches the layout manager and adapter, fills the adapter and wires the click handler.
 */
package com.rensania.mediapicker.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.rensania.mediapicker.adapter.MediaDirAdapter
import com.rensania.mediapicker.databinding.FragmentMeidaDirBinding
import com.rensania.mediapicker.viewModel.MediaPickerViewModel

class MediaDirFragment : Fragment() {

    /**
     * Inflated without a parent on first access, which is in onCreateView once a context exists;
     * lazy keeps this one instance for the fragment's lifetime.
     */
    private val binding by lazy { FragmentMeidaDirBinding.inflate(LayoutInflater.from(context)) }

    /**
     * Null while the fragment has no activity; every use goes through ?., so calls are skipped
     * then.
     */
    private val viewModel by lazy { activity?.let { ViewModelProvider(it)[MediaPickerViewModel::class.java] } }

    private val dirAdapter by lazy { MediaDirAdapter() }

    private fun setupDirList() {
        val dirList = binding.dirList
        // Without a context, neither the layout manager nor the adapter is set.
        val context = context ?: return
        dirList.layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        binding.dirList.adapter = dirAdapter
    }

    private fun setupItemListener() {
        dirAdapter.onDirClick = { dir ->
            viewModel?.selectDir(dir)
            parentFragmentManager.popBackStack()
        }
    }

    private fun loadDirs() {
        // If the view model or the returned list is null, the adapter keeps its current list.
        viewModel?.getDirectories()?.let { dirAdapter.directories = it }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupDirList()
        loadDirs()
        setupItemListener()
    }



}
