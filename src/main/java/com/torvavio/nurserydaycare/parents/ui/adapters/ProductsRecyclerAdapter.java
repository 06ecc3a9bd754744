/*
 * Shows products as rows that cycle through four blue backgrounds, and opens
 * ServiceDetailsActivity with the tapped product. onBindViewHolder colours each row by its
 * position, loads the product image with a gray placeholder and sets the name. The holder's click
 * handler reads the product from the same list by adapter position. The list is held by reference
 * and never replaced.
 */
package com.torvavio.nurserydaycare.parents.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvavio.nurserydaycare.network.models.Product;
import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.parents.ui.services.ServiceDetailsActivity;
import com.torvavio.nurserydaycare.ui.custom.LamarAppCompatTextView;
import com.torvavio.nurserydaycare.utils.Utils;

import java.util.List;

public class ProductsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    List<Product> products;

    public ProductsRecyclerAdapter(Context context, List<Product> products) {
        this.mContext = context;
        this.products = products;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.product_item, parent, false);
        RecyclerView.ViewHolder vh = new ProductHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ProductHolder productHolder = (ProductHolder) holder;
        final Product product = products.get(position);
        // Colours repeat every four rows: position 6 gives remainder 2 and blue3, and position 8
        // gives 0 and blue1. A non-negative position always hits one of the four branches, so a
        // recycled row never keeps the colour of its earlier position.
        int remainder = position % 4;
        if (remainder == 0) {
            // Context.getColor exists only from API 23 (M); older devices use the
            // Resources.getColor overload without a theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                productHolder.llProduct.setBackgroundColor(mContext.getColor(R.color.blue1));
            } else {
                productHolder.llProduct.setBackgroundColor(mContext.getResources().getColor(R.color.blue1));
            }
        } else if (remainder == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                productHolder.llProduct.setBackgroundColor(mContext.getColor(R.color.blue2));
            } else {
                productHolder.llProduct.setBackgroundColor(mContext.getResources().getColor(R.color.blue2));
            }
        } else if (remainder == 2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                productHolder.llProduct.setBackgroundColor(mContext.getColor(R.color.blue3));
            } else {
                productHolder.llProduct.setBackgroundColor(mContext.getResources().getColor(R.color.blue3));
            }
        } else if (remainder == 3) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                productHolder.llProduct.setBackgroundColor(mContext.getColor(R.color.blue4));
            } else {
                productHolder.llProduct.setBackgroundColor(mContext.getResources().getColor(R.color.blue4));
            }
        }

        Utils.downloadImageWithGrayPlaceholder(mContext, product.getImage(), productHolder.ivProduct);
        productHolder.tvProduct.setText(product.getName());
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    class ProductHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.ivProduct)
        ImageView ivProduct;
        @BindView(R.id.tvProduct)
        LamarAppCompatTextView tvProduct;
        @BindView(R.id.llProduct)
        LinearLayout llProduct;

        public ProductHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The whole row is the tap target, not only the image or the text.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();

            // The product is passed as a Parcelable under the service_type key, and mContext must
            // be an Activity for the cast in openActivity.
            bundle.putParcelable("service_type", products.get(getAdapterPosition()));
            Utils.openActivity((Activity) mContext, ServiceDetailsActivity.class, bundle);
        }
    }
}
