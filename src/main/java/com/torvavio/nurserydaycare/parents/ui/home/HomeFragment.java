/*
 * Shows a carousel of header ads and a list of products on the home tab, with a notice when no
 * products come back. afterInflation creates the presenter and hands one list to each adapter. It
 * then asks the presenter for ads and products, and the two requests run asynchronously. The
 * presenter answers through showAds and showProducts, which empty and refill those same list
 * objects and then notify the adapters. The toolbar title is a string resource id that newInstance
 * stores in the arguments bundle.
 */
package com.torvavio.nurserydaycare.parents.ui.home;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.torvavio.nurserydaycare.helpers.DepthPageTransformer;
import com.torvavio.nurserydaycare.network.models.HeaderAd;
import com.torvavio.nurserydaycare.network.models.Product;
import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.parents.ui.adapters.CarouselAdapter;
import com.torvavio.nurserydaycare.parents.ui.adapters.ProductsRecyclerAdapter;
import com.torvavio.nurserydaycare.parents.ui.base.BaseFragment;
import com.torvavio.nurserydaycare.utils.Utils;
import com.rd.PageIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements HomeFragmentContract.View {

    /**
     * Bundle key for the title resource id; newInstance writes it and setToolbarTitle reads it.
     */
    private static final String ARG_PARAM = "param1";
    @BindView(R.id.carousel_pager)
    ViewPager carouselPager;
    @BindView(R.id.pageIndicatorView)
    PageIndicatorView pageIndicatorView;


    @BindView(R.id.lvRecyclerView)
    RecyclerView recyclerProducts;

    @BindView(R.id.tv_no_items)
    TextView tv_no_items;

    /**
     * Stays 0 when the fragment has no arguments bundle, and setToolbarTitle then returns 0.
     */
    private int mFragmentTitle = 0;

    List<HeaderAd> ads;
    List<Product> products;
    CarouselAdapter adapter;
    ProductsRecyclerAdapter productsAdapter;
    HomeFragmentPresenter presenter;

    /**
     * Puts the title in the arguments bundle, which the platform restores when it re-creates the
     * fragment through the no-argument constructor.
     */
    public static HomeFragment newInstance(@StringRes int fragmentTitle) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM, fragmentTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_home;
    }

    @Override
    protected int setToolbarTitle() {
        // getArguments is null for an instance not built through newInstance; the last stored
        // mFragmentTitle is returned instead.
        if (getArguments() != null) {
            mFragmentTitle = getArguments().getInt(ARG_PARAM);
        }
        return mFragmentTitle;
    }

    @Override
    public void afterInflation(View resultView, Bundle savedInstanceState) {
        /*
        Create presenter
        Prepare carousel(viewpager) adapter
         */
        presenter = new HomeFragmentPresenter(this);

        // This list object goes to the adapter once, and showAds later refills this same object,
        // so it has to exist before the adapter is built.
        ads = new ArrayList<>();
        adapter = new CarouselAdapter(getActivity(), ads);
        carouselPager.setAdapter(adapter);
        // The true argument makes the pager draw its pages in reverse order while the transformer
        // runs.
        carouselPager.setPageTransformer(true, new DepthPageTransformer());

        /*
        Prepare products recycler adapter
         */
        products = new ArrayList<>();
        productsAdapter = new ProductsRecyclerAdapter(getActivity(), products);
        recyclerProducts.setAdapter(productsAdapter);
        // false tells the RecyclerView that its own size may change when the adapter content
        // changes, as it does after showProducts.
        recyclerProducts.setHasFixedSize(false);


        /*
        Populate with data
         */
        presenter.getAds();
        // Both calls only enqueue requests, so the ads and products responses can arrive in either
        // order; only the products request toggles the progress indicator.
        presenter.getProducts();

    }


    @Override
    public void setProgressIndicator(boolean active, String message) {
        // progressDialog is inherited from BaseFragment.
        Utils.showProgressIndicator(getActivity(), progressDialog, active, message);
    }

    @Override
    public void showErrorMessage(String message) {
        Utils.showMessageShortToast(getActivity(), message);
    }

    @Override
    public void showAds(List<HeaderAd> ads) {
        // Refills the list in place instead of assigning a new one, because this object was handed
        // to the adapter in afterInflation.
        this.ads.clear();
        this.ads.addAll(ads);

        adapter.notifyDataSetChanged();
        // Re-attaches the indicator to the pager after each refill; this is skipped when either
        // bound view is null.
        if (pageIndicatorView != null && carouselPager!=null) {
            pageIndicatorView.setViewPager(carouselPager);
        }
    }

    @Override
    public void showProducts(List<Product> products) {
        this.products.clear();
        this.products.addAll(products);

        productsAdapter.notifyDataSetChanged();

        // products is the parameter here, and its size equals the field's size after addAll. An
        // empty result shows tv_no_items, and a non-empty one hides it; any exception from
        // setVisibility is only printed.
        if (products.size()==0) {
            try {
                tv_no_items.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                tv_no_items.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
