package com.rensania.aiportrait.ui.detail

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.rensania.aiportrait.adapter.detail.DetailAdapter
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.base.BaseFragmentVBind
import com.rensania.aiportrait.databinding.FragmentDetailBinding
import com.rensania.aiportrait.databinding.ViewDetailEmptyBinding
import com.rensania.aiportrait.ui.main.MainFragmentHelp
import com.rensania.aiportrait.viewmodel.detail.DetailViewModel
import kotlinx.coroutines.launch

/**
 * One page of [TemplateDetailActivity]: the templates of the category named by the "TYPE_ID"
 * argument in two columns. A tap starts that template as a tap on the home page does.
 */
class DetailFragment : BaseFragmentVBind<FragmentDetailBinding>() {

    val viewModel: DetailViewModel by lazy {
        ViewModelProvider(this).get(DetailViewModel::class.java)
    }

    val mainHelp: MainFragmentHelp by lazy {
        MainFragmentHelp(activity as? BaseActivityVBind<*>, viewLifecycleOwner)
    }

    private val detailAdapter = DetailAdapter(mutableListOf())

    private val typeId: Int
        get() = arguments?.getInt("TYPE_ID") ?: 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rv.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        binding.rv.adapter = detailAdapter
        detailAdapter.setOnItemClickListener { item, _ ->
            mainHelp.selectTemplate(item)
        }
        viewModel.materialData.observe(viewLifecycleOwner) {
            detailAdapter.setList(it)
            // A failed or empty load shows a refresh row that asks again.
            if (it.isNullOrEmpty()) {
                detailAdapter.setEmptyView(
                    ViewDetailEmptyBinding.inflate(layoutInflater, binding.rv, false).apply {
                        refresh.setOnClickListener { viewModel.getMaterialData(typeId) }
                    }.root
                )
            }
        }
        viewModel.getMaterialData(typeId)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        super.onResume()
        // Subscribers see no VIP badge.
        lifecycleScope.launch {
            detailAdapter.hideVipIcon = isSub()
            detailAdapter.notifyDataSetChanged()
        }
    }
}
