/*
 * Builds the home screen as an Epoxy grid of a title bar, a banner carousel and one row per home
 * category. The grid is rebuilt whenever the banner, category or category-map LiveData emits, and
 * again after onResume refreshes the subscription flag. onViewCreated installs the model builder
 * before observeViewModel attaches observers and starts the banner and category loads. Banner and
 * category-title clicks open TemplateDetailActivity with the layoutType 1 or 2 categories and an
 * index into that list. Carousel items and spread banners instead hand one template to
 * mainHelp.selectTemplate.
 */
package com.rensania.aiportrait.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.CarouselModel_
import com.airbnb.epoxy.EpoxyController
import com.rensania.aiportrait.MainActivity
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.base.BaseFragmentVBind
import com.rensania.aiportrait.databinding.FragmentMainV2Binding
import com.rensania.aiportrait.model.homeCategoryBean.HomeCategoryBean
import com.rensania.aiportrait.model.materialApiBean.Category
import com.rensania.aiportrait.model.materialApiBean.MainBannerMaterialItem
import com.rensania.aiportrait.ui.detail.TemplateDetailActivity
import com.rensania.aiportrait.viewmodel.main.MaterialViewModel
import com.blankj.utilcode.util.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AiPhotoMapper
import unnamed.AppSettings
import unnamed.CategoryTitleModel as BannerModelHolder
import unnamed.CarouselBannerErrorModel
import unnamed.CarouselBannerModel
import unnamed.CategoryDetailErrorModel
import unnamed.Event as EventTracker
import unnamed.FunTypeRegistry
import unnamed.HomeTempItemModel
import unnamed.MaterialUtils
import unnamed.SpreadBannerModel
import unnamed.TitleBarModel
import androidx.recyclerview.widget.GridLayoutManager
import unnamed.dp

class MainFragmentV2 : BaseFragmentVBind<FragmentMainV2Binding>() {

    /**
     * Created on first access and scoped to this fragment through ViewModelProvider(this), so a
     * recreated view reads the same instance and its already loaded data.
     */
    val viewModel: MaterialViewModel by lazy {
        ViewModelProvider(this).get(MaterialViewModel::class.java)
    }

    /**
     * The lazy block reads viewLifecycleOwner, so the first access must come once a view exists;
     * onViewCreated is that first access here.
     */
    val mainHelp: MainFragmentHelp by lazy {
        MainFragmentHelp(activity as? BaseActivityVBind<*>, viewLifecycleOwner)
    }

    init {
        // Runs for each fragment instance but changes a global Epoxy default: with a null factory,
        // carousels are created without a snap helper.
        Carousel.setDefaultGlobalSnapHelperFactory(null)
    }

    /**
     * Observers are bound to the view lifecycle, so they stop when the view is destroyed. Each one
     * only requests a rebuild, because buildEpoxyModels reads the LiveData values itself. The
     * loads start after the observers are attached, so their results reach them.
     */
    private fun observeViewModel() {
        viewModel.getMainBannerLiveData().observe(viewLifecycleOwner) {
            binding.epoxy.requestModelBuild()
        }
        viewModel.getHomeCategoryLiveData().observe(viewLifecycleOwner) {
            binding.epoxy.requestModelBuild()
        }
        viewModel.getCategoryMapLiveData().observe(viewLifecycleOwner) {
            binding.epoxy.requestModelBuild()

            // Joins every category's detail list, in map iteration order, into one list;
            // categories with 3 and 2 templates give 5 entries.
            val result = it.flatMapTo(arrayListOf()) { map ->
                map.value.detail
            }

            mainHelp.categoryList = result
        }
        viewModel.loadMainBannerMaterial()
        viewModel.loadHomeCategory()
    }

    private fun go2Sub() {
        lifecycleScope.launch {
            // The subtitle is set even when getSubscribeLauncher returns null and nothing starts.
            AppSettings.materialHolder.subtitle = "Pro"
            getSubscribeLauncher()?.start()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A view made again after its first one was destroyed gets the helper's work bound to it.
        mainHelp.lifecycleOwner = viewLifecycleOwner

        // Must run before observeViewModel so the layout manager and model callback exist before
        // any emission requests a build.
        setupEpoxyRecycler()

        onSetupHook()

        observeViewModel()
    }

    override fun onResume() {
        super.onResume()

        getHostActivity()?.let { EventTracker.event(it, "Portrait_Dis_Show", "") }


        // The result goes into subscribedState, which the model build reads for the title-bar VIP
        // icon and each template's VIP badge.
        lifecycleScope.launch {

            val isSubscribe = isSub()

            subscribedState.postValue(isSubscribe)

            binding.epoxy.requestModelBuild()
        }
    }

    fun onSetupHook() {

    }

    /**
     * Loads the full category list off the main thread and keeps only layoutType 1 or 2 entries.
     * It then passes the position of the banner's category within that filtered list. With types
     * [3, 1, 2] and the banner matching the third entry, data holds two items and selectIndex is
     * 1.
     */
    private fun bannerClick(importItem: MainBannerMaterialItem) {

        lifecycleScope.launch(Dispatchers.IO) {

            withContext(Dispatchers.Main) {
                showLoading()
            }

            val allData = MaterialUtils.getHomeCategory()

            val data = allData?.filter {
                it.layoutType == 2 || it.layoutType == 1
            } ?: emptyList()

            // When no item has the banner's category_id, or allData is null, realItem is null and
            // selectIndex becomes -1.
            val realItem =
                allData?.firstOrNull { it1 -> it1.categoryId == importItem.category_id }

            // realItem comes from allData, so a match whose layoutType is 3 is absent from data
            // and also gives -1.
            val selectIndex = data.indexOf(realItem)

            withContext(Dispatchers.Main) {
                dismissLoading()
            }

            startActivity(Intent(requireContext(), TemplateDetailActivity::class.java).apply {

                putExtra("selectIndex", selectIndex)

                putParcelableArrayListExtra("data", ArrayList(data))
            })
        }
    }

    /**
     * Same contract as bannerClick, but uses the already loaded list. Clicking the third of types
     * [1, 3, 2] passes index 1.
     */
    private fun openTemplateDetail(
        data: HomeCategoryBean,
        categoryItem: HomeCategoryBean.HomeCategoryBeanItem
    ) {
        val list = data.filter {
            it.layoutType == 1 || it.layoutType == 2
        }

        val selectIndex = list.indexOf(categoryItem)

        startActivity(Intent(requireContext(), TemplateDetailActivity::class.java).apply {

            putExtra("selectIndex", selectIndex)

            putParcelableArrayListExtra("data", ArrayList(list))
        })
    }

    private fun buildEpoxyModels() {

        binding.epoxy.run {
            // Span count comes from MainActivity.spanCount.
            layoutManager = GridLayoutManager(context, MainActivity.spanCount)
            // This callback runs on every requestModelBuild and reads the LiveData values current
            // at that moment.
            withModels {
                TitleBarModel().apply {
                    id("titleBar")
                    // subscribedState may still hold null before the first onResume check
                    // finishes; it is passed as it is.
                    showVipIcon(subscribedState.value)

                    setClickListener {
                        go2Sub()
                    }
                }.let { add(it) }


                // A null value means nothing has arrived yet, so no banner model is added. An
                // empty list shows an error model whose click retries the load.
                viewModel.getMainBannerLiveData().value?.let {
                    if (it.isEmpty()) {
                        CarouselBannerErrorModel().apply {
                            id("homeCarouselErrorBanner")
                            setOnClickListener {
                                viewModel.loadMainBannerMaterial()
                            }
                        }.let { model -> add(model) }
                    } else {
                        CarouselBannerModel().apply {
                            id("homeCarouselBanner")
                            setBannerData(viewModel.getMainBannerLiveData().value)

                            setClickBannerListener { item ->
                                bannerClick(item)
                            }
                        }.let { model -> add(model) }
                    }
                }

                // Same null and empty rules as the banner. Layout type 1 shows 3.25 items per
                // screen width, type 2 shows 2.25, type 3 shows a spread banner, and any other
                // type adds nothing.
                viewModel.getHomeCategoryLiveData().value?.also { data ->
                    if (data.isEmpty()) {
                        CategoryDetailErrorModel().apply {
                            id("categoryDetailError")
                            setClickListener {
                                viewModel.loadHomeCategory()
                            }
                        }.let { add(it) }
                    } else
                        data.forEachIndexed { index, HomeCategoryBeanItem ->
                            when (HomeCategoryBeanItem.layoutType) {
                                1 -> {
                                    addCarouselModel(
                                        this,
                                        3.25f,
                                        data,
                                        index
                                    )
                                }
                                2 -> {
                                    addCarouselModel(
                                        this,
                                        2.25f,
                                        data,
                                        index
                                    )
                                }
                                3 -> {
                                    SpreadBannerModel().apply {
                                        // Appending the index keeps ids distinct when two entries
                                        // share a themesKey.
                                        id(HomeCategoryBeanItem.themesKey + index)
                                        type(HomeCategoryBeanItem.format)

                                        url("https://media.example/" + HomeCategoryBeanItem.url)

                                        // Height over width from preview [w, h]: preview [750,
                                        // 300] gives 750 / 300 = 2.5, so the aspect is 0.4. A
                                        // missing preview gives 1.
                                        val w = HomeCategoryBeanItem.preview?.get(0)?.toFloat()
                                            ?: 1f
                                        val h = HomeCategoryBeanItem.preview?.get(1) ?: 1

                                        aspect(1 / (w / h))
                                        clickListener {
                                            clickSpreadBanner(HomeCategoryBeanItem)
                                        }

                                        // Looks up a string resource named by themesKey in the app
                                        // package. It yields 0 when no such resource exists or the
                                        // context is null, and then the raw themes text is shown.
                                        val resId =
                                            context?.resources?.getIdentifier(
                                                HomeCategoryBeanItem.themesKey,
                                                "string",
                                                AppUtils.getAppPackageName()
                                            ) ?: 0

                                        description(
                                            if (resId == 0)
                                                HomeCategoryBeanItem.themes else
                                                context?.resources?.getString(resId)
                                                    ?: HomeCategoryBeanItem.themes
                                        )
                                    }.let { add(it) }
                                }
                            }
                        }
                }
            }
        }
    }

    /**
     * Adds two models per category: a clickable title, then a horizontal carousel of that
     * category's templates taken from the category map by categoryId. A category with no map entry
     * gets an untitled, empty carousel.
     */
    private fun addCarouselModel(
        controller: EpoxyController,
        aspect: Float,
        data: HomeCategoryBean,
        index: Int
    ) {
        val categoryItem = data[index]
        val detailList =
            viewModel.getCategoryMapLiveData().value?.get(categoryItem.categoryId)

        val detail = detailList?.detail ?: emptyList()

        BannerModelHolder().apply {
            id("${categoryItem.themesKey}-${index}")
            // Title text is the translation for BaseActivityVBind.currentLocale.
            setText(detailList?.title?.translate?.getTransByLanguage(BaseActivityVBind.currentLocale))

            setOnClickListener {
                openTemplateDetail(data, categoryItem)
            }
        }.let { controller.add(it) }

        CarouselModel_().apply {
            id("carousel-$index")
            hasFixedSize(true)
            // A fractional count leaves part of the next item visible at the edge.
            numViewsToShowOnScreen(aspect)
            // Epoxy's Padding takes left, top, right, bottom and item spacing, in pixels.
            padding(
                Carousel.Padding(
                    15.dp,
                    0,
                    15.dp,
                    10.dp,
                    10.dp
                )
            )

            models(
                detail.mapIndexed { index, detail ->
                    HomeTempItemModel().apply {
                        // This index shadows the function's parameter and is the template's
                        // position within this carousel.
                        id("spreadBanner-${detail.title.translate.key}-$index")

                        mediaUrl(
                            detail.previewUrl
                        )

                        clickListener {
                            mainHelp.selectTemplate(detail)
                        }

                        aspect(4f / 3f)

                        // Subscribed users see no VIP badge; otherwise the badge follows
                        // isVipTemp.
                        if (subscribedState.value == true) {
                            showVipIcon(false)
                        } else
                            showVipIcon(detail.isVipTemp())
                    }
                })
        }.addTo(controller)
    }

    /**
     * Fetches the category's templates off the main thread and picks one supported template at
     * random for mainHelp. Nothing happens when the category is missing or none of its templates
     * are supported.
     */
    private fun clickSpreadBanner(categoryItem: HomeCategoryBean.HomeCategoryBeanItem) {

        lifecycleScope.launch(Dispatchers.IO) {

            showLoading()


            val data: Category? = MaterialUtils.getCatDetailByTypeId(categoryItem.categoryId)

            dismissLoading()


            // keep only templates whose function type is supported
            val filterNotNull = data?.detail?.filter {
                // A template is kept when the function type parsed from its config is in the
                // registry's supported set.
                FunTypeRegistry.supportedTypes().contains(AiPhotoMapper.parseFunType(it.config))
            }


            // randomOrNull returns null for an empty list, so the let block is skipped.
            filterNotNull?.randomOrNull()?.let {

                mainHelp.selectTemplate(it, clickedBySpreadBanner = true)
            }
        }
    }


    /**
     * Only delegates to buildEpoxyModels, which sets the layout manager and the model callback.
     */
    private fun setupEpoxyRecycler() {
        buildEpoxyModels()
    }
}
