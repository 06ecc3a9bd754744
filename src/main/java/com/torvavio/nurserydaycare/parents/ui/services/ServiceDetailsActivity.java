/*
 * Shows the details of one Product passed in through the launching Intent: its image, its
 * description and a grid of up to three option names with prices. afterInflation reads the
 * Parcelable extra "service_type" into the product field and then calls showProduct to fill the
 * views. setToolbarTitleString reads the same field, so it depends on afterInflation having run
 * first. All option names and prices come from the predefined values of the product's first
 * attribute.
 */
package com.torvavio.nurserydaycare.parents.ui.services;

import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.torvavio.nurserydaycare.network.models.PredefinedValue;
import com.torvavio.nurserydaycare.network.models.Product;
import com.torvavio.nurserydaycare.network.models.ProductAttribute;
import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.parents.ui.base.BaseActivity;
import com.torvavio.nurserydaycare.ui.custom.LamarAppCompatTextView;
import com.torvavio.nurserydaycare.utils.Utils;

import java.util.List;
import java.util.Locale;

public class ServiceDetailsActivity extends BaseActivity {
    @BindView(R.id.grServices)
    GridLayout grServices;
    @BindView(R.id.tvFirstHeader)
    LamarAppCompatTextView tvFirstHeader;
    @BindView(R.id.tvSecondHeader)
    LamarAppCompatTextView tvSecondHeader;
    @BindView(R.id.tvThirdHeader)
    LamarAppCompatTextView tvThirdHeader;
    @BindView(R.id.tvFirstPrice)
    LamarAppCompatTextView tvFirstPrice;
    @BindView(R.id.tvSecondPrice)
    LamarAppCompatTextView tvSecondPrice;
    @BindView(R.id.tvThirdPrice)
    LamarAppCompatTextView tvThirdPrice;
    @BindView(R.id.ivProgram)
    ImageView ivProgram;
    @BindView(R.id.tvDescription)
    LamarAppCompatTextView tvDescription;
    /**
     * Set in afterInflation and read later for the toolbar title; it stays null until the extra
     * has been read.
     */
    Product product;
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_service_details;
    }

    @Override
    protected void afterInflation(Bundle savedInstanceState) {
        // Throws if the Intent carries no extras bundle. If the key is missing, the value is null
        // and showProduct fails on its first call on product.
        product = getIntent().getExtras().getParcelable("service_type");
        showProduct(product);
    }

    @Override
    protected String setToolbarTitleString() {
        return product.getName();
    }

    @Override
    protected boolean viewBackButton() {
        return true;
    }

    public void showProduct(Product product) {
        Utils.downloadImageWithGrayPlaceholder(ServiceDetailsActivity.this, product.getImage(), ivProgram);
        tvDescription.setText(product.getDescription());
        List<ProductAttribute> productAttributes = product.getProductAttributes();
        // Only the first attribute is used. An empty attribute list makes this get(0) throw.
        List<PredefinedValue> predefinedValueList = productAttributes.get(0).getPredefinedValueList();
        String formatAmount;
        // Prices are formatted under the Arabic locale, so the digits follow that locale rather
        // than the device default.
        Locale locale = new Locale("ar");
        // Product "4" has a third price option
        if (product.getId().equals("4"))
        {
            // Product "4" gets a three-row grid and shows the option at index 2, so its list must
            // hold at least three values. Every other product hides the third row and sets the
            // grid back to two rows, so no third price is left over from an earlier call.
            grServices.setRowCount(3);
            tvThirdHeader.setVisibility(View.VISIBLE);
            tvThirdPrice.setVisibility(View.VISIBLE);
            tvThirdHeader.setText(predefinedValueList.get(2).getName());
            formatAmount = String.format(locale, "%d", predefinedValueList.get(2).getPricedAdjustment());
            tvThirdPrice.setText(getResources().getString(R.string.price, formatAmount));
        } else {
            grServices.setRowCount(2);
            tvThirdHeader.setVisibility(View.GONE);
            tvThirdPrice.setVisibility(View.GONE);
        }

        // With two or more values, the first two fill rows one and two. With exactly one value,
        // only row one is filled and row two is left unchanged. An empty list throws at get(0).
        // Example: values [A 100, B 150] give headers A and B, with "100" and "150" placed in the
        // R.string.price template.
        if (predefinedValueList.size() > 1) {
            tvFirstHeader.setText(predefinedValueList.get(0).getName());
            formatAmount = String.format(locale, "%d", predefinedValueList.get(0).getPricedAdjustment());
            tvFirstPrice.setText(getResources().getString(R.string.price, formatAmount));
            tvSecondHeader.setText(predefinedValueList.get(1).getName());
            formatAmount = String.format(locale, "%d", predefinedValueList.get(1).getPricedAdjustment());
            tvSecondPrice.setText(getResources().getString(R.string.price, formatAmount));
        } else {
            tvFirstHeader.setText(predefinedValueList.get(0).getName());
            formatAmount = String.format(locale, "%d", predefinedValueList.get(0).getPricedAdjustment());
            tvFirstPrice.setText(getResources().getString(R.string.price, formatAmount));
        }
    }
}
